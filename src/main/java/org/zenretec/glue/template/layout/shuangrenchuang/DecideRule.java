/*
 * Chooses which double-bed layout rule name applies to a room. getCaculateRule reads the home,
 * room and controllers from the params map, then asks parseRoomShape to classify the room by the
 * door it shares with a room of type "客厅" or "客餐厅". Codes 1 to 5 map straight to
 * "shuangrenchuang7" through "shuangrenchuang11". Code 0 falls through to checks on the room's
 * "chuang", "bihua" and "chuangtougui" door-or-window pieces, each narrowed by
 * getFixedClazzFurnituresInRoom, and finally to the default rule from the params. Wall-side
 * lookups and neighbour lengths come from AssitCalculate helpers such as getPartOftWallSide and
 * getMergedWallsides.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> params) {
		String rule = null;

		Home home = getHome(params);
		Room room = getRoom(params);
		String defaultRule = getDefaultRule(params);
		HomeController homeController = getHomeController(params);
		RoomController roomController = getRoomController(params);

		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// These wall sides come from the room controller, not from getMergedWallsides as in
		// parseRoomShape, so judgeBayWindowOrNot in the default branch compares lengths over this
		// list.
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);

		/**
		 * 寻找窗 chuang
		 */
		List<HomePieceOfFurniture> binghuas = getFixedClazzFurnituresInRoom(home, room, roomController, "chuang");
		// The "chuang" list is passed in so parseRoomShape can return 5 without searching again.
		int roomShape = parseRoomShape(home, room, roomController, homeController, binghuas);

		switch (roomShape) {
		case 1:
			return "shuangrenchuang7";
		case 2:
			return "shuangrenchuang8";
		case 3:
			return "shuangrenchuang9";
		case 4:
			return "shuangrenchuang10";
		case 5:
			return "shuangrenchuang11";
		// Reached only when parseRoomShape returns 0. That happens when no shared door or door
		// wall side was found, or when the door wall is at least 200 long but neither the code-5
		// test nor the both-neighbours-over-200 test held.
		default:
			if (binghuas.size() > 0) {
				// Only the first "chuang" piece is measured. Example: a wall of 400 with
				// neighbours 300 and 350 gives "shuangrenchuang6", while neighbours 300 and 450
				// give "shuangrenchuang4".
				rule = judgeBayWindowOrNot(wallSides, binghuas) ? "shuangrenchuang6" : "shuangrenchuang4";
				return rule;
			} else if (getFixedClazzFurnituresInRoom(home, room, roomController, "bihua").size() > 0) {
				return "shuangrenchuang1";
			} else if (getFixedClazzFurnituresInRoom(home, room, roomController, "chuangtougui").size() > 0
					&& isPublicWall("阳台", home, room, homeController)) {
				return "shuangrenchuang2";
			} else {
				return defaultRule;
			}
		}

	}

	/**
	 * 得到窗或门
	 * 
	 * @param home
	 * @param room
	 */
	public List<HomePieceOfFurniture> getFixedClazzFurnituresInRoom(Home home, Room room, RoomController roomController,
			String clazz) {

		// Filters the door-or-window pieces that AssitCalculate finds in the room down to those
		// whose class equals clazz exactly. A null or empty clazz gives an empty list, so callers
		// can test size() for presence.
		List<HomePieceOfFurniture> win_or_door_furnitures = getDoorOrWindowInRoom(home, room, roomController);

		List<HomePieceOfFurniture> ls2 = new ArrayList<HomePieceOfFurniture>();

		for (int i = 0; i < win_or_door_furnitures.size(); i++) {
			HomePieceOfFurniture win_or_door = win_or_door_furnitures.get(i);
			String c = win_or_door.getClazz();

			if (clazz != null && !clazz.isEmpty() && c.equals(clazz)) {
				ls2.add(win_or_door);
			}
		}

		return ls2;
	}

	/**
	 * 判断是否对应类型房间的公共墙
	 */
	public boolean isPublicWall(String roomType, Home home, Room room, HomeController homeController) {
		boolean flag = false;

		List<Room> rooms = getTypedRoom(home, roomType);
		List<Room> rs = new ArrayList<Room>();
		rs.add(room);

		// True as soon as getPublicWallSides reports one or more wall sides this room shares with
		// any room of the given type; a null result counts as none.
		List<WallSide> publicWallSides = getPublicWallSides(homeController, rs, rooms);

		if (publicWallSides != null && !publicWallSides.isEmpty()) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 判断飘窗还是窗户
	 * 
	 * @param wallSides
	 * @param bihuas
	 * @return
	 */
	private boolean judgeBayWindowOrNot(List<WallSide> wallSides, List<HomePieceOfFurniture> bihuas) {
		// The comparison is strict, so a wall equal in length to a neighbour does not count as
		// longer than it.
		WallSide chuangSideWall = getWallSideOfWindowOrDoor(wallSides, bihuas.get(0));
		float chuangSideLength = chuangSideWall.getWall().getLength();
		float newrightLength = getPartOftWallSide(chuangSideWall, wallSides, 0).getWall().getLength();
		float newleftLength = getPartOftWallSide(chuangSideWall, wallSides, 1).getWall().getLength();

		boolean flag = false;
		if (chuangSideLength > newrightLength && chuangSideLength > newleftLength) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断飘窗还是窗户
	 * 
	 * @param wallSides
	 * @param bihuas
	 * @return
	 */
	private boolean judgeBayWindowOrNot1(List<WallSide> wallSides, List<HomePieceOfFurniture> bihuas) {
		// Same measure as judgeBayWindowOrNot, but with "or", so being longer than either
		// neighbour suffices. Example: a wall of 300 with neighbours 250 and 400 passes here but
		// fails judgeBayWindowOrNot.
		WallSide chuangSideWall = getWallSideOfWindowOrDoor(wallSides, bihuas.get(0));
		float chuangSideLength = chuangSideWall.getWall().getLength();
		float newrightLength = getPartOftWallSide(chuangSideWall, wallSides, 0).getWall().getLength();
		float newleftLength = getPartOftWallSide(chuangSideWall, wallSides, 1).getWall().getLength();

		boolean flag = false;
		if (chuangSideLength > newrightLength || chuangSideLength > newleftLength) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the first wall side whose wall shape contains the 1 by 1 square from (x-1, y-1) to
	 * (x, y) at the piece centre, or null if none does. The loop stops at the first hit.
	 */
	private WallSide getWallSideOfWindowOrDoor(List<WallSide> wallSides, HomePieceOfFurniture win_or_door) {
		WallSide chuangSideWall = null;

		for (int i = 0; i < wallSides.size(); i++) {
			WallSide wallSide = wallSides.get(i);
			Wall wall = wallSide.getWall();
			Shape shape = wall.getShape();
			String clazz = win_or_door.getClazz();
			if (clazz != null && clazz.equals(win_or_door.getClazz())
					&& shape.contains(win_or_door.getX() - 1f, win_or_door.getY() - 1f, 1, 1)) {
				chuangSideWall = wallSide;
				break;
			}
		}

		return chuangSideWall;
	}

	/**
	 * 判断卧室房间形状
	 * 
	 * @param home
	 * @param room
	 * @param roomController
	 * @param homeController
	 * @return
	 */
	public int parseRoomShape(Home home, Room room, RoomController roomController, HomeController homeController,
			List<HomePieceOfFurniture> chuangs) {
		/**
		 * 卧室中的门
		 */
		List<HomePieceOfFurniture> mens = getFixedClazzFurnituresInRoom(home, room, roomController, "men");
		String roomtype1 = "客厅";
		String roomtype2 = "客餐厅";
		/**
		 * 客厅或者客餐厅中的门
		 */
		String type = null;
		List<String> typerooms = new ArrayList<>();
		typerooms.add(roomtype1);
		typerooms.add(roomtype2);
		// When both room types exist, "客餐厅" wins because it comes later and the loop keeps
		// overwriting type.
		for (String roomTypeName : typerooms) {
			if (getTypedRoom(home, roomTypeName).size() > 0) {
				type = roomTypeName;
			}
		}
		// typeMen is the door that getDoor matches against the wall sides this room shares with
		// rooms of that type.
		HomePieceOfFurniture typeMen = getDoor(type, home, room, homeController, mens);
		List<Room> tt = new ArrayList<Room>();
		tt.add(room);
		List<WallSide> wallSides = getMergedWallsides(home, homeController, room);

		int result = 0;
		if (typeMen != null) {
			WallSide menWallSide = getWallDoorOrWindowIn(typeMen, wallSides);
			if (menWallSide != null) {
				WallSide lr = getPartOftWallSide(menWallSide, wallSides, 0);
				WallSide rr = getPartOftWallSide(menWallSide, wallSides, 1);
				Wall menWall = menWallSide.getWall();
				float lenL = lr.getWall().getLength();
				float lenR = rr.getWall().getLength();
				// A door wall shorter than 200 decides on neighbour lengths alone. Example: 350
				// against 300 gives 1, 300 against 350 gives 2, and a tie gives 1.
				if (menWall.getLength() < 2 * 100) {
					result = lenL >= lenR ? 1 : 2;
				} else if (!chuangs.isEmpty() && judgeBayWindowOrNot1(wallSides, chuangs)) {
					return result = 5;
				} else if (lenL > 2 * 100 && lenR > 2 * 100) {
					float menLeftStartX = lr.getWall().getXStart();
					float menLeftEndX = lr.getWall().getXEnd();
					float menLeftStartY = lr.getWall().getYStart();
					float menLeftEndY = lr.getWall().getYEnd();
					float menRightStartX = rr.getWall().getXStart();
					float menRightEndX = rr.getWall().getXEnd();
					float menRightStartY = rr.getWall().getYStart();
					float menRightEndY = rr.getWall().getYEnd();
					float menX = typeMen.getX();
					float menY = typeMen.getY();
					Line2D line2d_lr = new Line2D(menLeftStartX, menLeftStartY, menLeftEndX, menLeftEndY);
					Line2D line2d_rr = new Line2D(menRightStartX, menRightStartY, menRightEndX, menRightEndY);
					float distleft = (float) (line2d_lr.distance(menX, menY));
					float distright = (float) (line2d_rr.distance(menX, menY));
					// The door centre's distance to each neighbour's Line2D picks the code. Being
					// farther from the index 0 neighbour gives 3; otherwise, including a tie, it
					// gives 4.
					if (distleft > distright) {
						result = 3;
					} else {
						result = 4;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Tests every shared wall side against every candidate door with isIntersectionOnPlat on their
	 * shapes. It keeps the last matching pair in iteration order (outer loop wall sides, inner
	 * loop doors) and returns null when none meets.
	 */
	public HomePieceOfFurniture getDoor(String roomtype, Home home, Room room, HomeController homeController,
			List<HomePieceOfFurniture> mens) {
		HomePieceOfFurniture door = null;

		List<Room> typerooms = getTypedRoom(home, roomtype);
		List<Room> maindoor = new ArrayList<Room>();
		maindoor.add(room);
		List<WallSide> publicWallSides = getPublicWallSides(homeController, maindoor, typerooms);

		Iterator<WallSide> it = publicWallSides.iterator();
		while (it.hasNext()) {
			WallSide ws = it.next();

			for (HomePieceOfFurniture men : mens) {

				Shape wss = ws.getWall().getShape();
				Shape wmen = men.getShape();
				if (isIntersectionOnPlat(wss, wmen)) {
					door = men;
				}
			}
		}
		return door;
	}

	/**
	 * Returns the last wall side whose wall shape contains the piece's centre point, or null.
	 * Unlike getWallSideOfWindowOrDoor, it does not stop at the first hit.
	 */
	public WallSide getWallDoorOrWindowIn(HomePieceOfFurniture winOrMen, List<WallSide> wallSides) {
		WallSide roomwallside = null;

		float hx = winOrMen.getX();
		float hy = winOrMen.getY();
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

}
