/*
 * Puts the chosen item against the wall beside each qualifying door of the room. layout takes this
 * room's wall sides and scans every visible door or window in the home. A door is kept when its
 * class passes the name test, its shape meets one of those walls and getruhuDoor accepts it.
 * locateFurnitures then works on a clone of the home and finds the same room again by its center.
 * For every merged wall side touching a kept door, it adds one piece near that wall's start or end
 * point. getruhuDoor adds a temporary room to the given home and deletes it before it returns.
 */
package org.zenretec.glue.template.layout.jingzi;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class jingzi1 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "" };

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {
		Home home = getHome(param);
		Room room = getRoom(param);
		RoomController roomController = getRoomController(param);
		HomeController homeController = getHomeController(param);
		HomePieceOfFurniture choosedItem = getHomePieceOfFurniture(param);

		LayoutResult result = new LayoutResult();

		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		// Holds the accepted doors; the similarly named doorlist below holds every visible door
		// and window of the whole home.
		List<HomePieceOfFurniture> doorList = new ArrayList<>();

		List<HomePieceOfFurniture> resultPieces = new ArrayList<>();
		// Wall sides are gathered for this single room only.
		List<WallSide> wallsides = roomController.getRoomsWallSides(rooms, null);

		List<HomePieceOfFurniture> ftrSetInHome = home.getFurniture();
		List<HomePieceOfFurniture> doorlist = getVisibleDoorsAndWindows(ftrSetInHome);
		Shape wallShape;
		Shape doorShape;
		for (HomePieceOfFurniture door : doorlist) {
			for (WallSide wallside : wallsides) {
				wallShape = wallside.getWall().getShape();
				doorShape = door.getShape();
				// Doors whose class fails the name test are skipped before any shape test.
				if (door.getClazz() == null || !door.getClazz().equals("")) {
					continue;
				}
				if (isIntersectionOnPlat(wallShape, doorShape)) {
					HomePieceOfFurniture truedoor = getruhuDoor(home, homeController, door);
					if (truedoor != null)
						doorList.add(truedoor);
					// The loop stops at the first wall the door meets, even when getruhuDoor
					// rejects it, so each door is added at most once.
					break;
				}
			}
		}

		// With no accepted door the result is empty and only a log entry is written.
		if (doorList.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {
			resultPieces.addAll(locateFurnitures(home, choosedItem, room, roomController, homeController, doorList));
		}

		result.setResult(resultPieces);
		return result;
	}

	/**
	 * 在home的副本中重新查找room，并在门所在的墙边放置物品
	 * 
	 * @param doorList
	 *            正确的room中的door和window
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home his_home, HomePieceOfFurniture choosedItem, Room room,
			RoomController roomController, HomeController homeController, List<HomePieceOfFurniture> doorList) {

		// Gap in model units added between the wall face and the item.
		float deepFly = 6;

		// The item's height is passed on as its height, and the piece is created at elevation 0.
		float zHeight = choosedItem.getHeight();
		float deep = choosedItem.getDepth();
		float width = choosedItem.getWidth();
		List<HomePieceOfFurniture> locatedPieces = new ArrayList<>();

		// All placement geometry is taken from a clone of the home.
		Home home = his_home.clone();
		Room clRoom = null;
		float x = room.getXCenter();
		float y = room.getYCenter();

		// Rooms are compared by exact float equality of their centers; if several match, the last
		// one wins.
		for (Room tr : home.getRooms()) {
			if (tr.getXCenter() == x && tr.getYCenter() == y) {
				clRoom = tr;
			}
		}

		// The controller is bound to the cloned home; when no room matched, an empty list is
		// returned right after.
		HomeController clHomeController = getNewHomeController(homeController, home);

		if (clRoom == null) {
			return locatedPieces;
		}

		List<WallSide> clWallsides = getMergedWallsides(home, clHomeController, clRoom);

		for (WallSide wallside : clWallsides) {
			for (HomePieceOfFurniture door : doorList) {
				if (isIntersectionOnPlat(wallside.getWall().getShape(), door.getShape())) {

					float wallCenterX = 0;
					float wallCenterY = 0;
					float xStart = 0;
					float yStart = 0;
					// Side 1 anchors at the wall's start point, and any other side value anchors
					// at its end point.
					if (wallside.getSide() == 1) {
						xStart = wallside.getWall().getXStart();
						yStart = wallside.getWall().getYStart();
					} else {
						xStart = wallside.getWall().getXEnd();
						yStart = wallside.getWall().getYEnd();
					}

					// The angle and the edge line come from the wall side returned by
					// getPartOftWallSide, not from the side being looped over.
					WallSide partWallSide = getPartOftWallSide(wallside, clWallsides, 1);
					double angle = getFurnitureAngleByWallside(partWallSide);
					float[][] p = partWallSide.getWallSidePoints();
					Point2D center = new Point2D((p[0][0] + p[1][0]) / 2, (p[0][1] + p[1][1]) / 2);
					Line2D wsLine = new Line2D(p[0][0], p[0][1], p[1][0], p[1][1]);

					// For width 80 and wall thickness 24 the radius is 40 + 12 + 6 = 58.
					float distance = width / 2 + partWallSide.getWall().getThickness() / 2 + deepFly;
					Circle2D cr = new Circle2D(xStart, yStart, distance);

					// The code reads two intersection points, so the edge's supporting line must
					// pass closer to the anchor than the radius.
					List<Point2D> points = new ArrayList<Point2D>(cr.intersections(wsLine.supportingLine()));
					float interx1 = 0, intery1 = 0, interx2 = 0, intery2 = 0;

					// 取离墙边中点较近的交点
					Point2D ix1 = points.get(0);
					Point2D ix2 = points.get(1);
					if (ix1.distance(center) < ix2.distance(center)) {
						interx1 = (float) ix1.getX();
						intery1 = (float) ix1.getY();
					} else {
						interx1 = (float) ix2.getX();
						intery1 = (float) ix2.getY();
					}

					// The piece is moved half its depth along (-sin, cos) of the wall angle; at
					// angle 0 with depth 40 its y grows by 20.
					locatedPieces.add(createFurniture(choosedItem, (float) (interx1 - deep / 2 * Math.sin(angle)),
							(float) (intery1 + deep / 2 * Math.cos(angle)), 0, width, deep, zHeight, (float) (angle)));
				}
			}
		}
		return locatedPieces;
	}

	/**
	 * 是否是入户门
	 * 
	 * @param door
	 */
	public HomePieceOfFurniture getruhuDoor(Home home, HomeController homeController, HomePieceOfFurniture door) {
		HomePieceOfFurniture ruhuDoor = null;
		// The plan controller builds a room around the door center; it is deleted from the home at
		// the end of this method.
		Room dric = homeController.getPlanController().createNewRoomByPoint(door.getX(), door.getY());

		Shape shape = dric.getShape();

		float angle = door.getAngle();
		float doorX = door.getX();
		float doorY = door.getY();
		// Test points sit 2 units beyond each door face; for depth 20 each one is 12 from the
		// center.
		float move = door.getDepth() / 2 + 2;

		// p1 lies along (-sin, cos) of the door angle and p2 lies the same distance the opposite
		// way.
		float cerX = (float) (doorX - move * Math.sin(angle));
		float cerY = (float) (doorY + move * Math.cos(angle));
		java.awt.geom.Point2D p1 = new java.awt.geom.Point2D.Float(cerX, cerY);

		float cerX2 = (float) (doorX + move * Math.sin(angle));
		float cerY2 = (float) (doorY - move * Math.cos(angle));
		java.awt.geom.Point2D p2 = new java.awt.geom.Point2D.Float(cerX2, cerY2);

		// A door is accepted only when exactly one test point lies inside that room; both inside
		// or both outside gives null.
		if (shape.contains(p1) && !shape.contains(p2)) {
			ruhuDoor = door;
		} else if (!shape.contains(p1) && shape.contains(p2)) {
			ruhuDoor = door;
		}
		home.deleteRoom(dric);

		return ruhuDoor;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
