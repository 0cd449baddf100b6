/*
 * Chooses which danrenshafa layout name getCaculateRule returns, based on the furniture classes
 * present in the room. It counts the room's ordinary furniture plus the doors and windows that
 * touch its wall sides. When no case applies, the default rule taken from the parameter map is
 * returned.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

/**
 * 单人沙发的布局规则
 */
public class DecideRule extends AssitCalculate implements CaculateLayoutRule {
	@Override
	public String getCaculateRule(Map<String, Object> FACADE_PARAM) {
		Home home = getHome(FACADE_PARAM);
		getHomePieceOfFurniture(FACADE_PARAM);
		Room room = getRoom(FACADE_PARAM);
		getHomeController(FACADE_PARAM);
		RoomController rc = getRoomController(FACADE_PARAM);
		String defaultChoice = getDefaultRule(FACADE_PARAM);// 默认的选择
		// 获取房间内的所有面
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// 房间内所有的家具（不包含门窗）
		List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> doorOrWindow = getDoorOrWindowInRoom(home,
				room, rc);
		// Each door or window whose shape passes isIntersectionOnPlat against a side's wall is
		// appended to fs once per matching side.
		List<WallSide> wss = rc.getRoomsWallSides(rooms, null);
		// 房间内的所有家具包含门窗家具
		for (HomePieceOfFurniture hp : doorOrWindow) {
			Shape shape = hp.getShape();
			for (WallSide ws : wss) {
				Shape rs = ws.getWall().getShape();
				if (isIntersectionOnPlat(shape, rs)) {
					fs.add(hp);
				}
			}
		}
		// Pieces are sorted into these lists by exact class name; one piece is checked against
		// every class.
		List<HomePieceOfFurniture> sf = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> dsg = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> yk = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> cw = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture f : fs) {
			// Pieces with a null or empty class are skipped.
			if (f.getClazz() != null && !f.getClazz().isEmpty()) {
				if (f.getClazz().equals("sanrenshafa")) {
					sf.add(f);
				}
				if (f.getClazz().equals("dianshigui")) {
					dsg.add(f);
				}
				if (f.getClazz().equals("chuang")) {
					cw.add(f);
				}
				if (f.getClazz().equals("yakou")) {
					yk.add(f);
				}
			}
		}
		// 有三人沙发
		if (!sf.isEmpty()) {
			// With a "sanrenshafa" present, the answer is "danrenshafa5", raised to "danrenshafa1"
			// when a "dianshigui" is also found. Otherwise a "chuang" leads to "danrenshafa2", and
			// every remaining case returns defaultChoice.
			String rule = "danrenshafa5";
			// 同时有电视柜
			if (!dsg.isEmpty()) {
				rule = "danrenshafa1";
			}
			return rule;
		} else {
			// 有窗户时的布局
			if (!cw.isEmpty()) {
				return "danrenshafa2";
			} else {
				if (!sf.isEmpty()) {
					if (!yk.isEmpty()) {
						return "danrenshafa4";
					}
				}
			}
		}
		return defaultChoice;
	}
}
