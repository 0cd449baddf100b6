/*
 * Places one wall-hugging piece on the wall side facing the room's door. layout gathers the merged
 * wall sides. For each "men" door lying on a side, getReferWallSide casts a ray from the door's
 * centre, perpendicular to that side, and takes the nearest other side the ray meets.
 * locateFurnitures then sets the piece at that side's second point. An empty result means no door
 * ray met any side.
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

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 利用门正对的墙面定位，本布置只为了定位1个家具，且家具都靠墙
 */
public class muyujian2 extends AssitCalculate implements Layout {
    /**
     * Returned by getRefClazzs; getReferWallSide filters doors by the same "men" literal.
     */
    private String[] refClazzs = {"men"};

    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> context) {
        Home home = this.getHome(context);
        Room room = this.getRoom(context);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(context);
        HomeController homeController = this.getHomeController(context);

        LayoutResult result = new LayoutResult();

        //房间的各个墙面
        List<WallSide> wallSides = getMergedWallsides(home, homeController, room);
        //找到门所在墙面正对的墙面
        WallSide referSide = getReferWallSide(home, wallSides);

        //布置家具1
        List<HomePieceOfFurniture> afterArrangedFurnitures = new ArrayList<HomePieceOfFurniture>();
        // Null when no door sits inside a wall shape or no ray meets another side.
        if (referSide != null) {
            HomePieceOfFurniture tempFurniture = locateFurnitures(furniture, referSide);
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
     * 从门的中心沿墙面法线方向发出射线，寻找与射线相交的墙面
     */
    private WallSide getReferWallSide(Home home, List<WallSide> sides) {
        WallSide refSide = null;
        //遍历每个墙面
        for (WallSide side : sides) {
            Wall tempWall = side.getWall();
            Shape shapePolygon = tempWall.getShape();
            //遍历所有的家具，找到中心在墙面shape内的门
            List<HomePieceOfFurniture> doors = getVisibleDoorsAndWindows(home.getFurniture());
            for (HomePieceOfFurniture fur : doors) {
                // A door counts only when a 0.5 by 0.5 rectangle at its centre lies wholly inside
                // the wall shape, so a door whose centre is off the wall is ignored.
                if ((fur.getClazz() != null && fur.getClazz().equals("men"))
                        && shapePolygon.contains(fur.getX(), fur.getY(), 0.5, 0.5)) {
                    // minD restarts at Float.MAX_VALUE for each matching piece, but refSide carries
                    // over. The first hit from a later piece therefore always replaces the earlier
                    // choice.
                    float minD = Float.MAX_VALUE;
                    float fdx = fur.getX(), fdy = fur.getY();
                    // A quarter turn added to the side angle makes the ray perpendicular to the
                    // side; the side angle is cast to float before the addition.
                    double angle = (float) getFurnitureAngleByWallside(side) + Math.PI / 2.0;
                    Ray2D r = new Ray2D(fdx, fdy, angle);
                    // Each other side becomes a Line2D through its two side points; intersection
                    // gives null when the ray misses it, and such sides are skipped.
                    for (WallSide side2 : sides) {
                        if (side != side2) {
                            float[][] wallP = side2.getWallSidePoints();
                            Line2D l = new Line2D(wallP[0][0], wallP[0][1], wallP[1][0], wallP[1][1]);
                            Point2D p = r.intersection(l);
                            if (p != null) {
                                // The first hit overall is taken with no distance check, and minD
                                // records its distance for later comparisons.
                                if (refSide == null) {
                                    minD = (float) p.distance(fdx, fdy);
                                    refSide = side2;
                                } else {
                                    // A side is replaced only by a hit that lies nearer, so
                                    // the nearest intersection for the current piece is kept.
                                    if (minD > p.distance(fdx, fdy)) {
                                        minD = (float) p.distance(fdx, fdy);
                                        refSide = side2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return refSide;
    }

    /**
     * 将家具靠指定墙面的终点放置，方向与墙面一致
     */
    public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide wallSide) {

        float sel_height = furniture.getHeight();
        float sel_depth = furniture.getDepth();
        float sel_width = furniture.getWidth();
        double angle = getFurnitureAngleByWallside(wallSide);
        float[][] wallP = wallSide.getWallSidePoints();

        // Only half the width and half the depth are used, with no wall-thickness term; the anchor
        // is the side's second point rather than a wall end point.
        float w1 = sel_width / 2;
        float h1 = sel_depth / 2;
        float x = wallP[1][0];
        float y = wallP[1][1];
        // Example: side point (100, 200), angle π/2, width 80, depth 60 give w1 40, h1 30; the
        // step along the side reaches (100, 240) and the step across it (70, 240).
        float xx = (float) (x + w1 * Math.cos(angle));
        float yy = (float) (y + w1 * Math.sin(angle));
        xx = (float) (xx - h1 * Math.sin(angle));
        yy = (float) (yy + h1 * Math.cos(angle));
        // Elevation 0, with the side angle as the rotation.
        return createFurniture(furniture, xx, yy, 0, sel_width, sel_depth, sel_height, (float) angle);
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }

}
