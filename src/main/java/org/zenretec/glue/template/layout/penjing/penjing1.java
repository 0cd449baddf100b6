/*
 * Places a plant pot beside each wall of the room that holds a window of clazz "chuang". layout
 * first calls getWallRoundRoom, which lists the walls and fills mapSide with each wall's side
 * index. getAllWindow then collects the windows touching those walls. For each wall, getAddPenjing
 * takes the first window whose bounds the wall meets and asks getPutPoint for a spot near one end
 * of the wall, set off from it by the pot depth, toFace and the wall thickness. The pot takes that
 * window's angle, and each wall entry gives at most one pot.
 */
package org.zenretec.glue.template.layout.penjing;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 在有窗户的墙边放置盆景
 */
public class penjing1 extends AssitCalculate implements Layout {
    private float toFace = 5.5f;    //墙面到花盆的距离
    private float toLeft = 0.0f;  //沿墙方向的额外偏移
    /**
     * Maps each wall to its side index; it must be filled by getWallRoundRoom before getAddPenjing
     * reads it. It lives on the instance and is never cleared, and a wall listed twice keeps its
     * last side.
     */
    private Map<Object, Integer> mapSide = new HashMap<Object, Integer>();

    public LayoutResult layout(Map<String, Object> context) {

        Home home = this.getHome(context);
        Room room = this.getRoom(context);
        HomePieceOfFurniture furnitures = this.getHomePieceOfFurniture(context);
        RoomController homeContro = this.getRoomController(context);
        LayoutResult result = new LayoutResult();

        List<Room> list = new ArrayList<Room>();    //该房间
        list.add(room);
        List<HomePieceOfFurniture> newFurn = new ArrayList<HomePieceOfFurniture>(); //要添加的花盆们
        List<Wall> roomWall = getWallRoundRoom(homeContro, list);   //获取该房间的墙
        List<HomePieceOfFurniture> windows = getAllWindow(home, roomWall);  //获取对应的窗户

        //创建花盆
        if (!windows.isEmpty()) {
            for (Wall w : roomWall) {
                HomePieceOfFurniture f = getAddPenjing(w, furnitures, roomWall, windows, room);
                if (f != null) {
                    newFurn.add(f);
                }
            }
        }


        result.setResult(newFurn);
        return result;
    }

    private HomePieceOfFurniture getAddPenjing(Wall wall, HomePieceOfFurniture chosedFurniture, List<Wall> roomSelect, List<HomePieceOfFurniture> windows, Room room) {
        HomePieceOfFurniture peng = null;
        Wall selectWall = null;

        for (HomePieceOfFurniture window : windows) {
            //找到窗户
            Wall windoW = getWindowWall(window, wall);
            if (windoW != null) {
                //创建一个新的可移动家具
                int sideI = mapSide.get(windoW);
                Point2D p = this.getPutPoint(room, chosedFurniture, window, windoW, sideI);
                peng = this.createFurniture(chosedFurniture, (float) p.getX(), (float) p.getY(), 0, chosedFurniture.getWidth(), chosedFurniture.getDepth(), chosedFurniture.getHeight(), window.getAngle());
                // Only the first matching window counts, so a wall with several windows still gets
                // one pot, placed from the wall's end points rather than from the window's
                // position.
                break;
            }
        }
        return peng;
    }

    private Point2D getPutPoint(Room room, HomePieceOfFurniture chosedFurniture, HomePieceOfFurniture window, Wall windoW, int sideI) {

        float w1 = chosedFurniture.getWidth();
        // h1 is the pot centre's distance from the wall line; depth 30 and thickness 20 give 15 +
        // 5.5 + 10 = 30.5.
        float h1 = chosedFurniture.getDepth() / 2 + toFace + windoW.getThickness() / 2;
        //墙角度
        float angle_qiang = 0f;
        // If getWallAngle throws, the angle stays 0, so side 0 walks at π and the other side at 0.
        try {
            angle_qiang = windoW.getWallAngle();
        } catch (GlueException e) {
            e.printStackTrace();
        }
        Point2D p = null;
        if (sideI == 0) {//初始点在墙的哪边
            float jiaoDu = 0;
            // Each branch comes to π minus the wall angle: π/6 gives 5π/6, -π/6 gives 2π - 5π/6 =
            // 7π/6, and 0 gives exactly (float) π, which the check below compares against.
            float angle = (float) (Math.PI - Math.abs(angle_qiang));
            if (angle_qiang < 0) {
                angle = (float) (2 * Math.PI - angle);
            } else if (angle_qiang == 0) {
                angle = (float) Math.PI;
            }
            Point2D p2 = new Point2D(windoW.getXEnd(), windoW.getYEnd()); //初始点
            Point2D p1 = new Point2D(windoW.getXStart(), windoW.getYStart());// 不做处理的点
            Line2D line = new Line2D(p2, p1);

            // The step along the wall is half the pot width plus toLeft plus half the thickness;
            // width 40 and thickness 20 give 30.
            p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, angle, sideI);
            // Only an angle of exactly 0 or (float) π is checked against the room shape. A point
            // outside the room is then redone at the opposite angle, which reverses both offsets.
            // Any other angle is used unchecked.
            if (angle == 0) {
                if (!room.getShape().contains(p.getX(), p.getY())) {
                    p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, (float) Math.PI, sideI);
                }
            } else if (angle == (float) Math.PI) {
                if (!room.getShape().contains(p.getX(), p.getY())) {
                    p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, 0, sideI);
                }
            }

        } else {
            float jiaoDu = 0;
            float agnle = 0;
            // Here the angle is minus the wall angle, kept in 0 to 2π: -π/6 gives π/6, π/6 gives
            // 11π/6, and 0 stays 0.
            if (angle_qiang < 0) {
                agnle = Math.abs(angle_qiang);
            } else if (angle_qiang == 0) {
                agnle = 0f;
            } else if (angle_qiang > 0) {
                agnle = (float) (2 * Math.PI - angle_qiang);
            }


            // For this side the wall start point is the line's first point, and so the origin in
            // getPoint.
            Point2D p1 = new Point2D(windoW.getXStart(), windoW.getYStart()); //初始点
            Point2D p2 = new Point2D(windoW.getXEnd(), windoW.getYEnd());// 不做处理的点
            Line2D line = new Line2D(p1, p2);

            p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, agnle, sideI);
            if (agnle == 0) {
                if (!room.getShape().contains(p.getX(), p.getY())) {
                    float jiaodu2 = 0;
                    p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, (float) Math.PI, sideI);
                }
            } else if (agnle == (float) Math.PI) {
                if (!room.getShape().contains(p.getX(), p.getY())) {
                    float jiaodu2 = 0;
                    p = getPoint(line, w1 / 2 + toLeft + windoW.getThickness() / 2, h1, 0, sideI);
                }
            }

        }

        return p;
    }

    /**
     * Starts at the line's first point, then steps w1 along (cos, sin) and h1 along (-sin, cos);
     * both branches do the same arithmetic. Example: origin (0, 0), jiaoDu π, w1 30 and h1 30.5
     * give about (-30, -30.5).
     */
    private Point2D getPoint(Line2D line, float w1, float h1, float jiaoDu, int sideI) {
        float xc = (float) line.getX1();
        float yc = (float) line.getY1();
        Point2D p = null;
        if (sideI == 0) {
            xc = (float) (xc + w1 * Math.cos(jiaoDu));
            yc = (float) (yc + w1 * Math.sin(jiaoDu));
            xc = (float) (xc - h1 * Math.sin(jiaoDu));//h1 作用于墙面的垂直方向
            yc = (float) (yc + h1 * Math.cos(jiaoDu));
            p = new Point2D(xc, yc);
        } else {
            xc = (float) (xc + w1 * Math.cos(jiaoDu));
            yc = (float) (yc + w1 * Math.sin(jiaoDu));
            xc = (float) (xc - h1 * Math.sin(jiaoDu));//h1 作用于墙面的垂直方向
            yc = (float) (yc + h1 * Math.cos(jiaoDu));
            p = new Point2D(xc, yc);
        }
        return p;
    }

    /**
     * 指定的墙是否有和给定窗户相交
     */
    private Wall getWindowWall(HomePieceOfFurniture window, Wall w) {
        Wall windoW = null;
        Shape shapeFur = window.getShape();
        // Only the window's bounding box is tested, so a window whose bounds overlap two walls
        // matches both.
        if (w.getShape().intersects(shapeFur.getBounds2D())) {
            windoW = w;
        }
        return windoW;
    }

    /**
     * 获取所有与给定墙相交的窗户
     */
    private List<HomePieceOfFurniture> getAllWindow(Home home, List<Wall> roomW) {
        // A window touching two room walls is added once per wall; callers only test the list for
        // emptiness and scan it.
        List<HomePieceOfFurniture> hh = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> win = getVisibleDoorsAndWindows(home.getFurniture());
        for (Wall w : roomW) {
            Shape shapePolygon = w.getShape();
            for (HomePieceOfFurniture fur : win) {
                Shape tempRect = fur.getShape();
                if (fur.getClazz() != null && fur.getClazz().equals("chuang") && isIntersectionOnPlat(shapePolygon, tempRect)) {
                    hh.add(fur);
                }
            }
        }
        return hh;
    }

    /**
     * 获取围绕房间的墙，并记录每面墙所用的墙面
     */
    private List<Wall> getWallRoundRoom(RoomController homeContro, List<Room> list) {
        List<WallSide> wallside = homeContro.getRoomsWallSides(list, null);
        List<Wall> wallList = new ArrayList<Wall>();
        Wall wall = null;
        for (WallSide w : wallside) {
            wall = w.getWall();
            wallList.add(wall);
            //0用头点0，1用尾点1
            mapSide.put(wall, w.getSide());
        }
        return wallList;
    }

    public String[] getRefClazzs() {
        // Returns null, so this layout declares no reference clazzes.
        return null;
    }
}
