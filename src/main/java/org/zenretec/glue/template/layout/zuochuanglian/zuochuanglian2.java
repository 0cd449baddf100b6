/*
 * Places one copy of the given piece beside the first window of class "chuang" found on the room's
 * merged wall sides. layout asks getWindowWallSide for the wall side holding such a window. That
 * scan also stores the window's centre, width, height and elevation in fields, which
 * locateFurnitures then reads for the copy's position, height and elevation. So locateFurnitures
 * needs a successful getWindowWallSide call on the same instance first, since winPoint starts
 * null. The result holds one piece, or none when no window is found or no copy is made.
 */
package org.zenretec.glue.template.layout.zuochuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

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
 * @category 有窗模式，沿窗户所在的墙布置在窗户一侧
 * 
 * @params 窗台高度
 * 
 */
public class zuochuanglian2 extends AssitCalculate implements Layout
{

    private String[] refClazzs = new String[]{"chuang"};
    private Logger log = Logger.getLogger(this.getClass().getName());
    /**
     * Replaced by the found window's elevation, so the copy stands at the window's height; the
     * value stays on the instance between calls.
     */
    private float elevation = 238;

    /**
     * 窗 宽度 长度
     */
    private float winWidth = 0;
    /**
     * Both are recorded by getWindowWallSide; the copy's height is winHeight plus toWinHeight.
     */
    private float winHeight = 0;

    /**
     * 窗台高
     */
    private float toWinHeight = 35;
    /**
     * 窗点
     */
    private Point2D winPoint = null;

    /**
     * 布局算法
     */
    public LayoutResult layout(Map<String, Object> args)
    {
        Home home = this.getHome(args);
        Room room = this.getRoom(args);
        HomePieceOfFurniture calculateFurniture = this.getHomePieceOfFurniture(args);
        HomeController controler = this.getHomeController(args);
        LayoutResult result = new LayoutResult();
        // Only the first matching wall side is used, so at most one piece results even when the
        // room has several windows.
        RoomController.WallSide windowWallSide = getWindowWallSide(home, getMergedWallsides(
                home, controler, room));
        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        if (windowWallSide != null)
        {
            HomePieceOfFurniture furniture = locateFurnitures(
                    calculateFurniture, windowWallSide);
            if (furniture != null)
            {
                furnitures.add(furniture);
            } else
            {
                log.log(Level.INFO, this.getClass().getName()
                        + "can't create object!");
            }
        } else
        {
            log.log(Level.INFO, this.getClass().getName()
                    + "can't found refer!");
        }
        result.setResult(furnitures);
        return result;
    }

    /**
     * 获取有窗户的墙面，并记录窗户的位置和尺寸
     * 
     * @return
     */
    private RoomController.WallSide getWindowWallSide(Home home, List<RoomController.WallSide> walls)
    {
        RoomController.WallSide wallside = null;
        for (RoomController.WallSide ws : walls)
        {

            Shape wallshape = ws.getWall().getShape();
            List<HomePieceOfFurniture> furnitures = getVisibleDoorsAndWindows(home
                    .getFurniture());
            for (HomePieceOfFurniture fd : furnitures)
            {
                if (fd.getClazz() == null)
                {
                    continue;
                }
                if (!fd.getClazz().equals(refClazzs[0]))
                {
                    continue;
                }
                // A window counts only when its centre point lies inside the wall's shape; the
                // first hit ends both loops and fixes the stored window data.
                if (wallshape.contains(fd.getX(), fd.getY()))
                { // 窗户在墙中
                    elevation = fd.getElevation();
                    winPoint = new Point2D(fd.getX(), fd.getY());
                    winWidth = fd.getWidth();
                    winHeight = fd.getHeight();
                    wallside = ws;
                    break;
                }
            }
            if (wallside != null)
            {// 如果找到立即跳出
                break;
            }
        }
        return wallside;
    }

    /**
     * 根据窗户所在的墙面计算布置位置
     */
    public HomePieceOfFurniture locateFurnitures(
            HomePieceOfFurniture removefurniture, RoomController.WallSide baseWallSide)
    {
        double yangle = getFurnitureAngleByWallside(baseWallSide);
        // 基准点（窗户坐标）
        float x0 = (float) winPoint.getX();
        float y0 = (float) winPoint.getY();
        // 物件宽深，高度为窗户高加窗台高
        float furnitureWidth = removefurniture.getWidth();
        float furnitureHieget = winHeight + toWinHeight;
        float furnitureDepth = removefurniture.getDepth();
        // 沿墙方向和垂直墙方向的平移量
        float yr = winWidth / 2 - furnitureWidth / 2;
        // yr shifts the centre back along the wall so the copy's start-side edge lines up with the
        // window's edge: window width 120 and piece width 40 give yr = 40. xr moves it off the
        // wall's centre line by half the wall thickness plus half its own depth, so its back meets
        // the wall face.
        float xr = baseWallSide.getWall().getThickness() / 2 + furnitureDepth / 2;
        // 沿墙平移到窗户一侧
        float xs = (float) (x0 - yr * Math.cos(yangle));
        // At angle 0 with the window at (100,0) and yr = 40, this gives xs = 60, ys = 0.
        float ys = (float) (y0 - yr * Math.sin(yangle));
        // 垂直墙方向平移
        double x = xs - xr * Math.sin(yangle);
        // Continuing the example, wall thickness 10 and depth 20 give xr = 15, so the centre is
        // (60,15) and the copy spans x 40 to 80, starting where the window does.
        double y = ys + xr * Math.cos(yangle);
        return createFurniture(removefurniture, (float) x, (float) y, elevation,
                furnitureWidth, furnitureDepth, furnitureHieget, (float) yangle);
    }

    public String[] getRefClazzs()
    {
        return refClazzs;
    }

}
