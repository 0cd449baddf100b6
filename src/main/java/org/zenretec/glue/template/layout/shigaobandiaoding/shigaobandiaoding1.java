/*
 * Lays out ceiling-board strips along every wall side of one room, plus square corner pieces where
 * two wall sides meet. layout reads the room, the source piece and the room controller from the
 * values map. It makes one strip per wall side with getAddshigaoban, then appends the corner
 * pieces from getAddCornerShigaoban. Strips and corners share the fixed depth of 50 and height of
 * 10, and their tops sit 10 below the top of their wall, so both line up for a wall. getAngle
 * gives each side a ray direction that is used only to pair up sides for corners.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shigaobandiaoding1 extends AssitCalculate implements Layout {
	
	/**
	 * Strip depth, measured away from the wall side; also used for both sides of each corner
	 * square.
	 */
	private float shigaobanDepth = 50.0f;
	private float shigaobanHeight = 10.0f;

	@Override
	public LayoutResult layout(Map<String, Object> values) {
		
		Room room = getRoom(values);
		HomePieceOfFurniture shigaoban = getHomePieceOfFurniture(values);

		RoomController controller = getRoomController(values);
 		LayoutResult result = new LayoutResult();
 		
		List<HomePieceOfFurniture> newShigaobans = new ArrayList<>();
		//获取根据房间参数的墙体关系
		List<Room> selected = new ArrayList<>();
		selected.add(room);
		// Only the given room is passed, so wall sides of other rooms are not considered.
		List<RoomController.WallSide> wallSideList = controller.getRoomsWallSides(selected, null);
		if (!wallSideList.isEmpty()) {
			for (RoomController.WallSide side : wallSideList) {
				newShigaobans.add(getAddshigaoban(side, shigaoban));
			}
		}
		List<HomePieceOfFurniture> cornerShigaoban = getAddCornerShigaoban(controller, selected, shigaoban);
		if (!cornerShigaoban.isEmpty()) {
			newShigaobans.addAll(cornerShigaoban);
		}
		
		result.setResult(newShigaobans);
		return result;
	}
	
	private HomePieceOfFurniture getAddshigaoban(RoomController.WallSide wallSide, HomePieceOfFurniture shigaoban) {
		float[][] wallSidePoints = wallSide.getWallSidePoints();
		Point2D start = new Point2D(wallSidePoints[0][0], wallSidePoints[0][1]);
		Point2D end = new Point2D(wallSidePoints[1][0], wallSidePoints[1][1]);
		int side = wallSide.getSide();
		//Z轴, 取 0 ~ (墙高-10)
		float elevation = (float) (wallSide.getWall().getHeight() - 10 - shigaobanHeight);
		// The elevation leaves the piece's top 10 below the wall top, so a wall of 280 gives
		// elevation 260; the strip's width is the wall side's length.
		float width = (float) start.distance(end);
		float depth = shigaobanDepth;
		float height = shigaobanHeight;

		float angle = 0.0f;
		try {
			// If getWallAngle throws, the error is printed and the angle stays 0.
			angle = (float) wallSide.getWall().getWallAngle();
		} catch (GlueException e1) {
			e1.printStackTrace();
		}
		// Side 0 uses π minus the wall angle and side 1 uses its negative, so for a wall angle of
		// 0 the strip's angle is π on side 0 and 0 on side 1.
		if (side == 0) {
			angle = (float) (Math.PI - angle);
		} else {
			angle = 0 - angle;
		}
		float x = (float) (start.getX()/2.0 + end.getX()/2.0);
		float y = (float) (start.getY()/2.0 + end.getY()/2.0);
		// Moves the midpoint half the depth along (-sin, cos) of the angle, so the strip's edge
		// lies on the wall side; at angle 0, y grows by 25, and at angle π it drops by 25.
		x = (float) (x - (depth/2.0f)*Math.sin(angle));
		y = (float) (y + (depth/2.0f)*Math.cos(angle));
		HomePieceOfFurniture furniture = createFurniture(shigaoban, x, y, elevation, width, depth, height, angle);
		return furniture;
	}

	
	/**
	 * 几种情况单独处理：
	 * 由于处理射线交点，这几种情况无法直接处理相交的墙，所以另外处理
	 * 1. 相交成直角情况下，另概率产生斜角；
	 * 2. 相交成微小斜角情况下
	 */
	private List<HomePieceOfFurniture> getAddCornerShigaoban(RoomController controller, List<Room> room, 
			HomePieceOfFurniture shigaoban){
		List<HomePieceOfFurniture> newShigaobans = new ArrayList<>();
		Room rooms = room.get(0);
		// Each unordered pair of sides is checked once, since k starts after i, and a corner is
		// always placed relative to side i.
		List<RoomController.WallSide> roomWallList = controller.getRoomsWallSides(room, null);
		float[][] points1 = null;
		float[][] points2 = null;
		float angle1 = 0.0f;
		float angle2 = 0.0f;
		float x1 = 0.0f, y1 = 0.0f, x2 = 0.0f, y2 = 0.0f, x3 = 0.0f, y3 = 0.0f, x = 0.0f, y = 0.0f;
		float roomHeight = 0.0f;
		int roomSize = roomWallList.size();
		for (int i = 0; i < roomSize; i++) {
			float[][] wallSidePoints = roomWallList.get(i).getWallSidePoints();
			float angle = getAngle(roomWallList.get(i).getWall(), roomWallList.get(i).getSide());
			Point2D start = new Point2D(wallSidePoints[0][0], wallSidePoints[0][1]);
			Point2D end = new Point2D(wallSidePoints[1][0], wallSidePoints[1][1]);
			Point2D center = new Point2D(start.getX()/2.0+end.getX()/2.0, start.getY()/2.0+end.getY()/2.0);
			Ray2D ray1 = new Ray2D(center, angle);
			for (int k = i + 1; k < roomSize; k++) {
				float[][] wallSidePoints2 = roomWallList.get(k).getWallSidePoints();
				float angle_ = getAngle(roomWallList.get(k).getWall(), roomWallList.get(k).getSide());
				Point2D start2_ = new Point2D(wallSidePoints2[0][0], wallSidePoints2[0][1]);
				Point2D end2_ = new Point2D(wallSidePoints2[1][0], wallSidePoints2[1][1]);
				Point2D center2_ = new Point2D(start2_.getX()/2.0+end2_.getX()/2.0, end2_.getY()/2.0+start2_.getY()/2.0);
				Ray2D ray2 = new Ray2D(center2_, angle_);
				
				// Rays from the two sides' midpoints that never meet mark a candidate corner;
				// pairs whose rays cross are not handled here.
				if (ray1.intersection(ray2) == null) {
					//测试直角情况：
					double start_dis = 1.0d;
					// Sides with no endpoint within 1.0 of the other's endpoints are not adjacent
					// and are skipped.
					if (start.distance(start2_) > start_dis && start.distance(end2_) > start_dis
							&& end.distance(start2_) > start_dis && end.distance(end2_) > start_dis) {
						continue;
					}
					
					// A corner at side i's start is tried first and the end is checked only when
					// the start does not touch, so each pair gives at most one corner.
					if (start.distance(start2_) <= start_dis || start.distance(end2_) <= start_dis) {
						//如果不在房间内，那么忽略
						HomePieceOfFurniture cornerShigaoban = getCornerShigaoban(roomWallList.get(i), 0, shigaoban, rooms);
						if (cornerShigaoban != null) {
							newShigaobans.add(cornerShigaoban);
						}
						
						continue;
					}
					
					if (end.distance(start2_) <= start_dis || end.distance(end2_) <= start_dis) {
						
						HomePieceOfFurniture cornerShigaoban = getCornerShigaoban(roomWallList.get(i), 1, shigaoban, rooms);
						if (cornerShigaoban != null) {
							newShigaobans.add(cornerShigaoban);
						}
						continue;
					}
					
					//斜角情况暂时不处理
				}
			}
		}
		return newShigaobans;
	}
	
	/**
	 * 根据顶点生成直角石膏板，斜角有点困难
	 * startEnd 0:start, 1:end
	 */
	private HomePieceOfFurniture getCornerShigaoban(RoomController.WallSide wallSide, int startEnd, 
			HomePieceOfFurniture base, Room room){
		
		float depth = shigaobanDepth;
		HomePieceOfFurniture furniture = null;
		double angle = 0;
		float height = shigaobanHeight;
		
		float roomHeight = 0.0f;
		Wall wall = wallSide.getWall();
		// Same elevation rule as the strips, wall height minus 20, so each corner lines up with
		// its strip.
		roomHeight = wall.getHeight() - 10 - height;
		int side = wallSide.getSide();
		float[][] wallSidePoints = wallSide.getWallSidePoints();
		
		//计算角度
		if (side == 0) {
			// A failing getWallAngle is ignored silently here, and the angle stays 0.
			try {
				angle = Math.PI - wall.getWallAngle(); //used sin/cos
			} catch (GlueException e) {
			}
		} else {
			try {
				angle = 0 - wall.getWallAngle();
			} catch (GlueException e) {
			}
		}
		
		float x = 0.0f, y = 0.0f;
		if (startEnd == 0) { //start
			float x_ = 0.0f, y_ = 0.0f;
			if (side == 0) {
				// Offsets the corner point by half the depth along the angle's direction, with the
				// sign flipped between side 0 and side 1 and again between start and end.
				x_ = (float) (wallSidePoints[0][0] + (depth/2.0f)*Math.cos(angle));
				y_ = (float) (wallSidePoints[0][1] + (depth/2.0f)*Math.sin(angle));
			} else {
				x_ = (float) (wallSidePoints[0][0] - (depth/2.0f)*Math.cos(angle));
				y_ = (float) (wallSidePoints[0][1] - (depth/2.0f)*Math.sin(angle));
			}
			// Pushes off the wall side by half the depth. For example, depth 50 gives 25.
			x = (float) (x_ - (depth/2.0f)*Math.sin(angle));
			y = (float) (y_ + (depth/2.0f)*Math.cos(angle));
		} else { //end 找到start点，然后根据角度写入x与y，同上面
			float x_ = 0.0f, y_ = 0.0f;
			if (side == 0) {
				x_ = (float) (wallSidePoints[1][0] - (depth/2.0f)*Math.cos(angle));
				y_ = (float) (wallSidePoints[1][1] - (depth/2.0f)*Math.sin(angle));
			} else {
				x_ = (float) (wallSidePoints[1][0] + (depth/2.0f)*Math.cos(angle));
				y_ = (float) (wallSidePoints[1][1] + (depth/2.0f)*Math.sin(angle));
			}
			x = (float) (x_ - (depth/2.0f)*Math.sin(angle));
			y = (float) (y_ + (depth/2.0f)*Math.cos(angle));
		}
		//到这里，位置调整完毕
		
		//判断是否在房间内
		if (room.getShape().contains(x, y)) {
			// Width and depth both take the depth, giving a 50 by 50 square.
			furniture = createFurniture(base, x, y, roomHeight, depth, depth, height, (float) angle);
			return furniture;
		}
		
		return furniture;
	}
	
	
	private float getAngle(Wall wall, int side) {
		float angle = 0;
		try {
			angle = (float) wall.getWallAngle();
		} catch (GlueException e) {
			e.printStackTrace();
		}
		// Adds a quarter turn to the strip-angle rule, so the ray is perpendicular to the strip;
		// for a wall angle of 0, side 0 gives 3π/2 and side 1 gives -π/2. If getWallAngle throws,
		// the wall angle is taken as 0.
		if (side == 0)
			angle = (float) ((float) (Math.PI - angle) + Math.PI/2);
		else
			angle = (float) (0 - angle - Math.PI/2);
		return angle;
	}


	@Override
	public String[] getRefClazzs() {
		// Returns null, so this layout declares no reference classes.
		return null;
	}
}
