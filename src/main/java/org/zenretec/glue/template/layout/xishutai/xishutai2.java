/*
 * Places copies of the requested piece beside each "yupen" in the room, using no wall geometry.
 * layout gathers the reference pieces by class, and getPutPiece places one piece per reference. It
 * starts from the reference's third corner point, moves sideways and back, keeps the reference's
 * elevation and turns the piece a quarter turn from the reference. An empty list is returned when
 * no reference exists.
 */
package org.zenretec.glue.template.layout.xishutai;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class xishutai2 extends AssitCalculate implements Layout {
    private String[] refClazzs={"yupen"};

    /**
     * Extra gap added to half the new piece's width when shifting sideways from the reference
     * corner.
     */
    private float toleft=10;

    private Logger log = Logger.getLogger(getClass().getName());

    @Override
    public LayoutResult layout(Map<String,Object> para) {
        Home home = getHome(para);
        Room room = getRoom(para);
        HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(para);

        LayoutResult layoutResult=new LayoutResult();
        List<HomePieceOfFurniture> result = new ArrayList<>();

        List<HomePieceOfFurniture> inroomfurnitures = getFurnituresInRoom(home, room);
        List<HomePieceOfFurniture> referFurnitures=new ArrayList();
        for(HomePieceOfFurniture piece:inroomfurnitures){
            // Pieces with a null or empty class are skipped.
            if(piece.getClazz()!=null&&!piece.getClazz().isEmpty()){
                String clazz=piece.getClazz();
                if(clazz.equals(this.refClazzs[0])){
                    referFurnitures.add(piece);
                }
            }
        }
        if(referFurnitures.isEmpty()){
            log.log(Level.INFO,getClass().getName()+"can't found refer!");
        }else {
            for(HomePieceOfFurniture refer:referFurnitures){

                // get point offset from refer
                HomePieceOfFurniture tmp = getPutPiece(refFurniture, refer);
                if(tmp!=null){
                    result.add(tmp);
                }
            }

        }
        layoutResult.setResult(result);
        return layoutResult;
    }

    /**
     * Example: reference angle 0, points[2]=(50,80), width 40, depth 30. Then offset=10+20=30,
     * x2=50, y2=110, and the centre is (50-15, 110) = (35,110). The piece's rotation is 0+PI/2.
     */
    private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture refFurniture, HomePieceOfFurniture refer) {
        // points[2] is the third corner in the order getPoints returns them.
        float[][] points = refer.getPoints();
        float x1=points[2][0];
        float y1=points[2][1];
        float elevation = refer.getElevation();
        float angle=refer.getAngle();
        float width=refFurniture.getWidth();
        float depth=refFurniture.getDepth();
        float height=refFurniture.getHeight();
        float offset=toleft+width/2f;
        float x2=(float)(x1-offset*Math.sin(angle));
        float y2=(float) (y1+offset*Math.cos(angle));

        float pointX=(float)(x2-depth/2*Math.cos(angle));
        float pointY=(float)(y2-depth/2*Math.sin(angle));

        return createFurniture(refFurniture,pointX,pointY,elevation,width,depth,height,(float)(angle+Math.PI/2f));
    }

    @Override
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
