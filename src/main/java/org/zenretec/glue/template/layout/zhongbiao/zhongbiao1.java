/*
 * Places one piece against the wall that holds a qualifying door of the room. layout reads the
 * home, room, controllers and piece from the environment map. It tests each door or window from
 * getVisibleDoorsAndWindows against the room's wall sides and keeps the ones getruhuDoor accepts.
 * When at least one is kept, locateFurnitures works on a cloned room and home and finds the merged
 * wall sides that a kept door crosses. For each crossing it creates a piece centred on a wall part
 * and pushed off it by half the piece's depth; with no kept door the result wraps an empty list.
 */
package org.zenretec.glue.template.layout.zhongbiao;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class zhongbiao1 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] {
			""
	};
	
	private Logger log = Logger.getLogger(getClass().getName()); 
	@Override
	public LayoutResult layout(Map<String, Object> environment) {
		Home home = getHome(environment);
		Room room = getRoom(environment);
		RoomController roomController=getRoomController(environment); 
		HomeController homeController=getHomeController(environment);
		HomePieceOfFurniture	furniture = getHomePieceOfFurniture(environment);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<Room> rooms=new ArrayList<Room>();
		rooms.add(room);
		List<HomePieceOfFurniture> visibleDoorOrWindow =new ArrayList<HomePieceOfFurniture>();
		// Wall sides of this room only, so only doors set in this room's walls go further.
		List<WallSide> roomWalls = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> allDoorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		for (HomePieceOfFurniture door : allDoorsAndWindows) {
			for (WallSide wall : roomWalls) {
				Shape wallShape = wall.getWall().getShape();
				Shape doorShape=door.getShape();
				if (door.getClazz() != null
						&& door.getClazz().equals("")
						&& super.isIntersectionOnPlat(wallShape, doorShape)) {
					HomePieceOfFurniture d=getruhuDoor(home,homeController,door);
					if(d!=null){
						visibleDoorOrWindow.add(d);
					}
					// Stops at the first wall side that matches, so getruhuDoor checks each door
					// at most once even when it touches two walls.
					break;
				}
			}
		}
		//没有找到入户门时不放置
		if(visibleDoorOrWindow.isEmpty()){
			log.log(Level.INFO, getClass().getName() + "");
		}else{
			furnitures.addAll(locateFurnitures(home, furniture, room, roomController, homeController, visibleDoorOrWindow));
		}
		result.setResult(furnitures);
		return  result;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(Home home,HomePieceOfFurniture furniture2d, Room refRoom, RoomController roomController,
			HomeController homeController, List<HomePieceOfFurniture> refs) {
		float  height=furniture2d.getHeight();
		float  depth= furniture2d.getDepth() ;
		float width= furniture2d.getWidth() ;
		
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		// The room is cloned into home and the home is cloned with its own controller, so merged
		// wall sides are computed on the copy; a null room clone yields an empty list.
		Room room = getCloneRoom(home, refRoom);
		Home newHome=(Home) home.clone();
		
		HomeController newHomeController=getNewHomeController(homeController, newHome);
		
		if (room == null) {
			return furnitures;
		}
		List<WallSide> mergedRoomBounds = getMergedWallsides(newHome, newHomeController, room);
		
		for (WallSide wall : mergedRoomBounds) {
			for (HomePieceOfFurniture ref : refs) {// 参考的入户门
				// Every intersecting pair of wall side and kept door yields a piece, so a door
				// crossing two merged sides gives two pieces.
				if (super.isIntersectionOnPlat(wall.getWall().getShape(), ref.getShape())) {
					WallSide tmpWall = getPartOftWallSide(wall,
							mergedRoomBounds, 1);
					double angle=super.getFurnitureAngleByWallside(tmpWall);//让家具成一条直线
					float[][] wallPoints = tmpWall.getWallSidePoints();
					// Midpoint of the first two wall side points, e.g. (200,0) and (400,0) give
					// (300,0).
					float x0 = (wallPoints[0][0] + wallPoints[1][0]) / 2;// 获取墙中的坐标
					float y0 = (wallPoints[0][1] + wallPoints[1][1]) / 2;
					 
					// Shift by depth/2 along (-sin, cos) of the wall angle so the piece's back
					// sits on the wall line: angle 0 and depth 40 move (300,0) to (300,20). The
					// 160 below is passed in the elevation position.
					float newX=(float) (x0-depth/2*Math.sin(angle));
					float newY=(float) (y0+depth/2*Math.cos(angle));
					furnitures.add(createFurniture(furniture2d, newX, newY, 160, width, depth, height,
							(float) angle));
				}
			}
		}
		return furnitures;
		
	}
	
	
	public HomePieceOfFurniture  getruhuDoor(Home home,HomeController homeController,HomePieceOfFurniture doorOrWindow) {
		HomePieceOfFurniture result=null;
		// A temporary room is built at the door centre; it is deleted before returning, whatever
		// the outcome.
		Room room = homeController.getPlanController().createNewRoomByPoint(doorOrWindow.getX(), doorOrWindow.getY());
		Shape roomShape=room.getShape();
		float angle = doorOrWindow.getAngle();
		float centerX=doorOrWindow.getX();
		float centerY=doorOrWindow.getY();
		// Test points lie 2 plus half the door depth in front of and behind the centre along
		// (-sin, cos) of the door angle; a door at (100,200), angle 0, depth 10 gives radius 7,
		// front (100,207) and behind (100,193).
		float radius=2;
		radius+=doorOrWindow.getDepth()/2;
		float frontX=(float) (centerX-radius*Math.sin(angle));
		float frontY=(float) (centerY+radius*Math.cos(angle));
		Point2D frontPoint=new Point2D.Float(frontX, frontY);
		float behindX=(float) (centerX+radius*Math.sin(angle));
		float behindY=(float) (centerY-radius*Math.cos(angle));
		Point2D behindPoint=new Point2D.Float(behindX,behindY);
		// The door is kept only when exactly one test point lies inside the new room; both inside
		// or both outside give null.
		if(roomShape.contains(frontPoint)&&!roomShape.contains(behindPoint)){
			result=doorOrWindow;
		}else if(!roomShape.contains(frontPoint)&&roomShape.contains(behindPoint)){
			result=doorOrWindow;
		}else{
			result=null;
		}
		home.deleteRoom(room);
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
