/*
 * Places one copy of the given curtain piece in front of a window of class "chuang" on the walls
 * of the given room. layout gathers the room's wall sides and the visible doors and windows. It
 * keeps the sides whose wall contains a window centre and hands them, with those windows, to
 * locateFurnitures. That method takes the widest collected window as its reference and sets one
 * copy in front of it for each kept side whose wall holds it.
 */
package org.zenretec.glue.template.layout.zhengtichuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class zhengtichuanglian3 extends AssitCalculate implements Layout{

	/**
	 * Class this layout refers to, returned by getRefClazzs; layout tests the same literal
	 * directly.
	 */
	private String[] refClazzs = {"chuang"};
	
	/**
	 * 居中定位
	 */
	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		Home home = getHome(resource);
		Room room = getRoom(resource);
		RoomController roomController = getRoomController(resource);
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(resource);
		
		LayoutResult layoutResult = new LayoutResult();
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		RoomController newRoomController = roomController;
		
		List<WallSide> wallSides = newRoomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		// Starts empty; locateFurnitures appends the new pieces to it and returns it, and that
		// list becomes the result.
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> doorAndWindows = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> newWallsides = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> doors = getVisibleDoorsAndWindows(home.getFurniture());
		// A window is kept once for each wall side whose wall shape contains its centre point, and
		// each such side is listed once. Only class "chuang" qualifies; a null or empty class is
		// skipped.
		for(HomePieceOfFurniture door : doors){
			for(WallSide wallSide : wallSides){
				float x = door.getX();
				float y = door.getY();
				if(door.getClazz() != null && !door.getClazz().isEmpty()){
					if(door.getClazz().equals("chuang") && wallSide.getWall().getShape().contains(x, y)){
						if(!newWallsides.contains(wallSide)) newWallsides.add(wallSide);
						doorAndWindows.add(door);
					}
				}
			}
		}
		result.addAll(locateFurnitures(newWallsides,pieces,doorAndWindows,furniture));
		layoutResult.setResult(result);
		return layoutResult;
	}
	
	/**
	 * 获取宽度最大的门窗为参照
	 */
	private HomePieceOfFurniture getReferPiece(List<HomePieceOfFurniture> windows){
		// Keeps the first window of greatest width, so ties go to the earlier one; a zero width
		// counts as not yet set and is replaced by the next window. Widths 80, 120, 120 return the
		// second; an empty list returns null.
		HomePieceOfFurniture result = null;
		float width = 0;
		for(HomePieceOfFurniture window : windows){
			if(width == 0){
				width = window.getWidth();
				result = window;
			}else if(width < window.getWidth()){
				width = window.getWidth();
				result = window;
			}
		}
		return result;
	}
	
	
	public List<HomePieceOfFurniture> locateFurnitures(List<WallSide> sides,List<HomePieceOfFurniture> pieces,List<HomePieceOfFurniture> doors,HomePieceOfFurniture furniture){
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		
		float angle = 0;
		
		float compareDepth = 0;
		for(WallSide side : sides){
			double ang = getFurnitureAngleByWallside(side);
			angle = (float)ang;
			// Every side gets the same reference, the widest of all collected windows, not one
			// found on that side. From layout, sides stay empty unless a window was collected, so
			// a null reference is not reached there.
			HomePieceOfFurniture window = getReferPiece(doors);
			
			float elevation = window.getElevation();
			// Requires the 1×1 square whose corner is the window centre to lie wholly inside this
			// side's wall; sides of other walls add nothing.
			if(side.getWall().getShape().contains(window.getX()-1, window.getY()-1, 1, 1)){
				// Centre-to-centre offset so the pieces touch: window depth 20 and curtain depth
				// 10 give 15, and with angle 0 the curtain lands at (x, y + 15).
				compareDepth = (window.getDepth()/2 + depth/2);
				float newx = (float)(window.getX() - compareDepth*Math.sin(angle));
				float newy = (float)(window.getY() + compareDepth*Math.cos(angle));
				
				pieces.add(createFurniture(furniture, newx, newy, elevation, width, depth, height, angle));
			}
		}
		return pieces;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
