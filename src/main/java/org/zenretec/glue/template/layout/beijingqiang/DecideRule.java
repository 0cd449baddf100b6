/*
 * Chooses which beijingqiang layout name applies to the given piece from what its room holds.
 * getCaculateRule sorts the room's furniture into lists by class and gathers the room's doors or
 * windows of class chuang and of the empty-string class. It then checks rules in a fixed order:
 * zhaopianqiang present, sanrenshafa present, the wall-length test of judgeBayWindowOrNot, a door
 * or window on a wall shared with the rooms getTypedRoom returns, and an entry door from
 * isHaveEntryDoor. Last come zhengtichuanglian, or zuochuanglian with zuochuangsha, alongside
 * chuang openings. The first match returns its name; otherwise the default rule from the model
 * comes back.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.PlanController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	public String getCaculateRule(Map<String, Object> model) {
		Home home = getHome(model);
		HomePieceOfFurniture ori_piece = getHomePieceOfFurniture(model);
		Room room = getRoom(model);
		HomeController controller = getHomeController(model);
		RoomController roomController = getRoomController(model);
		// Fallback returned when none of the checks below matches.
		String rule = getDefaultRule(model);

		List<WallSide> totalWallSides = getMergedWallsides(home, controller, room);

		List<HomePieceOfFurniture> referDoorList = getReferPieceList(home, room, roomController, totalWallSides, "chuang");
		List<HomePieceOfFurniture> referDefaultTypeList = getReferPieceList(home, room, roomController, totalWallSides, "");
		List<HomePieceOfFurniture> pieceInRoomList = getFurnituresInRoom(home, room);

		List<HomePieceOfFurniture> sanrenshafa = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zhengtichuanglian = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zuochuanglian = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zuochuangsha = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zhaopianqiang = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture piece : pieceInRoomList) {
			String pieceClazz = piece.getClazz();
			if (pieceClazz != null && pieceClazz.equals("sanrenshafa"))
				sanrenshafa.add(piece);
			if (pieceClazz != null && pieceClazz.equals("zhaopianqiang"))
				zhaopianqiang.add(piece);
			if (pieceClazz != null && pieceClazz.equals("zhengtichuanglian"))
				zhengtichuanglian.add(piece);
			if (pieceClazz != null && pieceClazz.equals("zuochuanglian"))
				zuochuanglian.add(piece);
			if (pieceClazz != null && pieceClazz.equals("zuochuangsha"))
				zuochuangsha.add(piece);
			if (pieceClazz != null && pieceClazz.equals("zhaopianqiang"))
				zhaopianqiang.add(piece);

		}
		// Order sets priority: a zhaopianqiang piece decides the result even when later checks
		// would also match.
		if (!zhaopianqiang.isEmpty())
			return "beijingqiang5";
		else if (!sanrenshafa.isEmpty())
			return "beijingqiang3";
		else if (!referDoorList.isEmpty()) {
			boolean isBayWindow = judgeBayWindowOrNot(ori_piece, totalWallSides, referDoorList);
			if (isBayWindow)
				return "beijingqiang8";
		}
		if (judgeRoomLeadToBalcony(home, controller, roomController, room, ""))
			return "beijingqiang9";

		else if (isHaveEntryDoor(home, controller, referDefaultTypeList))
			return "beijingqiang7";
		else if (!referDoorList.isEmpty()) {
			if (!zhengtichuanglian.isEmpty())
				return "beijingqiang1";
			else if (!zuochuanglian.isEmpty() && !zuochuangsha.isEmpty())
				return "beijingqiang2";
		}
		return rule;
	}

	/**
	 * Returns true at the first door whose two probe points, half its depth plus 2 to either side
	 * of its centre, fall one inside and one outside the room built around that centre. Depth 20
	 * puts them 12 away along (−sin a, cos a) and the opposite way. An empty list gives false.
	 */
	public boolean isHaveEntryDoor(Home home, HomeController controller, List<HomePieceOfFurniture> doorList) {
		boolean result = false;
		HomePieceOfFurniture entryDoor = null;
		PlanController planController = controller.getPlanController();
		for (HomePieceOfFurniture piece : doorList) {
			Room piecePointRoom;
			piecePointRoom = planController.createNewRoomByPoint(piece.getX(), piece.getY());
			Shape roomShape = piecePointRoom.getShape();
			float angle = piece.getAngle();
			float pointAx = piece.getX();
			float pointAy = piece.getY();
			float perfectLength = piece.getDepth() / 2f + 2f;
			float lengthAAx = (float) (pointAx - perfectLength * Math.sin(angle));
			float lengthAAy = (float) (pointAy + perfectLength * Math.cos(angle));
			Point2D.Float lengthAA = new Point2D.Float(lengthAAx, lengthAAy);

			float lengthBBx = (float) (pointAx + perfectLength * Math.sin(angle));
			float lengthBBy = (float) (pointAy - perfectLength * Math.cos(angle));
			Point2D.Float lengthBB = new Point2D.Float(lengthBBx, lengthBBy);
			if (roomShape.contains(lengthAA) && !roomShape.contains(lengthBB))
				entryDoor = piece;
			else if (!roomShape.contains(lengthAA) && roomShape.contains(lengthBB))
				entryDoor = piece;
			// The probe room is deleted on every pass, before the break, so none is left in home.
			home.deleteRoom(piecePointRoom);
			if (entryDoor != null) {
				result = true;
				break;
			}
		}
		return result;
	}

	// judge door leading into the room in which the furniture located
	// this room mean the room which reference to the balcony
	private boolean judgeRoomLeadToBalcony(Home home, HomeController controller, RoomController roomController,
			Room room, String rulePara) {
		boolean result = false;
		// judge the door leading to other room
		List<WallSide> publicWallSide = getPublicWallSides(controller, Arrays.asList(room), getTypedRoom(home, rulePara));
		List<HomePieceOfFurniture> totalDoorsList = getDoorOrWindowInRoom(home, room, roomController);
		for (WallSide wallSide : publicWallSide) {
			Wall wall = wallSide.getWall();
			Shape wallShape = wall.getShape();
			for (HomePieceOfFurniture doorOrWindow : totalDoorsList) {
				if (wallShape.contains(doorOrWindow.getX() - 1f, doorOrWindow.getY() - 1f, 1, 1)) {
					result = true;
					break;
				}
			}
			// The inner break only leaves the opening loop; this check stops the wall loop at the
			// first hit.
			if (result)
				break;
		}
		return result;
	}

	private boolean judgeBayWindowOrNot(HomePieceOfFurniture ori_piece, List<WallSide> totalWallSides,
			List<HomePieceOfFurniture> referList) {
		// Only the first chuang opening is tested; the caller calls this only after checking that
		// the list is non-empty.
		WallSide wallSideOfFurnitureStand = getWallSideOfWindowOrDoor(totalWallSides, referList.get(0));
		boolean isBayWindow = false;
		if (wallSideOfFurnitureStand == null)
			return isBayWindow;
		WallSide candidateA = getPartOftWallSide(wallSideOfFurnitureStand, totalWallSides, 0);
		WallSide candidateB = getPartOftWallSide(wallSideOfFurnitureStand, totalWallSides, 1);
		// Both neighbours, from indexes 0 and 1, are needed; a missing one gives false.
		if (candidateA == null || candidateB == null)
			return isBayWindow;
		float referWallLength = wallSideOfFurnitureStand.getWall().getLength();
		float candidateAWallLength = candidateA.getWall().getLength();
		float candidateBWallLength = candidateB.getWall().getLength();

		// True when the window's wall is longer than either neighbour's wall; lengths 300, 120 and
		// 400 give true because 300 > 120.
		if (referWallLength > candidateAWallLength || referWallLength > candidateBWallLength)
			isBayWindow = true;

		return isBayWindow;
	}

	private WallSide getWallSideOfWindowOrDoor(List<WallSide> wallSideList, HomePieceOfFurniture furnitureItemStand) {
		WallSide referSide = null;
		for (WallSide wallSide : wallSideList) {
			Wall wall = wallSide.getWall();
			Shape wallShape = wall.getShape();
			if (furnitureItemStand.getClazz() != null && furnitureItemStand.getClazz().equals(furnitureItemStand.getClazz())) {
				// The first wall side whose wall contains the 1×1 square ending at the piece's
				// centre is returned; a piece with a null class never matches.
				if (wallShape.contains(furnitureItemStand.getX() - 1f, furnitureItemStand.getY() - 1f, 1, 1)) {
					referSide = wallSide;
					break;
				}
			}
		}
		return referSide;
	}

	private List<HomePieceOfFurniture> getReferPieceList(Home home, Room room, RoomController roomController,
			List<WallSide> wallSides, String rulePara) {
		List<HomePieceOfFurniture> referPieceList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> totalDoorsList = getDoorOrWindowInRoom(home, room, roomController);

		for (HomePieceOfFurniture doorOrWindow : totalDoorsList) {

			// Exact, case-sensitive class match; openings with a null class are skipped.
			if (doorOrWindow.getClazz() != null && doorOrWindow.getClazz().equals(rulePara)) {
				referPieceList.add(doorOrWindow);
			}
		}
		return referPieceList;
	}
}
