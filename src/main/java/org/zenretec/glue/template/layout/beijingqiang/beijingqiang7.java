/*
 * Places one copy of the supplied piece facing each entrance door of the room. layout gathers
 * doors and windows of class "men" that cross one of the room's wall sides. It keeps only those
 * that getruhuDoor judges to be entrance doors and passes them to locateFurnitures, which finds
 * the wall side opposite each door and sets a copy against it. getruhuDoor builds a temporary room
 * at the door and deletes it from the home before it returns.
 */
package org.zenretec.glue.template.layout.beijingqiang;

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
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/** 木门:align in center**/
 public class beijingqiang7 extends  AssitCalculate implements Layout{

	/**
	 * getRefClazzs reports this array, while the door test in layout compares the same class name
	 * as a literal.
	 */
	private String[] refClazzs = new String[]{"men"};
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home =getHome(map);
		Room room = getRoom(map);
		RoomController roomController = getRoomController(map);
		HomeController homeController = getHomeController(map);
		HomePieceOfFurniture furniture =  getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<Room> rooms =new ArrayList<Room>();
		rooms.add(room);
		List<HomePieceOfFurniture>  tmpLists =  new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> doors = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> all = new ArrayList<HomePieceOfFurniture>();
		// These sides belong to this one room only. They serve first to find doors on its walls,
		// then as candidate walls to set each copy against.
		List<WallSide> sides =   roomController.getRoomsWallSides(rooms,null); //wall itself side
		List<HomePieceOfFurniture> allDoors = getVisibleDoorsAndWindows(home.getFurniture());
		for(HomePieceOfFurniture door :allDoors){
			for(WallSide side :sides){
				Shape wallShape = side.getWall().getShape();
				Shape doorShape = door.getShape();
				// A door is tested against the wall sides until the first one it crosses, so it is
				// added at most once.
				if(door.getClazz()!=null&&door.getClazz().equals("men")&&isIntersectionOnPlat(wallShape, doorShape)){
					HomePieceOfFurniture findDoor = getruhuDoor(home,homeController,door);
					if(findDoor!=null){
						doors.add(findDoor);
					}
					break;
				}
			}
			
		}
		// tmpLists starts empty and locateFurnitures fills it with one new piece per entrance
		// door, so a room with no entrance door gets an empty result.
		all.addAll(locateFurnitures(tmpLists,doors,furniture,room,homeController,roomController,sides));
		result.setResult(all);
		return result;
	}
	
	/**
	 * For each door, casts a straight line from the midpoint of corners 0 and 1 through the door
	 * center, so it runs across the door's depth. It then keeps the nearest point where that line
	 * meets a wall side the door does not cross.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> furnitures,List<HomePieceOfFurniture> doors,HomePieceOfFurniture s,Room room,HomeController homeController,RoomController roomController,List<WallSide> sides){
		float width = s.getWidth();
		float depth = s.getDepth();
		float height = s.getHeight();
		float angle = 0;
		for(HomePieceOfFurniture door : doors){
			float elevation = 0;
			float[][] doorPoints= door.getPoints();
			Point2D p1 = new Point2D(doorPoints[0][0]/2+ doorPoints[1][0]/2,doorPoints[0][1]/2+ doorPoints[1][1]/2);//doorShape.center()
			Point2D p2 = new Point2D(door.getX(),door.getY());
			StraightLine2D  iline =  new StraightLine2D(p1, p2);
			float distance =0;
			Point2D closestPoint = null ;
	
			for(WallSide side : sides){
				// Sides the door crosses are skipped, since the line would otherwise meet the
				// door's own wall at the door itself.
				if(!isIntersectionOnPlat(side.getWall().getShape(), door.getShape())){
					float[][]wallPoints =  side.getWallSidePoints();
					Line2D wLine = new Line2D(wallPoints[0][0], wallPoints[0][1], wallPoints[1][0], wallPoints[1][1]);
					Point2D  inter=   iline.intersection(wLine);
					if(inter!=null){
						float dd = (float) inter.distance(new Point2D(door.getX(),door.getY()));
						// A distance of 0 means nothing has been found yet. A later hit replaces
						// the point and the angle only when it lies nearer the door center.
						if(distance==0){
							distance = dd;
							closestPoint = inter;
							 angle = (float) getFurnitureAngleByWallside(side);
						}else if(dd<distance){
							distance = dd;
							closestPoint = inter;
							 angle = (float) getFurnitureAngleByWallside(side);
						}
					}
				}
			}
			// Moves the point by half the depth along (-sin, cos) of the wall angle, so the back
			// of the piece sits on the wall side. For example, angle 0 and depth 40 raise y by 20
			// and leave x unchanged.
			float halfDepth = depth/2;
			float x = (float) (closestPoint.getX()-halfDepth*Math.sin(angle));
			float y = (float) (closestPoint.getY()+halfDepth*Math.cos(angle));
			HomePieceOfFurniture f = createFurniture(s, x, y, elevation, width, depth, height, angle);
			furnitures.add(f);
		}
	 return furnitures;
	}
	/**入户门判断：门两侧的探测点只有一侧落在门所在房间内时返回该门，否则返回null*/
	public HomePieceOfFurniture getruhuDoor(Home home,HomeController homeController,HomePieceOfFurniture door){
		HomePieceOfFurniture findDoor = null;
		Room  room =homeController.getPlanController().createNewRoomByPoint(door.getX(), door.getY());
		Shape roomShape = room.getShape();
		float  doorAngle = door.getAngle();
		float doorX = door.getX();
		float doorY = door.getY();
		// For example, depth 10 gives m = 7, and at angle 0 the probes are (x, y+7) and (x, y-7).
		float m = (float) door.getDepth()/2+2;// probe points just beyond the door's half depth on each side
		float  leftdoorX = (float) (doorX-m*Math.sin(doorAngle));
		float leftdoorY = (float) (doorY+m*Math.cos(doorAngle));
		java.awt.geom.Point2D.Float leftDoorCenter = new java.awt.geom.Point2D.Float(leftdoorX, leftdoorY);
		float rightdoorX = (float) (doorX+m*Math.sin(doorAngle));
		float rightdoorY = (float) (doorY-m*Math.cos(doorAngle));
		java.awt.geom.Point2D.Float rightDoorCenter = new java.awt.geom.Point2D.Float(rightdoorX, rightdoorY);
		// Exactly one probe inside the room built at the door means the door separates that room
		// from space outside it. When both probes or neither fall inside, the result is null.
		if(roomShape.contains(leftDoorCenter)&&!roomShape.contains(rightDoorCenter)){
			findDoor=door;
		}else if(!roomShape.contains(leftDoorCenter)&&roomShape.contains(rightDoorCenter)){
			findDoor=door;
		}
		// The room built for the test is deleted from the home, so the home is not left holding
		// it.
		home.deleteRoom(room);
		return findDoor;
	}

	@Override
	public String[] getRefClazzs() {
		return  this.refClazzs;
	}

}
