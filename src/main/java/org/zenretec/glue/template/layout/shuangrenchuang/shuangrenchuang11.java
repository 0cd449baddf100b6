/*
 * Places one piece the same way as shuangrenchuang10, but the radius also includes the shorter
 * neighbour wall of the room's first "chuang" piece. layout finds the first "men" piece, its wall
 * side's neighbour at index 1, and the room's "chuang" pieces. It adds getWallLength to the
 * radius, then intersects a circle at the neighbour's far endpoint with the neighbour's line. The
 * first intersection, pushed half the depth along the wall-side angle, is the new position. The
 * helpers below look up wall sides by point and filter door-or-window pieces by class.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shuangrenchuang11 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		RoomController roomController = getRoomController(params);
		HomeController homeController = getHomeController(params);
		HomePieceOfFurniture result = getHomePieceOfFurniture(params);
		List<HomePieceOfFurniture> rFurnitures = getItemsInRoom(params);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> lsscheduled = new ArrayList<HomePieceOfFurniture>();

		List<WallSide> wallSides = getMergedWallsides(home, homeController, room);
		List<HomePieceOfFurniture> men = getFixedClazzFurnituresInRoom(home, room, roomController, "men");
		// At least one "men" piece is required, since get(0) throws on an empty list.
		HomePieceOfFurniture menPiece = men.get(0);
		float menX = menPiece.getX();
		float menY = menPiece.getY();

		float z = result.getDepth();
		float w = result.getWidth();
		float h = result.getHeight();

		// 门所在墙的相邻墙
		WallSide lr = getPartOftWallSide(getWallDoorOrWindowIn(menPiece, wallSides), wallSides, 1);
		List<HomePieceOfFurniture> chuangSet = new ArrayList<HomePieceOfFurniture>();

		/**
		 * 寻找窗 chuang
		 */
		for (HomePieceOfFurniture doorOrWindows : getDoorOrWindowInRoom(home, room, roomController)) {
			// The constant comes first in equals, so pieces with a null class are skipped.
			if ("chuang".equals(doorOrWindows.getClazz())) {
				chuangSet.add(doorOrWindows);
			}
		}

		// getWallLength needs chuangSet to hold at least one piece, since it reads get(0).
		float windSum = getWallLength(wallSides, chuangSet);
		// Example: width 180 and a "chuang" wall whose neighbours are 300 and 250 give r = 20 + 90
		// + 250 = 360, before any "chuangtougui" width is added.
		float r = 20 + w / 2 + windSum;

		/**
		 * 床头柜
		 */
		HomePieceOfFurniture chuangtoughui = null;
		for (HomePieceOfFurniture furniture : rFurnitures) {
			String clazz = furniture.getClazz();
			if (clazz != null && !clazz.isEmpty()) {
				if (clazz.equals("chuangtougui")) {
					// The last "chuangtougui" in the item list supplies the extra width.
					chuangtoughui = furniture;
				}
			}
		}

		if (chuangtoughui != null) {
			r += chuangtoughui.getWidth();
		}
		float[][] newp = lr.getWallSidePoints();
		float d1 = (float) Point2D.distance(newp[0][0], newp[0][1], menX, menY);
		float d2 = (float) Point2D.distance(newp[1][0], newp[1][1], menX, menY);

		Circle2D circle = null;
		// The circle is centred on the neighbour endpoint farther from the door centre; ties use
		// the second endpoint.
		if (d1 > d2) {
			circle = new Circle2D(newp[0][0], newp[0][1], r);
		} else {
			circle = new Circle2D(newp[1][0], newp[1][1], r);
		}

		Line2D line = new Line2D(newp[0][0], newp[0][1], newp[1][0], newp[1][1]);

		Collection<math.geom2d.Point2D> collection = circle.intersections(line);

		List<math.geom2d.Point2D> point2D_List = new ArrayList<math.geom2d.Point2D>(collection);

		// Only the first intersection is taken; an empty intersection makes get(0) throw.
		float x = (float) point2D_List.get(0).getX();
		float y = (float) point2D_List.get(0).getY();

		float dj = (float) getFurnitureAngleByWallside(lr);

		// The piece is shifted half the depth z along (-sin dj, cos dj) from the intersection
		// point.
		HomePieceOfFurniture newfurniture = createFurniture(result, (float) (x - z / 2 * Math.sin(dj)),
				(float) (y + z / 2 * Math.cos(dj)), 0.0f, w, z, h, dj);

		lsscheduled.add(newfurniture);

		layoutResult.setResult(lsscheduled);

		return layoutResult;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	private float getWallLength(List<WallSide> wallSides, List<HomePieceOfFurniture> chuangSet) {
		// Measures only the first "chuang" piece. The result is the shorter of the lengths of the
		// two neighbours of its wall side, at index 0 and index 1; equal lengths return that
		// length.
		RoomController.WallSide chuangSideWall = getWallSideOfWindowOrDoor(wallSides, chuangSet.get(0));
		float rightLength = 0.0F;
		float newrightLength = getPartOftWallSide(chuangSideWall, wallSides, 0).getWall().getLength();
		float newleftLength = getPartOftWallSide(chuangSideWall, wallSides, 1).getWall().getLength();
		if (newrightLength > newleftLength) {
			rightLength = newleftLength;
		} else {
			rightLength = newrightLength;
		}
		return rightLength;
	}

	/**
	 * Stops at the first wall side whose shape contains the 1 by 1 square from (x-1, y-1) to (x,
	 * y) at the piece centre, and returns null if none does.
	 */
	private RoomController.WallSide getWallSideOfWindowOrDoor(List<WallSide> wallSides, HomePieceOfFurniture win_or_door) {
		WallSide chuangSideWall = null;
		for (int i = 0; i < wallSides.size(); i++) {
			WallSide wallSide = wallSides.get(i);
			Wall wall = wallSide.getWall();
			Shape shape = wall.getShape();
			String clazz = win_or_door.getClazz();
			if ((clazz != null) && (clazz.equals(win_or_door.getClazz())) && (shape.contains(win_or_door.getX() - 1.0F, win_or_door.getY() - 1.0F, 1.0D, 1.0D))) {
				chuangSideWall = wallSide;
				break;
			}
		}
		return chuangSideWall;
	}

	/**
	 * Unlike the lookup above, this keeps scanning and returns the last wall side containing the
	 * centre point, or null.
	 */
	public WallSide getWallDoorOrWindowIn(HomePieceOfFurniture menPiece, List<WallSide> wallSides) {

		WallSide roomwallside = null;
		float hx = menPiece.getX();
		float hy = menPiece.getY();
		Iterator<WallSide> iterator = wallSides.iterator();
		while (iterator.hasNext()) {
			WallSide wallSide = iterator.next();
			Wall wall = wallSide.getWall();
			Shape newshape = wall.getShape();
			if ((newshape.contains(hx, hy))) {
				roomwallside = wallSide;
			}
		}

		return roomwallside;
	}

	/**
	 * Keeps door-or-window pieces whose class equals clazz; a null or empty clazz returns an empty
	 * list.
	 */
	public List<HomePieceOfFurniture> getFixedClazzFurnituresInRoom(Home home, Room room, RoomController roomController, String clazz) {

		List<HomePieceOfFurniture> win_or_door_furnitures = getDoorOrWindowInRoom(home, room, roomController);

		List<HomePieceOfFurniture> ls2 = new ArrayList<HomePieceOfFurniture>();

		for (int i = 0; i < win_or_door_furnitures.size(); i++) {
			HomePieceOfFurniture win_or_door = win_or_door_furnitures.get(i);
			String c = win_or_door.getClazz();

			if ((clazz != null) && (!clazz.isEmpty()) && (clazz.equals(c))) {
				ls2.add(win_or_door);
			}
		}

		return ls2;
	}

}
