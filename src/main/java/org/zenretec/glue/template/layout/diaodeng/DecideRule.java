/*
 * Chooses the name of the layout rule for the current room from the clazz values of the pieces
 * found there. getCaculateRule starts from the room's furniture and adds each door or window whose
 * shape meets the shape of a wall bounding the room. It then sorts the pieces into lists by clazz
 * and tests those lists in a fixed priority order, returning a name such as diaodeng1 or
 * diaodeng8. When no test passes it falls back to the default rule taken from args.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {
	
	@Override
	public String getCaculateRule(Map<String, Object> args) {
		Home home = getHome(args);
		getHomePieceOfFurniture(args);
		Room room = getRoom(args);
		getHomeController(args);
		RoomController roomController = getRoomController(args);
		String defaultRule = getDefaultRule(args);
		// 当前模型对象正在布局的房间
		ArrayList<Room> rooms = new ArrayList<Room>();
		rooms.add(room);		
		List<HomePieceOfFurniture> furnituresInRoom= getFurnituresInRoom(home, room);
		// 获取门和窗并合到房间内家具列表
		List<HomePieceOfFurniture> doorAndWindow= getDoorOrWindowInRoom(home, room, roomController);
		List<RoomController.WallSide> wall = roomController.getRoomsWallSides(rooms, null);
		// 判断门窗是否在房间内
		for(HomePieceOfFurniture p : doorAndWindow) {
			Shape shape = p.getShape();
			// 相交在墙上
			for(RoomController.WallSide w : wall) {
				// 包含在内
				if(isIntersectionOnPlat(shape, w.getWall().getShape())) {
					// 包含就加上
					furnituresInRoom.add(p);
				}
			}
		}
		ArrayList<HomePieceOfFurniture> sanrenList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> dianshiList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> pandingdiaodingList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> ditanList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> bangongzuolList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> huafangdiaodingList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> pingpuList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> chuangList = new ArrayList<HomePieceOfFurniture>();
		// Each list gathers pieces of one clazz; pieces with a null or empty clazz are skipped
		// before any comparison.
		for (HomePieceOfFurniture p : furnituresInRoom) {
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("sanrenshafa")) {
					sanrenList.add(p);
				}				
				if (p.getClazz().equals("dianshi")) {
					dianshiList.add(p);
				}		
				if (p.getClazz().equals("")) {
					pandingdiaodingList.add(p);
				}	
				if (p.getClazz().equals("ditan")) {
					ditanList.add(p);
				}	
				if (p.getClazz().equals("bangongzuo")) {
					bangongzuolList.add(p);
				}	
				if (p.getClazz().equals("")) {
					huafangdiaodingList.add(p);
				}	
				if (p.getClazz().equals("pingpudiaoding")) {
					pingpuList.add(p);
				}	
				if (p.getClazz().equals("chuang")) {
					chuangList.add(p);
				}	
			}
		}
		// The first passing test wins, so a room with both sanrenshafa and dianshi gets diaodeng1
		// even when ditan or bangongzuo pieces are also present; diaodeng1 and diaodeng8 each need
		// both of their lists to be non-empty.
		if (!sanrenList.isEmpty() && !dianshiList.isEmpty()) {
			return"diaodeng1";
		}else if (!pandingdiaodingList.isEmpty()) {
			return"diaodeng3";
		}else if (!ditanList.isEmpty()) {
			return"diaodeng4";
		}else if (!bangongzuolList.isEmpty()) {
			return"diaodeng6";
		}else if (!huafangdiaodingList.isEmpty()) {
			return"diaodeng7";
		}else if (!pingpuList.isEmpty() && !chuangList.isEmpty()) {
			return"diaodeng8";
		}
		// Reached when no test passes, e.g. a room holding a chuang but no pingpudiaoding.
		return  defaultRule;
		
	}


}
