/*
 * Places three ceiling lamps across the room for each reference piece. locateFurnitures casts two
 * rays from the reference's position, at right angles to its orientation, and iuntersection finds
 * the nearest wall edge that each ray hits. Lamps go at the midpoint of the two hits and halfway
 * from that midpoint to each hit. All three share the reference's angle and an elevation taken
 * from the room height at the reference position. A reference whose rays miss a wall on either
 * side produces no lamps.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 以参照物件为起点，向两侧找到最近的墙面交点，
 * 在两交点的中点以及中点与两交点之间的中点处各放置一盏吊灯。
 */
public class diaodeng5 extends AssitCalculate implements Layout {
	

	/**
	 * Matching reads only this first entry, and it also requires the piece's class to be non-null
	 * and non-empty.
	 */
	private String[] refClazzs = { "" };

	public LayoutResult layout(Map<String, Object> device) {
		Home home = getHome(device);
		Room room = getRoom(device);
		RoomController roomController = getRoomController(device);
		HomeController homeController = getHomeController(device);
		HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(device);

		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();

		// 判断当前房间内是否存在参照类型物件
		// 过滤出当前房间的所有家具
		List<HomePieceOfFurniture> filterFurnitures = getFurnituresInRoom(
				home, room);
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> created = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture filterFurniture : filterFurnitures) {
			if (filterFurniture.getClazz() != null
					&& !filterFurniture.getClazz().isEmpty()
					&& filterFurniture.getClazz().equals(refClazzs[0])) {
				refs.add(filterFurniture);
			}
		}

		// 计算放置参照物件的地方
        furnitures.addAll(locateFurnitures(created, refs,refFurniture, room,homeController,roomController));

		ret.setResult(furnitures);
		return ret;
	}

	/**
	 * 根据提供的参照物件，获取创建物件的位置和角度
	 * 
	 * @param created
	 *            当前模板内新建的物件
	 * @param refs
	 *            当前房间内已经存在的所有参照物件
	 * @param refFurniture
	 *            新增模板物件
	 * @return 创建的物件
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> created,
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture refFurniture,
			Room room, HomeController homeController,RoomController roomController) {
		float width = refFurniture.getWidth();
		float depth = refFurniture.getDepth();
		float height = refFurniture.getHeight();
		for (HomePieceOfFurniture furniture : refs) {
			float x = furniture.getX();
			float y = furniture.getY();
			// z is computed once, at the reference position, and is reused for all three lamps
			// rather than recomputed at their own positions.
			float z = homeController.getRoomHeightAt(x, y, room) - height;
			float angle = furniture.getAngle();
			
			// The two rays point in opposite directions, each perpendicular to the reference's
			// angle, which is treated as radians since it is offset by Math.PI/2.
			Ray2D line1 = new Ray2D(furniture.getX(), furniture.getY(), angle - Math.PI/2);
			Ray2D line2 = new Ray2D(furniture.getX(), furniture.getY(), angle + Math.PI/2);
			
			Point2D point1 = iuntersection(room, roomController,line1,furniture);
			Point2D point2 = iuntersection(room, roomController,line2,furniture);
			// Both hits are needed to define the span, so if either ray reaches no wall edge this
			// reference is skipped.
			if (point1 == null || point2 == null) continue;
			
			float x1= (float) (point1.getX()/2+point2.getX()/2);
			float y1= (float) (point1.getY()/2+point2.getY()/2);
			
			HomePieceOfFurniture newfurniturecenter = createFurniture(refFurniture,
					x1, y1, z, width, depth, height, angle);
			// Worked example: hits at (0,0) and (400,0) give a centre of (200,0). This lamp goes
			// to (300,0), halfway toward the second hit, and the next one goes to (100,0), halfway
			// toward the first.
			HomePieceOfFurniture newfurnitureleft = createFurniture(refFurniture,
					(float)(x1/2+point2.getX()/2), (float)(y1/2+point2.getY()/2), z, width, depth, height, angle);
			HomePieceOfFurniture newfurnitureright = createFurniture(refFurniture,
					(float)(point1.getX()/2+x1/2), (float)(point1.getY()/2+y1/2), z, width, depth, height, angle);
			created.add(newfurniturecenter);
			created.add(newfurnitureleft);
			created.add(newfurnitureright);
		}
		return created;
	}
	
	
	
	
	/**
	 * 求射线与房间各墙面的交点中距离参照物件最近的一个，没有交点时返回null
	 */
	public Point2D iuntersection(Room room, RoomController roomController ,Ray2D line,HomePieceOfFurniture furniture){
		// The wall sides are requested for a list that holds only this room, so edges of other
		// rooms are not tested.
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<RoomController.WallSide> roomWS = roomController.getRoomsWallSides(rooms, null);
		float distance = 0;
		Point2D toMinPoint = null;
		for (RoomController.WallSide wsmin : roomWS) {
			float[][] wallsidePoints = wsmin.getWallSidePoints();
			// Each wall side is reduced to the edge between its first two points; any further
			// points are ignored.
			Line2D lineTem = new Line2D(wallsidePoints[0][0],
					wallsidePoints[0][1], wallsidePoints[1][0],
					wallsidePoints[1][1]);
			Point2D toPoint = lineTem.intersection(line);
			if (toPoint != null) {

				float distanceTemp = (float) toPoint
						.distance(new Point2D(furniture.getX(),
								furniture.getY()));
				// distance starts at 0, so the first hit has to be taken unconditionally; a
				// positive distance would never be less than 0.
				if (toMinPoint == null) {
					distance = distanceTemp;
					toMinPoint = toPoint;
				} else if (distanceTemp < distance) {
					distance = distanceTemp;
					toMinPoint = toPoint;
				}

			}
		}
		return toMinPoint;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
