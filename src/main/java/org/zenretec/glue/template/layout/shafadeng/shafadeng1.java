/*
 * Places one copy of the given lamp beside each "sanrenshafa", using each "chaji" in the room as
 * the anchor. layout splits the room furniture by clazz and passes both lists, together with a new
 * empty list, to locateFurnitures. locateFurnitures appends one piece per pair, so with no "chaji"
 * or no "sanrenshafa" the result is empty.
 */
package org.zenretec.glue.template.layout.shafadeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 血缘：三人沙发、茶几
 * 规则：沙发侧边摆放地灯
 *
 * */
public class shafadeng1 extends AssitCalculate implements Layout {

    private String[] refClazzs = {"chaji","sanrenshafa"};

    public LayoutResult layout(Map<String, Object> info) {
        Home home = this.getHome(info);
        Room room = this.getRoom(info);
        this.getHomeController(info);
        HomePieceOfFurniture item = this.getHomePieceOfFurniture(info);
        LayoutResult result = new LayoutResult();

        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> sanrenshafas = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> chajis = new ArrayList<HomePieceOfFurniture>();

        List<HomePieceOfFurniture> preLaidFurnitures = new ArrayList<HomePieceOfFurniture>();

        List<HomePieceOfFurniture> furnituresInRoom = this.getFurnituresInRoom(home, room);
        for(HomePieceOfFurniture i : furnituresInRoom){
            if(i.getClazz()!=null && !i.getClazz().isEmpty() && i.getClazz().equals("chaji")){
                chajis.add(i);
            }

            if(i.getClazz()!=null && !i.getClazz().isEmpty() && i.getClazz().equals("sanrenshafa")){
                sanrenshafas.add(i);
            }
        }

        furnitures.addAll(this.locateFurnitures(preLaidFurnitures, chajis,sanrenshafas, item));
        result.setResult(furnitures);
        return result;
    }

    /**
     * Appends to preLaidFurnitures and returns that same list, so any entries the caller already
     * put there stay at the front. For n "chaji" and m "sanrenshafa" it adds n times m pieces.
     */
    public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> preLaidFurnitures,List<HomePieceOfFurniture> chajis,List<HomePieceOfFurniture> sanrenshafas, HomePieceOfFurniture item){
        float x = 0, y = 0;
        float width = item.getWidth();
        float depth = item.getDepth();
        float height = item.getHeight();

        for(HomePieceOfFurniture chaji : chajis){
            for(HomePieceOfFurniture s : sanrenshafas){
                // The sofa angle turned back by a quarter turn gives both the lamp's rotation and
                // the direction of its offset from the "chaji" centre.
                float angle = (float) (s.getAngle() - Math.PI/2) ;
                int backToSofaDistance = 90;
                // The offset is half the "chaji" width plus half the lamp depth plus a fixed 90.
                // For example, width 120 and depth 40 give 170. With a sofa angle of 0, angle is
                // minus a quarter turn, so the lamp lands 170 to the left of the "chaji" centre at
                // the same y.
                float val = chaji.getWidth()/2 + depth/2 + backToSofaDistance;
                x = (float) (chaji.getX() + val* Math.sin(angle));
                y = (float) (chaji.getY() - val* Math.cos(angle));
                // Elevation is copied from the "chaji", not from the lamp.
                preLaidFurnitures.add(createFurniture(item, x, y, chaji.getElevation(), width, depth, height,angle));
            }

        }

        return preLaidFurnitures;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
