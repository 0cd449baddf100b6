/*
 * Places one piece against a wall, found by casting from a "chugui" reference. layout gathers the
 * room's merged wall sides and picks the lowest reference piece. getPutChuju casts a ray from the
 * midpoint of the reference's third and fourth corners, along the reference's angle, and keeps the
 * nearest wall side it hits. The new piece is aligned with that wall side, inset from its second
 * endpoint along the side and pushed half its depth off the side line. When no wall side is hit,
 * nothing is added to the result.
 */
package org.zenretec.glue.template.layout.chuju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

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

public class chuju4 extends AssitCalculate implements Layout {

	/**
	 * Only element 0 is compared against furniture classes.
	 */
	private String[] refClazzs = { "chugui" };

	/***
	 * 距离墙边端点的距离，cm
	 */
	private float toLeft = 20;

	/**
	 * 离地高度
	 */
	private float toEleva = 92f;

	/**
	 * getClass names the logger after the runtime class.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomeController homeController = getHomeController(params);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(params);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> changeFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home,
				room);
		List<HomePieceOfFurniture> clazzFurnitures = new ArrayList<HomePieceOfFurniture>();
		// Built before the reference check, so the wall sides are gathered even when no reference
		// is found.
		List<RoomController.WallSide> wallSides = getMergedWallsides(home,
				homeController, room);
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			if (furniture.getClazz() != null
					&& !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals(refClazzs[0])) {
				clazzFurnitures.add(furniture);
			}
		}
		if (!clazzFurnitures.isEmpty()) {
			// 筛选出最低的参考家具
			HomePieceOfFurniture referFurniture = getReferFurniture(clazzFurnitures);
			HomePieceOfFurniture accPut = getPutChuju(homePieceOfFurniture,
					referFurniture, wallSides);
			// getPutChuju returns null when the ray meets no wall side, leaving the result empty.
			if (accPut != null) {
				changeFurnitures.add(accPut);
			}
		} else {
			log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
		}

		
		result.setResult(changeFurnitures);
		return result;
	}

	private HomePieceOfFurniture getReferFurniture(
			List<HomePieceOfFurniture> clazzFurnitures) {
		HomePieceOfFurniture homePieceOfFurniture = null;
		float buttonY = 0;
		if (clazzFurnitures.size() == 0) {
			homePieceOfFurniture = clazzFurnitures.get(0);
			return homePieceOfFurniture;
		} else {
			for (HomePieceOfFurniture clazzFurniture : clazzFurnitures) {
				// The first candidate is taken because buttonY starts at 0. Only a strictly lower
				// piece replaces it, so heights 80, 60, 60 select the first 60.
				if (buttonY == 0 || buttonY > clazzFurniture.getHeight()) {
					homePieceOfFurniture = clazzFurniture;
					buttonY = clazzFurniture.getHeight();
				}
			}
			return homePieceOfFurniture;
		}
	}

	private HomePieceOfFurniture getPutChuju(
			HomePieceOfFurniture minFurniture,
			HomePieceOfFurniture referFurniture,
			List<RoomController.WallSide> wallSides) {
		float[][] points = referFurniture.getPoints();
		// Averages the third and fourth corners from getPoints to get the midpoint of that edge of
		// the reference.
		float mindleX = points[2][0] / 2 + points[3][0] / 2;
		float mindleY = points[2][1] / 2 + points[3][1] / 2;
		float elevation = toEleva;
		float referAngle = referFurniture.getAngle();
		float width = minFurniture.getWidth();
		float depth = minFurniture.getDepth();
		float height = minFurniture.getHeight();
		// 从参照物一边的中点沿其角度发出射线，找出最近的墙边
		Ray2D ray2D = new Ray2D(mindleX, mindleY, referAngle);
		RoomController.WallSide nearSide = null;
		Point2D interPoint = null;
		float distance = 0;
		for (RoomController.WallSide wallSide : wallSides) {
			float[][] sidePoints = wallSide.getWallSidePoints();
			Line2D line = new Line2D(sidePoints[0][0], sidePoints[0][1],
					sidePoints[1][0], sidePoints[1][1]);
			Point2D newPoint = ray2D.intersection(line);
			// Wall sides the ray misses give null and are skipped.
			if (newPoint != null) {
				// The first hit sets the baseline distance. After that, only a strictly closer hit
				// replaces it, so equal distances keep the earlier wall side.
				if (interPoint == null) {
					interPoint = newPoint;
					distance = (float) interPoint.distance(mindleX, mindleY);
					nearSide = wallSide;
				} else if (distance > newPoint.distance(mindleX, mindleY)) {
					distance = (float) newPoint.distance(mindleX, mindleY);
					interPoint = newPoint;
					nearSide = wallSide;
				}
			}
		}
		HomePieceOfFurniture newFurniture = null;
		if (nearSide != null) {
			float[][] points2 = nearSide.getWallSidePoints();
			// angle2 is whatever the helper returns for the chosen wall side; both the placement
			// direction and the new piece's rotation use it.
			float angle2 = (float) getFurnitureAngleByWallside(nearSide);
			// Moving toLeft plus half the width from the endpoint leaves a toLeft gap between the
			// endpoint and the piece's nearer edge.
			float ww = toLeft + width / 2;
			// Example: endpoint (0,0), angle2 0, width 40 and toLeft 20 give ww 40, so (xx,yy) is
			// (40,0). The nearer edge is then at x 20.
			float xx = (float) (points2[1][0] + ww * Math.cos(angle2));
			float yy = (float) (points2[1][1] + ww * Math.sin(angle2));
			// The perpendicular offset (−sin, cos) times half the depth puts one long edge on the
			// wall-side line. With depth 30 and angle2 0, the centre lands at (40,15).
			newFurniture = createFurniture(minFurniture,
					(float) (xx - depth / 2 * Math.sin(angle2)),
					(float) (yy + depth / 2 * Math.cos(angle2)), elevation,
					width, depth, height, angle2);
		}
		return newFurniture;
	}
	

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}


}
