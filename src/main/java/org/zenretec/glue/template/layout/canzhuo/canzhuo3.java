/*
 * Places the selected furniture along a wall of the selected room, away from a "men" door that
 * sits on a wall the room shares with the room typed "厨房". layout walks those shared wall sides
 * and picks, with getReferFurniture, the first door intersecting each one. getPutFurniture then
 * finds the merged wall side holding that door and sets the piece at the wall end farther from it.
 * One piece is added for each shared wall side that has a door.
 */
package org.zenretec.glue.template.layout.canzhuo;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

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

public class canzhuo3 extends AssitCalculate implements Layout {

	/**
	 * Only refClazzs[0] is read, to filter doors by clazz.
	 */
	private String[] refClazzs = new String[] { "men" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomeController homeController = getHomeController(params);
		HomePieceOfFurniture roomElement = getHomePieceOfFurniture(params);
		RoomController roomController = getRoomController(params);
		LayoutResult r = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<>();
		
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		
		// Two wall-side sets are used: shared walls choose which doors count, and merged wall
		// sides of the room supply the geometry for placement.
		List<WallSide> expandWallSafe = getMergedWallsides(home, homeController, room);
		List<WallSide> wallSides = getPublicWallSides(homeController, rooms, getTypedRoom(home, "厨房"));
		
		List<HomePieceOfFurniture> doorOrWindowInRoom = getDoorOrWindowInRoom(home, room, roomController);
		List<HomePieceOfFurniture> doorOrWindows = new ArrayList<>();
		for (WallSide wallSide : wallSides) {
			for (HomePieceOfFurniture homePieceOfFurniture : doorOrWindowInRoom) {
				if(homePieceOfFurniture.getClazz()!=null &&homePieceOfFurniture.getClazz().equals(refClazzs[0])){
					doorOrWindows.add(homePieceOfFurniture);
				}
			}
			// A shared wall side without an intersecting door contributes nothing but an INFO log
			// entry.
			HomePieceOfFurniture referFurniture =getReferFurniture(wallSide, doorOrWindows);
			if(referFurniture!=null){
				List<HomePieceOfFurniture> putDoor = getPutFurniture(roomElement, referFurniture, expandWallSafe);
				result .addAll(putDoor);
			}else{
				log.log(Level.INFO, getClass().getName()+"can't create object!");
			}
		}
		r.setResult(result);
		return r;
	}

	/**
	 * 计算摆放餐桌的位置
	 * @param roomElement
	 * @param referFurniture
	 * @param wallSides
	 * @return
	 */
	private List<HomePieceOfFurniture> getPutFurniture(
			HomePieceOfFurniture roomElement, HomePieceOfFurniture referFurniture,
			List<WallSide> wallSides) {
		WallSide wallSide = null;
		// Of the merged wall sides that intersect the door, the last one in list order is kept.
		for (WallSide wallSide2 : wallSides) {
			if(isIntersectionOnPlat(wallSide2.getWall().getShape(), referFurniture.getShape())){
				wallSide = wallSide2;
			}
		}
		
		List<HomePieceOfFurniture> result = new ArrayList<>();
		
		float width = roomElement.getWidth();
		float depth= roomElement.getDepth();
		float height = roomElement.getHeight();
		float elevation = 0;
		// The angle comes from the wall side, so the piece is aligned with the wall and not with
		// the door.
		float angle  =(float) getFurnitureAngleByWallside(wallSide);
		float[][] wallSidePoints = wallSide.getWallSidePoints();
		Wall wall = wallSide.getWall();
		
		Point2D point1 = new Point2D(wallSidePoints[1][0], wallSidePoints[1][1]);
		Point2D point2 = new Point2D(wallSidePoints[0][0], wallSidePoints[0][1]);
		Point2D refers = new Point2D(referFurniture.getX(),referFurniture.getY());
		
			float x = 0,y=0;
			float toCenter = width/2;
			// 从离门较远的墙端点开始摆放
			if(point2.distance(refers)>point1.distance(refers)){
				x =(float) (point2.getX()-toCenter*Math.cos(angle));
				y = (float) (point2.getY()-toCenter*Math.sin(angle));
			}else{
				x =(float) (point1.getX()+toCenter*Math.cos(angle));
				y = (float) (point1.getY()+toCenter*Math.sin(angle));
			}
			// Fixed clearance between the wall side and the near edge of the piece; half the
			// piece's depth is added so the centre clears that distance.
			float toSide = 75;
			float toFront = toSide
					+ roomElement.getDepth() / 2;
			// The shift runs along (-sin a, cos a); continuing the example with depth 80, toFront
			// is 75 + 40 = 115, giving (340, 115) at angle 0.
			x =(float) (x-toFront*Math.sin(angle));
			y =(float) (y+toFront*Math.cos(angle));
			HomePieceOfFurniture f = createFurniture(roomElement, x,y,
					elevation,
					width, depth, height, (float) (angle));
			result.add(f);
		
		return result;
	}

	/**
	 * 获取参照物
	 * @param wallSide
	 * @param doorOrWindows
	 * @return
	 */
	private HomePieceOfFurniture getReferFurniture(
			WallSide wallSide, List<HomePieceOfFurniture> doorOrWindows) {
		Shape shape = wallSide.getWall().getShape();
		HomePieceOfFurniture referFurniture = null;
		for (HomePieceOfFurniture homePieceOfFurniture : doorOrWindows) {
			if(isIntersectionOnPlat(shape, homePieceOfFurniture.getShape())){
				referFurniture = homePieceOfFurniture;
				break;
			}
		}
		return referFurniture;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
