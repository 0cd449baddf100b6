/*
 * Places one copy of the new piece next to each "shuangrenchuang" piece in the room, set against a
 * wall of that room. layout gathers the reference pieces and the room's wall sides, then hands
 * them to locateFurnitures. For each reference piece, locateFurnitures casts a ray from the
 * piece's centre and keeps the nearest wall it crosses. It sets the new piece off from the
 * crossing point by half the wall thickness plus half its own depth, turns it to match the wall
 * side, and finally slides it along that angle.
 */
package org.zenretec.glue.template.layout.yigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
*
* 参照双人床，衣柜靠墙放
*
*/

public class yigui1 extends AssitCalculate implements Layout{
    /**
     * This array is returned by getRefClazzs. layout filters with its own literal rather than
     * reading it.
     */
    private String[] refClazzs = new String[]{"shuangrenchuang"}; 
    public LayoutResult layout(Map<String,Object> paraMap) {
        Home home = this.getHome(paraMap);
        Room room = this.getRoom(paraMap);
        RoomController roomController = this.getRoomController(paraMap);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(paraMap);
      
        
        LayoutResult layoutResult = new LayoutResult();
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        
        //一个房间的
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        // Only wall sides of this single room are candidates, so a reference piece can only be
        // matched to this room's walls.
        List<WallSide> wallsides = roomController.getRoomsWallSides(rooms, null); 
        
        //房间中的双人床
        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        
        List<HomePieceOfFurniture> baseFurnitures = getFurnituresInRoom(home, room);
        for(HomePieceOfFurniture f:baseFurnitures){
            if(f.getClazz() != null && !f.getClazz().isEmpty()
                    && f.getClazz().equals("shuangrenchuang")){
                furnitures.add(f);
            }
        }  
        
        //将新家具摆放
        result.addAll(locateFurnitures(furnitures, wallsides, new ArrayList<HomePieceOfFurniture>(),furniture));
       
        layoutResult.setResult(result);
        return layoutResult; 
    }
    
    //对instalForFurnitures中的每个家具，找到其身后的墙边，将新家具靠墙放在其旁边
    public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> instalForFurnitures,
                                                       List<WallSide> roomWallSides,
                                                       List<HomePieceOfFurniture> located,
                                                       HomePieceOfFurniture newFurniture){
        
        // located is both filled and returned, with one new piece per reference piece. An empty
        // reference list returns it unchanged.
        float furWidth = newFurniture.getWidth();
        float furDepth = newFurniture.getDepth();
        float furHeight = newFurniture.getHeight();
        
        // These are declared outside the loop. When a reference piece's ray crosses no wall, they
        // keep the previous piece's position, or 0 for the first piece.
        float furX = 0;
        float furY = 0;
        
        for(HomePieceOfFurniture wf : instalForFurnitures){
            
            //首先以低端家具为轴，放在下侧墙边线上并且靠墙
            float axisAngle = (float) (wf.getAngle() + Math.PI/2); 
            float instalX = wf.getX();
            float instalY = wf.getY();
           
            float instalElevation = wf.getElevation();
            float newAngle = 0;
            //根据axisAngle找一条线可以跟一条墙体有交点
            double nearest = Double.MAX_VALUE;
            for(WallSide ws : roomWallSides){
                Wall wall = ws.getWall();
                Point2D start = new Point2D(wall.getXStart(), wall.getYStart());
                Point2D end = new Point2D(wall.getXEnd(), wall.getYEnd());
                Point2D instalPoint = new Point2D(instalX, instalY);
                Line2D wallLine = new Line2D(start, end);
                Ray2D locatedLine = new Ray2D(instalX, instalY, axisAngle + Math.PI/2);      
                
                Point2D locatedPoint = wallLine.intersection(locatedLine);
                
                // Example: a wall 20 thick and a new piece 60 deep give dis = 10 + 30 = 40.
                float dis = wall.getThickness()/2 + furDepth/2;
                // A null crossing means the ray misses that wall segment. Among the hits, the one
                // closest to the reference centre wins.
                if(locatedPoint != null && locatedPoint.distance(instalPoint) < nearest){
                    nearest = locatedPoint.distance(instalPoint);
                    furX = (float) (locatedPoint.getX() + dis*Math.cos(axisAngle + 3*Math.PI / 2));
                    furY = (float) (locatedPoint.getY() + dis*Math.sin(axisAngle + 3*Math.PI / 2));
                    
                    // Side 0 uses π minus the wall angle, and the other side uses its negation. If
                    // getWallAngle throws GlueException, newAngle keeps its earlier value.
                    if(ws.getSide() == 0){             
                        try {
                            newAngle = (float) (Math.PI - ws.getWall().getWallAngle());
                        } catch (GlueException ex) {}
                    }else{
                        try {
                            newAngle = (float) (0 - ws.getWall().getWallAngle());
                        } catch (GlueException ex) {}
                    }
                }
            }
            
            //靠墙
            float disToWall = wf.getDepth()/2 - newFurniture.getWidth()/2;
            furX += disToWall * Math.cos(newAngle);
            furY += disToWall * Math.sin(newAngle); 
           
            // The new piece takes the reference piece's elevation, not its own.
            located.add(createFurniture(newFurniture, furX, furY, instalElevation,
                                                  furWidth, furDepth, furHeight,
                                                  newAngle));
        }

        return located;
    }
    
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
