/*
 * Places one wall-hugging piece next to the room's door. layout gathers the room's merged wall
 * sides. getReferWallSide then finds the sides that touch an end point of any side whose wall
 * carries a door of clazz "men". locateFurnitures sets the piece at that end point of the first
 * such side, turned to the side's angle. The result list is empty when no such side is found.
 */
package org.zenretec.glue.template.layout.muyujian;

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
 * 利用门所在墙面定位，本布置只为了定位1个家具，且家具都靠墙
 */
public class muyujian1 extends AssitCalculate implements Layout {
    /**
     * Returned by getRefClazzs; getReferWallSide filters doors by the same "men" literal.
     */
    private String[] refClazzs = {"men"};

    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> context) {
        Home home = this.getHome(context);
        Room room = this.getRoom(context);
        HomePieceOfFurniture furnitures = this.getHomePieceOfFurniture(context);
        HomeController homeController = this.getHomeController(context);

        LayoutResult result = new LayoutResult();

        //房间的各个墙面(合并后)
        List<WallSide> mergedWallSide = getMergedWallsides(home, homeController, room);

        //找到家具1和门的相对位置关系
        List<WallSide> referSides = getReferWallSide(home, mergedWallSide);

        //布置家具1
        List<HomePieceOfFurniture> afterArrangedFurnitures = new ArrayList<HomePieceOfFurniture>();
        // Only the first neighbouring side is used, and the list follows the order of
        // mergedWallSide, so reordering the sides changes which corner gets the piece.
        if (!referSides.isEmpty()) {
            HomePieceOfFurniture tempFurniture = locateFurnitures(furnitures, referSides.get(0));
            // A null piece leaves the result empty and is only logged.
            if (tempFurniture != null) {
                afterArrangedFurnitures.add(tempFurniture);
            } else {
                log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
            }
        }
        result.setResult(afterArrangedFurnitures);
        return result;
    }

    /**
     * 寻找与有门的墙面端点相接的墙面
     */
    private List<WallSide> getReferWallSide(Home home, List<WallSide> sides) {

        List<WallSide> fSides = new ArrayList<WallSide>();
        for (WallSide side : sides) {
            Wall tempWall = side.getWall();
            Shape shapePolygon = tempWall.getShape();
            //遍历所有的家具，找到和墙面shape相交的门窗
            for (HomePieceOfFurniture fur : getVisibleDoorsAndWindows(home.getFurniture())) {
                Shape tempRect = fur.getShape();
                if (fur.getClazz() != null && fur.getClazz().equals("men") && isIntersectionOnPlat(shapePolygon, tempRect)) {
                    //找到墙面的端点
                    float x = 0, y = 0;
                    // Side 0 takes the wall's end point and any other side its start point;
                    // locateFurnitures uses the same rule, so the piece lands at the corner found
                    // here.
                    if (side.getSide() == 0) {
                        x = side.getWall().getXEnd();
                        y = side.getWall().getYEnd();
                    } else {
                        x = side.getWall().getXStart();
                        y = side.getWall().getYStart();
                    }
                    for (WallSide tempSide : sides) {
                        if (side != tempSide) {
                            // A 2 by 2 box centred on the point catches walls meeting there within
                            // one unit, and the door side itself is skipped by identity. A side is
                            // added again for each further door on the wall.
                            if (tempSide.getWall().getShape().intersects(x - 1, y - 1, 2, 2)) {
                                fSides.add(tempSide);
                            }
                        }
                    }
                }
            }

        }
        return fSides;
    }

    /**
     * 将家具靠指定墙面的端点放置，方向与墙面一致
     */
    public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide wallSide) {

        float sel_height = furniture.getHeight();
        float sel_depth = furniture.getDepth();
        float sel_width = furniture.getWidth();
        double angle = getFurnitureAngleByWallside(wallSide);
        Wall refWall = wallSide.getWall();
        // Half the wall thickness is added to both offsets, which are measured from the wall's end
        // coordinates.
        float w1 = sel_width / 2 + refWall.getThickness() / 2;
        float h1 = sel_depth / 2 + refWall.getThickness() / 2;
        float x = 0, y = 0;
        if (wallSide.getSide() == 0) {
            x = refWall.getXEnd();
            y = refWall.getYEnd();
        } else {
            x = refWall.getXStart();
            y = refWall.getYStart();
        }
        // (cos, sin) runs along the side and (-sin, cos) across it. Example: angle 0, width 100,
        // depth 40, thickness 10 and point (0, 0) give w1 55, h1 25 and a centre at (55, 25).
        float xx = (float) (x + w1 * Math.cos(angle));
        float yy = (float) (y + w1 * Math.sin(angle));
        xx = (float) (xx - h1 * Math.sin(angle));
        yy = (float) (yy + h1 * Math.cos(angle));
        // Elevation 0; the piece keeps its size and takes the side angle as its rotation.
        return createFurniture(furniture, xx, yy, 0, sel_width, sel_depth, sel_height, (float) angle);
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }

}
