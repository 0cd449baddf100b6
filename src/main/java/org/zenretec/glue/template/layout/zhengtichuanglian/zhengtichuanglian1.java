/*
 * Places a curtain copy in front of each window of class chuang whose outline meets a wall of the
 * given room, at floor level and turned to that wall side. layout only unpacks the inputs and
 * passes them to locateFurnitures. locateFurnitures tests every wall side of the room against
 * every visible door or window. A window that meets more than one listed side gets one curtain per
 * side.
 */
package org.zenretec.glue.template.layout.zhengtichuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 整体窗帘 1，贴着墙上的窗户放置
 * 
 *
 */
public class zhengtichuanglian1 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "chuang", };
	
	@Override
	public LayoutResult layout(Map<String, Object> infos) {
		LayoutResult result = new LayoutResult();
		Home home = getHome(infos);
		Room room = getRoom(infos);
		RoomController roomController = getRoomController(infos);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(infos);

		List<HomePieceOfFurniture> locateFurnitures = locateFurnitures(home,
				resource, room, roomController);
		result.setResult(locateFurnitures);
		return result;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home,
			HomePieceOfFurniture wuzhangpaizhao_n, Room room,
			RoomController roomController) {

		
		
		//窗帘的宽度
		float width1 = wuzhangpaizhao_n.getWidth();
		//窗帘的高度
		float height = wuzhangpaizhao_n.getHeight();
		//窗帘的深度
		float height1 = wuzhangpaizhao_n.getDepth();

		
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> visibleDoorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		for (WallSide wallSide : wallSides) {
			Wall wall = wallSide.getWall();
			Shape wallPolygon = wall.getShape();
			for (HomePieceOfFurniture window : visibleDoorsAndWindows) {
				Shape shape = window.getShape();
				if(window.getClazz() != null &&  window.getClazz().equals(refClazzs[0]) && isIntersectionOnPlat(wallPolygon, shape)){
					double angle=getFurnitureAngleByWallside(wallSide);
					// The centre moves from the window centre across the wall by half the wall
					// thickness plus half the curtain depth, along (-sin, cos) of the side angle.
					// For example, thickness 24 and depth 10 give 17, so a window at (150, 0) on a
					// side of angle 0 yields (150, 17).
					float dis=(wall.getThickness()/2 + height1/2);
					float x=window.getX();
					float y=window.getY();
					
					// height1 holds the depth, so the arguments stay in width, depth, height
					// order.
					result.add(createFurniture(wuzhangpaizhao_n, (float) (x-dis*Math.sin(angle)), (float) (y+dis*Math.cos(angle)), 0, width1, height1, height, (float) angle));
				}
			}
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
