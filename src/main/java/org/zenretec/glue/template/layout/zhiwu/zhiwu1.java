/*
 * For each piece of class "zhuangshigui" in the room, places the input piece against the nearest
 * wall that the reference faces. layout collects the references with getFurnituresInRoom and
 * passes them, with the room controller, to getPutZhiwu. For each reference, getPutZhiwu casts a
 * ray from one of its corners, keeps the closest wall-side hit, and builds a piece there turned
 * 180° from the reference. The result holds one piece for each reference whose ray hits a wall
 * side. It is empty when there is no reference.
 */
package org.zenretec.glue.template.layout.zhiwu;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 反射 植物往挨着的墙上摆
 */
public class zhiwu1 extends AssitCalculate implements Layout {

	/**
	 * Only index 0 is used for matching in layout; getRefClazzs exposes the same array.
	 */
	private String[] refClazzs = { "zhuangshigui" };

	private Logger log = Logger.getLogger(getClass().getName());

	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		RoomController controller = getRoomController(params);

		LayoutResult result = new LayoutResult();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refZhuang = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitureInHome = getFurnituresInRoom(home,
				room);
		for (HomePieceOfFurniture homePieceOfFurniture : furnitureInHome) {
			// Pieces whose clazz is null or empty never count as references.
			if (homePieceOfFurniture.getClazz() != null
					&& !homePieceOfFurniture.getClazz().isEmpty()
					&& homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
				refZhuang.add(homePieceOfFurniture);
			}
		}
		// With no reference, the result is an empty list and only an info line is logged.
		if (!refZhuang.isEmpty()) {// 找到参考物
			furnitureList.addAll(getPutZhiwu(controller, rooms, refZhuang,
					piece));
		} else {
			log.log(Level.INFO, getClass().getName() + "can't find refer!");
		}
		result.setResult(furnitureList);
		return result;
	}

	private List<HomePieceOfFurniture> getPutZhiwu(RoomController controller,
			List<Room> rooms, List<HomePieceOfFurniture> refFurniture,
			HomePieceOfFurniture piece) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = piece.getWidth();
		float depth = piece.getDepth();

		float x;
		float y;
		float angle;
		float width_;
		float depth_;
		float height_;

		x = 0;
		y = 0;
		angle = 0;
		width_ = piece.getWidth();
		depth_ = piece.getDepth();
		height_ = piece.getHeight();

		/* 摆放植物 */
		for (HomePieceOfFurniture refpiece : refFurniture) {
			// This angle sets the rotation of the created piece and the direction of the
			// half-depth offset below, so the piece faces back toward the reference.
			angle = (float) (refpiece.getAngle() + Math.PI);// 转180度
			float[][] points = refpiece.getPoints();
			// The fourth corner returned by getPoints is the ray origin, so the piece lines up
			// with that corner of the reference rather than its centre.
			Point2D point = new Point2D(points[3][0], points[3][1]);
			Point2D nearestIntersect = null;
			double nearestIntersectLength = 0;
			Point2D intersect;
			float q = refpiece.getAngle();
			// The direction is the reference angle plus π/2. At angle 0 the ray points along +y.
			Ray2D ray = new Ray2D(point, q + Math.PI / 2);

			// 遍历所有墙的每一面
			List<WallSide> wallsides = controller.getRoomsWallSides(rooms, null);
			for (WallSide ws : wallsides) {
				float[][] wallPoints = ws.getWallSidePoints();
				float[] s = wallPoints[0];
				float[] t = wallPoints[1];
				Line2D v = new Line2D(s[0], s[1], t[0], t[1]);
				intersect = ray.intersection(v);
				// Keeps the closest hit. On equal distances the first wall side in list order
				// wins.
				if (intersect != null) {
					if (nearestIntersect == null) {
						nearestIntersectLength = intersect.distance(point);
						nearestIntersect = intersect;
					} else {
						if (nearestIntersectLength > intersect.distance(point)) {
							nearestIntersectLength = intersect.distance(point);
							nearestIntersect = intersect;
						}
					}
				}
			}
			if (nearestIntersect != null) {
				// Moves the centre half a depth back from the hit point toward the ray origin. For
				// example, with reference angle 0, a hit at (100, 300) and depth 40, angle is π,
				// so x ≈ 100 and y = 300 + 20·cos π = 280.
				x = (float) (nearestIntersect.getX() - depth / 2
						* Math.sin(angle));
				y = (float) (nearestIntersect.getY() + depth / 2
						* Math.cos(angle));
				// The piece is placed at elevation 0 and keeps the input piece's width, depth and
				// height.
				result.add(createFurniture(piece, x, y, 0, width_, depth_,
						height_, angle));
			}
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
