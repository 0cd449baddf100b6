/*
 * Places the source piece against the wall that each sanrenshafa in the room points at, but only
 * when some chuang window meets the room's walls. layout gathers the walls, the windows and the
 * reference pieces, then dianshiguiFurnitures casts a ray from each reference, picks the hit wall,
 * turns that wall's angle into a piece angle by wall side, and steps the piece off the wall. The
 * two maps are shared instance state: getWallRoundRoom fills sideMap and getRightPoint fills
 * pointMap, and dianshiguiFurnitures reads both, so the walls must be gathered and the ray cast
 * before a hit is looked up.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 具体规则： 1. 有沙发无推荐物 --电视柜放置于沙发后方（沙发与电视柜与墙面平行且垂直于中轴线）
 */
public class dianshigui1 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "sanrenshafa" };
	/**
	 * Side number of each wall as given by its wall side; when a wall is listed with two sides,
	 * the later one wins.
	 */
	private Map<Wall, Integer> sideMap = new HashMap<>();
	private Map<Point2D, Wall> pointMap = new HashMap<>();

	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		LayoutResult calculateResult = new LayoutResult();
		Home home = getHome(resource);
		HomePieceOfFurniture pieceOfFurniture = getHomePieceOfFurniture(resource);
		Room room = getRoom(resource);
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		RoomController roomController = getRoomController(resource);
		
		List<HomePieceOfFurniture> results = new ArrayList<>();

		// 找到参考物沙发
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<>();
		for (Room roo : rooms) {
			List<Wall> walls = getWallRoundRoom(roomController, rooms);
			List<HomePieceOfFurniture> a_windows = getAllWindow(home, walls);
			List<HomePieceOfFurniture> windows = getWindowsAtRoom(home, walls);
			// 找到所有家具
			for (HomePieceOfFurniture pos : getFurnituresInRoom(home, roo)) {
				String clazz = pos.getClazz();
				if ((clazz != null) && (!clazz.isEmpty())) {
					// Matching uses contains, so any class that includes the text sanrenshafa
					// counts.
					if (clazz.contains(refClazzs[0])) {
						refFurnitures.add(pos);
					}
				}
			}

			// No window on these walls means no result at all for this room, even when reference
			// pieces exist.
			if (!a_windows.isEmpty()) {
				System.out.println("refFurnitures:" + refFurnitures.size());
				results.addAll(dianshiguiFurnitures(walls, windows, refFurnitures, pieceOfFurniture));
			}

		}
		//返回结果
		calculateResult.setResult(results);
		return calculateResult;
	}

	private List<HomePieceOfFurniture> dianshiguiFurnitures(List<Wall> walls, List<HomePieceOfFurniture> windows,
			List<HomePieceOfFurniture> refFurnitures, HomePieceOfFurniture pieceOfFurniture) {
		List<HomePieceOfFurniture> results = new ArrayList<>();

		for (HomePieceOfFurniture refFurniture : refFurnitures) {
			Point2D p = this.getRightPoint(walls, refFurniture);
			if (p == null) {
				continue;
			}
			// p is one of the keys getRightPoint just put into pointMap, so the lookup finds its
			// wall, and that wall is in sideMap because both maps were filled from the same wall
			// list.
			Wall wall = pointMap.get(p);
			float gap = wall.getThickness() / 2 + pieceOfFurniture.getDepth() / 2;
			float beforeAngle = 0;
			float angle = 0;
			// If getWallAngle throws, the trace is printed and the wall angle stays 0.
			try {
				beforeAngle = wall.getWallAngle();
			} catch (GlueException ce) {
				ce.printStackTrace();
			}
			int sd = sideMap.get(wall);
			// 左边
			if (sd == 0) {
				if (beforeAngle > 0) {
					angle = (float) (Math.PI - beforeAngle);
				} else if (beforeAngle == 0) {
					angle = (float) (Math.PI);
				} else {
					angle = (float) (2 * Math.PI - (Math.PI + beforeAngle));
				}
			} else {
				if (beforeAngle < 0) {
					angle = Math.abs(beforeAngle);
				} else {
					angle = (float) (2 * Math.PI - beforeAngle);
				}
			}
			float z = refFurniture.getElevation();
			float tx = (float) p.getX();
			float ty = (float) p.getY();
			// The piece center moves by half the wall thickness plus half its depth along (-sin a,
			// cos a); with a gap of 30 and a = pi it lands 30 less in y than the hit point.
			float x = (float) (tx - gap * Math.sin(angle));
			float y = (float) (ty + gap * Math.cos(angle));

			results.add(createFurniture(pieceOfFurniture, x, y, z, pieceOfFurniture.getWidth(),
					pieceOfFurniture.getDepth(), pieceOfFurniture.getHeight(), angle));
		}

		return results;
	}

	/**
	 * 计算参考物朝向与墙面的交点，取前两个交点中离参考物较近的一个
	 */
	private Point2D getRightPoint(List<Wall> walls, HomePieceOfFurniture refFurniture) {
		Point2D point2D = null;
		Point2D p = new Point2D(refFurniture.getX(), refFurniture.getY());
		// The ray starts at the reference center and points at angle + pi/2, the same direction
		// (-sin a, cos a) that the shifts in this class use.
		float angle = refFurniture.getAngle();
		// 求与房间每一个墙面的交点
		Ray2D ray2d = new Ray2D(p, angle + Math.PI / 2);
		List<Point2D> ps = new ArrayList<>();
		// 墙的size集合，这些墙组成一个房间
		for (Wall ws : walls) {
			// 获得每一个墙面的顶点
			Point2D start = new Point2D(ws.getXStart(), ws.getYStart());
			Point2D end = new Point2D(ws.getXEnd(), ws.getYEnd());
			// 依据顶点生成直线
			Line2D l2d = new Line2D(start, end);
			Point2D p2d = l2d.intersection(ray2d);
			// Null and empty results are both skipped; each kept hit is also recorded in pointMap
			// so the caller can find its wall.
			if ((p2d != null) && (!p2d.isEmpty())) {
				ps.add(p2d);
				pointMap.put(p2d, ws);
			}
		}
		// 获得距离参考点较近的交点
		if (ps.size() >= 2) {
			// Ties keep the first hit; with one hit it is used as it is, and with none the result
			// is null.
			double d1 = p.distance(ps.get(0));
			double d2 = p.distance(ps.get(1));
			if (d2 < d1) {
				point2D = ps.get(1);
			} else {
				point2D = ps.get(0);
			}
		} else if (!ps.isEmpty()) {
			point2D = ps.get(0);
		}
		return point2D;
	}

	/**
	 * 获得与房间所有墙面相交的窗户
	 */
	private List<HomePieceOfFurniture> getAllWindow(Home home, List<Wall> walls) {
		// Only door-or-window pieces of class chuang that meet a wall shape by
		// isIntersectionOnPlat and sit below that wall's height are kept, and a piece is added
		// once for each wall it meets, so it can appear more than once.
		List<HomePieceOfFurniture> doorOrWindows = new ArrayList<>();
		List<HomePieceOfFurniture> windows = new ArrayList<>();
		List<HomePieceOfFurniture> allFurnitures = home.getFurniture();
		System.out.println("allFurnitures" + allFurnitures.size());

		for (HomePieceOfFurniture hp : allFurnitures) {
			if (hp.isDoorOrWindow()) {
				doorOrWindows.add(hp);
			}
		}
		System.out.println("doorOrWindows:" + doorOrWindows.size());
		Shape s1 = null;
		Shape s2 = null;
		// 遍历墙
		for (Wall wall : walls) {
			s1 = wall.getShape();
			// 遍历窗户
			for (HomePieceOfFurniture hp : doorOrWindows) {
				if (hp.getClazz() != null && hp.getClazz().equals("chuang")) {
					s2 = hp.getShape();
					if (this.isIntersectionOnPlat(s1, s2)) {
						if (hp.getElevation() < wall.getHeight()) {
							windows.add(hp);
						}
					}
				}
			}
		}

		return windows;
	}

	/**
	 * 获得房间内与房间墙面相交的窗户
	 */
	private List<HomePieceOfFurniture> getWindowsAtRoom(Home home, List<Wall> walls) {
		List<HomePieceOfFurniture> doorOrWindows = new ArrayList<>();
		List<HomePieceOfFurniture> windows = new ArrayList<>();
		for (HomePieceOfFurniture hp : home.getFurniture()) {
			if (hp.isDoorOrWindow()) {
				doorOrWindows.add(hp);
			}
		}
		Shape s1 = null;
		Shape s2 = null;
		for (Wall wall : walls) {
			s1 = wall.getShape();
			// 遍历窗户
			for (HomePieceOfFurniture hp : doorOrWindows) {
				if (hp.getClazz() != null && hp.getClazz().equals("chuang")) {
					s2 = hp.getShape();
					if (this.isIntersectionOnPlat(s1, s2)) {
						if (hp.getElevation() < wall.getHeight()) {
							windows.add(hp);
						}

					}
				}
			}
		}

		return windows;
	}

	/**
	 * Builds the wall list from the room's wall sides, one entry per side, and records each wall's
	 * side in sideMap as it goes.
	 */
	private List<Wall> getWallRoundRoom(RoomController roomController, List<Room> rooms) {
		List<RoomController.WallSide> sides = roomController.getRoomsWallSides(rooms, null);
		List<Wall> walls = new ArrayList<>();
		Wall wall = null;
		for (RoomController.WallSide ws : sides) {
			wall = ws.getWall();
			walls.add(wall);
			sideMap.put(wall, ws.getSide());
		}
		return walls;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
