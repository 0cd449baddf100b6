/*
 * Builds a piece of height 1 at the spot of every "yakou" door or window found on a wall that the
 * current room shares with a room of type "客厅". getRefer finds the current room's wall sides that
 * share a Wall with such a room. For each of those sides, getReferFurniture keeps the "yakou"
 * openings that pass isIntersectionOnPlat against the wall's shape, and getPutFurniture turns each
 * kept opening into one piece. If no side is shared, or a side has no matching opening, an info
 * message is logged and that case adds nothing.
 */
package org.zenretec.glue.template.layout.dangmenshi;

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

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class dangmenshi1 extends AssitCalculate implements Layout {
	// 引用的布局
	private String[] refClazzs = { "yakou" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture hpof = getHomePieceOfFurniture(map);
		RoomController rc = getRoomController(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		// Doors and windows come from the whole home, not only this room; the wall intersection
		// test later narrows them down for each side.
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		// 与参考房间共用墙的面
		List<WallSide> referRoom = getRefer(rc, home, room, "客厅");
		List<HomePieceOfFurniture> doorOrWindowAll = getVisibleDoorsAndWindows(furnitures);
		List<HomePieceOfFurniture> refer = new ArrayList<HomePieceOfFurniture>();
		if (referRoom.isEmpty()) {
			log.log(Level.INFO, getClass().getName() + "can't create object!");
		} else {
			for (WallSide ws : referRoom) {
				if (ws != null) {
					// The filter is rebuilt for every side and yields the same "yakou" list each
					// time; clear keeps earlier passes from piling up duplicates.
					refer.clear();
					for (HomePieceOfFurniture item : doorOrWindowAll) {
						if (item.getClazz() != null
								&& item.getClazz().equals(refClazzs[0])) {
							refer.add(item);
						}
					}
					List<HomePieceOfFurniture> retn = getReferFurniture(ws,
							refer);
					if (!retn.isEmpty()) {
						for (HomePieceOfFurniture piece : retn) {
							pieces.addAll(getPutFurniture(hpof, piece, ws));
						}
					} else {
						log.log(Level.INFO, getClass().getName()
								+ "can't create object!");
					}
				}
			}
		}
		result.setResult(pieces);
		return result;

	}

	private List<HomePieceOfFurniture> getPutFurniture(
			HomePieceOfFurniture hpof, HomePieceOfFurniture piece, WallSide ws) {
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		// The new piece takes the opening's centre and footprint, an angle that
		// getFurnitureAngleByWallside derives from the side, elevation 0, and 1 passed as its
		// height.
		float width = piece.getWidth();
		float depth = piece.getDepth();
		float x = piece.getX();
		float y = piece.getY();
		float angle = (float) getFurnitureAngleByWallside(ws);
		float z = 1;
		list.add(createFurniture(hpof, x, y, 0, width, depth, z, angle));
		return list;
	}

	private List<HomePieceOfFurniture> getReferFurniture(WallSide ws,
			List<HomePieceOfFurniture> doorOrWindow) {
		Shape wsShape = ws.getWall().getShape();
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture item : doorOrWindow) {
			Shape rs = item.getShape();
			// The test uses the wall's whole shape rather than the side, so any opening whose
			// shape meets that wall is kept.
			if (isIntersectionOnPlat(wsShape, rs)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 获取当前房间中与参考类型房间共用墙的面
	 * 
	 * @param refType
	 *            参考房间的类型
	 */
	private List<WallSide> getRefer(RoomController rc, Home home, Room room,
			String refType) {
		// A side of the current room is added once for each side of a "客厅" room on the same Wall
		// object, compared by identity. If the current room has that type itself, all of its own
		// sides match.
		List<Room> rooms = Arrays.asList(room);
		List<WallSide> wss = rc.getRoomsWallSides(rooms, null);
		List<Room> allRooms = home.getRooms();
		List<Room> referRooms = new ArrayList<Room>();
		for (Room r : allRooms) {
			if (r.getType() != null && r.getType().equals(refType)) {
				referRooms.add(r);
			}
		}
		List<WallSide> refer = rc.getRoomsWallSides(referRooms, null);
		List<WallSide> ws = new ArrayList<WallSide>();
		for (WallSide w : wss) {
			Wall wall = w.getWall();
			for (WallSide r : refer) {
				if (wall == r.getWall()) {
					ws.add(w);
				}
			}
		}

		return ws;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
