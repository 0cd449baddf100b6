/*
 * Lays a grid of pieces built from the given furniture high on the wall side that holds a
 * window-class piece. layout gets the room's merged wall sides from getMergedWallsides, and
 * getRefer picks the wall side under the first visible "chuang" piece. getPutPingpudiaoding steps
 * a grid along that side and away from it, keeping pieces that isIntersectionOnPlat reports as
 * meeting the room shape. Without a reference side the result is empty and a message is logged.
 */
package org.zenretec.glue.template.layout.pingpudiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class pingpudiaoding1 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "chuang" };

	/**
	 * Gap kept between the top of each piece and the top of the reference wall.
	 */
	private float toLow = 10;

	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {
		Home home = this.getHome(param);
		Room room = this.getRoom(param);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(param);
		HomeController homeController = this.getHomeController(param);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> scale = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wallSides = getMergedWallsides(home, homeController, room);
		// find refer
		WallSide refer = getRefer(wallSides, home, room);
		if (refer != null) {
			final List<HomePieceOfFurniture> pingpudiaoding = getPutPingpudiaoding(furniture, refer, wallSides, room);
			if (!pingpudiaoding.isEmpty())
				scale.addAll(pingpudiaoding);
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		result.setResult(scale);
		return result;
	}

	private List<HomePieceOfFurniture> getPutPingpudiaoding(HomePieceOfFurniture furniture, WallSide refer,
			List<WallSide> wallSides, Room room) {
		// Keeps the longest wall side that passes the test below against circles of radius 0.5
		// around the reference side's endpoints. It sets how many rows the grid runs away from the
		// reference side, and stays 0, giving no rows, when none passes.
		float maxLength = 0;
		for (WallSide wallSide : wallSides) {
			final float[][] wallSidePoints = refer.getWallSidePoints();
			float x1 = wallSidePoints[0][0];
			float y1 = wallSidePoints[0][1];
			float x2 = wallSidePoints[1][0];
			float y2 = wallSidePoints[1][1];
			Circle2D circle2d1 = new Circle2D(x1, y1, 0.5);
			Circle2D circle2d2 = new Circle2D(x2, y2, 0.5);
			final float[][] wallSidePoints2 = wallSide.getWallSidePoints();
			Line2D line2d = new Line2D(wallSidePoints2[0][0], wallSidePoints2[0][1], wallSidePoints2[1][0],
					wallSidePoints2[1][1]);
			if (!(circle2d1.intersections(line2d) == null && (circle2d2.intersections(line2d) == null))) {
				if (maxLength == 0) {
					maxLength = (float) line2d.length();
				} else if (maxLength < line2d.length()) {
					maxLength = (float) line2d.length();
				}
			}
		}
		List<HomePieceOfFurniture> scale = new ArrayList<HomePieceOfFurniture>();
		final float[][] wallSidePoints = refer.getWallSidePoints();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		// Example: wall height 270, toLow 10 and piece height 20 give elevation 240, so the piece
		// top is 10 below the wall top.
		float elevation = refer.getWall().getHeight() - toLow - height;
		float angle = (float) getFurnitureAngleByWallside(refer);
		float length = (float) Point2D.distance(wallSidePoints[0][0], wallSidePoints[0][1], wallSidePoints[1][0],
				wallSidePoints[1][1]);
		// Counts round up when the remainder is over half a piece: length 350 and width 60 give 5
		// with remainder 50 > 30, so 6 columns, and the last one overhangs the side's end by 10.
		int countLength = (int) (length / width);
		int countWidth = (int) (maxLength / depth);
		if ((length % width > width / 2)) {
			countLength++;
		}
		if ((maxLength % depth > depth / 2)) {
			countWidth++;
		}
		float baseX = wallSidePoints[0][0];
		float baseY = wallSidePoints[0][1];
		for (int i = 0; i < countLength; i++) {
			for (int j = 0; j < countWidth; j++) {
				// Column i is centred width/2 + i*width along the wall from the first side point,
				// and row j is centred depth/2 + j*depth across it.
				float disX = width / 2 + width * i;
				float disY = depth / 2 + depth * j;
				float x = baseX, y = baseY;
				// offset along the wall
				x = (float) (x - disX * Math.cos(angle));
				y = (float) (y - disX * Math.sin(angle));
				// consider depth
				x = (float) (x - disY * Math.sin(angle));
				y = (float) (y + disY * Math.cos(angle));
				// create furniture
				HomePieceOfFurniture fl = createFurniture(furniture, x, y, elevation, width, depth, height, angle);
				// Cells off the room are dropped, so grid cells beyond an irregular room's outline
				// are not returned.
				if (isIntersectionOnPlat(room.getShape(), fl.getShape()))
					scale.add(fl);
			}
		}
		return scale;
	}

	/**
	 * Takes the first visible door or window whose class is refClazzs[0] and that lies on a wall of
	 * one of wallSides. Returns the last wall side whose wall contains a 3 x 3 box starting at that
	 * piece's position, or null if there is none.
	 */
	private WallSide getRefer(List<WallSide> wallSides, Home home, Room room) {
		WallSide wallSide = null;
		// visible doors and windows
		List<HomePieceOfFurniture> ffurniture = getVisibleDoorsAndWindows(home.getFurniture());
		HomePieceOfFurniture refer = null;
		for (HomePieceOfFurniture fl : ffurniture) {
			if (fl.getClazz() != null && fl.getClazz().equals(refClazzs[0])) {
				boolean onRoom = false;
				for (WallSide ws : wallSides) {
					if (ws.getWall().getShape().contains(fl.getX(), fl.getY(), 3, 3)) {
						onRoom = true;
					}
				}
				if (onRoom) {
					refer = fl;
					break;
				}
			}
		}
		// find the wallside near the refer
		if (refer != null) {
			for (WallSide ws : wallSides) {
				if (ws.getWall().getShape().contains(refer.getX(), refer.getY(), 3, 3)) {
					wallSide = ws;
				}
			}
		}
		return wallSide;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
