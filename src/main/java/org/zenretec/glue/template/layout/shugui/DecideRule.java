/*
 * Chooses which bookcase layout name to return for a room from its doors, windows and whole
 * curtains. Doors are the door-or-window pieces whose class is an empty string, windows are those
 * with class "chuang", and curtains are room furniture with class "zhengtichuanglian". With
 * exactly one door it first tries "shugui3", when the door's wall leaves enough length beside the
 * door, then "shugui2", when the neighbouring wall side has no opening and is long enough.
 * Otherwise a window together with a curtain gives "shugui1", and anything else falls back to the
 * default rule from data.
 */
package org.zenretec.glue.template.layout.shugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

/**
 * 书柜布置方案选择规则
 */

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> data) {
		/* 
		 * 获取数据
		 */
		Home home = getHome(data);
		HomePieceOfFurniture fur = getHomePieceOfFurniture(data);
		Room room = getRoom(data);
		HomeController hc = getHomeController(data);
		RoomController rc = getRoomController(data);
		String decideRule = getDefaultRule(data);
		
		/*
		 * 得到多墙合并的线段
		 */
		List<RoomController.WallSide> mergeWallSide = getMergedWallsides(
				home, hc, room);
		
		/*
		 * 获取房间中的所有家具
		 */
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(
				home, room);
		
		/* 
		 * 获取房间中所有的开门开窗
		 */
		List<HomePieceOfFurniture> doorWindows
			= getDoorOrWindowInRoom(home, room, rc);
		
		/* 
		 * 初始化开门和开窗列表
		 */
		List<HomePieceOfFurniture> doors
			= new ArrayList<HomePieceOfFurniture>(),
				windows
				= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 初始化整体窗帘列表
		 */
		List<HomePieceOfFurniture> zheng
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 筛选门窗
		 */
		for (HomePieceOfFurniture dw : doorWindows) {
			String clazz = dw.getClazz();
			
			/* 
			 * 筛选门
			 */
			if ("".equals(clazz)){
				doors.add(dw);
			}
			
			/* 
			 * 筛选窗
			 */
			if ("chuang".equals(clazz)){
				windows.add(dw);
			}
		}
		
		/*
		 * 筛选房间中的所有家具
		 */
		for (HomePieceOfFurniture fhf : furnitures){
			if ("zhengtichuanglian".equals(fhf.getClazz())){
				zheng.add(fhf);
			}
		}
		
		/*
		 * 只有一扇门时：
		 * <br> 情况一：门所在墙面上，门到墙端点的最大距离减去半个门宽大于书柜宽度，布置书柜三
		 * <br> 情况二：门所在墙面的相邻墙面上没有门窗，且其长度大于书柜宽度，布置书柜二
		 * <br>
		 * 情况三：房间中有窗户且有整体窗帘，布置书柜一，否则默认规则
		 */
		if (doors.size() == 1){
			/*
			 * 情况一-书柜布置
			 */
			if (judgeMenWallSidePut(fur, doors.get(0),
					mergeWallSide))
				return "shugui3";
			/*
			 * 如果情况一满足，不去判断情况二
			 */
			else 
				/*
				 * 情况二：相邻墙面没有门窗
				 */
				if (judgeMenLWallCould(fur, doors.get(0),
						doorWindows, mergeWallSide))
					return "shugui2";
		} 
		
		/*
		 * 情况三：房间中有窗户且有整体窗帘
		 */
		if (windows.size() == 0 || zheng.size() == 0){
			// This is also reached when a single door passes neither check, or when there are zero
			// or several doors.
			return decideRule;
		}else{
			return "shugui1";
		}
	}

	/**
	 * 
	 * @param fur
	 * @param mFur
	 * @param mergeWallSides
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean judgeMenWallSidePut(HomePieceOfFurniture fur,
			HomePieceOfFurniture mFur, List<RoomController.WallSide> mergeWallSides
			) {
		/*
		 * 初始化判断条件
		 */
		boolean con = false; // 最大距离减去半个门宽大于书柜宽度
		RoomController.WallSide could = null;
		Point2D pStart = null, pEnd = null;
		double ps = 0, pe = 0;
		
		/*
		 * 遍历墙面，找到门所在且剩余长度足够的面，找到即走
		 */
		for (RoomController.WallSide ws : mergeWallSides){
			Wall wall = ws.getWall();
			pStart = new Point2D(wall.getXStart(), wall.getYStart());
			pEnd = new Point2D(wall.getXEnd(), wall.getYEnd());
			// The test rectangle runs from (x-1, y-1) to the door's centre, so a wall matches only
			// if its shape fully contains that 1 by 1 square beside the centre.
			if (wall.getShape().contains(
					mFur.getX() - 1, mFur.getY() - 1, 1, 1)){
				// The larger distance from the door centre to a wall end, less half the door
				// width, is the longer free stretch beside the door. A wall from (0, 0) to (400,
				// 0) with an 80-wide door at (100, 0) gives 300 - 40 = 260, which passes for any
				// bookcase narrower than 260.
				if (Math.max(
						pStart.distance(
								mFur.getX(),
								mFur.getY()), 
						pEnd.distance(
								mFur.getX(), 
								mFur.getY())) - (mFur.getWidth() / 2)
							> fur.getWidth()){
					con = true;
					break;
				}
			}
		}
		
		return con;
	}
	
	
	private boolean judgeMenLWallCould(HomePieceOfFurniture fur,
			HomePieceOfFurniture mFur,
			List<HomePieceOfFurniture> doorsWindows,
			List<RoomController.WallSide> mergeWallSides) {
		/*
		 * 初始化判断条件
		 */
		boolean con = false; // 相邻面长度大于书柜宽度
		boolean hasDw = false; // 有门窗
		RoomController.WallSide mWs = null, oWs = null;
		
		/*
		 * 判断有关的面的长度是否大于书柜宽度
		 */
		for( RoomController.WallSide ws : mergeWallSides ){
			Wall wall = ws.getWall();
			/*
			 * 如果该面是门所在的面
			 */
			if (wall.getShape().contains(
					mFur.getX() - 1, mFur.getY() - 1, 1, 1)){
				mWs = ws;
				// The side returned by getPartOftWallSide with 0 is taken as the neighbour of the
				// door's side. Its wall shape is then tested against the centre of every door and
				// window.
				oWs = getPartOftWallSide(mWs, mergeWallSides, 0);
				for (HomePieceOfFurniture ffur : doorsWindows){
					/*
					 * 看相邻的面上是否有门窗
					 */
					if (oWs.getWall().getShape().contains(
							ffur.getX() - 1, ffur.getY() - 1, 1, 1)){
						hasDw = true;
					}
				}
				// con becomes true as soon as any side holding the door has such a neighbour, and
				// it is never reset by later iterations.
				if (!hasDw && oWs.getWall().getLength() > fur.getWidth()
						){
					con = true;
				}
			}
		}
		
		/*
		 * 根据运行结果作出判断
		 */
		return con;
	}
}
