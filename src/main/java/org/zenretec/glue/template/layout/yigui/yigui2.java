/*
 * Places the new piece against a wall side that holds a "men" door, at the end of that wall side
 * farther from the door. layout wraps the single room and delegates to locateFurnitures.
 * locateFurnitures walks every merged wall side of the room and every visible door in the whole
 * home. It creates one piece for each wall-and-door pair whose shapes intersect, so several doors
 * or wall sides can produce several pieces. getRefClazzs returns null because no reference clazz
 * is declared.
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
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yigui2 extends AssitCalculate implements Layout{
    public LayoutResult layout(Map<String,Object> paraMap) {
        LayoutResult layoutResult = new LayoutResult();
        Home home = this.getHome(paraMap);
        HomeController homeController = this.getHomeController(paraMap);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(paraMap);
        Room room = this.getRoom(paraMap);
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        RoomController roomController = this.getRoomController(paraMap);
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        
        // The list holds one room, so this runs once and result is simply the list returned for
        // that room.
        for(Room r : rooms){
            result = locateFurnitures(home, furniture, r, homeController);
        }        
        layoutResult.setResult(result);
        
        return layoutResult;
    }   
    
    //在门所在墙边上，靠离门较远的墙边端点放置新家具
    private List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture newFurniture, Room room, HomeController homeController){
            float furWidth = newFurniture.getWidth();
            float furDepth = newFurniture.getDepth();
            float furHeight = newFurniture.getHeight();
            float furX = 0;
            float furY = 0;
            // Every piece created here sits at elevation 0, whatever the new piece's own elevation
            // is.
            float furElevation = 0;
            
            //一个房间的
            List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
            List<Room> rooms = new ArrayList<Room>();
            rooms.add(room);
            List<WallSide> wallsides = getMergedWallsides(home, homeController, room);
            
            for(WallSide vws : wallsides){
                Shape vwss = vws.getWall().getShape();
                // Doors are drawn from all of the home's furniture, not only this room's. A door
                // counts only when its shape intersects this room's wall side.
                List<HomePieceOfFurniture> ofs = getVisibleDoorsAndWindows(home.getFurniture());
                if(!ofs.isEmpty()){  
                    for(HomePieceOfFurniture  f : ofs){
                        Shape fs = f.getShape();
                        // Pieces with a null clazz or any clazz other than "men" are skipped.
                        if(f.getClazz() == null || !f.getClazz().equals("men")){
                            continue;
                        }
                        if(isIntersectionOnPlat(vwss, fs)){ 
                            // This single angle both rotates the new piece and sets the direction
                            // of its inward offset.
                            float angle = (float) getFurnitureAngleByWallside(vws);
                            float[][] points = vws.getWallSidePoints();
                            Point2D fPoint = new Point2D(f.getX(),f.getY());
                            Point2D wPoint1= new Point2D(points[0][0],points[0][1]);
                            Point2D wPoint2= new Point2D(points[1][0],points[1][1]);  
                            
                            double dis1 = fPoint.distance(wPoint1);
                            double dis2 = fPoint.distance(wPoint2);
                            Point2D wPoint = null;
                            // The endpoint farther from the door's centre is chosen. When the
                            // distances are equal, point 1 is used.
                            if(dis1 > dis2){
                                wPoint = wPoint1;
                            }else{
                                wPoint = wPoint2;
                            }
                            
                            float newFurDepth = newFurniture.getDepth();
                            
                            float newFurWidth = newFurniture.getWidth();
                            float dis = newFurWidth/2;
                            Line2D wallLine = new Line2D(wPoint1,wPoint2);
                            // A circle of half the new width around the chosen endpoint meets the
                            // wall side's line half a width away from that end. The first point
                            // returned is used.
                            Circle2D c = new Circle2D(wPoint,dis);
                            
                            Collection coll= c.intersections(wallLine);
                            List<Point2D> cp = new ArrayList(coll);
                            Point2D finalPoint = null;
                            
                            if(!coll.isEmpty()){
                                //靠墙
                                finalPoint = cp.get(0);
                            }
                            
                            // Shifts the point by half the depth along (−sin, cos) of the
                            // wall-side angle. Example: a wall side from (0,0) to (400,0), a door
                            // at (80,0), width 100 and depth 60 give the end (400,0), then
                            // (350,0), then (350,30) when angle is 0.
                            furX = (float) (finalPoint.getX() - (newFurDepth/2)*Math.sin(angle));
                            furY = (float) (finalPoint.getY() + (newFurDepth/2)*Math.cos(angle));
                            
                            furnitures.add(createFurniture(newFurniture, furX, furY, furElevation,
                                                 furWidth, furDepth, furHeight,
                                                 angle));
                        }
                    }     
                }
            }
            
            
            return furnitures;
    }

    /**
     * No reference clazz is declared for this layout.
     */
    public String[] getRefClazzs() {
        return null;
    }
}
