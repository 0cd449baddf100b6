/*
 * Places one piece built from the given furniture at a corner next to the wall that holds a
 * window-class piece. layout first turns the room's wall sides into longer ones, repeatedly
 * merging pairs that isCouldMergeOrNot finds collinear and touching. getReferWallSide then
 * collects the wall sides that meet, at a corner, a wall side crossed by a visible door or window
 * of class "chuang". locateFurnitures sets the piece at an end of the first of these. The result
 * holds that one piece, or is empty when no such wall side is found.
 */
package org.zenretec.glue.template.layout.penjing;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class penjing2 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "chuang" };

	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {
		Home home = this.getHome(param);
		Room room = this.getRoom(param);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(param);
		RoomController roomController = this.getRoomController(param);
		LayoutResult result = new LayoutResult();
		// merge all roomwall
		final List<WallSide> wallSidesInRoom = mergeAllWallInRoom(roomController, room);
		// get refer wallside
		final List<WallSide> wallSides = getReferWallSide(home, wallSidesInRoom);
		List<HomePieceOfFurniture> scale = new ArrayList<HomePieceOfFurniture>();
		if (!wallSides.isEmpty()) {
			// Only the first collected side is used; the list can hold a side more than once, once
			// per matching window.
			final HomePieceOfFurniture piece = locateFurnitures(furniture, wallSides.get(0));
			if (piece != null) {
				scale.add(piece);
			} else {
				log.log(Level.INFO, getClass().getName() + "can't found refer!");
			}
		}
		result.setResult(scale);

		return result;
	}

	/**
	 * For each wall side whose wall shape crosses a visible "chuang" piece, takes the wall's end
	 * point when the side is 0 and its start point otherwise. It then adds every other wall side
	 * whose wall shape meets the 2 x 2 box centred on that point, which are the sides meeting that
	 * wall at that corner.
	 */
	private List<WallSide> getReferWallSide(Home home, List<WallSide> allWallSides) {
		List<WallSide> wallSides = new ArrayList<WallSide>();
		for (WallSide ws : allWallSides) {
			Shape wshape = ws.getWall().getShape();
			// visible doors and windows
			List<HomePieceOfFurniture> ffurniture = getVisibleDoorsAndWindows(home.getFurniture());
			for (HomePieceOfFurniture fl : ffurniture) {
				Shape fshape = fl.getShape();
				if (fl.getClazz() != null && fl.getClazz().equals("chuang")) {
					if (isIntersectionOnPlat(wshape, fshape)) {
						float sx = 0;
						float sy = 0;
						if (ws.getSide() == 0) {
							sx = ws.getWall().getXEnd();
							sy = ws.getWall().getYEnd();
						} else {
							sx = ws.getWall().getXStart();
							sy = ws.getWall().getYStart();
						}
						for (WallSide w : allWallSides) {
							if (ws != w) {
								if (w.getWall().getShape().intersects(sx - 1, sy - 1, 2, 2)) {
									wallSides.add(w);
								}
							}
						}
					}
				}
			}
		}
		return wallSides;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

	/**
	 * Starts from the wall's start point for side 0 and its end point otherwise. It steps back
	 * along the wall direction by half the piece width plus half the wall thickness, then sideways
	 * by half the depth plus half the thickness. Example: angle 0, start (0,0), width 60, depth
	 * 40, thickness 10 gives (-35, 25). The piece gets elevation 0 and the wall side's angle.
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide wallSide) {
		float height = furniture.getHeight();
		float depth = furniture.getDepth();
		float width = furniture.getWidth();
		// get furniture angle
		double angle = getFurnitureAngleByWallside(wallSide);
		// consider wall width
		Wall wall = wallSide.getWall();
		float depthDelta = width / 2 + wall.getThickness() / 2;
		float depthDelta2 = depth / 2 + wall.getThickness() / 2;
		// get position
		float x = 0, y = 0;
		if (wallSide.getSide() == 0) {
			x = wall.getXStart();
			y = wall.getYStart();
		} else {
			x = wall.getXEnd();
			y = wall.getYEnd();
		}
		x = (float) (x - depthDelta * Math.cos(angle));
		y = (float) (y - depthDelta * Math.sin(angle));
		// consider depth
		x = (float) (x - depthDelta2 * Math.sin(angle));
		y = (float) (y + depthDelta2 * Math.cos(angle));
		// create furniture
		final HomePieceOfFurniture piece = createFurniture(furniture, x, y, 0, width, depth, height, (float) angle);
		return piece;
	}

	/**
	 * Each pass finds the first ordered pair of distinct sides that isCouldMergeOrNot accepts and
	 * replaces both with the side from mergeWallSide, so each pass shortens the list by one.
	 * Passes repeat while isCouldMergeOrNotInRoom still finds a pair; the list from
	 * getRoomsWallSides is changed in place and returned.
	 */
	private List<WallSide> mergeAllWallInRoom(RoomController roomController, Room room) {
		List<Room> rooms = Arrays.asList(new Room[] { room });
		List<WallSide> wallSidess = roomController.getRoomsWallSides(rooms, null);
		WallSide ws1 = null;
		WallSide ws2 = null;
		WallSide ws3 = null;
		// The body runs once even when no pair can merge; ws1 and ws2 then stay null and the list
		// is left as it is.
		do {
			for (WallSide wallSide1 : wallSidess) {
				// wallSide1 is tested against every other side, in the same order as
				// isCouldMergeOrNotInRoom.
				for (WallSide wallSide2 : wallSidess) {
					if (wallSide1 != wallSide2 && isCouldMergeOrNot(wallSide1, wallSide2)) {
						ws3 = mergeWallSide(roomController, wallSide1, wallSide2);
						ws1 = wallSide1;
						ws2 = wallSide2;
						break;
					}
				}
				if (ws2 != null) {
					break;
				}
			}
			// The merged side replaces both originals in the list. The references are reset so
			// the next pass starts clean.
			if (ws1 != null && ws2 != null) {
				wallSidess.add(ws3);
				wallSidess.remove(ws1);
				wallSidess.remove(ws2);
				ws1 = null;
				ws2 = null;
				ws3 = null;
			}
		} while (isCouldMergeOrNotInRoom(wallSidess));
		return wallSidess;
	}

	/**
	 * Returns true as soon as some side has a mergeable partner, and false when no pair passes,
	 * which includes an empty list.
	 */
	private boolean isCouldMergeOrNotInRoom(List<WallSide> allWallSides) {
		boolean isCould = false;
		List<WallSide> wallSides = allWallSides;
		List<WallSide> wallSides2 = new ArrayList<WallSide>(wallSides);
		int i = 0;
		for (WallSide wallSide1 : wallSides) {
			for (WallSide wallSide2 : wallSides2) {
				if (wallSide1 != wallSide2) {
					boolean couldMerge = isCouldMergeOrNot(wallSide1, wallSide2);
					if (couldMerge) {
						i++;
						break;
					}
				}
			}
			if (i != 0) {
				return true;
			}
		}
		return isCould;
	}

	/**
	 * Draws circles of radius 2 around both endpoints of wallSide2. Both must meet the infinite
	 * line through wallSide1, and at least one must also meet wallSide1's segment. Example:
	 * (0,0)-(100,0) against (101,0)-(200,1): the endpoints are 0 and 1 from y = 0, and the circle
	 * at (101,0) crosses the segment at (99,0), so they merge.
	 */
	private boolean isCouldMergeOrNot(WallSide wallSide1, WallSide wallSide2) {
		boolean isCould = false;
		final float[][] wallsides1 = wallSide1.getWallSidePoints();
		Line2D line2d1 = new Line2D(wallsides1[0][0], wallsides1[0][1], wallsides1[1][0], wallsides1[1][1]);
		StraightLine2D supportingLine1 = line2d1.supportingLine();

		final float[][] wallsides2 = wallSide2.getWallSidePoints();
		float ww1 = wallsides2[0][0];
		float wh1 = wallsides2[0][1];
		float ww2 = wallsides2[1][0];
		float wh2 = wallsides2[1][1];

		Circle2D circle2D1 = new Circle2D(ww1, wh1, 2);
		Circle2D circle2D2 = new Circle2D(ww2, wh2, 2);
		if (!(circle2D1.intersections(supportingLine1) == null || circle2D1.intersections(supportingLine1).size() == 0)
				&& (!(circle2D2.intersections(supportingLine1) == null || circle2D2.intersections(supportingLine1)
						.size() == 0)))
			if (circle2D1.intersections(line2d1).size() > 0 || circle2D2.intersections(line2d1).size() > 0)
				isCould = true;
		return isCould;
	}

	/**
	 * Builds a wall spanning the two outer endpoints, using wall1's height, thickness and side.
	 * With equal sides it compares wall1 start to wall2 end against wall1 end to wall2 start. With
	 * different sides it compares start to start against end to end. In each case it keeps the
	 * wider pair. Example: (0,0)-(100,0) and (100,0)-(200,0) on the same side give 200 against 0,
	 * so the new wall is (0,0)-(200,0).
	 */
	private WallSide mergeWallSide(RoomController roomController, WallSide wallSide1, WallSide wallSide2) {
		float sx = 0;
		float sy = 0;
		float ex = 0;
		float ey = 0;
		float height = 0;
		float thickness = 0;
		int side = wallSide1.getSide();
		Wall wall1 = wallSide1.getWall();
		Wall wall2 = wallSide2.getWall();
		height = wall1.getHeight();
		thickness = wall1.getThickness();

		if (side == wallSide2.getSide()) {
			double base1 = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXEnd(), wall2.getYEnd());
			double base2 = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXStart(), wall2.getYStart());
			if (base1 > base2) {
				sx = wall1.getXStart();
				sy = wall1.getYStart();
				ex = wall2.getXEnd();
				ey = wall2.getYEnd();
			} else {
				sx = wall2.getXStart();
				sy = wall2.getYStart();
				ex = wall1.getXEnd();
				ey = wall1.getYEnd();
			}
		} else {
			double base1 = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXStart(), wall2.getYStart());
			double base2 = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXEnd(), wall2.getYEnd());
			if (base1 > base2) {
				sx = wall1.getXStart();
				sy = wall1.getYStart();
				ex = wall2.getXStart();
				ey = wall2.getYStart();
			} else {
				sx = wall2.getXEnd();
				sy = wall2.getYEnd();
				ex = wall1.getXEnd();
				ey = wall1.getYEnd();
			}
		}
		final Wall wall = new Wall(sx, sy, ex, ey, thickness, height);
		// WallSide is an inner class of RoomController, so it is created through the controller
		// instance.
		final WallSide wallSide = roomController.new WallSide(wall, side);
		return wallSide;
	}
}
