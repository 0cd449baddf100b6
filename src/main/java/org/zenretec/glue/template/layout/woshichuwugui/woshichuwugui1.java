/*
 * Places one piece of furniture in a room against the wall the room shares with a room of type
 * "客卫", at the end of that wall farther from a "men" piece touching it. layout drives the steps in
 * order: getRefer finds the shared wall side and grows it by merging in-line, touching wall sides
 * of the same room into a new Wall, getReferFurniture picks the "men" piece that meets that wall,
 * and getPutFurniture computes the position and builds the piece. The result list holds at most
 * one piece and is empty when no shared wall or no touching piece is found. Positions are taken
 * from the merged wall's endpoints, so a shared wall that continues straight into other walls of
 * the room is treated as one long wall.
 */
package org.zenretec.glue.template.layout.woshichuwugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * woshichuwugui1：
 * 1）找到房间与“客卫”房间共有的墙面；2）将家具放在该墙面上离门较远的一端。
 */
public class woshichuwugui1 extends AssitCalculate implements Layout {
    /**
     * Only element 0 is read by layout; getRefClazzs hands out this same array, so a caller that
     * changes it changes the class filter.
     */
    private String[] refClazzs = new String[] { "men" };
    private Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * Returns a LayoutResult whose list is empty in every failure case; only the case where a
     * shared wall exists but no "men" piece touches it is logged.
     */
    @Override
    public LayoutResult layout(Map<String, Object> input) {
        Home home = getHome(input);
        Room room = getRoom(input);
        HomePieceOfFurniture needPutFurniture = getHomePieceOfFurniture(input);
        RoomController roomController = getRoomController(input);

        LayoutResult layoutResult = new LayoutResult();
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        
        List<HomePieceOfFurniture> homeFurni = home.getFurniture();
        // Null when no wall of this room is the same Wall object as a wall of a room whose type
        // equals "客卫"; the whole placement is then skipped.
        RoomController.WallSide refWallSide = getRefer(
                roomController, home, room, "客卫");
        List<HomePieceOfFurniture> furnitures = getVisibleDoorsAndWindows(homeFurni);

        List<HomePieceOfFurniture> templateFurniture = new ArrayList<HomePieceOfFurniture>();
        if (refWallSide != null) {
            for (HomePieceOfFurniture hpf : furnitures) {
                // The class match is exact and case-sensitive, and pieces with a null class are
                // skipped.
                if (hpf.getClazz() != null
                        && hpf.getClazz().equals(refClazzs[0])) {
                    templateFurniture.add(hpf);
                }
            }
            // When several "men" pieces touch the wall, the first in list order is used.
            HomePieceOfFurniture modelFurniture = getReferFurniture(
                    refWallSide, templateFurniture);
            if (modelFurniture != null) {
                result.addAll(getPutFurniture(needPutFurniture, modelFurniture,
                        refWallSide));
            } else {
                log.log(Level.INFO, this.getClass().getName()
                        + "can't create object!");
            }
        }
        layoutResult.setResult(result);
        return layoutResult;
    }

    /**
     * 将家具放在参考墙面上离门较远的一端，并贴靠墙面
     * 
     * @param bePutted
     *            待放置家具的模板
     * @param model
     *            参考墙面上的门
     * @param wall
     *            参考墙面
     * @return
     */
    private List<HomePieceOfFurniture> getPutFurniture(
            HomePieceOfFurniture bePutted, HomePieceOfFurniture model,
            WallSide wall) {
        // Builds exactly one piece: it starts at the wall end farther from the door and applies
        // two offsets, one along the direction (cos angle, sin angle) and one perpendicular to it.
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        float xWidth = bePutted.getWidth();

        float yDepth = bePutted.getDepth();
        float zHeight = bePutted.getHeight();


        // 参考门的位置
        float xHome = model.getX();
        float yHome = model.getY();
        float xStart, yStart;
        float zElevation = 0f;
        // This angle sets both the new piece's rotation and the directions of the two offsets
        // below.
        float angle = (float) getFurnitureAngleByWallside(wall);

        Wall selectWall = wall.getWall();
        Point2D s = new Point2D(selectWall.getXStart(), selectWall.getYStart());
        Point2D e = new Point2D(selectWall.getXEnd(), selectWall.getYEnd());
        Point2D p = new Point2D(xHome, yHome);
        float angle1 = 0f, angle2 = 0f;
        // Despite its name, this holds half the wall thickness plus half the piece's width and is
        // the first offset from the chosen wall end; thickness 10 and width 60 give 35.
        float yVerticalSpace = (float) (selectWall.getThickness() / 2 + xWidth / 2);

        // The piece goes near the wall start when the start is farther from the door's centre,
        // otherwise near the end, including on a tie. Side 0 at the start and side 1 at the end
        // subtract the offset, and the other two cases add it.
        if (s.distance(p) > e.distance(p)) {
            if (wall.getSide() == 0) {
                xStart = (float) (selectWall.getXStart() - yVerticalSpace
                        * Math.cos(angle));
                yStart = (float) (selectWall.getYStart() - yVerticalSpace
                        * Math.sin(angle));
            } else {
                xStart = (float) (selectWall.getXStart() + yVerticalSpace
                        * Math.cos(angle));
                yStart = (float) (selectWall.getYStart() + yVerticalSpace
                        * Math.sin(angle));
            }

        } else {
            if (wall.getSide() == 0) {
                xStart = (float) (selectWall.getXEnd() + yVerticalSpace
                        * Math.cos(angle));
                yStart = (float) (selectWall.getYEnd() + yVerticalSpace
                        * Math.sin(angle));
            } else {
                xStart = (float) (selectWall.getXEnd() - yVerticalSpace
                        * Math.cos(angle));
                yStart = (float) (selectWall.getYEnd() - yVerticalSpace
                        * Math.sin(angle));
            }

        }
        // The second offset is half the wall thickness plus half the piece's depth, applied along
        // (-sin angle, cos angle). For example, with angle 0, side 0, start farther, thickness 10,
        // width 60 and depth 40, x becomes XStart - 35 and then y becomes YStart + 25.
        float xVerticalSpace = (float) (selectWall.getThickness() / 2 + yDepth / 2);
        xStart=(float) (xStart-xVerticalSpace*Math.sin(angle));
        yStart=(float) (yStart+xVerticalSpace*Math.cos(angle));
        
        // Elevation is always 0, so the piece stands on the floor; width, depth and height are
        // copied unchanged from the template.
        HomePieceOfFurniture result1 = createFurniture(bePutted, xStart, yStart,
                zElevation, xWidth, yDepth, zHeight, angle);
        result.add(result1);
        return result;
    }

    /**
     * 找到与refWallSide所在墙相交的门
     * 
     * @param refWallSide
     * @param shelterFurni
     * @return
     */
    private HomePieceOfFurniture getReferFurniture(WallSide refWallSide,
            List<HomePieceOfFurniture> shelterFurni) {
        // Returns the first piece in list order whose shape meets the wall's shape by
        // isIntersectionOnPlat, or null when the list is empty or none meets it. When walls were
        // merged, the test runs against the merged wall's shape.
        Wall tWall = refWallSide.getWall();
        Shape targetWall = tWall.getShape();
        Shape shelter = null;
        HomePieceOfFurniture result = null;
        for (HomePieceOfFurniture hpf : shelterFurni) {
            if (isIntersectionOnPlat(targetWall, hpf.getShape())) {
                result = hpf;
                break;
            }
        }
        return result;
    }

    /**
     * 找到Room与类型为type的房间共有的墙面，
     * 再把Room中与该墙面首尾相接且方向一致的墙面依次合并进来，得到目标面。
     * @param roomController 房间视图控制器，可以得到房间的wall
     * @param home
     * @param room 待测试房间
     * @param type
     * 参考房间的类型
     * @return
     */
    private WallSide getRefer(RoomController roomController, Home home,
            Room room, String type) {
        WallSide refWallSide = null;
        // These are the wall sides of this room alone; the list is edited below as sides are used
        // up by merging.
        List<Room> rooms = Arrays.asList(new Room[] { room });
        List<WallSide> wallSides1 = roomController.getRoomsWallSides(rooms, null);
        List<Room> wholeRoom = home.getRooms();
        List<Room> typeRooms = new ArrayList<Room>();
        // All rooms of the exact type are collected, so a wall shared with any one of them counts;
        // rooms with a null type are skipped.
        for (Room r : wholeRoom) {
            if (r.getType() != null && r.getType().equals(type)) {
                typeRooms.add(r);
            }
        }
        List<WallSide> wallSides2 = roomController.getRoomsWallSides(typeRooms, null);
        for (WallSide ws1 : wallSides1) {
            Wall wall1 = ws1.getWall();
            for (WallSide ws2 : wallSides2) {
                Wall wall2 = ws2.getWall();
                // Walls are compared by identity, so two separate Wall objects at equal
                // coordinates are not treated as shared. The first match in this room's order
                // wins.
                if (wall1 == wall2) {
                    refWallSide = ws1;
                    break;
                }
            }
            if (refWallSide != null) {
                break;
            }
        }        

        if (refWallSide != null) {

            // Removing used sides keeps the loop finite: each pass either merges one side and
            // removes it or stops.
            wallSides1.remove(refWallSide);
            while (true) {

                Wall mWall = refWallSide.getWall();
                Point2D virtualSelectWallStart = new Point2D(
                        mWall.getXStart(), mWall.getYStart());
                Point2D virtualSelectWallEnd = new Point2D(mWall.getXEnd(),
                        mWall.getYEnd());
                float xCenter = mWall.getXStart() / 2 + mWall.getXEnd() / 2;
                float yCenter = mWall.getYStart() / 2 + mWall.getYEnd() / 2;
                float angle = 0f;
                // If getWallAngle throws, the exception is ignored and angle stays 0. Rays are
                // cast at angle and angle + PI, so side 0 (PI - a and 2PI - a) and side 1 (-a and
                // PI - a) give the same two directions.
                if (refWallSide.getSide() == 0) {
                    try {
                        angle = (float) (Math.PI - refWallSide.getWall()
                                .getWallAngle());
                    } catch (GlueException e) {
                    }
                } else {
                    try {
                        angle = (float) (0 - refWallSide.getWall()
                                .getWallAngle());
                    } catch (GlueException e) {
                    }
                }
                // 形成两条经过center点、方向相反的射线
                Ray2D sideRay, targetOtherRay;

                sideRay = new Ray2D(xCenter, yCenter, angle);
                targetOtherRay = new Ray2D(xCenter, yCenter, angle + Math.PI);

                Line2D virtualMergeWall = new Line2D(virtualSelectWallStart,
                        virtualSelectWallEnd);
                WallSide mergeWallSide = null;
                for (WallSide wallSide : wallSides1) {
                    if (wallSide == refWallSide) {
                        continue;
                    }
                    Wall compareWall = wallSide.getWall();
                    float xStCoordinate = compareWall.getXStart();
                    float yStCoordinate = compareWall.getYStart();
                    float xEndCoordinate = compareWall.getXEnd();
                    float yEndCoordinate = compareWall.getYEnd();
                    // The radius-2.0 circles round the candidate's ends act as a tolerance: the
                    // candidate counts as in line when one ray passes within 2.0 of both its ends.
                    Circle2D startCircle = new Circle2D(xStCoordinate,
                            yStCoordinate, 2.0);
                    Circle2D endCircle = new Circle2D(xEndCoordinate,
                            yEndCoordinate, 2.0);
                    // 其中一条射线同时穿过该墙两端的小圆
                    if ((startCircle.intersections(targetOtherRay) != null
                            && endCircle.intersections(targetOtherRay) != null
                            && startCircle.intersections(targetOtherRay).size() != 0 && endCircle
                            .intersections(targetOtherRay).size() != 0)
                            || (startCircle.intersections(sideRay) != null
                                    && endCircle.intersections(sideRay) != null
                                    && startCircle.intersections(sideRay)
                                            .size() != 0 && endCircle
                                    .intersections(sideRay).size() != 0)) {
                        // The candidate must also touch the current wall: at least one of its end
                        // circles must meet the Line2D between the current wall's endpoints.
                        Collection<Point2D> c1 = startCircle
                                .intersections(virtualMergeWall);
                        Collection<Point2D> c2 = endCircle
                                .intersections(virtualMergeWall);
                        if (c1.size() > 0 || c2.size() > 0) {
                            mergeWallSide = wallSide;
                            // The candidate is passed as selectWallSide and the current wall as
                            // mergeWallSide, so the merged side number, thickness and height come
                            // from the candidate. The next pass starts from the merged wall.
                            refWallSide = mergeWallSide(roomController, mergeWallSide,
                                    refWallSide);
                            break;
                        }
                    }

                }
                // The loop stops once a full pass finds no candidate that is both in line and
                // touching.
                if (mergeWallSide == null) {
                    break;
                }
                wallSides1.remove(mergeWallSide);
            }
        }

        return refWallSide;
    }

    /**
     * 将两个wallSide合并成一个
     * @param roomController 
     * 
     * @param selectWallSide
     * @param mergeWallSide
     * @return
     */

    private WallSide mergeWallSide(RoomController roomController, WallSide selectWallSide,
            WallSide mergeWallSide) {
        float xStart = 0f;
        float yStart = 0f;
        float xEnd = 0f;
        float yEnd = 0f;
        int mergeSide = selectWallSide.getSide();
        WallSide result = null;
        float wallHeight = 0f;
        float wallThickness = 0f;

        Wall selectWall = selectWallSide.getWall();
        Wall mergeWall = mergeWallSide.getWall();
        wallHeight = selectWall.getHeight();
        wallThickness = selectWall.getThickness();
        // With equal sides, the joint is sought between one wall's end and the other's start, and
        // the larger distance marks the pair that is not the joint. For example, select
        // (0,0)-(100,0) and merge (100,0)-(200,0) give compare1 200 and compare2 0, so the result
        // runs from (0,0) to (200,0).
        if (mergeSide == mergeWallSide.getSide()) {

            double compare1 = Point2D.distance(selectWall.getXStart(),
                    selectWall.getYStart(), mergeWall.getXEnd(),
                    mergeWall.getYEnd());
            double compare2 = Point2D.distance(selectWall.getXEnd(),
                    selectWall.getYEnd(), mergeWall.getXStart(),
                    mergeWall.getYStart());
            if (compare1 > compare2) {
                xStart = selectWall.getXStart();
                yStart = selectWall.getYStart();
                xEnd = mergeWall.getXEnd();
                yEnd = mergeWall.getYEnd();
            } else {
                xStart = mergeWall.getXStart();
                yStart = mergeWall.getYStart();
                xEnd = selectWall.getXEnd();
                yEnd = selectWall.getYEnd();
            }
        } else {

            // With different sides, starts are compared with starts and ends with ends, so the
            // result joins the two free endpoints. For example, select (0,0)-(100,0) and merge
            // (200,0)-(100,0) give compare1 200 and compare2 0, and a wall from (0,0) to (200,0).
            double compare1 = Point2D.distance(selectWall.getXStart(),
                    selectWall.getYStart(), mergeWall.getXStart(),
                    mergeWall.getYStart());
            double compare2 = Point2D.distance(selectWall.getXEnd(),
                    selectWall.getYEnd(), mergeWall.getXEnd(),
                    mergeWall.getYEnd());
            if (compare1 > compare2) {
                xStart = selectWall.getXStart();
                yStart = selectWall.getYStart();
                xEnd = mergeWall.getXStart();
                yEnd = mergeWall.getYStart();
            } else {
                xStart = mergeWall.getXEnd();
                yStart = mergeWall.getYEnd();
                xEnd = selectWall.getXEnd();
                yEnd = selectWall.getYEnd();
            }
        }
        // The new wall takes its thickness and height from selectWall only, and its WallSide is
        // created through the controller's inner class with selectWallSide's side.
        Wall resultWall = new Wall(xStart, yStart, xEnd, yEnd, wallThickness,
                wallHeight);
        result = roomController.new WallSide(resultWall, mergeSide);
        return result;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
