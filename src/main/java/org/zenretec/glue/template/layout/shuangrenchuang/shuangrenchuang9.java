/*
 * Places one piece of furniture along the side found from the room's first "men" door after
 * getPartOftWallSide with argument 0, without looking for an opposite side. It draws a circle of
 * the computed radius around the end of that side farther from the door. Where the circle meets
 * the side's line gives the target, which is then offset by half the depth.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shuangrenchuang9 extends AssitCalculate implements Layout {


	/**
	 * Returned by getRefClazzs; the layout code does not use it.
	 */
	private String[] refClazzs = { "bihua" };
	@Override
	public LayoutResult layout(Map<String, Object> infos) {

		Home home = this.getHome(infos);
		Room room = this.getRoom(infos);
		RoomController roomController = this.getRoomController(infos);
		HomeController homeController = this.getHomeController(infos);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(infos);
		List<HomePieceOfFurniture> itemsInRoom = this.getItemsInRoom(infos);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();

		// get(0) below needs at least one "men" door or window in the room, or it throws
		// IndexOutOfBoundsException.
		List<WallSide> roomWallSides = this.getMergedWallsides(home, homeController, room);

		// 获取房间里的门
		HomePieceOfFurniture refFurniture = this.getFixedClazzFurnituresInRoom(home, room, roomController, "men")
				.get(0);

		float doorx = refFurniture.getX();
		float doory = refFurniture.getY();// 门的坐标

		float depth = furniture.getDepth();
		float width = furniture.getWidth();
		float height = furniture.getHeight();

		// The door's side feeds getPartOftWallSide, and that result is the side used for
		// placement.
		WallSide wallside = this.getWallDoorOrWindowIn(refFurniture, roomWallSides);// 门
		// 门口进入的面
		wallside = this.getPartOftWallSide(wallside, roomWallSides, 0);

		// Example: width 200 gives 20 + 100 = 120, and a "chuangtougui" 40 wide makes it 160.
		float TiPingWidth = 20f;
		float radius = TiPingWidth + width / 2;

		List<HomePieceOfFurniture> bigfurnitures = itemsInRoom;
		HomePieceOfFurniture tougui = null;
		// With no break, the last "chuangtougui" in the list supplies the added width.
		for (HomePieceOfFurniture big : bigfurnitures) {
			String clazz = big.getClazz();
			if (!(clazz == null || clazz.isEmpty())) {
				if (clazz.equals("chuangtougui")) {
					tougui = big;
				}
			}
		}
		if (tougui != null) {
			radius += tougui.getWidth();
		}

		// 这里找到结果
		float[][] wallSidePoints = wallside.getWallSidePoints();

		// 取离门较远的一端作为圆心。
		float distance0 = (float) Point2D.distance(wallSidePoints[0][0], wallSidePoints[0][1], doorx, doory);
		float distance1 = (float) Point2D.distance(wallSidePoints[1][0], wallSidePoints[1][1], doorx, doory);

		Circle2D circle = null;
		// A greater distance for point 0 centres the circle there, and otherwise, including a tie,
		// point 1 is used.
		if (distance0 > distance1) {
			// 点1为圆心
			circle = new Circle2D(wallSidePoints[0][0], wallSidePoints[0][1], radius);
		} else {
			// 点2为圆心
			circle = new Circle2D(wallSidePoints[1][0], wallSidePoints[1][1], radius);
		}
		// The line through the two ends extends past them, so the circle meets it twice, and only
		// the first returned crossing is used.
		Line2D line = new Line2D(wallSidePoints[0][0], wallSidePoints[0][1], wallSidePoints[1][0],
				wallSidePoints[1][1]);
		Collection<math.geom2d.Point2D> intersections = circle.intersections(line);
		List<math.geom2d.Point2D> targetPoints = new ArrayList<math.geom2d.Point2D>(intersections);

		float targetX = (float) targetPoints.get(0).getX();
		float targetY = (float) targetPoints.get(0).getY();

		float elevation = 0;
		float angle = ((Double) getFurnitureAngleByWallside(wallside)).floatValue();

		// Moves the target half the depth across the side. With angle 0 and depth 60, (0, 0)
		// becomes (0, 30).
		float[] furniturePos = { (float) (targetX - depth / 2 * Math.sin(angle)),
				(float) (targetY + depth / 2 * Math.cos(angle)) };

		HomePieceOfFurniture homeFurnitureGroup = createFurniture(furniture, furniturePos[0],
				furniturePos[1], elevation, width, depth, height, angle);
		furnitures.add(homeFurnitureGroup);

		layoutResult.setResult(furnitures);
		return layoutResult;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}


	/**
	 * Checks the door centre against each side's wall shape in order. The last containing side is
	 * kept, and null is returned when none contains it.
	 */
	public WallSide getWallDoorOrWindowIn(HomePieceOfFurniture refFurniture, List<WallSide> roomWallSides) {
		// 根据门窗的位置，获取所在wallside
		WallSide theSide = null;
		float doorx = refFurniture.getX();
		float doory = refFurniture.getY();
		for (WallSide side : roomWallSides) {
			if (side.getWall().getShape().contains(doorx, doory)) {
				theSide = side;
			}
		}
		return theSide;
	}

	/**
	 * @param home      整户家具
	 * @param room      房间
	 * @param furniture 获取某类型家具
	 * @return 所给类型的家具（位居房间内）
	 */
	public List<HomePieceOfFurniture> getFixedClazzFurnituresInRoom(Home home, Room room, RoomController roomController,
																	String furniture) {

		// Filters the room's doors and windows by exact clazz, in their original order. A null or
		// empty clazz gives an empty list.
		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> doorOrWindowInRoom = this.getDoorOrWindowInRoom(home, room, roomController);
		for (HomePieceOfFurniture doorOrWindow : doorOrWindowInRoom) {
			String clazz = doorOrWindow.getClazz();
			if (!(furniture == null || furniture.isEmpty())) {
				if (furniture.equals(clazz)) {
					result.add(doorOrWindow);
				}
			}
		}
		return result;
	}

}
