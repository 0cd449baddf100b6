/*
 * Places copies of the given piece beside every window of class "chuang" that meets a wall side of
 * the room. layout hands the home, piece, room and room controller to locateFurnitures. That
 * method pairs each wall side with each such window and finds the point along the side at the
 * window's edge. It then steps that point off the wall by half the piece's depth plus 4. Each pair
 * gives its own copy at elevation 0 with the source's width, depth and height, so a window meeting
 * two wall sides gets two copies.
 */
package org.zenretec.glue.template.layout.zuochuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Ray2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 
 * @category 获取所有的窗户，沿窗户所在墙的方向在窗户边缘布置
 * 
 */
public class zuochuanglian3 extends AssitCalculate implements Layout
{

    private String[] refClazzs = new String[]{"chuang"};

    /**
     * 布局算法
     */
    public LayoutResult layout(Map<String, Object> args)
    {
        LayoutResult result = new LayoutResult();
        Home home = this.getHome(args);
        HomePieceOfFurniture calculateFurniture = this
                .getHomePieceOfFurniture(args);
        Room room = this.getRoom(args);
        RoomController ctr = this.getRoomController(args);
        List<HomePieceOfFurniture> furnitures = locateFurnitures(home,
                calculateFurniture, room, ctr);
        result.setResult(furnitures);
        return result;
    }

    public List<HomePieceOfFurniture> locateFurnitures(Home home,
            HomePieceOfFurniture removefurniture, Room room, RoomController ctr)
    {

        // 家具长宽高 and 离地高
        float defaluright = removefurniture.getWidth();
        float defalutheight = removefurniture.getHeight();
        float defaultleft = removefurniture.getDepth();
        float h = 0;

        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        // 1、获取room所有的墙面
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        List<RoomController.WallSide> walls = ctr.getRoomsWallSides(rooms, null);
        // 2、从所有的墙面中选择有窗户的墙
        List<HomePieceOfFurniture> ads = getVisibleDoorsAndWindows(home
                .getFurniture());
        for (RoomController.WallSide ws : walls)
        {

            Shape wallshape = ws.getWall().getShape();
            for (HomePieceOfFurniture fd : ads)
            {
                Shape sf = fd.getShape();
                if (fd.getClazz() == null)
                {
                    continue;
                }
                if (!fd.getClazz().equals(refClazzs[0]))
                {
                    continue;
                }
                // Windows are matched by isIntersectionOnPlat on the wall shape and the window
                // shape, not by the window's centre point as in the other layouts.
                if (!isIntersectionOnPlat(wallshape, sf))
                {
                    continue;
                }
                float[][] wallsidepoints = ws.getWallSidePoints();
                // ax, ay is the midpoint of the side's first two points; the line through it
                // toward the second point carries the side's direction, and the window centre is
                // projected onto it.
                float ax = wallsidepoints[0][0] / 2 + wallsidepoints[1][0] / 2;
                float ay = wallsidepoints[0][1] / 2 + wallsidepoints[1][1] / 2;
                Point2D p = new Point2D(ax, ay);
                // Ray from the window centre's foot on the wall side toward the side's second
                // point. Only the circle crossing on that side of the window becomes a position.
                StraightLine2D sideLine = new StraightLine2D(p, wallsidepoints[1][0] - ax,
                        wallsidepoints[1][1] - ay);
                Point2D foot = sideLine.point(sideLine.project(new Point2D(fd.getX(), fd.getY())));
                Ray2D ray = new Ray2D(foot, wallsidepoints[1][0] - ax,
                        wallsidepoints[1][1] - ay);
                // 窗户点内半径
                float moveDistance = fd.getWidth() / 2 - removefurniture.getWidth() / 2;
                // The radius is half the window width less half the piece width, so the crossing
                // puts the piece's far edge flush with the window's edge toward the side's second
                // point.
                Circle2D cp = new Circle2D(foot, moveDistance);
                // The circle is centred on the ray's origin, so geometrically the ray meets it at
                // most once and each window-wall pair adds at most one piece.
                Collection<Point2D> ipspoints = cp.intersections(ray);
                List<Point2D> toplistpoints = new ArrayList<Point2D>(ipspoints);
                // 角度
                double angle = getFurnitureAngleByWallside(ws);
                float defaultx = 0;
                float defaulty = 0;
                for (int i = 0; i < toplistpoints.size(); i++)
                {
                    // The offset is half the depth plus 4 toward the (-sin, cos) side of the wall
                    // angle. Example: foot (200,0), window width 100 and piece width 30 give
                    // radius 35 and crossing (235,0). With angle 0 and depth 20 the centre becomes
                    // (235,14), so the piece spans x 220 to 250 and ends at the window edge 250.
                    Point2D bp = toplistpoints.get(i);
                    // 从交点沿垂直墙方向偏移
                    float x0 = (float) (bp.getX() - (defaultleft / 2 + 4)
                            * Math.sin(angle));
                    float y0 = (float) (bp.getY() + (defaultleft / 2 + 4)
                            * Math.cos(angle));
                    furnitures.add(createFurniture(removefurniture, x0, y0, h,
                            defaluright, defaultleft, defalutheight,
                            (float) angle));
                }
            }
        }

        return furnitures;
    }

    public String[] getRefClazzs()
    {
        return refClazzs;
    }

}
