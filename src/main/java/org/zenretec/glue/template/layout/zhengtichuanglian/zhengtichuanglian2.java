/*
 * Places a curtain copy against each window of class chuang whose centre lies inside a wall of the
 * given room, at floor level and turned to that wall side. layout builds two parallel lists
 * holding one window-and-side pair per match. locateFurnitures walks these lists by index and
 * appends the curtains to the empty list it is given.
 */
package org.zenretec.glue.template.layout.zhengtichuanglian;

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
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 整体窗帘 2，紧贴窗户放置
 * 
 *
 */
public class zhengtichuanglian2 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "chuang", };
	
	@Override
	public LayoutResult layout(Map<String, Object> infos) {
		Home home = getHome(infos);
		Room room = getRoom(infos);
		RoomController roomController = getRoomController(infos);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(infos);

		LayoutResult result = new LayoutResult();
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> locateFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> ref_wallSides =new ArrayList<WallSide>();
		List<HomePieceOfFurniture> ref_furnitures =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> visibleDoorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		// A window matches once for each listed side whose wall shape contains its centre, and
		// each match gives one curtain.
		for (HomePieceOfFurniture window : visibleDoorsAndWindows) {
			for (WallSide wallSide : wallSides) {
				float x=window.getX();
				float y=window.getY();
				Shape shape = wallSide.getWall().getShape();
				
				if(window.getClazz() != null && !window.getClazz().isEmpty() &&  window.getClazz().equals(refClazzs[0]) && shape.contains(x,y)){
					ref_wallSides.add(wallSide);
					ref_furnitures.add(window);
			}
		}
		}
		locateFurnitures.addAll(locateFurnitures(ref_wallSides,pieces,ref_furnitures,resource));
		
		result.setResult(locateFurnitures);
		return result;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<WallSide> ref_wallSides,
			List<HomePieceOfFurniture> locateFurnitures,
			List<HomePieceOfFurniture> ref_furnitures,
			HomePieceOfFurniture resource) {

		//窗帘的宽度
		float width1 = resource.getWidth();
		//窗帘的深度
		float height1 = resource.getDepth();
		//窗帘的高度
		float height = resource.getHeight();
		// Every curtain is placed on the floor.
		float elevation = 0;
		// 墙面与窗户按下标一一对应
		for (int i = 0; i < ref_wallSides.size() && i < ref_furnitures.size(); i++) {
			WallSide wallSide = ref_wallSides.get(i);
			float angle = (float) getFurnitureAngleByWallside(wallSide);
			HomePieceOfFurniture refer = ref_furnitures.get(i);
			// The offset is half the window depth plus half the curtain depth, along (-sin, cos)
			// of the side angle. For example, depths of 24 and 10 give 17, so a window at (150, 0)
			// with angle 0 puts the curtain at (150, 17).
			float dis=(refer.getDepth()/2 + height1/2);
			locateFurnitures.add(createFurniture(resource, (float) (refer.getX()-dis*Math.sin(angle)), (float) (refer.getY()+dis*Math.cos(angle)), elevation, width1, height1, height, angle));
		}
		return locateFurnitures;
	}
	
	
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
