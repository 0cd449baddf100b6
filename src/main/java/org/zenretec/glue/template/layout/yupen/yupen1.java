/*
 * Places one copy of the template piece on the floor against the wall side that faces a door of
 * class men. layout fetches the room's merged wall sides. getReferWallSide then finds, for each
 * door lying in a side's wall, the nearest other side that a ray from the door crosses.
 * locateFurnitures puts the piece at the start of the first side found. When no facing side
 * exists, the result is empty and a message is logged.
 */
package org.zenretec.glue.template.layout.yupen;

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
 * 浴盆 1，放到门对面的墙边。
 * 
 *
 */
public class yupen1 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "men" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> infos) {
		Home home = getHome(infos);
		Room cacluateRoom = getRoom(infos);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(infos);
		HomeController homeController = getHomeController(infos);

		LayoutResult res = new LayoutResult();

		List<WallSide> wallSides = getMergedWallsides(home, homeController,
				cacluateRoom);

		// Only the first facing side is used, even when several doors produce several sides.
		List<WallSide> refers = getReferWallSide(home, wallSides);
		List<HomePieceOfFurniture> toLocate = new ArrayList<HomePieceOfFurniture>();
		if (!refers.isEmpty()) {
			HomePieceOfFurniture piece = locateFurnitures(resource,
					refers.get(0));
			if (piece != null)
				toLocate.add(piece);
			else
				log.log(Level.INFO, getClass().getName()
						+ "can't create object!");
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		res.setResult(toLocate);
		return res;
	}

	private List<WallSide> getReferWallSide(Home home, List<WallSide> wallSides) {
		List<WallSide> result = new ArrayList<WallSide>();

		// Each door is tested against every side, so a door whose wall owns two listed sides is
		// handled once per side and can add two entries.
		for (WallSide wallSide : wallSides) {
			Shape wallPolygon = wallSide.getWall().getShape();
			// A door counts as lying in this wall when the wall shape contains the small square
			// from (x-1, y-1) to (x-0.5, y-0.5) just beside its centre.
			for (HomePieceOfFurniture window : getVisibleDoorsAndWindows(home
					.getFurniture()))
				if (window.getClazz() != null
						&& window.getClazz().equals(refClazzs[0])
						&& wallPolygon.contains(window.getX() - 1,
								window.getY() - 1, .5, .5)) {
					WallSide minWallSide = null;

					Point2D p = new Point2D(window.getX(), window.getY());
					float ang = (float) getFurnitureAngleByWallside(wallSide);
					// The ray starts at the door centre and runs at the side's furniture angle
					// plus a quarter turn. Among all other sides, the nearest crossing wins. A
					// null minWallSide marks that no crossing has been kept yet, so the starting
					// minDistance of 0 never blocks the first hit.
					Ray2D ray2d = new Ray2D(p, ang + Math.PI / 2);
					float minDistance = 0;

					for (WallSide ref : wallSides) {
						if (wallSide == ref)
							continue;
						float[][] points = ref.getWallSidePoints();
						float xStart = points[0][0];
						float yStart = points[0][1];
						float xEnd = points[1][0];
						float yEnd = points[1][1];
						Line2D line = new Line2D(xStart, yStart, xEnd, yEnd);
						Point2D intersects = ray2d.intersection(line);
						if (intersects != null) {
							float distance = (float) intersects.distance(p);
							if (minWallSide == null || minDistance > distance) {
								minWallSide = ref;
								minDistance = distance;
							}
						}
					}
					if (minWallSide != null)
						result.add(minWallSide);
				}
		}
		return result;
	}

	/**
	 * The centre starts at the side's first point, moves back half the width along the side angle,
	 * then moves half the depth across it. This lays the back edge on the side with one end at
	 * that point. For example, angle 0, start (100, 0), width 160 and depth 80 give a centre of
	 * (20, 40).
	 */
	public HomePieceOfFurniture locateFurnitures(
			HomePieceOfFurniture piece, WallSide wallSide) {
		float[][] points = wallSide.getWallSidePoints();
		float height = piece.getHeight();
		float depth = piece.getDepth();
		float width = piece.getWidth();
		double angle = getFurnitureAngleByWallside(wallSide);
		float extPailis = width / 2;
		float extEdge = depth / 2;
		float x = points[0][0];
		float y = points[0][1];
		float usex = (float) (x - extPailis * Math.cos(angle));
		float usey = (float) (y - extPailis * Math.sin(angle));
		float res1 = (float) (usex - extEdge * Math.sin(angle));
		float res2 = (float) (usey + extEdge * Math.cos(angle));

		return createFurniture(piece, res1, res2, 0, width, depth,
				height, (float) angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
