/*
 * Places the new piece against a wall side found by looking across the room from its widest
 * "chuang" window. layout first calls getReferPiece, which scans this room's wall sides for
 * windows whose centre lies inside a wall shape. It keeps the widest window and stores that wall
 * side's angle in the angle field. getReferWallSide reads that field, so it must run afterwards:
 * it casts a ray from the window and takes a merged wall side it crosses far enough away.
 * locateFurnitures then places the piece just past that wall side's end point. If either lookup
 * fails, the method logs at INFO and returns an empty result.
 */
package org.zenretec.glue.template.layout.yigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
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

public class yigui4 extends AssitCalculate implements Layout{
    //参考元素：窗
    private String[] refClazzs= new String[]{"chuang"};
    
    //参考墙边与窗的最小距离
    private float disJudge = 200;
    
    //参考窗户的朝向
    private float angle = 0;
    //用来输出log
    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> paraMap) {
        Home home = this.getHome(paraMap);
        Room room = this.getRoom(paraMap);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(paraMap);
        RoomController roomController = this.getRoomController(paraMap);
        HomeController homeController = this.getHomeController(paraMap);
        LayoutResult layoutResult = new LayoutResult(); 
        
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        //房间墙上最宽的窗
        HomePieceOfFurniture referPiece = getReferPiece(home, roomController, room);
        
        if(referPiece != null){
            List<WallSide> wallsides = getMergedWallsides(home, homeController, room);
            WallSide referWallSide = getReferWallSide(referPiece, wallsides);
            if(referWallSide != null){
                HomePieceOfFurniture chuang = locateFurnitures(furniture, referWallSide);
                if(chuang != null){
                    result.add(chuang);                    
                }
            }else{
                log.log(Level.INFO,this.getClass().getName() + "can't found refer wallside!");
            }
        }else{
            log.log(Level.INFO,this.getClass().getName() + "can't found refer chuang!");
        }
        
        layoutResult.setResult(result);
        return layoutResult;
    }
    
    private HomePieceOfFurniture getReferPiece(Home home, RoomController roomController, Room room){
        List<HomePieceOfFurniture> doors = this.getVisibleDoorsAndWindows(home.getFurniture());
        HomePieceOfFurniture maxWidthFurniture = null;
        float maxWidth = 0;
        List<WallSide> wallsides = roomController.getRoomsWallSides(Arrays.asList(room), null);
        
        //找到房间墙上宽度最大的窗
        for(WallSide vws : wallsides){
            Shape vwss = vws.getWall().getShape(); 
            for(HomePieceOfFurniture f : doors){
                if(f.getClazz() == null || !f.getClazz().equals(this.refClazzs[0])){
                    continue;
                }
                // The test is a 1×1 rectangle at the window's centre, which must lie inside the
                // wall's shape.
                if(vwss.contains(f.getX(),f.getY(),1,1)){
                    // Only a strictly wider window replaces the current one, so among equal widths
                    // the first one found is kept.
                    if(maxWidth == 0 || maxWidth < f.getWidth()){
                        maxWidth = f.getWidth();
                        maxWidthFurniture = f;
                        angle = (float) this.getFurnitureAngleByWallside(vws);
                    }
                }
            }
        }
        
        return maxWidthFurniture;
    }
    
    
    private WallSide getReferWallSide(HomePieceOfFurniture piece, List<WallSide> wallsides){
        // The ray leaves the window's centre at the stored wall-side angle plus π/2.
        Ray2D testLine = new Ray2D(piece.getX(),piece.getY(),angle+Math.PI/2);
        WallSide referWallSide = null; 
        //寻找参考沿
        for(WallSide vs : wallsides){
            float[][] wallPoints = vs.getWallSidePoints();
            
            Line2D wallLine = new Line2D(wallPoints[0][0],wallPoints[0][1],wallPoints[1][0],wallPoints[1][1]);
            
            Point2D locatedPoint = testLine.intersection(wallLine);
            if(locatedPoint != null){
                float dis = (float) locatedPoint.distance(piece.getX(), piece.getY());
                // The first wall side in list order with a crossing at least 200 away is taken,
                // even if a later one is nearer.
                if(dis >= disJudge){
                    referWallSide = vs;
                    break;
                }
            }
        }
            
        
        return referWallSide;
    }
    
    //放在参考沿另一侧
    public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture,
                                       WallSide locatedWallSide) {

        float newFurHeight = furniture.getHeight();
        float newFurDepth = furniture.getDepth();
        float newFurWidth = furniture.getWidth();
        float newFurX = 0;
        float newFurY = 0;
        double newFurAngle = getFurnitureAngleByWallside(locatedWallSide);
        
        float[][] points = locatedWallSide.getWallSidePoints();
        
        //放在edge另外一侧
        newFurX += points[1][0] + (newFurWidth/2)*Math.cos(newFurAngle);
        newFurY += points[1][1] + (newFurWidth/2)*Math.sin(newFurAngle);
        
        //往墙里定位一半家具深度
        newFurX -= (newFurDepth/2)*Math.sin(newFurAngle);
        // Example: point 1 at (400,0), angle 0, width 100 and depth 60 give (450,0) and then
        // (450,30).
        newFurY += (newFurDepth/2)*Math.cos(newFurAngle); 
        
        // The created piece is always placed at elevation 0.
        return createFurniture(furniture, newFurX, newFurY, 0,
                   newFurWidth, newFurDepth, newFurHeight,
                   (float)newFurAngle);    
}

    /**
     * Returns the field's own array rather than a copy.
     */
    public String[] getRefClazzs() {
        return this.refClazzs;
    } 
}
