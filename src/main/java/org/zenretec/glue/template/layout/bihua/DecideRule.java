/*
 * Chooses a rule name for the room from the furniture classes it holds. getCaculateRule takes the
 * room's furniture, adds doors and windows that overlap a perimeter wall side, and sorts the
 * pieces into lists by class. It then returns the first rule whose check passes, in a fixed
 * priority order, falling back to getDefaultRule. wallIsEmpty supplies the wall test used for the
 * "sanrenshafa" cases.
 */
package org.zenretec.glue.template.layout.bihua;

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
		getHomePieceOfFurniture(params);
		Room room = getRoom(params);
		HomeController hc = getHomeController(params);
		RoomController roomController = getRoomController(params);
		// 默认返回
		String roomRule = getDefaultRule(params);
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		
		//获取房间里的家具
		List<HomePieceOfFurniture> fclazz = getFurnituresInRoom(home, room);
		// 获取门窗
		List<HomePieceOfFurniture> doorOrWindowInRoom = getDoorOrWindowInRoom(home, room, roomController);
		// 获取房间外围的所有分段墙的集合
		List<WallSide> mergedWallsides = getMergedWallsides(home, hc, room);
		// 如果门窗在当前房间中
		for (HomePieceOfFurniture homePieceOfFurniture2 : doorOrWindowInRoom) {
			Shape doorShape = homePieceOfFurniture2.getShape();
			for (WallSide wallSide : mergedWallsides) {
				if(isIntersectionOnPlat(doorShape, wallSide.getWall().getShape())){
					fclazz.add(homePieceOfFurniture2);
				}
			}
		}

		// 背景墙列表
		List<HomePieceOfFurniture> fclazz1 = new ArrayList<HomePieceOfFurniture>();
		// 装饰墙列表
		List<HomePieceOfFurniture> fclazz2 = new ArrayList<HomePieceOfFurniture>();
		// 床列表
		List<HomePieceOfFurniture> fclazz3 = new ArrayList<HomePieceOfFurniture>();
		// 组合沙发列表
		List<HomePieceOfFurniture> fclazz4 = new ArrayList<HomePieceOfFurniture>();
		// 双人床列表
		List<HomePieceOfFurniture> fclazz5 = new ArrayList<HomePieceOfFurniture>();
		// 客厅储物柜列表
		List<HomePieceOfFurniture> fclazz6 = new ArrayList<HomePieceOfFurniture>();
		// 装饰柜列表
		List<HomePieceOfFurniture> fclazz7 = new ArrayList<HomePieceOfFurniture>();
		// 三人沙发
		List<HomePieceOfFurniture> fclazz8 = new ArrayList<HomePieceOfFurniture>();
		// 壁画
		List<HomePieceOfFurniture> fclazz9 = new ArrayList<HomePieceOfFurniture>();
		// 门
		List<HomePieceOfFurniture> fclazz10 = new ArrayList<HomePieceOfFurniture>();
		
		// Each class string equals at most one literal, so every piece lands in at most one list
		// even without else.
		for (HomePieceOfFurniture homePieceOfFurniture1 : fclazz) {
			String className = homePieceOfFurniture1.getClazz();
			if (className != null && !className.isEmpty()) {
				if (homePieceOfFurniture1.getClazz().equals("beijingqiang")) {
					fclazz1.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("chuang")) {
					fclazz3.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("zhuangshiqiang")) {
					fclazz2.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("zuheshafa")) {
					fclazz4.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("shuangrenchuang")) {
					fclazz5.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("ketingchuwugui")) {
					fclazz6.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("zhuangshigui")) {
					fclazz7.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("sanrenshafa")) {
					fclazz8.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("bihua")) {
					fclazz9.add(homePieceOfFurniture1);
				}
				if (homePieceOfFurniture1.getClazz().equals("men")) {
					fclazz10.add(homePieceOfFurniture1);
				}
			}
		}
		
		// A "beijingqiang" without a "zhuangshiqiang" gives "bihua1", ahead of every other check.
		if (!fclazz1.isEmpty() && fclazz2.isEmpty()) {
			roomRule = "bihua1";
			return roomRule;
		}
		// Together with the check above, any "beijingqiang" ends the decision here, whatever else
		// the room holds.
		if (!fclazz1.isEmpty() && !fclazz2.isEmpty()) {
			return "bihua4";
		}
		
		// Needs at least two "zuheshafa"; the wall test receives the "sanrenshafa" list, so with
		// no "sanrenshafa" it returns true.
		if (!fclazz4.isEmpty()   && fclazz4.size()>1 && wallIsEmpty(fclazz8,fclazz9,mergedWallsides)) {
			return "bihua7";
		}
		
		if (!fclazz8.isEmpty()  && wallIsEmpty(fclazz8, fclazz9, mergedWallsides)) {
			return "bihua13";
		}
		// Order sets priority. For example, a room with both "shuangrenchuang" and "chuang" gets
		// "bihua8".
		if (!fclazz5.isEmpty()) {
			return "bihua8";
		}
		if (!fclazz3.isEmpty()) {
			return "bihua2";
		}
		if (!fclazz6.isEmpty()) {
			return "bihua9";
		}
		if (!fclazz7.isEmpty()) {
			return "bihua10";
		}
		
		// "men" maps to the same rule as "ketingchuwugui", which is checked earlier.
		if (!fclazz10.isEmpty()) {
			return "bihua9";
		}
		return roomRule;
	}
	
	/**
	 * @return true表示墙上没有东西
	 */
	private boolean wallIsEmpty(List<HomePieceOfFurniture> targets,List<HomePieceOfFurniture> ipot,List<WallSide> walls){
		// For each target, it takes the midpoint of its first edge and finds the wall sides whose
		// wall shape touches a 2 x 2 square around that point. If any ipot piece's edge midpoint
		// also touches such a wall, the result is false. Empty targets, walls or ipot lists give
		// true.
		boolean flag = true;
		for (HomePieceOfFurniture target : targets) {
			float[][] points = target.getPoints();
			float x1 = (points[0][0]+points[1][0])/2;
			float y1 = (points[0][1]+points[1][1])/2;
			for (WallSide wallSide : walls) {
				Shape shape = wallSide.getWall().getShape();
				// The 2 x 2 square centered on the point lets a midpoint lying exactly on the wall
				// outline still count as touching.
				if (shape.intersects(x1-1.0F, y1-1.0F, 2.0, 2.0)) {
					for (HomePieceOfFurniture homePieceOfFurniture : ipot) {
						float[][] points2 = homePieceOfFurniture.getPoints();
						float x=(points2[0][0]+points2[1][0])/2;
						float y=(points2[0][1]+points2[1][1])/2;
						if (shape.intersects(x-1.0F, y-1.0F, 2.0, 2.0)) {
							//墙上有东西
							flag = false;
						}
					}
				}
			}
		}
		return flag;
	}
}
