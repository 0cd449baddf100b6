/*
 * Chooses which dining-table layout to use for the selected room, returning "canzhuo1", "canzhuo2"
 * or "canzhuo3" (the names of the layout classes in this package) or the default rule carried in
 * params. Room furniture and the room's doors and windows are pooled and sorted by clazz. The
 * first rule that holds wins: a "zhuangshiqiang" piece, then a "zhuangshigui" piece, then a "men"
 * piece lying on a wall shared with the room typed "厨房".
 */
package org.zenretec.glue.template.layout.canzhuo;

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

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> params) {
		Home home = getHome(params);
		HomePieceOfFurniture roomElement = getHomePieceOfFurniture(params);
		Room room = getRoom(params);
		HomeController homeController = getHomeController(params);
		RoomController roomController = getRoomController(params);
		String defaultRule = getDefaultRule(params);
		
		// Doors and windows are appended to the room's furniture so that one pass can classify
		// everything, including "men" pieces.
		List<HomePieceOfFurniture> doorAndWindows = getDoorOrWindowInRoom(home, room, roomController);
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		furnitures.addAll(doorAndWindows);
		
		
		List<HomePieceOfFurniture> zhuangshiQiang = new ArrayList<>();
		List<HomePieceOfFurniture> zhuangshiGui = new ArrayList<>();
		List<HomePieceOfFurniture> doorAndWindow = new ArrayList<>();
		// The three clazz values are distinct, so each piece lands in at most one list; pieces
		// with any other clazz, or a null clazz, are ignored.
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			String clazz = homePieceOfFurniture.getClazz();
			if("zhuangshiqiang".equals(clazz)){
				zhuangshiQiang.add(homePieceOfFurniture);
			}
			if("zhuangshigui".equals(clazz)){
				zhuangshiGui.add(homePieceOfFurniture);
			}
			if("men".equals(clazz)){
				doorAndWindow.add(homePieceOfFurniture);
			}
			
		}
		// Order sets priority: a room holding both "zhuangshiqiang" and "zhuangshigui" pieces
		// still gets "canzhuo1".
		if(!zhuangshiQiang.isEmpty()){
			return "canzhuo1";
		}else if(!zhuangshiGui.isEmpty()){
			return "canzhuo2";
		}
		// Only reached when neither decoration class is present; a null result here falls through
		// to the default rule.
		HomePieceOfFurniture doorOrWindow = getDoorOrWindow(home, homeController, room, doorAndWindow);
		if(doorOrWindow !=null){
			return "canzhuo3";
		}
		return defaultRule;
	}

	/**
	 * 获取与厨房共用墙上的门
	 * @param home
	 * @param homeController
	 * @param room
	 * @param collect
	 * @return
	 */
	private HomePieceOfFurniture getDoorOrWindow(Home home,
			HomeController homeController, Room room,
			List<HomePieceOfFurniture> collect) {
		// getPublicWallSides takes a list of rooms, so the single room is wrapped before it is
		// compared with the room found by type "厨房".
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		List<WallSide> wallSides = getPublicWallSides(homeController,
				rooms, getTypedRoom(home, "厨房"));
		HomePieceOfFurniture result = null;
		if(wallSides !=null &&wallSides.size()!=0){
			// Every wall side is checked against every candidate, with no early exit, so when
			// several pieces intersect, the last one checked is returned; the caller only tests it
			// for null.
			for (WallSide wallSide : wallSides) {
				Shape shape = wallSide.getWall().getShape();
				for (HomePieceOfFurniture doorOrwindow : collect) {
					if(isIntersectionOnPlat(shape, doorOrwindow.getShape())){
						result = doorOrwindow;
					}
				}
			}
		}
		return result;
	}

}
