/*
 * Places one copy of the supplied piece at the middle of a wall side chosen relative to a room of
 * type "阳台". layout first merges the room's touching, near-collinear wall sides into longer sides
 * with mergeAllWallInRoom, which relies on isCouldMergeOrNot, isCouldMergeOrNotInRoom and
 * mergeWallSide. getRefer then finds the merged side whose wall bounds nest with a wall of that
 * room type and steps to a side meeting it at one corner. getPutbeijingqiang builds the copy on
 * that side, and with no match the result is empty.
 */
package org.zenretec.glue.template.layout.beijingqiang;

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

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class beijingqiang6 extends AssitCalculate implements Layout {
	/**
	 * Empty, so getRefClazzs reports no class names.
	 */
	private String[] refClazzs = new String[] {};

	@Override
	public LayoutResult layout(Map<String, Object> info) {
		Home home = getHome(info);
		Room room = getRoom(info);
		HomePieceOfFurniture f = getHomePieceOfFurniture(info);
		RoomController controller = getRoomController(info);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();

		List<RoomController.WallSide> sides = mergeAllWallInRoom(controller, room);
		// The final argument 1 is the side value for which getRefer takes the wall's end, not its
		// start, as the corner.
		RoomController.WallSide refer = getRefer(controller, home, sides, "阳台", 1);
		if (refer != null) {
			HomePieceOfFurniture putbeijingqiang = getPutbeijingqiang(f, refer);
			if (putbeijingqiang != null) {
				results.add(putbeijingqiang);
			}
		}

		result.setResult(results);
		return result;
	}

	private HomePieceOfFurniture getPutbeijingqiang(HomePieceOfFurniture f, RoomController.WallSide refer) {
		float anglex0 = (float) getFurnitureAngleByWallside(refer);

		float[][] points = refer.getWallSidePoints();
		// Midpoint of the side, e.g. (0,0) and (300,0) give (150,0); at angle 0 the copy's centre
		// then ends at (150, depth/2) with elevation 0.
		float midpointx = (points[0][0] / 2) + (points[1][0] / 2);
		float midpointy = (points[0][1] / 2) + (points[1][1] / 2);

		float x = midpointx;
		float y = midpointy;

		float width = f.getWidth();
		float depth = f.getDepth();
		float elevation = 0;
		float height = f.getHeight();

		return createFurniture(f, (float) (x - depth / 2 * Math.sin(anglex0)),
				(float) (y + depth / 2 * Math.cos(anglex0)), elevation, width, depth, height, anglex0);
	}

	/**
	 * Returns the list the controller gave, edited in place, so that list must accept add and
	 * remove. Each pass merges at most one pair, and passes repeat while isCouldMergeOrNotInRoom
	 * still finds a mergeable pair.
	 */
	private List<RoomController.WallSide> mergeAllWallInRoom(RoomController controller, Room room) {
		List<Room> roomslist = Arrays.asList(room);
		List<RoomController.WallSide> wallSides = controller.getRoomsWallSides(roomslist, null);
		List<RoomController.WallSide> allWallSideInRoom = wallSides;// 切割轮廓
		List<RoomController.WallSide> tmpList = new ArrayList<RoomController.WallSide>(wallSides);// 辅助表
		RoomController.WallSide wallSide1 = null;
		RoomController.WallSide wallSide2 = null;
		RoomController.WallSide mergewallside = null;// 合并后的墙
		do {
			outer: for (RoomController.WallSide wallSide : allWallSideInRoom) {
				// Removing the current side from tmpList first stops it pairing with itself and
				// leaves only later sides as partners in this pass.
				tmpList.remove(wallSide);
				for (RoomController.WallSide tmpWallSide : tmpList) {
					// Both orders are tried because isCouldMergeOrNot is not symmetric: it tests
					// the second side's ends against the first side's line and segment.
					if (isCouldMergeOrNot(wallSide, tmpWallSide) || isCouldMergeOrNot(tmpWallSide, wallSide)) {
						mergewallside = mergeWallSide(controller, wallSide, tmpWallSide);
						wallSide1 = wallSide;
						wallSide2 = tmpWallSide;
						break outer;
					}
				}
			}
			// The merged side joins both lists and the two originals leave them; clearing the pair
			// lets the next pass start unmatched.
			if (wallSide1 != null && wallSide2 != null) {
				allWallSideInRoom.add(mergewallside);
				tmpList.add(mergewallside);

				allWallSideInRoom.remove(wallSide1);
				tmpList.remove(wallSide1);
				allWallSideInRoom.remove(wallSide2);
				tmpList.remove(wallSide2);

				wallSide1 = null;
				wallSide2 = null;
			}
		} while (isCouldMergeOrNotInRoom(allWallSideInRoom));
		return allWallSideInRoom;
	}

	/**
	 * True if any ordered pair of distinct sides passes isCouldMergeOrNot; the reference
	 * comparison keeps a side from matching itself.
	 */
	private boolean isCouldMergeOrNotInRoom(List<WallSide> allWallSideInRoom) {
		boolean result = false;
		List<WallSide> fix = allWallSideInRoom;
		List<WallSide> tmpList = new ArrayList<RoomController.WallSide>(allWallSideInRoom);// 辅助表
		int flag = 0;
		outer: for (WallSide wallSide : fix) {
			for (WallSide tmpWallSide : tmpList) {
				if (wallSide != tmpWallSide) {
					if (isCouldMergeOrNot(wallSide, tmpWallSide)) {
						flag = flag + 1;
						break;
					}
				}
			}
			if (flag != 0) {
				result = true;
				break outer;
			}
		}
		return result;
	}

	/**
	 * True when both ends of tmpWallSide lie within 2 units of the infinite line through wallSide
	 * and the radius-2 circle around at least one end crosses wallSide's segment. E.g. wallSide
	 * (0,0)-(100,0) and tmpWallSide (100,1)-(200,1): both ends are 1 from y = 0, and the circle at
	 * (100,1) crosses y = 0 near x = 98.3, inside the segment.
	 */
	private boolean isCouldMergeOrNot(WallSide wallSide, WallSide tmpWallSide) {
		float[][] wallPoints = wallSide.getWallSidePoints();
		Line2D wallLine = new Line2D(wallPoints[0][0], wallPoints[0][1], wallPoints[1][0], wallPoints[1][1]);

		StraightLine2D supportingLine = wallLine.supportingLine();
		float[][] tmpWallPoints = tmpWallSide.getWallSidePoints();

		float Sx0 = tmpWallPoints[0][0];
		float Sy0 = tmpWallPoints[0][1];
		float Sx1 = tmpWallPoints[1][0];
		float Sy1 = tmpWallPoints[1][1];
		Circle2D circle_S0 = new Circle2D(Sx0, Sy0, 2);
		Circle2D circle_S1 = new Circle2D(Sx1, Sy1, 2);

		boolean result = false;
		if (circle_S0.intersections(supportingLine) != null && circle_S0.intersections(supportingLine).size() != 0
				&& circle_S1.intersections(supportingLine) != null
				&& circle_S1.intersections(supportingLine).size() != 0 && (circle_S0.intersections(wallLine).size() > 0
						|| circle_S1.intersections(wallLine).size() > 0))
			result = true;
		return result;
	}

	/**
	 * Finds the first side in allWallSideInRoom whose wall's bounding box contains, or is
	 * contained by, that of any wall side of a room whose type equals type; with no such side
	 * mainside stays null and null is returned.
	 */
	private RoomController.WallSide getRefer(RoomController controller, Home home,
			List<RoomController.WallSide> allWallSideInRoom, String type, int refersideside1) {
		// 参照房间
		List<Room> rooms = home.getRooms();
		List<Room> rI = new ArrayList<Room>();
		for (Room room : rooms) {
			if (room.getType() != null && room.getType().equals(type)) {
				rI.add(room);
			}
		}
		List<RoomController.WallSide> refersides = controller.getRoomsWallSides(rI, null);

		WallSide mainside = null;
		outer: for (WallSide mainwallside : allWallSideInRoom) {
			Shape sh1 = mainwallside.getWall().getShape();
			for (WallSide refersideside : refersides) {
				Shape sh2 = refersideside.getWall().getShape();
				if (sh1.getBounds2D().contains(sh2.getBounds2D())
						|| sh2.getBounds2D().contains(sh1.getBounds2D())) {
					mainside = mainwallside;
					break outer;
				}
			}
		}

		if (mainside != null) {
			// Removing mainside from the caller's list keeps it out of the corner search below.
			allWallSideInRoom.remove(mainside);
			float x = 0, y = 0;
			// A side value equal to refersideside1 uses the wall's end as the corner, any other
			// value its start.
			if (mainside.getSide() == refersideside1) {
				x = mainside.getWall().getXEnd();
				y = mainside.getWall().getYEnd();
			} else {
				x = mainside.getWall().getXStart();
				y = mainside.getWall().getYStart();
			}

			WallSide refer = mainside;
			// Returns the first remaining side whose wall lies within 1 unit of that corner, or
			// mainside itself if none does.
			outer: for (WallSide allWallSide : allWallSideInRoom) {
				Shape s1 = allWallSide.getWall().getShape();
				boolean intersects1 = s1.intersects(x - 1, y - 1, 2, 2);
				if (intersects1) {
					refer = allWallSide;
					break outer;
				}
			}
			return refer;
		}
		return mainside;
	}

	/**
	 * Builds a new Wall between the endpoint pair with the larger of two candidate distances,
	 * using wall1's thickness and height and wallSide1's side value. For equal side values it
	 * compares start1-end2 with end1-start2, otherwise start-start with end-end. E.g. equal sides,
	 * wall1 (0,0)-(100,0) and wall2 (100,0)-(250,0): disx 250 beats disy 0, so the merged wall
	 * runs (0,0)-(250,0).
	 */
	private WallSide mergeWallSide(RoomController controller, WallSide wallSide1, WallSide wallSide2) {
		float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
		double disx = 0, disy = 0;
		int side = wallSide1.getSide();
		WallSide mergewallside = null;

		Wall wall1 = wallSide1.getWall();
		Wall wall2 = wallSide2.getWall();
		float height = wall1.getHeight();
		float thickness = wall1.getThickness();
		if (side == wallSide2.getSide()) {
			disx = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXEnd(), wall2.getYEnd());
			disy = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXStart(), wall2.getYStart());
			if (disx > disy) {
				x0 = wall1.getXStart();
				y0 = wall1.getYStart();
				x1 = wall2.getXEnd();
				y1 = wall2.getYEnd();
			} else {
				x0 = wall2.getXStart();
				y0 = wall2.getYStart();
				x1 = wall1.getXEnd();
				y1 = wall1.getYEnd();
			}
		} else {
			disx = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXStart(), wall2.getYStart());
			disy = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXEnd(), wall2.getYEnd());
			if (disx > disy) {
				x0 = wall1.getXStart();
				y0 = wall1.getYStart();
				x1 = wall2.getXStart();
				y1 = wall2.getYStart();
			} else {
				x0 = wall2.getXEnd();
				y0 = wall2.getYEnd();
				x1 = wall1.getXEnd();
				y1 = wall1.getYEnd();
			}
		}

		Wall mergewall = new Wall(x0, y0, x1, y1, thickness, height);
		// WallSide is an inner class of RoomController, so it is created through the controller
		// instance.
		mergewallside = controller.new WallSide(mergewall, side);
		return mergewallside;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
