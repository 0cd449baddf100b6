/*
 * Puts the piece against the wall side that holds the room's largest "men" door, at the end of
 * that side farther from the door. layout collects the merged wall sides and the doors and windows
 * in the room, getLargestWindow picks the reference door, getReferSide finds the side whose wall
 * contains it, and locateFurnitures works out the position. When no door or no side is found, a
 * message is logged and the result list is empty.
 */
package org.zenretec.glue.template.layout.shugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 *
 * 书柜布局：放在最大门所在墙面离门较远的一端，靠墙布置
 */

public class shugui3 extends AssitCalculate implements Layout {

    private String[] refClazzs = new String[] { "men" };

    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> refer) {
        Home home = getHome(refer);
        Room room = getRoom(refer);
        HomePieceOfFurniture curFur = getHomePieceOfFurniture(refer);
        HomeController homeController = getHomeController(refer);
        RoomController roomController = getRoomController(refer);

        LayoutResult result = new LayoutResult();
        List<WallSide> sides = getMergedWallsides(home, homeController, room);
        List<HomePieceOfFurniture> doors = getDoorOrWindowInRoom(home, room, roomController);
        // This can return null, and layout treats that as having no reference door.
        HomePieceOfFurniture refDoor = getLargestWindow(doors, "men");

        List<HomePieceOfFurniture> furs = new ArrayList<HomePieceOfFurniture>();
        if (refDoor != null) {
            WallSide refSide = getReferSide(sides, refDoor);
            if(refSide != null)
            {
                HomePieceOfFurniture f = locateFurnitures(curFur, refSide, refDoor);
                if (f != null) {
                    furs.add(f);
                }
            } else {
                log.log(Level.INFO, this.getClass().getName() + "can't found refer WallSide!");
            }
        } else {
            log.log(Level.INFO, this.getClass().getName() + "can't found refer door!");
        }
        result.setResult(furs);
        return result;
    }

    /**
     * 找参照墙面
     * 取包含参照门的墙面
     * @param sides
     * @param refDoor
     * @return
     */
    private WallSide getReferSide(List<WallSide> sides, HomePieceOfFurniture refDoor) {
        WallSide refside = null;
        for(WallSide side : sides) {
            Shape wallShape = side.getWall().getShape();
            // This uses the same 1x1 probe just above and to the left of the door centre. The
            // first side in list order whose wall contains the probe wins, so order matters when
            // both sides of one wall match.
            if (wallShape.contains(refDoor.getX()-1, refDoor.getY()-1, 1, 1)) {
                refside = side;
                break;
            }
        }
        return refside;
    }

    public HomePieceOfFurniture locateFurnitures(
            HomePieceOfFurniture furniture, WallSide wallSide,
            HomePieceOfFurniture refer) {
        float height = furniture.getHeight();
        float depth = furniture.getDepth();
        float width = furniture.getWidth();

        double angle = getFurnitureAngleByWallside(wallSide);

        Wall wall = wallSide.getWall();

        // Only rows 0 and 1 are read; they are used as the two ends of this side.
        float[][] points = wallSide.getWallSidePoints();
        //沿墙移动距离：宽度/2
        float moveleft = width/2;
        //离墙移动距离：深度/2
        float movedrop = depth/2;

        float x2 = 0;
        float y2 = 0;

        // These distances are measured to the wall's axis end points, not to the side points. A
        // larger distance to the start means the door is nearer the end, so the piece goes toward
        // the start. A tie falls into the else branch.
        float distancetostart = (float) Point2D.distance(refer.getX(), refer.getY(), wall.getXStart(), wall.getYStart());
        float distancetoend   = (float) Point2D.distance(refer.getX(), refer.getY(), wall.getXEnd(), wall.getYEnd());
        if(distancetostart > distancetoend) {
            // LEFT_SIDE goes back from points[0] by width/2 and the other side goes forward from
            // points[1]. For example, with angle 0, width 100 and depth 60 on a LEFT_SIDE, the
            // piece is placed at points[0] moved 50 toward -x and then 30 toward +y.
            if (wallSide.getSide() == WallSide.LEFT_SIDE) {
                x2 = points[0][0];
                y2 = points[0][1];
                x2 -= moveleft * Math.cos(angle);
                y2 -= moveleft * Math.sin(angle);

            }
            else
            {
                x2 = points[1][0];
                y2 = points[1][1];
                x2 += moveleft * Math.cos(angle);
                y2 += moveleft * Math.sin(angle);
            }
        } else {
            if (wallSide.getSide() == WallSide.LEFT_SIDE) {
                x2 = points[1][0];
                y2 = points[1][1];
                x2 += moveleft * Math.cos(angle);
                y2 += moveleft * Math.sin(angle);
            }
            else
            {
                x2 = points[0][0];
                y2 = points[0][1];
                x2 -= moveleft * Math.cos(angle);
                y2 -= moveleft * Math.sin(angle);
            }
        }

        // Unlike shugui2, the sideways move is only depth/2, with no wall-thickness term, because
        // it starts from the side points.
        x2 -= movedrop * Math.sin(angle);
        y2 += movedrop * Math.cos(angle);

        return createFurniture(furniture, x2, y2, 0.0f, width, depth, height, (float) angle);
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
