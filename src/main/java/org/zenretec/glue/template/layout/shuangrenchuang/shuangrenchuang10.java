/*
 * Places one piece along the wall side next to the room's door. layout takes the first "men"
 * piece, finds the merged wall side containing it, and takes that side's neighbour at index 1. It
 * measures a distance r from the neighbour's endpoint farther from the door. The point at distance
 * r on the neighbour's line, pushed half the piece's depth along the wall-side angle, becomes the
 * new piece's position. getWallDoorOrWindowIn and getFixedClazzFurnituresInRoom are the local
 * lookups layout relies on.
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

public class shuangrenchuang10 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "bihua" };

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
		// Needs at least one "men" piece in the room; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		HomePieceOfFurniture menPiece = men.get(0);

		float menX = menPiece.getX();
		float menY = menPiece.getY();

		float depth = result.getDepth();
		float width = result.getWidth();
		float height = result.getHeight();

		WallSide lr = getPartOftWallSide(getWallDoorOrWindowIn(menPiece, wallSides), wallSides, 1);
		// r is 20 plus half the width, then grows by the width of a "chuangtougui" piece. Example:
		// width 180 and a 50-wide "chuangtougui" give r = 20 + 90 + 50 = 160.
		float r = 20 + width / 2;

		HomePieceOfFurniture chuangtoughui = null;
		Iterator<HomePieceOfFurniture> iterator = rFurnitures.iterator();

		while (iterator.hasNext()) {
			HomePieceOfFurniture furniture = iterator.next();

			String clazz = furniture.getClazz();
			if (clazz != null && !clazz.isEmpty() && clazz.equals("chuangtougui")) {

				// With several "chuangtougui" pieces, the last one in the list wins.
				chuangtoughui = furniture;
			}
		}
		if (chuangtoughui != null) {
			r += chuangtoughui.getWidth();
		}

		float[][] newp = lr.getWallSidePoints();

		// The circle is centred on whichever endpoint of the neighbour side lies farther from the
		// door centre; on a tie, the second endpoint is used.
		float d1 = (float) Point2D.distance(newp[0][0], newp[0][1], menX, menY);
		float d2 = (float) Point2D.distance(newp[1][0], newp[1][1], menX, menY);

		Point2D ponint = null;
		Circle2D circle = null;
		if (d1 > d2) {
			circle = new Circle2D(newp[0][0], newp[0][1], r);
		} else {
			circle = new Circle2D(newp[1][0], newp[1][1], r);
		}

		Line2D line = new Line2D(newp[0][0], newp[0][1], newp[1][0], newp[1][1]);

		// Only the first intersection point returned is used; an empty collection makes get(0)
		// throw.
		Collection<math.geom2d.Point2D> collection = circle.intersections(line);

		List<math.geom2d.Point2D> point2D_List = new ArrayList<math.geom2d.Point2D>(collection);

		float x = (float) point2D_List.get(0).getX();
		float y = (float) point2D_List.get(0).getY();

		float dj = (float) getFurnitureAngleByWallside(lr);

		// The intersection point is shifted by half the depth along (-sin dj, cos dj), the
		// direction given by the neighbour wall side's angle.
		HomePieceOfFurniture newfurniture = createFurniture(result, (float) (x - depth / 2 * Math.sin(dj)),
				(float) (y + depth / 2 * Math.cos(dj)), 0.0f, width, depth, height, dj);

		lsscheduled.add(newfurniture);

		layoutResult.setResult(lsscheduled);
		return layoutResult;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	/**
	 * 判断窗户或者门是否在房间的wallsides上
	 * 
	 * @param menPiece
	 * @param wallSides
	 * @return
	 */
	public RoomController.WallSide getWallDoorOrWindowIn(HomePieceOfFurniture menPiece, List<WallSide> wallSides) {

		// Keeps the last wall side whose shape contains the piece centre and returns null when
		// none does; layout passes this result straight to getPartOftWallSide.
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
	 * 得到窗或门
	 * 
	 * @param home
	 * @param room
	 */
	public List<HomePieceOfFurniture> getFixedClazzFurnituresInRoom(Home home, Room room, RoomController roomController,
			String clazz) {

		// Keeps door-or-window pieces whose class equals clazz. Because the comparison is written
		// clazz.equals(c), a piece with a null class is simply skipped, and a null or empty clazz
		// gives an empty list.
		List<HomePieceOfFurniture> win_or_door_furnitures = getDoorOrWindowInRoom(home, room, roomController);

		List<HomePieceOfFurniture> ls2 = new ArrayList<HomePieceOfFurniture>();

		for (int i = 0; i < win_or_door_furnitures.size(); i++) {
			HomePieceOfFurniture win_or_door = win_or_door_furnitures.get(i);
			String c = win_or_door.getClazz();

			if (clazz != null && !clazz.isEmpty() && clazz.equals(c)) {
				ls2.add(win_or_door);
			}
		}

		return ls2;
	}

}
