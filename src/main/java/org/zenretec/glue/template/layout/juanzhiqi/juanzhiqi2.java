/*
 * Places a copy of the context's piece against the wall side nearest behind each reference piece
 * in the room. layout fetches the room's merged wall sides once and passes them, with every
 * matching reference, to getPutPiece. getPutPiece casts a ray from the reference's center opposite
 * to its angle, keeps the closest wall-side crossing, and stands the new piece there at that wall
 * side's angle. A reference whose ray meets no wall side gives no piece and a log entry, while the
 * other references are still placed.
 */
package org.zenretec.glue.template.layout.juanzhiqi;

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

/**
 * 卷纸器布局
 * 
 * 靠马桶后方最近的墙体边放置
 * 
 *
 */
public class juanzhiqi2 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "matong" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomeController hc = getHomeController(context);
		HomePieceOfFurniture place = getHomePieceOfFurniture(context);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> layoutList = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> refPieces = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> rpfList = new ArrayList<HomePieceOfFurniture>();
		// Fetched once before the loop, since every reference is tested against the same wall
		// sides.
		List<RoomController.WallSide> wallsList = getMergedWallsides(home, hc, room);
		for (HomePieceOfFurniture piece : refPieces) {
			if (piece.getClazz() == null || piece.getClazz().isEmpty())
				continue;
			if (piece.getClazz().equals(refClazzs[0]))
				rpfList.add(piece);
		}
		if (!rpfList.isEmpty()) {
			// layout them
			for (HomePieceOfFurniture homePieceOfFurniture : rpfList) {
				HomePieceOfFurniture p = getPutPiece(place, homePieceOfFurniture,wallsList);
				if (p != null)
					layoutList.add(p);
				else {
					log.log(Level.INFO, getClass().getName() + "can't found refer wallSide!");
				}
			}

		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}

		result.setResult(layoutList);

		return result;
	}

	private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture place, HomePieceOfFurniture homePieceOfFurniture2,
			List<RoomController.WallSide> wallsList) {

		Point2D p2d = new Point2D(homePieceOfFurniture2.getX(), homePieceOfFurniture2.getY());
		// Adding PI points the ray opposite to the reference's angle.
		Ray2D ray2d = new Ray2D(p2d, homePieceOfFurniture2.getAngle() + Math.PI);
		Point2D intp = null;
		float minl = 0.0f;
		float angle = 0.0f;
		for (RoomController.WallSide wallSide : wallsList) {
			float[][] points = wallSide.getWallSidePoints();
			Point2D sp = ray2d.intersection(new Line2D(points[0][0], points[0][1], points[1][0], points[1][1]));
			if (sp == null)
				continue;
			else if (intp == null || minl > sp.distance(p2d)) {
				angle = (float) getFurnitureAngleByWallside(wallSide);
				intp = sp;
				minl = (float) sp.distance(p2d);
			}
		}

		if (intp != null) {
			float e = homePieceOfFurniture2.getElevation();
			float fw = place.getWidth();
			float fd = place.getDepth();
			float fh = place.getHeight();
			float x = (float) (intp.getX());
			float y = (float) (intp.getY());
			// Moves the center half the piece's depth off the crossing point, along the
			// perpendicular of the wall side's angle, so the crossing point lies on an edge of the
			// piece's depth. Angle 0 and depth 8 add 4 to y.
			x = (float) (x - fd / 2 * Math.sin(angle));
			y = (float) (y + fd / 2 * Math.cos(angle));
			HomePieceOfFurniture re = createFurniture(place, x, y, e, fw, fd, fh, angle);
			return re;
		} else {
			return null;
		}

	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
