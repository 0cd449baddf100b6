/*
 * Lays strip pieces along every wall side of one room and returns them in a CalculateResult.
 * calculate finds the room for the resource piece and asks the RoomController for its wall sides.
 * It then adds end caps at straight wall ends that no other wall of the room touches, and covers
 * each side. Curved sides get one short straight piece per step of about 5°. Straight sides get
 * one piece spanning the side, or several pieces split around low doors and windows. When the
 * resource piece is null, no pieces are produced, though the room and wall sides are still looked
 * up.
 */
package org.zenretec.glue.template.layout.tijiaoxian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 踢脚线布局
 * 
 */
public class tijiaoxian extends AssitCalculate implements Calculate {

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<Room> allRooms = new ArrayList<Room>();

		CalculateReferences ref = resource.getReferences();
		// 得到踢脚线类
		HomePieceOfFurniture furniture = resource.getResource();

		Home home = ref.getHome();
		RoomController roomController = ref.getRoomController();
		// 房间布局所需要的房间
		Room room = getCacluateRoom(furniture, ref.getHome());
		allRooms.add(room);

		// 获取房间的边
		List<RoomController.WallSide> roomWallSideList = roomController.getRoomsWallSides(allRooms, null);
		if (furniture != null) {
			// End caps are added before the per-side pieces, so they come first in the result
			// list.
			List<HomePieceOfFurniture> furnitureList = processWallAtStartAndEnd(roomWallSideList, furniture, room, home);
			furnitures.addAll(furnitureList);
			List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
			for (RoomController.WallSide wall : roomWallSideList) {

				// 圆弧边特殊处理
				if (wall.getWall().getArcExtent() != null && wall.getWall().getArcExtent() != 0) {
					list = processArcWall(wall, furniture);
				} else {

					list = processWall(home, wall, furniture);
				}

				furnitures.addAll(list);
			}
		}

		result.setResult(furnitures);

		return result;
	}

	/**
	 * 对圆弧墙来进行处理 （建立一个正多边形来拟合一下）
	 * 
	 * @param wallSide 墙面信息
	 * @param furniture 家具信息
	 */
	public List<HomePieceOfFurniture> processArcWall(RoomController.WallSide wallSide, HomePieceOfFurniture furniture) {

		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		float height = furniture.getHeight();
		float langth;
		float depth;
		depth = furniture.getDepth();
		float extend = wallSide.getWall().getArcExtent();
		float next, nx, ny, tx, ty, nx1, ny1;
		float centerX, centerY;
		// 定义5度的弧度
		float arc = (float) ((5 * Math.PI) / 180);
		int len;
		// 前方墙和后方墙特殊处理
		float[][] points = wallSide.getWall().getUnjoinedShapePoints();
		// Picks a corner of the wall's unjoined shape as the first chord's start. Side 0 uses the
		// first point, or the last of the first half when the extent is positive. The other side
		// uses the last point, or the first of the second half.
		if (wallSide.getSide() == 0) {

			if (extend < 0) {
				tx = points[0][0];
				ty = points[0][1];
			} else {
				tx = points[(points.length / 2) - 1][0];
				ty = points[(points.length / 2) - 1][1];
			}
		} else {

			if (extend < 0) {
				tx = points[points.length - 1][0];
				ty = points[points.length - 1][1];
			} else {
				tx = points[(points.length / 2)][0];
				ty = points[(points.length / 2)][1];
			}
		}
		// 定义圆弧角度的长度
		if (extend > 0)
			len = Math.max(1, (int) Math.rint(extend / arc));
		else
			len = Math.max(1, (int) Math.rint((-extend) / arc));
		// len is the number of steps of about 5°, at least one, and arc is then recomputed so len
		// equal steps cover |extent| exactly. For example, extent 1.5708 gives rint(18.0) = 18
		// steps of 0.0873, and extent 0.1 gives 1 step of 0.1.
		arc = Math.abs(extend) / len;

		nx = 0;
		ny = 0;
		next = 0;
		double angle = 0;

		// 起点中心点，第一个中心点
		centerX = wallSide.getWall().getXArcCircleCenter();
		centerY = wallSide.getWall().getYArcCircleCenter();

		for (int i = 0; i < len; i++) {

			// Rotates the current point about the arc centre by one step of about 5°. The start point
			// chosen above decides which way along the arc this walks.
			nx = (float) (((tx - centerX) * Math.cos(arc)) + ((ty - centerY) * Math.sin(arc)) + centerX);
			ny = (float) (((ty - centerY) * Math.cos(arc)) - ((tx - centerX) * Math.sin(arc)) + centerY);
			// 计算圆弧上一点与点坐标的距离
			langth = (float) Point2D.distance(tx, ty, nx, ny);
			// acos only returns 0..π, so the sign is flipped when the chord goes toward larger y.
			// A chord pointing straight along +y gives π/2, which becomes −π/2.
			next = (float) Math.acos((nx - tx) / langth);

			if (ny - ty > 0) {
				next = -next;
			}
			// 分为内弧和外弧
			if (wallSide.getSide() == 0) {
				// 内弧
				if (extend > 0) {
					angle = Math.PI - next + Math.PI;

				} else {
					angle = Math.PI - next;
				}
			} else {
				if (extend > 0) {
					angle = 0 - next + Math.PI;
				} else {
					angle = 0 - next;
				}
			}
			// The piece centre is the chord midpoint shifted by depth/2 along (−sin angle, cos
			// angle), so the strip lies beside the chord rather than centred on it. For example,
			// angle 0 and depth 2 move it +1 in y.
			nx1 = (float) (((tx + nx) / 2) - (depth / 2) * Math.sin(angle));
			ny1 = (float) (((ty + ny) / 2) + (depth / 2) * Math.cos(angle));
			// 创建踢脚线，长度为多边形的边长
			HomePieceOfFurniture homePiece = createFurniture(furniture, nx1, ny1, 0, langth, depth, height, (float) angle);
			furnitures.add(homePiece);
			// The next chord starts where this one ended, so the pieces chain along the arc.
			tx = nx;
			ty = ny;

		}

		return furnitures;
	}

	/**
	 * 踢脚线布置
	 * 
	 * @param home 家
	 * @param wallSide 房间中的墙（房间布局所需要的墙面）
	 * @param furniture 单位布局所需要的家具
	 */
	public List<HomePieceOfFurniture> processWall(Home home, RoomController.WallSide wallSide, PieceOfFurniture furniture) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float height = furniture.getHeight();// 得到此家具的高度
		float length;
		float depth = furniture.getDepth();// 得到此家具的深度
		Shape wallShape = wallSide.getWall().getShape();
		// 靠墙放置
		boolean intersection = false;
		int count = 0;
		List<HomePieceOfFurniture> listDoorsAndWindows = new ArrayList<HomePieceOfFurniture>();

		Wall wall = wallSide.getWall();
		List<HomePieceOfFurniture> furnitureList = getVisibleDoorsAndWindows(home.getFurniture());
		for (HomePieceOfFurniture piece : furnitureList) {
			// Only openings whose shape meets the whole wall's shape and whose elevation is below
			// the piece height split the strip. Higher windows leave it continuous.
			intersection = isIntersectionOnPlat(wallShape, piece.getShape()) && piece.getElevation() < furniture.getHeight();
			if (intersection) {
				count++;
				listDoorsAndWindows.add(piece);
			}
		}

		if (count > 0) {
			// 多个开窗口情况
			HomePieceOfFurniture allDoorsAndWindows[] = new HomePieceOfFurniture[listDoorsAndWindows.size()];
			for (int j = 0; j < listDoorsAndWindows.size(); j++) {
				allDoorsAndWindows[j] = listDoorsAndWindows.get(j);
			}
			// An exchange sort orders the openings by distance from the side's first point, so the
			// gaps below are built from start to end.
			if (count > 1) {
				HomePieceOfFurniture temp;
				for (int i = 0; i < allDoorsAndWindows.length - 1; i++) {
					for (int j = i + 1; j < allDoorsAndWindows.length; j++) {

						if (pieceToStartDistance(wallSide, allDoorsAndWindows[i]) > pieceToStartDistance(wallSide, allDoorsAndWindows[j])) {
							temp = allDoorsAndWindows[i];
							allDoorsAndWindows[i] = allDoorsAndWindows[j];
							allDoorsAndWindows[j] = temp;
						}
					}
				}
			}

			// Holds start, then a gap start and gap end per opening, then end: (n+1)*2 entries.
			// Each even index begins a segment and the next odd index ends it. With one opening
			// there are 4 points and segments 0–1 and 2–3.
			float[][] points = new float[(allDoorsAndWindows.length + 1) * 2][];
			// 修改墙坐标
			float[][] p = wallSide.getWallSidePoints();
			float wallStartPointX = p[0][0];
			float wallStartPointY = p[0][1];
			float wallEndPointX = p[1][0];
			float wallEndPointY = p[1][1];
			float angle = 0;
			// If the wall angle cannot be computed, the trace is printed and 0 is passed to
			// calPoint.
			try {
				angle = wall.getWallAngle();
			} catch (GlueException e) {
				e.printStackTrace();
			}

			points[0] = new float[] { wallStartPointX, wallStartPointY };
			points[allDoorsAndWindows.length * 2 + 1] = new float[] { wallEndPointX, wallEndPointY };

			for (int i = 0; i < allDoorsAndWindows.length; i++) {
				// 计算 到wall底部的距离,
				float dataToBottom;
				dataToBottom = pieceToStartDistance(wallSide, allDoorsAndWindows[i]);
				float x = allDoorsAndWindows[i].getWidth() / 2;
				// The gap runs from the opening centre's distance minus half its width to that
				// distance plus half its width. A centre 150 away with width 80 gives a gap from
				// 110 to 190.
				float D1 = dataToBottom - x;
				points[(i * 2) + 1] = calPoint(wallStartPointX, wallStartPointY, wallEndPointX, wallEndPointY, D1, angle);
				float D2 = dataToBottom + x;
				points[((i + 1) * 2)] = calPoint(wallStartPointX, wallStartPointY, wallEndPointX, wallEndPointY, D2, angle);
			}

			// Only even indices start a piece. Because the array length is even, i + 1 always
			// exists.
			for (int i = 0; i < points.length; i++) {
				if (i % 2 == 0) {
				} else {
					continue;
				}
				float h = (float) Math.sqrt(Math.pow((points[i + 1][0] - points[i][0]), 2)
						+ Math.pow((points[i + 1][1] - points[i][1]), 2));
				double jiao = 0;
				// Side 0 is rotated π − wallAngle and the other side −wallAngle. A GlueException
				// silently leaves the angle at 0.
				if (wallSide.getSide() == 0) {
					try {
						jiao = Math.PI - wallSide.getWall().getWallAngle();
					} catch (GlueException e) {
					}
				} else
					try {
						jiao = 0 - wallSide.getWall().getWallAngle();
					} catch (GlueException e) {
					}
				// The piece centre is offset by depth/2 from the segment midpoint, the same way as
				// on arc walls.
				float nx = (float) (((points[i][0] + points[i + 1][0]) / 2) - (depth / 2) * Math.sin(jiao));
				float ny = (float) (((points[i][1] + points[i + 1][1]) / 2) + (depth / 2) * Math.cos(jiao));
				HomePieceOfFurniture homePieceOfFurniture = createFurniture(furniture, nx, ny, 0, h, depth, height,
						(float) jiao);
				result.add(homePieceOfFurniture);
			}
		} else {
			// With no low openings, a single piece spans the side's two points.
			double jiao = 0;
			if (wallSide.getSide() == 0) {
				try {
					jiao = Math.PI - wallSide.getWall().getWallAngle();
				} catch (GlueException e) {
				}
			} else
				try {
					jiao = 0 - wallSide.getWall().getWallAngle();
				} catch (GlueException e) {
				}
			float[][] points = wallSide.getWallSidePoints();
			float h = (float) Math.sqrt(
					Math.pow((points[1][0] - points[0][0]), 2) + Math.pow((points[1][1] - points[0][1]), 2));
			length = h;
			float nx = (float) (((points[0][0] + points[1][0]) / 2) - (depth / 2) * Math.sin(jiao));
			float ny = (float) (((points[0][1] + points[1][1]) / 2) + (depth / 2) * Math.cos(jiao));
			HomePieceOfFurniture homePieceOfFurniture = createFurniture(furniture, nx, ny, 0, length, depth,
					height, (float) jiao);
			result.add(homePieceOfFurniture);
		}

		return result;
	}

	// wall第一个点开始算起 点position到wall底部的距离
	public float pieceToStartDistance(RoomController.WallSide wallSide, HomePieceOfFurniture piece) {
		float dataToBottom;
		float[][] points = wallSide.getWallSidePoints();
		float startX = points[0][0];
		float startY = points[0][1];
		float pieceX = piece.getX();
		float pieceY = piece.getY();
		// Straight-line distance from the side's first point to the piece's centre (x, y), not a
		// projection onto the wall line. It is used both for sorting and for gap positions.
		dataToBottom = (float) Point2D.distance(startX, startY, pieceX, pieceY);
		return dataToBottom;
	}

	@Override
	public String[] getRefClazzs() {
		// No reference classes are declared; the value is null, not an empty array.
		return null;
	}
	/**
	 * 处理房间的上下墙面的踢脚线（处理生成的踢脚线）
	 * 
	 * @param roomWallSide 房间中的上下两边的墙面（房间布局所需要的墙面）
	 * @param furniture 单位布局所需要的家具
	 */
	public List<HomePieceOfFurniture> processWallAtStartAndEnd(List<RoomController.WallSide> roomWallSide,
			PieceOfFurniture furniture, Room room, Home home) {
		// 上下两边的墙面（房间布局所需要的墙面）踢脚线
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		// 得到房间的所有的墙
		List<Wall> walls = new ArrayList<Wall>();
		// A wall listed for both of its sides is kept once, using List.contains, so it gets at
		// most one cap per end.
		List<Wall> result = new ArrayList<Wall>();
		 for (int k = 0; k < roomWallSide.size(); k++) {
           walls.add(roomWallSide.get(k).getWall());
		 }
		Iterator<Wall> iterator = walls.iterator();
		while (iterator.hasNext()) {
			Wall wall = iterator.next();
			if (result.contains(wall)) {
				iterator.remove();
				continue;
			}
			result.add(wall);
		}
		 for (int k = 0; k < walls.size(); k++) {
			// 逐个墙进行计算

			Wall wall = walls.get(k);
			try {

				boolean interset = false;
				double angle = 0;
				HomePieceOfFurniture homePiece;
				float[] points = new float[2];
				float y = 0;
				// 处理踢脚线的长宽高
				float length = wall.getThickness() + furniture.getDepth();
				float depth = furniture.getDepth();
				float height = furniture.getHeight();
				// 得到墙线的起点和终点的x、y坐标值
				float startX = formatData(wall.getXStart(), 3), startY = formatData(wall.getYStart(), 3);
				float endX = formatData(wall.getXEnd(), 3), endY = formatData(wall.getYEnd(), 3);
				// 得到获取到墙偏移踢脚线深度的一半的距离
				float tiDistance = depth / 2;

				// Arc walls get no end caps.
				if (wall.getArcExtent() == null || wall.getArcExtent() == 0) {
					// -------------------------------处理起点
					// 当为直线的时候,将各种情况做分类处理

					float k1 = wall.getWallAngle();
					// The start counts as joined if any other wall of this room starts or ends at
					// the same formatted point.
					for (int i = 0; i < walls.size(); i++) {
						interset = false;
						// 不是自己与自己比较
						if (k == i) {
							continue;
						}
						// 得到墙对象
						Wall innerWall = walls.get(i);
						// 判断新的墙与老的墙的坐标是否相同 得到开始点
						if (formatData(innerWall.getXStart(), 3) == startX
								&& formatData(innerWall.getYStart(), 3) == startY){
							interset = true;
						} else if (formatData(innerWall.getXEnd(), 3) == startX
								&& formatData(innerWall.getYEnd(), 3) == startY) {
							interset = true;
						}
						if (interset)
							break;
					}

					// At a free start, the point from calPoint is mirrored through the start point
					// (2·start − p). For example, start (0,0) and p (3,0) give (−3,0). The cap is
					// kept only if isFurnitureInRoom accepts it.
					if (!interset) {
						// 处理弧度
						angle = Math.PI / 2 - wall.getWallAngle();
						points = calPoint(startX, startY, endX, endY, tiDistance, k1);
						points[0] = startX * 2 - points[0];
						points[1] = startY * 2 - points[1];

						if (points != null) {
							homePiece = createFurniture(furniture, points[0], points[1], y, length, depth, height,
									(float) angle);
							if (isFurnitureInRoom(home, room, homePiece)) {
								list.add(homePiece);
							}
						}
					}

					// --------------------------处理尾点
					interset = false;
					for (int i = 0; i < walls.size(); i++) {
						interset = false;
						// 不是自己与自己比较
						if (k == i)
							continue;
						Wall innerWall = walls.get(i);
						// 判断新的墙与老的墙的坐标是否相同 ,得到尾点
						if (formatData(innerWall.getXStart(), 3) == endX && formatData(innerWall.getYStart(), 3) == endY)
							interset = true;
						else if (formatData(innerWall.getXEnd(), 3) == endX
								&& formatData(innerWall.getYEnd(), 3) == endY) {
							interset = true;
						}
						if (interset)
							break;
					}

					if (!interset) {
						// The end cap is turned half a turn from the start cap (3π/2 instead of
						// π/2). calPoint gets the end and start swapped so the offset is measured
						// from the end.
						angle = 3.0 / 2.0 * Math.PI - wall.getWallAngle();

						points = calPoint(endX, endY, startX, startY, tiDistance, k1);
						points[0] = endX * 2 - points[0];
						points[1] = endY * 2 - points[1];
						// 放置踢脚线
						if (points != null) {
							homePiece = createFurniture(furniture, points[0], points[1], y, length, depth, height,
									(float) angle);
							if (isFurnitureInRoom(home, room, homePiece)) {
								list.add(homePiece);
							}
						}
					}

				} 
			} catch (GlueException e1) {
				e1.printStackTrace();
			}
		}
		return list;
	}
}
