/*
 * Places the given piece against a wall side that meets one end of a wall side holding a door of
 * clazz "men". layout gathers the room's merged wall sides, getReferWallSide collects the sides
 * touching the chosen end of each door-holding side, and locateFurnitures places the piece from
 * the first collected side only. The returned result holds at most one piece, and it is empty when
 * no reference side is found or createFurniture returns null.
 */
package org.zenretec.glue.template.layout.shugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 *
 * 书柜布局：放在与有门墙面相邻的墙面一端，靠墙布置
 */

public class shugui2 extends AssitCalculate implements Layout {

    /**
     * Only the first entry is compared with a door's clazz in getReferWallSide.
     */
    private String[] refClazzs = new String[] { "men" };

    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> refer) {
        Home home = getHome(refer);
        Room room = getRoom(refer);
        HomePieceOfFurniture curFur = getHomePieceOfFurniture(refer);
        HomeController homeController = getHomeController(refer);

        LayoutResult result = new LayoutResult();
        List<WallSide> wallSides = getMergedWallsides(home, homeController, room);
        // Refs follow the order of wallSides and may repeat a side, so which side is used depends
        // on that order.
        List<WallSide> refs = getReferWallSide(home, wallSides);
        List<HomePieceOfFurniture> furs = new ArrayList<HomePieceOfFurniture>();
        if (!refs.isEmpty()) {
            HomePieceOfFurniture fur = locateFurnitures(curFur, refs.get(0));
            if (fur != null) {
                furs.add(fur);
            }
        } else {
            log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
        }
        result.setResult(furs);
        return result;
    }

    /**
     * 找参照墙面
     * 找出有门的墙面，取与该墙面一端相交的其他墙面作为参照
     * @param home
     * @param wallSides
     * @return
     */
    private List<WallSide> getReferWallSide(Home home, List<WallSide> wallSides) {
        List<WallSide> refs = new ArrayList<WallSide>();
        for(WallSide wallSide : wallSides) {
            Shape wallShape = wallSide.getWall().getShape();
            List<HomePieceOfFurniture> doorWindows = getVisibleDoorsAndWindows(home.getFurniture());
            for(HomePieceOfFurniture doorWindow : doorWindows) {
                if (doorWindow.getClazz() == null || !doorWindow.getClazz().equals(refClazzs[0])) {
                    continue;
                }
                // A door counts as being on this wall when the 1x1 box just above and to the left
                // of its centre lies inside the wall shape.
                if (wallShape.contains(doorWindow.getX()-1, doorWindow.getY()-1, 1, 1)) {
                    List<WallSide> oppsites = new ArrayList<WallSide>();
                    float x2 = 0;
                    float y2 = 0;
                    // RIGHT_SIDE probes the wall's end point and any other side probes its start,
                    // so the two sides of one wall look at opposite corners.
                    if (wallSide.getSide() == WallSide.RIGHT_SIDE) {
                        x2 = wallSide.getWall().getXEnd();
                        y2 = wallSide.getWall().getYEnd();
                    } else {
                        x2 = wallSide.getWall().getXStart();
                        y2 = wallSide.getWall().getYStart();
                    }
                    for(WallSide sside : wallSides) {
                        if (wallSide != sside) {
                            Shape sshape = sside.getWall().getShape();
                            // A 2x2 box centred on that corner is used, so a side counts as
                            // adjacent when its wall shape touches within one unit of the corner.
                            if (sshape.intersects(x2-1, y2-1, 2, 2)) {
                                oppsites.add(sside);
                            }
                        }
                    }
                    // A wall side holding several "men" doors adds its neighbours once per door,
                    // which is why duplicates can appear.
                    refs.addAll(oppsites);
                }


            }
        }
        return refs;
    }

    public HomePieceOfFurniture locateFurnitures(
            HomePieceOfFurniture furniture, WallSide refer) {
        float height = furniture.getHeight();
        float depth = furniture.getDepth();
        float width = furniture.getWidth();

        double angle = getFurnitureAngleByWallside(refer);

        Wall wall = refer.getWall();

        //沿墙移动距离：宽度/2 + 墙厚/2
        float moveleft = width/2 + wall.getThickness()/2;
        //离墙移动距离：深度/2 + 墙厚/2
        float movedrop = depth/2 + wall.getThickness()/2;

        float x2 = 0;
        float y2 = 0;

        // The corner here is the end for LEFT_SIDE and the start otherwise, the reverse of the
        // choice in getReferWallSide.
        if (refer.getSide() == WallSide.LEFT_SIDE) {
            x2 = wall.getXEnd();
            y2 = wall.getYEnd();
        } else {
            x2 = wall.getXStart();
            y2 = wall.getYStart();
        }

        // The piece moves along the wall direction (cos, sin) and then sideways along (-sin, cos);
        // with angle 0, width 80, depth 40 and thickness 20, moveleft is 50 and movedrop is 30, so
        // a wall end at (x, y) gives (x+50, y+30).
        x2 += moveleft * Math.cos(angle);
        y2 += moveleft * Math.sin(angle);

        x2 -= movedrop * Math.sin(angle);
        y2 += movedrop * Math.cos(angle);

        // Elevation is always 0, and the angle comes from the reference side, narrowed to float.
        return createFurniture(furniture, x2, y2, 0.0f, width, depth, height, (float) angle);
    }

    /**
     * Java returns the field's own array here, so a caller that changes it also changes what
     * getReferWallSide matches.
     */
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
