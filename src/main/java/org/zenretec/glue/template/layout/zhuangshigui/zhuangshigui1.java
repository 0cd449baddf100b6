/*
 * Places a piece beside a reference door or window that sits on a wall the room shares with a
 * reference room. getRefer collects the room's wall sides whose wall also bounds a room of the
 * given type. layout filters doors and windows by class against refClazzs, and getReferFurniture
 * picks the first one lying on a shared wall and stores that wall side in referWallSide.
 * getPutFurniture reads the stored side for angle and offsets, so it depends on getReferFurniture
 * having run first in the same call. When no reference is found a message is logged and nothing is
 * placed.
 */
package org.zenretec.glue.template.layout.zhuangshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * @ClassName:zhuangshigui1
 * @Description:放置在参考窗户的旁边，距窗户10厘米，贴墙摆放
 */
public class zhuangshigui1 extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[] {
			""
	};
	/**
	 * Gap between the reference's side edge and the placed piece's side edge, measured along the
	 * wall in getPutFurniture.
	 */
	private float toLeft = 10;// 距离窗户的摆放的配置
	/**
	 * Written by getReferFurniture on a match and read by layout afterwards; with no match it
	 * keeps whatever an earlier call left.
	 */
	private WallSide referWallSide=null;
	private Logger log = Logger.getLogger(getClass().getName());//测试log工具类
	public LayoutResult layout(Map<String, Object> environment) {
		Home home=getHome(environment);
		Room room=getRoom(environment);
		HomePieceOfFurniture furnitureilter=getHomePieceOfFurniture(environment);
		RoomController roomController=getRoomController(environment);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitureGroups = home.getFurniture();
		List<WallSide> referWallSides = getRefer(roomController, home, room, "");
			List<HomePieceOfFurniture> doorOrWindows = getVisibleDoorsAndWindows(furnitureGroups);
			List<HomePieceOfFurniture> referList =new ArrayList<HomePieceOfFurniture>();
		if (referWallSides != null) {
			for (HomePieceOfFurniture doorOrWindow : doorOrWindows) {
				boolean isDoorOrwindow = doorOrWindow.isDoorOrWindow();
				String clazz = doorOrWindow.getClazz();
				// Keeps only doors or windows whose class equals the first refClazzs entry.
				if (isDoorOrwindow & clazz!=null && clazz.equals(this.refClazzs[0])) {
					referList.add(doorOrWindow);
				}
			}
			HomePieceOfFurniture referFurniture = getReferFurniture(
					referWallSides, referList);
			if(referFurniture!=null){
				furnitures.add(getPutFurniture(furnitureilter, referFurniture, referWallSide));
			}else{
				log.log(Level.INFO, getClass().getName() + "can't create object!");
			}
		}else {
			log.log(Level.INFO, getClass().getName() + "can't find refer!");
		}
		result.setResult(furnitures);
		return result;
	}

	/**
	 * @Method: getPutFurniture
	 * @Description:获得归置到指定位置的furniture
	 * @param placeFurniture
	 * @param refFurniture
	 * @param referWallSide
	 * @return
	 */
	private HomePieceOfFurniture getPutFurniture(HomePieceOfFurniture placeFurniture,
			HomePieceOfFurniture refFurniture, WallSide referWallSide) {
		List<PieceOfFurniture> pieceOfFurnitures=new ArrayList<PieceOfFurniture>();
		HomePieceOfFurniture result;
	

		float dWidth = placeFurniture.getWidth();
		float dDepth =  placeFurniture.getDepth();
		float dHeight =  placeFurniture.getHeight();

		float rX = refFurniture.getX();
		float rY = refFurniture.getY();//放置家具基准点
		float placeElevation=0;
		// Angle of the wall side: (cos, sin) gives the direction along the wall, (-sin, cos) the
		// direction away from it.
		float angle=(float) getFurnitureAngleByWallside(referWallSide);

		//参考窗户所在的墙
		Wall referWall=referWallSide.getWall();

		// 中心点坐标
		float newX=(float) (rX+(toLeft+dWidth/2+refFurniture.getWidth()/2)*Math.cos(angle));
		// Centre moved along the wall by toLeft plus both half widths so the edges end up toLeft
		// apart: reference at (100,50), reference width 80, piece width 60, angle 0 gives newX =
		// 100+10+30+40 = 180, newY = 50.
		float newY=(float) (rY+(toLeft+dWidth/2+refFurniture.getWidth()/2)*Math.sin(angle));
		
		// Distance from the wall centre line to the piece centre, e.g. 10 + 20 = 30 for wall
		// thickness 20 and piece depth 40.
		float betweenSide=referWall.getThickness()/2+dDepth/2;
		//修正中心点
		float x=(float) (newX-Math.sin(angle)*(betweenSide));
		// The offset along (-sin, cos) sets the piece flush against the wall face, so the example
		// ends at (180,80); elevation stays 0.
		float y=(float) (newY+Math.cos(angle)*(betweenSide));
		result=this.createFurniture(placeFurniture, x, y, placeElevation, dWidth, dDepth, dHeight, angle);
		pieceOfFurnitures.add(result);
		return result;
	}
	/**
	 * @Method: getReferFurniture
	 * @Description:获得参考物，在参考墙面上找到门或者窗户，不存在时返回null
	 * @param refWallSides
	 * @param refers
	 * @return
	 */
	private HomePieceOfFurniture getReferFurniture(List<WallSide> refWallSides,List<HomePieceOfFurniture> refers) {
		HomePieceOfFurniture result=null;
		for (WallSide wallSide : refWallSides) {
			Wall wall=wallSide.getWall();
			Shape wallshShape = wall.getShape();
			for (HomePieceOfFurniture doorOrWindow : refers) {

				// A 2 by 2 rectangle at the item's (x, y) must lie inside the wall shape, so only
				// items centred within the wall's thickness count.
				if(wallshShape.contains(doorOrWindow.getX(), doorOrWindow.getY(), 2, 2)){
					result=doorOrWindow;
					// The matching wall side is kept for getPutFurniture; the outer break stops at
					// the first wall side in list order.
					this.referWallSide=wallSide;
					break;
				}
			}
			if(result!=null){
				break;
			}
		}
		return result;
	}
	/**
	 * @Method: getRefer
	 * @Description:获得参考对象
	 * @param roomController
	 * @param home
	 * @param room
	 * @param refRoomType
	 * @return
	 */
	private List<WallSide> getRefer(RoomController roomController, Home home, Room room, String refRoomType) {
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> roomWallSides = roomController.getRoomsWallSides(rooms, null);
		List<Room> homeRooms = home.getRooms();
		List<Room> referRooms = new ArrayList<Room>();
		for (Room r : homeRooms) {
			// Reference rooms are those whose type equals refRoomType; rooms without a type are
			// skipped.
			if (r.getType() != null && r.getType().equals(refRoomType)) {//找到需要参考的房间
				referRooms.add(r);
			}
		}
		List<WallSide> referWallSides = roomController.getRoomsWallSides(referRooms, null);
		List<WallSide> commonSides = new ArrayList<WallSide>();
		for (WallSide wallside_room : roomWallSides) {// 待排布房间
			Wall wtmp = wallside_room.getWall();
			for (WallSide wallSideRefer : referWallSides) {// 需要参考的房屋
				// Walls are compared by identity, so a side counts only when the same Wall object
				// bounds a reference room; contains keeps a side from being added twice.
				if (wtmp == wallSideRefer.getWall() && !commonSides.contains(wallside_room)) {
					commonSides.add(wallside_room);
					break;
				}
			}
		}
		return commonSides;
	
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
