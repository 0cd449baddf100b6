/*
 * Picks a layout rule name for placing the new piece in a room, returning "yigui1" to "yigui5" or
 * the caller's default rule by testing the room's contents in a fixed priority order.
 * getCaculateRule reads the home, room, new piece and controllers from the parameter map and sorts
 * the room's pieces, doors and windows by clazz. It then consults two private geometric tests:
 * isWallInWindow for a "shuangrenchuang" piece and isPutIndown when a "men" door exists. Both
 * tests rebuild the room's merged wall sides and link a door or window to a wall side when their
 * shapes intersect.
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
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

    public String getCaculateRule(Map<String,Object> paraMap) {
        Home home = this.getHome(paraMap);
        HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(paraMap);
        Room room = this.getRoom(paraMap);
        HomeController homeController = this.getHomeController(paraMap);
        RoomController roomController = this.getRoomController(paraMap);
        String defaultRule = this.getDefaultRule(paraMap);
          
          //收集房间中的双人床、门和窗
          List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
          // Doors and windows are appended to the room's furniture so that a single pass can sort
          // every candidate by clazz.
          furnitures.addAll(getDoorOrWindowInRoom(home, room, roomController));
          List<HomePieceOfFurniture> shuangrenchuangs = new ArrayList<HomePieceOfFurniture>();
          List<HomePieceOfFurniture> doors = new ArrayList<HomePieceOfFurniture>();
          List<HomePieceOfFurniture> chuangs = new ArrayList<HomePieceOfFurniture>();
          for(HomePieceOfFurniture f:furnitures){
              // Pieces with a null or empty clazz are ignored. Because the matches use exact
              // strings, each piece lands in at most one list.
              if(f.getClazz() != null && !f.getClazz().isEmpty()){
                  if(f.getClazz().equals("shuangrenchuang")){   
                      shuangrenchuangs.add(f);
                  }
                  
                  if(f.getClazz().equals("men")){
                      doors.add(f);
                  }
                  
                  if(f.getClazz().equals("chuang")){
                      chuangs.add(f);
                  }    
              }
          }
         
          
          if(!shuangrenchuangs.isEmpty()){
              // The loop body returns on its first pass. Only the first "shuangrenchuang" in list
              // order decides between "yigui5" and "yigui1", and the later tests are then never
              // reached.
              for(HomePieceOfFurniture f:shuangrenchuangs){
                  if(!isWallInWindow(home, room, roomController, homeController, f)){
                      return "yigui5";
                  }
                  return "yigui1";
              }
         }
          
          // Having a door is not enough on its own: when isPutIndown is false, control falls
          // through to the shared-wall test.
          if(!doors.isEmpty()){
              if(isPutIndown(home, room, roomController, furniture, homeController))
                  return "yigui2";
          }
          
          List<Room> balconys = getTypedRoom(home, "阳台");
          List<Room> rooms = new ArrayList<Room>();
          rooms.add(room);
          // getPublicWallSides is given this room and every room typed "阳台". Any wall side they
          // share selects "yigui3".
          List<WallSide> wallsides = getPublicWallSides(homeController, rooms, balconys);
          if(!wallsides.isEmpty()){
              return "yigui3";
          }          
          
          // A "chuang" window yields "yigui4" only when none of the earlier tests matched.
          if(!chuangs.isEmpty()){
              return "yigui4";
          }        

        
        // Reached when no "shuangrenchuang", qualifying door, shared wall side or window is found.
        return defaultRule;
    }
    
    /**
     * 墙边的家具，要考虑如果门在墙角处，柜子放在贴墙边时不能覆盖门
     */
    private boolean isPutIndown(Home home, Room room, RoomController roomController, HomePieceOfFurniture furniture, HomeController homeController){
        // Finds the wall side a "men" door touches and projects the door's two edges onto the line
        // of that wall side. It returns true when the free stretch between either end of the wall
        // side and the door is longer than the new piece's width.
        boolean result = false;
        List<HomePieceOfFurniture> doors = getDoorOrWindowInRoom(home, room, roomController);
        
        WallSide doorWallside = null;
        HomePieceOfFurniture door = null;
        
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        List<WallSide> wallsides = getMergedWallsides(home, homeController, room);
        
        if (!doors.isEmpty()) {
            for (HomePieceOfFurniture f : doors) {
                if (!"men".equals(f.getClazz())) {
                    continue;
                }

                Shape fshape = f.getShape();

                // If several doors or wall sides intersect, the last match in iteration order
                // wins, so both door and doorWallside come from the same final pair.
                for (WallSide vws : wallsides) {
                    if (isIntersectionOnPlat(fshape, vws.getWall().getShape())) {
                        door = f;
                        doorWallside = vws;
                    }
                }
            }
        }
        
        //获得墙边，以墙边为轴
        if (doorWallside == null) {
            // With no door touching any merged wall side there is nothing to measure, and the
            // answer is false.
            return result;
        }
        float[][] doorWallPoints = doorWallside.getWallSidePoints();
        Point2D axisPoint1 = new Point2D(doorWallPoints[0][0],doorWallPoints[0][1]);
        Point2D axisPoint2 = new Point2D(doorWallPoints[1][0],doorWallPoints[1][1]);
        
        //根据门的宽度画一个区域
        float[][] doorPoints = door.getPoints();
        // l1 passes through door corners 0 and 3, and l2 through corners 1 and 2. Each line
        // crosses the wall side's line at one end of the door's width.
        StraightLine2D l1 = new StraightLine2D(doorPoints[0][0],doorPoints[0][1],doorPoints[3][0],doorPoints[3][1]);
        StraightLine2D l2 = new StraightLine2D(doorPoints[1][0],doorPoints[1][1],doorPoints[2][0],doorPoints[2][1]);
        
        StraightLine2D aLine = new StraightLine2D(axisPoint1, axisPoint2);
        
        Point2D l1Intersection = l1.intersection(aLine);
        Point2D l2Intersection = l2.intersection(aLine);
        
        double ad1 = axisPoint1.distance(l1Intersection);
        double ad2 = axisPoint1.distance(l2Intersection);
        float width = furniture.getWidth();
        
        // Each end of the wall side is measured to its nearer door edge. Example: on a wall side
        // 500 long, the door edges meet the axis at 50 and 140 from axisPoint1. Then ad1 = 50 <
        // ad2 = 140 and ad3 = 500 − 140 = 360, so a piece 100 wide fits (360 > 100) and the result
        // is true.
        if(ad1 < ad2){
            double ad3 = axisPoint2.distance(l2Intersection);
            if(ad1 > width || ad3 > width){
                result = true;
            }
        }else{
            double ad3 = axisPoint2.distance(l1Intersection);
            if(ad2 > width || ad3 > width){
                result = true;
            }
        }
        
        
        return result;
    }
    
    /**
     * Casts two opposite rays across the given piece: one starts at the midpoint of corners 0 and
     * 3 and runs through the midpoint of corners 1 and 2, and the other runs the reverse way. For
     * each "chuang" window sitting on a merged wall side, the result is set true when the first
     * ray meets that wall side's segment. It is then reset to false when the second ray meets it,
     * so only the last matching window wall side counts.
     */
    private boolean isWallInWindow(Home home,
            Room room,
            RoomController roomController,
            HomeController homeController,
            HomePieceOfFurniture furniture){
        boolean result = false;
        float[][] fPoints = furniture.getPoints();
        Point2D wallCenter = new Point2D((fPoints[0][0] + fPoints[3][0]) / 2,
                                         (fPoints[0][1] + fPoints[3][1]) / 2); 
        Point2D roomCenter = new Point2D((fPoints[1][0] + fPoints[2][0]) / 2,
                                         (fPoints[1][1] + fPoints[2][1]) / 2); 
        Ray2D toRoomCenter = new Ray2D(roomCenter,wallCenter.getX() - roomCenter.getX(),wallCenter.getY() - roomCenter.getY());
        Ray2D toWallCenter = new Ray2D(wallCenter,roomCenter.getX() - wallCenter.getX(),roomCenter.getY() - wallCenter.getY());
        List<HomePieceOfFurniture> doors = getDoorOrWindowInRoom(home, room, roomController);

        List<WallSide> wallsides = getMergedWallsides(home, homeController, room);

        if (!doors.isEmpty()) {
            for (HomePieceOfFurniture f : doors) {
                if (!"chuang".equals(f.getClazz())) {
                    continue;
                }

                Shape fshape = f.getShape();

                for (WallSide vws : wallsides) {
                    if (isIntersectionOnPlat(fshape, vws.getWall().getShape())) {
                        float[][] doorWallPoints = vws.getWallSidePoints();
                        Line2D line = new Line2D(doorWallPoints[0][0],doorWallPoints[0][1],
                                                   doorWallPoints[1][0],doorWallPoints[1][1]);
                        Point2D temp = toWallCenter.intersection(line);
                        // The order of these two checks matters: a wall side crossed by both rays
                        // ends up false, because the second test overrides the first.
                        if(temp != null){
                            result = true;
                        }
                        
                        temp = toRoomCenter.intersection(line);
                        if(temp != null){
                            result = false;
                        }                        
                    }
                }
            }
        }
        
        return result;
    }
    
    
  
 
}
