/*
 * Chooses a target wall side from the doors of class "men" that sit in a merged wall side. It then
 * places the input piece at that target side's first point. For each such door, a ray leaves the
 * door centre perpendicular to the door's wall side, and the other wall side it hits farthest away
 * becomes the reference. locateFurnitures then applies the same start-point offset as the
 * wall-start layouts. The result list holds at most one piece.
 */
package org.zenretec.glue.template.layout.zhiwujia;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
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
 * 靠墙法
 */
public class zhiwujia2 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs. getReferWallSide matches the literal "men", so editing this array
	 * does not change which doors are found.
	 */
	private String[] refClazzs = { "men" };

	private Logger log = Logger.getLogger(getClass().getName());

	public LayoutResult layout(Map<String, Object> params) {

		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		HomeController controller = getHomeController(params);

		LayoutResult result = new LayoutResult();

		List<WallSide> wallSides = getMergedWallsides(home, controller, room);

		// A null here leaves the result empty with no log line. Logging happens only when
		// locateFurnitures returns null.
		WallSide referWallSide = getReferWallSide(home, wallSides);

		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		if (referWallSide != null) {
			HomePieceOfFurniture placeHomePieceOfFurniture = locateFurnitures(
					piece, referWallSide);
			if (placeHomePieceOfFurniture != null) {
				furnitureList.add(placeHomePieceOfFurniture);
			} else {
				log.log(Level.INFO, getClass().getName() + "can't found refer!");
			}

		}
		result.setResult(furnitureList);
		return result;
	}

	private WallSide getReferWallSide(Home home, List<WallSide> wallSides) {
		WallSide result = null;
		for (WallSide wallSide : wallSides) {
			Shape wallShape = wallSide.getWall().getShape();
			// 得到所有可见的门窗
			List<HomePieceOfFurniture> dws = getVisibleDoorsAndWindows(home
					.getFurniture());
			for (HomePieceOfFurniture hpof : dws) {
				// 遍历墙上的门
				if (hpof.getClazz() != null && hpof.getClazz().equals("men")
						&& wallShape.contains(hpof.getX(), hpof.getY(), 0.5, 0.5)) {
					float x = hpof.getX();
					float y = hpof.getY();
					float angle = (float) getFurnitureAngleByWallside(wallSide);
					Ray2D ray = new Ray2D(x, y, angle + Math.PI / 2);
					// 得到与其余墙面最远的交点
					float temp = 0;
					Point2D point;
					for (WallSide wallSideTemp : wallSides) {
						// Identity comparison skips the door's own wall side, so it is never
						// chosen.
						if (wallSide != wallSideTemp) {
							float[][] wallPoints = wallSideTemp
									.getWallSidePoints();
							float[] s = wallPoints[0];
							float[] t = wallPoints[1];
							Line2D v = new Line2D(s[0], s[1], t[0], t[1]);
							point = ray.intersection(v);// 得到交点
							if (point != null) {
								if (result == null) {// 第一个交点
									temp = (float) point.distance(x, y);
									result = wallSideTemp;
								} else {
									if (temp < point.distance(x, y)) {
										temp = (float) point.distance(x, y);
										result = wallSideTemp;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Public. It assumes the side's first point is the anchor and applies the same offset. For
	 * example, with angle 0, first point (10, 0), width 50 and depth 20, the centre is (-15, 10).
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture piece,
			WallSide referWallSide) {
		float height = piece.getHeight();
		float depth = piece.getDepth();
		float width = piece.getWidth();
		double angle = getFurnitureAngleByWallside(referWallSide);

		float[][] wallPoints = referWallSide.getWallSidePoints();

		float x, y;
		float length = width / 2;
		float width_ = depth / 2;

		float x0 = wallPoints[0][0];
		float y0 = wallPoints[0][1];

		x = (float) (x0 - length * Math.cos(angle));
		y = (float) (y0 - length * Math.sin(angle));

		x = (float) (x - width_ * Math.sin(angle));
		y = (float) (y + width_ * Math.cos(angle));
		return createFurniture(piece, x, y, 0, width, depth, height,
				(float) angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
