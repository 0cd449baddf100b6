/*
 * Places the new piece at the end of a wall side that the room shares with a room typed "阳台", and
 * all geometry is computed on a clone of the home. layout finds the clone's copy of the room and
 * builds a new HomeController for the clone. It takes the first shared wall side, narrows it with
 * getPartOftWallSide against the merged wall sides, and creates one piece near that wall side's
 * end point. It returns null instead of a LayoutResult when the room or a shared wall side cannot
 * be found.
 */
package org.zenretec.glue.template.layout.yigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yigui3 extends AssitCalculate implements Layout{
    public LayoutResult layout(Map<String,Object> paraMap) {
        Home home = this.getHome(paraMap);
        HomeController homeController = this.getHomeController(paraMap);
        Room room = this.getRoom(paraMap);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(paraMap);
        LayoutResult layoutResult = new LayoutResult();
        
        Home hci = (Home) home.clone();
        
        //在复制的home中找到对应的房间
        Room hcr = null;
        // A uuid match skips the centre test through continue. Otherwise only an exact float match
        // of both centre coordinates counts. A later match overwrites an earlier one.
        for(Room r : hci.getRooms()){
            if(r.getUuid() != null && room.getUuid() != null
                    && r.getUuid().equals(room.getUuid())){
                hcr = r;
                continue;
            }
            if(r.getXCenter() == room.getXCenter() &&
               r.getYCenter() == room.getYCenter() ){
                hcr = r;
            }
        }
        //用复制的home新建controller
        HomeController hc = this.getNewHomeController(homeController, hci);
        
        List<HomePieceOfFurniture> result = null; 
        // Callers receive null, not an empty LayoutResult, when the room has no counterpart in the
        // clone.
        if(hcr == null){
            return null;
        }
        
        List<WallSide> mergedWallsides = getMergedWallsides(hci, hc, hcr);
        List<Room> rooms = new ArrayList<Room>();
        List<Room> balconys = getTypedRoom(hci, "阳台");
        rooms.add(hcr);
        List<WallSide> wallsides = getPublicWallSides(hc, rooms, balconys);
        
        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();  
        WallSide finalWallside = null;
        if(wallsides.isEmpty()){
            return null;
        }
        // Only the first shared wall side is used, even when several are found.
        finalWallside = wallsides.get(0);
        
        //对阳台合并墙边 
        finalWallside = getPartOftWallSide(finalWallside,
                                           mergedWallsides,
                                           1);
        
        float newFurWidth = furniture.getWidth();
        float newFurHeight = furniture.getHeight();
        float newFurDepth = furniture.getDepth();
        float newFurX = 0;
        float newFurY = 0;
        float newFurElevation = furniture.getElevation();
        //靠墙边终点放
        float[][] wallPoints = finalWallside.getWallSidePoints();     
        
        float wallStartX = wallPoints[0][0];
        float wallStartY = wallPoints[0][1];
        
        
        Line2D wallLine2D = new Line2D(wallPoints[0][0],wallPoints[0][1],wallPoints[1][0], wallPoints[1][1]);  
        // The circle's radius is half the depth because the piece is later turned by 3π/2, which
        // swaps its width and depth relative to the wall.
        Circle2D c = new Circle2D(wallPoints[1][0], wallPoints[1][1],newFurDepth/2);
        Collection coll= c.intersections(wallLine2D);
        Point2D finalPoint = null;
        float fpX = 0;
        float fpY = 0;
        // With no crossing, the piece falls back to the middle of the wall side.
        if(coll != null && !coll.isEmpty()){
            List<Point2D> cp = new ArrayList(coll);
            finalPoint = cp.get(0);
            fpX = (float)finalPoint.getX();
            fpY = (float)finalPoint.getY();
        }else{
            fpX = (wallPoints[0][0] + wallPoints[1][0]) / 2;
            fpY = (wallPoints[0][1] + wallPoints[1][1]) / 2;
        }  
        
        
        //靠墙放，再旋转新家具角度
        float wa = (float)getFurnitureAngleByWallside(finalWallside);
        // Example: a wall side from (0,0) to (300,0), depth 60 and width 100 give the point
        // (270,0). With wa = 0 the centre becomes (270,50), and the final angle is 3π/2.
        newFurX = (float) (fpX - (newFurWidth/2)*Math.sin(wa));
        newFurY = (float) (fpY + (newFurWidth/2)*Math.cos(wa));
        
        wa = (float) (wa + 3*Math.PI/2);
        
        furnitures.add(createFurniture(furniture, newFurX, newFurY, newFurElevation,
                                       newFurWidth, newFurDepth, newFurHeight,
                                       wa));
        
        layoutResult.setResult(furnitures);
        return layoutResult;
    }

    public String[] getRefClazzs() {
        return null;
    }
    
    
}
