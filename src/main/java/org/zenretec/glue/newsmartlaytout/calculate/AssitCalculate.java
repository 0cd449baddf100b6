/*
 * Shared geometry and lookup helpers for placement calculations that extend this class, with no
 * state kept between calls. The map getters read loosely typed context by fixed keys. The room
 * helpers find rooms, their furniture and their doors and windows by testing a piece's centre
 * point against shapes. The move helpers shift a point relative to a rotation angle, and the
 * wall-side helpers work through a RoomController, merging walls only on a cloned home with its
 * own HomeController.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.UserPreferences;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.PlanController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;
import com.ralranor.sweethome3d.viewcontroller.ViewFactory;

import java.awt.Shape;
import java.awt.geom.Area;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zenretec.glue.exception.GlueException;

public abstract class AssitCalculate {

	public AssitCalculate(){
	}
	
	/**
	 * Each map getter returns null when its key is absent and casts the stored value otherwise, so
	 * a value of another type throws ClassCastException.
	 */
	public HomePieceOfFurniture getHomePieceOfFurniture(Map<String, Object> obj){
		if (obj.containsKey("HomePieceOfFurniture")){
			return (HomePieceOfFurniture) obj.get("HomePieceOfFurniture");
		}
		return null;
	}
	public Home getHome(Map<String, Object> obj){
		if (obj.containsKey("Home")){
			return (Home) obj.get("Home");
		}
		return null;
	}
	
	public HomeController getHomeController(Map<String, Object> obj){
		if (obj.containsKey("HomeController")){
			return (HomeController) obj.get("HomeController");
		}
		return null;
	}
	
	public RoomController getRoomController(Map<String, Object> obj){
		if (obj.containsKey("RoomController")){
			return (RoomController) obj.get("RoomController");
		}
		return null;
	}
	
	public Room getRoom(Map<String, Object> obj){
		if (obj.containsKey("Room")){
			return (Room) obj.get("Room");
		}
		return null;
	}
	
	public String getDefaultRule(Map<String, Object> obj){
		if (obj.containsKey("rule")){
			return (String) obj.get("rule");
		}
		return null;
	}
	
	/**
	 * Expects a map under "itemsInRoom" and returns only its keys, copied into a new list in the
	 * map's key iteration order; the values are ignored.
	 */
	public List<HomePieceOfFurniture> getItemsInRoom(Map<String, Object> obj){
		if (obj.containsKey("itemsInRoom")){
			Set<HomePieceOfFurniture> key = ((Map<HomePieceOfFurniture, ?>) obj.get("itemsInRoom")).keySet();
			return new ArrayList<HomePieceOfFurniture>(key);
		}
		return null;
	}
	
	/**
	 * Width, depth and height are applied only to resizable pieces and are ignored otherwise;
	 * position, elevation and angle are always set.
	 */
	public HomePieceOfFurniture createFurniture(PieceOfFurniture refFurniture, float x, float y, float elevation, float width, float depth, float height, float angle){
		HomePieceOfFurniture furniture = new HomePieceOfFurniture(refFurniture);
		furniture.setX(x);
		furniture.setY(y);
		furniture.setElevation(elevation);
		if (furniture.isResizable()){
			furniture.setWidth(width);
			furniture.setDepth(depth);
			furniture.setHeight(height);
		}
		furniture.setAngle(angle);
		return furniture;
	}
	
	public float formatData(float data, int newScale){
		// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, applied to the exact binary value of the
		// float; e.g. 0.125 at scale 2 gives 0.13.
		return new BigDecimal(data).setScale(newScale, 4).floatValue();
	}
	/**
	 * 将点(x, y)按 angle 方向偏移 hypotenuse，取位于 (limitX, limitY) 一侧的候选坐标
	 */
	public float[] calPoint(float x, float y, float limitX, float limitY, float hypotenuse, float angle){
		// Zero is the fallback: if no candidate lies between the point and the limit on an axis,
		// that coordinate of the result stays 0.
		float difCalX = 0;
		float difCalY = 0;
		float[] result = new float[2];
		// radix is hypotenuse*|cos angle| and height is hypotenuse*|sin angle|, so the offsets are
		// never negative and both signs are tried below.
		float radix = (float) (hypotenuse * Math.sqrt(1 - Math.pow(Math.sin(angle), 2)));
        float height = (float) (hypotenuse * Math.sqrt(Math.pow(Math.sin(angle), 2)));
        float[] xs = {formatData(x+radix, 3), formatData(x-radix, 3)};
        float[] ys = {formatData(y+height, 3), formatData(y-height, 3)};
        x = formatData(x, 3);
        y = formatData(y, 3);
        // A candidate is kept only if it lies between x and limitX inclusive, the later one in xs
        // winning; e.g. x=100, limitX=0, hypotenuse=10, angle=0 gives xs {110, 90}, and only 90
        // qualifies. With angle 0 both y candidates equal y, so y itself is returned.
        if (x>=limitX){
        		for (int i=0;i<xs.length;i++) if (xs[i]>=limitX&&xs[i]<=x) { difCalX = xs[i];}
        }else{
        		for (int i=0;i<xs.length;i++) if (xs[i]<=limitX&&xs[i]>=x) { difCalX = xs[i];}
        }
        
        if (y>=limitY){
        	for (int i=0;i<ys.length;i++) if (ys[i]>=limitY&&ys[i]<=y) { difCalY = ys[i];}
        }else{
        	for (int i=0;i<ys.length;i++) if (ys[i]<=limitY&&ys[i]>=y) { difCalY = ys[i];}
        }
        result[0] = difCalX;
        result[1] = difCalY;
		return result;
	}
	
	/**
	 * 获取家具所在的房间
	 * */
	public Room getCacluateRoom(HomePieceOfFurniture furniture, Home home){
		// Only the centre point is tested, and the first room in home order that contains it is
		// returned, or null if none does.
		float x = furniture.getX();
		float y = furniture.getY();
		List<Room> rooms = home.getRooms();
		Level curLevel = null;
		if (home.getLevels()!=null)curLevel = home.getSelectedLevel();
		Room _tmp = null;
		for (Room room : rooms){
			Shape shape = room.getShape();
			// With several levels the room must also be on the selected level, compared by name;
			// with no selected level or a single level, containment alone decides.
			if (curLevel!=null&&home.getLevels().size()!=1){
				if (room.getLevel().getName().equals(curLevel.getName())&&shape.contains(x, y)){
					_tmp = room;
					break;
				} 
			}else if (shape.contains(x, y)){
				_tmp = room;
				break;
			}
		}
		return _tmp;
	}
	/**
	 * 判断家具是否在房间内
	 * */
	public boolean isFurnitureInRoom(Home home ,Room room,HomePieceOfFurniture furniture){
		float x = furniture.getX();
		float y = furniture.getY();
		Level curLevel = null;
		Level furnitureLevel = furniture.getLevel();
		if (home.getLevels()!=null) curLevel = home.getSelectedLevel();
		Shape shape = room.getShape();
		// Here the room's level is compared with the furniture's own level; the selected level
		// only decides whether levels are compared at all.
		if (curLevel!=null&&home.getLevels().size()!=1){
			if (room.getLevel().getName().equals(furnitureLevel.getName())&&shape.contains(x, y)){
				return true;
			}
		} else if (shape.contains(x, y)){
			return true;
		}
		return false;
	}
	/**
	 * 获取房间内家具集合
	 * */
	public List<HomePieceOfFurniture> getFurnituresInRoom(Home home, Room room) {
		// Top-level pieces are tested by centre point, so a group counts as one piece and hidden
		// pieces are not filtered out.
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture var : furnitures){
			if (isFurnitureInRoom(home ,room,var))
			result.add(var);
		}
		return result;
	}
	/**
	 * 获取房间门窗集合
	 * */
	public List<HomePieceOfFurniture> getDoorOrWindowInRoom(Home home, Room room, RoomController roomController){
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// A door or window belongs to the room when its centre lies inside a wall's shape; one
		// falling in several wall sides' shapes is added once per side. Null, not an empty list,
		// means none was found.
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		for (WallSide wall : wallSides){
			Shape shape = wall.getWall().getShape();
			for (HomePieceOfFurniture item : getVisibleDoorsAndWindows(home.getFurniture()))
			if (shape.contains(item.getX(), item.getY()))
			result.add(item);
		}
		return result.size()>0? result :null;
	}
	/**
	 * 判断两个Shape是否相交
	 */
	public boolean isIntersectionOnPlat(Shape shape1, Shape shape2) {
		Area area1 = new Area(shape1);
		area1.intersect(new Area(shape2));
		if (!area1.isEmpty())
		return true;
		return false;
	}
	
	public List<HomePieceOfFurniture> getVisibleDoorsAndWindows(List<HomePieceOfFurniture> furniture) {
        // Recurses into visible groups so nested doors and windows come back flat; a hidden group
        // hides all its members whatever their own visibility.
        List<HomePieceOfFurniture> doorsAndWindows = new ArrayList<HomePieceOfFurniture>(furniture.size());
        for (HomePieceOfFurniture piece : furniture) {
            if (piece.isVisible()) {
                if (piece instanceof HomeFurnitureGroup) {
                    doorsAndWindows.addAll(getVisibleDoorsAndWindows(((HomeFurnitureGroup)piece).getFurniture()));
                } else if (piece.isDoorOrWindow()){
                    doorsAndWindows.add(piece);
                }
            }
        }
        return doorsAndWindows;
    }
	
	public double getFurnitureAngleByWallside(WallSide wallSide){
		double result = 0.0;
		// Side 0 gives PI minus the wall angle, side 1 the negated angle; a wall at angle 0 gives
		// PI and 0. If getWallAngle throws GlueException, 0 is returned.
		if (wallSide.getSide()==0) {
			try {
				result = Math.PI - wallSide.getWall().getWallAngle();
			} catch (GlueException exception) {
			}
		}else{
			try {
				result = 0.0f - wallSide.getWall().getWallAngle();
			} catch (GlueException exception) {
			}
		}
		return result;
	}
	/**
	 * 前进distance 距离后 的坐标值
	 */
	public float[] MoveForward(float x, float y, float angle, float distance){
		// Forward and backward are inverses, as are left and right; with angle 0 and distance 10,
		// forward adds 10 to y, backward subtracts 10, right subtracts 10 from x and left adds 10.
		float move_x = (float) (x - distance*Math.sin(angle));
		float move_y = (float) (y + distance*Math.cos(angle));
		float[] result = {move_x, move_y};
		return result;
	}
	/**
	 * 右移distance 距离后 的坐标值
	 */
	public float[] MoveToRight(float x, float y, float angle, float distance){
		float move_x = (float) (x - distance*Math.cos(angle));
		float move_y = (float) (y - distance*Math.sin(angle));
		float[] result = {move_x, move_y};
		return result;
	}
	/**
	 * 左移distance 距离后 的坐标值
	 */
	public float[] MoveToLeft(float x, float y, float angle, float distance) {
		float move_x = (float) (x + distance*Math.cos(angle));
		float move_y = (float) (y + distance*Math.sin(angle));
		float[] result = {move_x, move_y};
		return result;
	}
	/**
	 * 后移distance 距离后 的坐标值
	 */
	public float[] MoveBackward(float x, float y, float angle, float distance) {
		float move_x = (float) (x + distance*Math.sin(angle));
		float move_y = (float) (y - distance*Math.cos(angle));
		float[] result = {move_x, move_y};
		return result;
	}
	public WallSide getPartOftWallSide(WallSide startSide, List<WallSide> allSides, int partition){
		float wall_x = 0;
		float wall_y = 0;
		WallSide result = null;
		// Partition 0 takes the wall start for side 0 and the end otherwise; any other partition
		// takes the opposite end.
		if (partition==0){
			if (startSide.getSide()==0){
				wall_x = startSide.getWall().getXStart();
				wall_y = startSide.getWall().getYStart();
			}else {
				wall_x = startSide.getWall().getXEnd();
				wall_y = startSide.getWall().getYEnd();
			}
		}else {
			if (startSide.getSide()==1){
				wall_x = startSide.getWall().getXStart();
				wall_y = startSide.getWall().getYStart();
			}else {
				wall_x = startSide.getWall().getXEnd();
				wall_y = startSide.getWall().getYEnd();
			}
		}
		// Sides on the same wall object are skipped; of the rest, the last whose wall shape
		// touches the 2 by 2 square centred on that end is returned, or null.
		for (WallSide var : allSides){
			if (startSide.getWall()!=var.getWall())
			if (var.getWall().getShape().intersects(wall_x-1, wall_y-1, 2, 2)){
				result = var;
			}
		}
		return result;
	}
	
	/**
	 * 将房间周围的墙合并
	 * */
	public List<WallSide> getMergedWallsides(Home home, HomeController hc, Room room){
		   // Merging and connecting run against the clone and a controller built on it, never on
		   // the given home and controller.
		   Home _home = (Home) home.clone();
		   HomeController homeController = getNewHomeController(hc, _home);
		   List<Room> rooms = new ArrayList<Room>();
		   Room _tmpRoom = null;
		   String uuid = room.getUuid();
		   List<Room> ss = _home.getRooms();
		   float x = room.getXCenter();
		   float y = room.getYCenter();
		   // The room is matched in the clone by UUID, or by exact centre coordinates when it has
		   // none; the last match wins, and null stays in the list if nothing matches.
		   for (Room ssitem : ss){
			   if (uuid== null){
				   if (ssitem.getXCenter()==x&&ssitem.getYCenter()==y) _tmpRoom = ssitem;
			   }else if (uuid.equals(ssitem.getUuid())) _tmpRoom = ssitem;
		   }
		   rooms.add(_tmpRoom);
		   RoomController rc = homeController.getRoomController();
		   PlanController pc = homeController.getPlanController();
		   List<WallSide> wallSides = rc.getRoomsWallSides(rooms, null);
		   List<Wall> walls = new ArrayList<Wall>();
		   for (WallSide item : wallSides){
			   walls.add(item.getWall());
		   }
		   // Wall sides are read only after merging and connecting so that they reflect the merged
		   // walls.
		   pc.mergeWallByRoom(_home, _tmpRoom);
		   pc.connectAllWallsInRoom(_home, homeController, _tmpRoom);
		   return rc.getRoomsWallSides(rooms, null);
		
	}
	public HomeController getNewHomeController(HomeController baseHomeController, Home home){
		// The new controller shares the base controller's preferences and view factory but works
		// on the given home.
		UserPreferences up = baseHomeController.getPreferences();
		ViewFactory vf = baseHomeController.getViewFactory();
		return new HomeController(home, up, vf);
	}
	/**
	 * 获取特定类型的房间集合
	 * */
	public List<Room> getTypedRoom(Home home, String type){
		// Type matching is exact and case-sensitive; rooms with a null type are never included.
		List<Room> rooms = new ArrayList<Room>();
		Iterator<Room> itr = home.getRooms().iterator();
		while (itr.hasNext()){
			Room room = itr.next();
			String rt = room.getType();
			if (rt!= null&&rt.equals(type)){
				rooms.add(room);
			}
		}
		return rooms;
	}
	/**
	 * Matches the room in a fresh clone as getMergedWallsides does, so two calls return rooms from
	 * different clones.
	 */
	public Room getCloneRoom(Home home, Room room){
		Room _tmpRoom = null;
		Home _home = (Home) home.clone();
		String uuid = room.getUuid();
		List<Room> ss = _home.getRooms();
		float x = room.getXCenter();
		float y = room.getYCenter();
		for (Room ssitem : ss){
			if (uuid== null){
				if (ssitem.getXCenter()==x&&ssitem.getYCenter()==y) _tmpRoom = ssitem;
			}else if (uuid.equals(ssitem.getUuid())) _tmpRoom = ssitem;
		}
		return _tmpRoom;
	}
	public List<WallSide> getPublicWallSides(HomeController hc, List<Room> rooms1, List<Room> rooms2){
		// Empty when either list is null or empty. Walls are compared by identity, so a side of
		// rooms1 is added once for every side of rooms2 on the same wall.
		List<WallSide> result = new ArrayList<WallSide>();
		hc.getHome();
		if (rooms1!= null&&!rooms1.isEmpty())
		if (rooms2!= null&&!rooms2.isEmpty()){
			RoomController rc = hc.getRoomController();
			List<WallSide> ws1 = rc.getRoomsWallSides(rooms1, null);
			List<WallSide> ws2 = rc.getRoomsWallSides(rooms2, null);
			for (WallSide ws1_item : ws1){
				Wall wall1 = ws1_item.getWall();
				for (WallSide ws2_item : ws2){
					Wall wall2 = ws2_item.getWall();
					if (ws1_item!=ws2_item)
					if (wall1==wall2){
						result.add(ws1_item);
					}
				}
			}
		}
		return result;
	}
	
	public HomePieceOfFurniture getLargestWindow(List<HomePieceOfFurniture> furnitures, String clazz){
		// Only pieces of class clazz count; only a strictly wider piece replaces the current one,
		// so the first of equal widths is kept, and null comes back for a null clazz or no match.
		HomePieceOfFurniture result = null;
		float width = 0;
		for (HomePieceOfFurniture var : furnitures){
			if (clazz!= null&&clazz.equals(var.getClazz()))
			if (result == null || width<var.getWidth()){
				result = var;
				width = result.getWidth();
			}
		}
		return result;
	}
}
