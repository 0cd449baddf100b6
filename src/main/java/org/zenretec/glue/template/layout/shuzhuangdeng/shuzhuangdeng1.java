/*
 * Places the piece next to a visible "men" door that lies on a wall side shared between the
 * current room and the rooms typed "主卧". layout collects those shared sides and filters the doors,
 * and getReferFurniture picks the first side-and-door pair that match. It also stores that side in
 * referWallSide, which getPutFurniture then reads, so the two calls must run in that order. The
 * piece is offset from the door centre along the wall and away from it.
 */
package org.zenretec.glue.template.layout.shuzhuangdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 *
 * 灯具布局：在与主卧相邻的公共墙面上找门，布置在门左侧 toLeft 距离处，靠墙放置
 */

public class shuzhuangdeng1 extends AssitCalculate implements Layout {

    private String[] refClazzs = new String[] { "men" };

    /**
     * This is the gap kept between the door's edge and the piece's edge, in model units.
     */
    private float toLeft = 10;

    /**
     * It is written only when getReferFurniture finds a match and keeps its value between layout
     * calls on the same instance.
     */
    private WallSide referWallSide = null;

    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> refer) {
        Home home = getHome(refer);
        Room room = getRoom(refer);
        HomePieceOfFurniture curFur = getHomePieceOfFurniture(refer);
        HomeController homeController = getHomeController(refer);

        LayoutResult result = new LayoutResult();
        List<HomePieceOfFurniture> furs = new ArrayList<HomePieceOfFurniture>();
        // This list holds every piece in the home, not only those in this room.
        List<HomePieceOfFurniture> ownDoorsWindows = home.getFurniture();
        List<Room> rooms = getTypedRoom(home, "主卧");
        List<WallSide> wallSides = getPublicWallSides(homeController, Arrays.asList(room), rooms);
        List<HomePieceOfFurniture> availables = getVisibleDoorsAndWindows(ownDoorsWindows);
        List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
        // Only null is caught here. An empty list gives a null refFur, which leads to the "can't
        // create object" log.
        if (wallSides != null) {
            for(HomePieceOfFurniture fur : availables) {
                if (!fur.isDoorOrWindow() || fur.getClazz() == null || !fur.getClazz().equals(refClazzs[0])) {
                    continue;
                }
                refs.add(fur);
            }
            HomePieceOfFurniture refFur = getReferFurniture(wallSides, refs);
            if (refFur != null) {
                HomePieceOfFurniture fur = getPutFurniture(curFur, refFur, referWallSide);
                furs.add(fur);
            } else {
                log.log(Level.INFO, this.getClass().getName() + "can't create object!");
            }

        } else {
            log.log(Level.INFO, this.getClass().getName() + "can't find refer!");
        }
        result.setResult(furs);
        return result;
    }

    /**
     * 创建一个可放置的对象
     * 布置在参照门左侧，靠墙
     * 根据墙面角度旋转
     * @param curFur
     * @param refFur
     * @param refer
     * @return
     */
    private HomePieceOfFurniture getPutFurniture(HomePieceOfFurniture curFur, HomePieceOfFurniture refFur, WallSide refer) {
        List<HomePieceOfFurniture> furs = new ArrayList<HomePieceOfFurniture>();
        float width = curFur.getWidth();
        float depth = curFur.getDepth();
        float height = curFur.getHeight();
        float x = refFur.getX();
        float y= refFur.getY();
        float elevation = 0;
        float angle = (float) getFurnitureAngleByWallside(refer);
        Wall wall = refer.getWall();
        // The two half widths make the edges toLeft apart. For example, a door of width 90 and a
        // piece of width 40 give 10+20+45 = 75, so with angle 0 the piece sits 75 toward -x from
        // the door centre.
        float moveleft = toLeft + width/2 + refFur.getWidth()/2;
        float x2 = (float) (x-moveleft*Math.cos(angle));
        float y2 = (float) (y-moveleft*Math.sin(angle));
        // The piece moves sideways along (-sin, cos) by half the wall thickness plus half its own
        // depth, and its elevation stays 0.
        float movedown = wall.getThickness()/2 + depth/2;
        x2 = (float) (x2 - movedown * Math.sin(angle));
        y2 = (float) (y2 + movedown * Math.cos(angle));

        HomePieceOfFurniture f = createFurniture(curFur, x2, y2, elevation, width, depth, height, angle);
        furs.add(f);
        return f;
    }

    private HomePieceOfFurniture getReferFurniture(List<WallSide> wallSides, List<HomePieceOfFurniture> avaibles) {
        HomePieceOfFurniture ref = null;
        for(WallSide side : wallSides) {
            Shape wshape = side.getWall().getShape();
            for(HomePieceOfFurniture fur : avaibles) {
                // The 2x2 box starts at the door centre and extends toward +x and +y. The search
                // takes sides in list order and, within each side, doors in list order, and the
                // first hit ends it.
                if(wshape.contains(fur.getX(), fur.getY(), 2, 2)){
                    ref = fur;
                    referWallSide = side;
                    break;
                }
            }
            if(ref != null){
                break;
            }
        }
        return ref;
    }

    /**
     * Java returns the field's own array, not a copy.
     */
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
