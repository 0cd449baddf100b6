/*
 * Picks the name of the layout rule used to place a piece in a room, based on the classes of what
 * the room already holds. getCaculateRule sorts the room's furniture and its doors and windows
 * into lists by class. It then checks those lists in a fixed order and returns the first rule name
 * that applies, or the context's default rule if none does. For "beijingqiang" pieces it may call
 * isshafabeijingqiang, which uses getHaveEntryDoor to find an entry door and
 * getPointInOppositeWall to find where the piece's front ray meets a wall, then compares both
 * points' distances to that door.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.PlanController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> context) {
		Home home = getHome(context);
		getHomePieceOfFurniture(context);
		List<HomePieceOfFurniture> inRoomFurniture = getItemsInRoom(context);
		Room room = getRoom(context);
		HomeController controller = getHomeController(context);
		RoomController roomController = getRoomController(context);
		// This default is returned when no branch below picks a rule, and it is also the starting
		// value that the "beijingqiang" loop overwrites.
		String rule = getDefaultRule(context);
		// These doors and windows are what isshafabeijingqiang searches for an entry door.
		List<HomePieceOfFurniture> doorwindows = getDoorOrWindowInRoom(home, room,
				roomController); // 房间中的门窗
		// 1，分组
		List<HomePieceOfFurniture> bedOrSofa = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> tc = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> other = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> chuang = new ArrayList<HomePieceOfFurniture>();
		// Merged wall sides are the targets for the front ray cast in getPointInOppositeWall.
		List<RoomController.WallSide> wallSides = getMergedWallsides(home, controller, room);
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		// Doors and windows are added to the scanned list, so one tagged with any class tested
		// below is grouped like furniture.
		furnituresInRoom.addAll(getDoorOrWindowInRoom(home, room, roomController));
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()) {
				if (furniture.getClazz().equals("beijingqiang")) {
					bedOrSofa.add(furniture);
				}
				if (furniture.getClazz().equals("dianshigui")) {
					tc.add(furniture);
				}
				if (furniture.getClazz().equals("")) {
					other.add(furniture);
				}

				if (furniture.getClazz().equals("chuang")) {
					chuang.add(furniture);
				}
			}
		}
		// 2.不同情况的处理
		if (!bedOrSofa.isEmpty()) {
			List<HomePieceOfFurniture> bedFurnitures = new ArrayList<HomePieceOfFurniture>();
			// 是否是床头
			for (HomePieceOfFurniture homePieceOfFurniture : getItemsInRoom(context)) {
				if ("beijingqiang".equals(homePieceOfFurniture.getClazz())) {
					bedFurnitures.add(homePieceOfFurniture);
				}
			}
			// Exactly one such item gives sanrenshafa4 without any door test; zero, or two or
			// more, fall through to the per-piece door test.
			if (bedFurnitures.size() == 1) {
				rule = "sanrenshafa4";
			} else {
				// 是否床应该放在门的对面
				for (HomePieceOfFurniture bedOrSaf : bedOrSofa) {
					if (isshafabeijingqiang(home, controller, doorwindows,
							wallSides, bedOrSaf)) {
						rule = "sanrenshafa4";
					} else {
						rule = "sanrenshafa1";
					}
				}
			}
			return rule;
		} else if (!chuang.isEmpty()) {
			return "sanrenshafa6";
		} else if (!tc.isEmpty()) {
			return "sanrenshafa2";
		} else if (!other.isEmpty()) {
			return "sanrenshafa3"; // 沿电视墙
		} else {
			List<Room> roomSource = Arrays.asList(room);
			List<Room> roomTarget = getTypedRoom(home, "");
			// The item scan below runs only when the room shares no wall side with the rooms
			// returned above; otherwise the default rule is returned.
			if (getPublicWallSides(controller, roomSource, roomTarget).isEmpty()) {
				for (HomePieceOfFurniture furniture : inRoomFurniture) {
					if (furniture.getClazz() != null
							&& !furniture.getClazz().isEmpty()) {
						if (furniture.getClazz().equals("")) {
							return "sanrenshafa5";
						}
					}
				}
			}
			return rule;
		}

	}

	/**
	 * 床是否应该放在门的对面
	 * 
	 * @param home
	 * @param controller
	 * @param doorwindows
	 * @param wallSides
	 * @param bedOrSaf
	 * @return
	 */
	private boolean isshafabeijingqiang(Home home, HomeController controller,
			List<HomePieceOfFurniture> doorwindows,
			List<RoomController.WallSide> wallSides, HomePieceOfFurniture bedOrSaf) {
		boolean judge = false;

		// If no entry door is found, judge stays false and the caller picks sanrenshafa1.
		HomePieceOfFurniture door = getHaveEntryDoor(home, controller,
				doorwindows);// 得到进门的门
		if (door != null) {
			Point2D left = getPointInOppositeWall(wallSides, bedOrSaf);
			Point2D right = new Point2D(bedOrSaf.getX(), bedOrSaf.getY());

			// This picks whichever of the wall hit and the piece centre is nearer the door. A tie
			// picks right, so judge is true only when the wall point is strictly nearer. Example:
			// door at (0,0), centre at (0,300) and wall hit at (0,50) give 50 < 300, so true.
			Point2D compareLeftDoor = left.distance(new Point2D(door.getX(),
					door.getY())) < right.distance(new Point2D(door.getX(),
							door.getY())) ? left : right;
			if (compareLeftDoor == left) {
				judge = true;
			}

		}

		return judge;
	}

	/**
	 * 得到家具正前方射线与墙的最近交点
	 * 
	 * @param wallSides
	 * @param furniture
	 * @return
	 */
	private Point2D getPointInOppositeWall(List<RoomController.WallSide> wallSides,
			HomePieceOfFurniture furniture) {
		float[][] pts = furniture.getPoints();
		// This is the midpoint of the edge between the third and fourth corners returned by
		// getPoints. The ray runs from the piece centre through this point.
		float midPointX = pts[2][0] / 2 + pts[3][0] / 2;
		float midPointY = pts[2][1] / 2 + pts[3][1] / 2;
		Ray2D ray2d = new Ray2D(furniture.getX(), furniture.getY(), midPointX
				- furniture.getX(), midPointY - furniture.getY()); // 沙发的前面延伸的射线

		// Zero marks that no hit has been seen yet. If the ray meets no wall side, point stays
		// null and null is returned.
		float minDistance = 0.0f;
		Point2D point = null;
		for (RoomController.WallSide wallSide : wallSides) {
			float[][] wallSidePoints = wallSide.getWallSidePoints();
			Line2D line2ds = new Line2D(wallSidePoints[0][0],
					wallSidePoints[0][1], wallSidePoints[1][0],
					wallSidePoints[1][1]);
			Point2D p = ray2d.intersection(line2ds);
			if (p != null) {
				float distance = (float) p.distance(new Point2D(furniture
						.getX(), furniture.getY()));
				if (minDistance == 0.0f) {
					minDistance = distance;
					point = p;
				} else if (distance < minDistance) {
					minDistance = distance;
					point = p;
				}
			}
		}
		return point;
	}

	/**
	 * 得到有进门的门或窗
	 * 
	 * @param controller
	 * @param doorwindows
	 * @return
	 */
	public HomePieceOfFurniture getHaveEntryDoor(Home home,
			HomeController controller, List<HomePieceOfFurniture> doorwindows) {
		HomePieceOfFurniture haveEntryDoor = null;
		PlanController planController = controller.getPlanController();
		for (HomePieceOfFurniture homePieceOfFurniture : doorwindows) {
			// A temporary room is built around the piece's centre point. It is used only for the
			// containment test below and is deleted at the end of each pass.
			Room tepRoom = planController.createNewRoomByPoint(
					homePieceOfFurniture.getX(), homePieceOfFurniture.getY());
			Shape area = tepRoom.getShape();
			float angle = homePieceOfFurniture.getAngle();
			float curpositionx = homePieceOfFurniture.getX();
			float curpositiony = homePieceOfFurniture.getY();
			// The probe distance is half the depth plus 2, so the two probes sit just outside the
			// piece's opposite faces. Example: depth 10 at (100,100) with angle 0 gives radius 7,
			// front (100,107) and back (100,93).
			float radius = homePieceOfFurniture.getDepth() / 2.0f + 2.0f;
			float fwx = (float) (curpositionx - radius * Math.sin(angle));
			float fwy = (float) (curpositiony + radius * Math.cos(angle));
			java.awt.geom.Point2D.Float forwardpoint = new java.awt.geom.Point2D.Float(fwx,
					fwy);
			float bdx = (float) (curpositionx + radius * Math.sin(angle));
			float bdy = (float) (curpositiony - radius * Math.cos(angle));
			java.awt.geom.Point2D.Float backdoint = new java.awt.geom.Point2D.Float(bdx, bdy);
			// 门只有一侧在临时房间内时视为进门
			if (area.contains(forwardpoint) && !area.contains(backdoint)) {
				haveEntryDoor = homePieceOfFurniture;
			} else if (!area.contains(forwardpoint) && area.contains(backdoint)) {
				haveEntryDoor = homePieceOfFurniture;
			}
			// Deleting the temporary room leaves the home's room list as it was; without this,
			// each door or window tested would add a room.
			home.deleteRoom(tepRoom);
		}
		return haveEntryDoor;
	}

}
