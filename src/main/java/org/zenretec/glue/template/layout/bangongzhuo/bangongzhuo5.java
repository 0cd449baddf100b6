/*
 * Places one copy of the given piece against a wall side chosen from the room's largest opening.
 * layout collects the room's merged wall sides and its doors or windows, then picks one opening
 * with getLargestWindow. getReferSide finds the wall side holding that opening and takes its
 * neighbour through getPartOftWallSide with index 0. It casts a ray from that neighbour's midpoint
 * and chooses the nearest other side the ray meets. locateFurnitures then centres the copy near
 * that side's midpoint and turns it a quarter turn from the side. If any step finds nothing, a
 * message is logged and an empty list is returned.
 */
package org.zenretec.glue.template.layout.bangongzhuo;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bangongzhuo5 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> model) {
		Home home = getHome(model);
		Room room = getRoom(model);
		HomePieceOfFurniture ori_piece = getHomePieceOfFurniture(model);
		HomeController controller = getHomeController(model);
		RoomController roomController = getRoomController(model);

		LayoutResult result = new LayoutResult();
		// getReferSide searches only this list, so a side missing from it can never be chosen.
		List<WallSide> totalWallSides = getMergedWallsides(home, controller, room);
		List<HomePieceOfFurniture> referDoors = getDoorOrWindowInRoom(home, room, roomController);

		// judge the WallSide the furniture stand
		HomePieceOfFurniture referDoor = getLargestWindow(referDoors, "");

		List<HomePieceOfFurniture> submitFurnituresList = new ArrayList<HomePieceOfFurniture>();
		// Both failure branches fall through to setResult with the empty list, so the result never
		// carries null.
		if (referDoor != null) {
			WallSide referWallSide = getReferSide(totalWallSides, referDoor);
			if (referWallSide != null) {
				HomePieceOfFurniture submitFurniture = locateFurnitures(ori_piece, referWallSide, referDoor);
				if (submitFurniture != null)
					submitFurnituresList.add(submitFurniture);
			} else
				log.log(Level.INFO, getClass().getName() + "can't found refer WallSide!");
		} else
			log.log(Level.INFO, getClass().getName() + "can't found refer door!");

		result.setResult(submitFurnituresList);
		return result;
	}

	/**
	 * to make sure that which WallSide the furniture reference
	 * 
	 * @param wallSideList
	 * @param referWindow
	 */

	private WallSide getReferSide(List<WallSide> wallSideList, HomePieceOfFurniture referWindow) {
		// The method returns candidate1side, not referSide: the wall side holding the window only
		// seeds the search, and null comes back when no wall holds it, no neighbour is found, or
		// the ray meets no other side.
		WallSide referSide = null;
		WallSide candidate0side = null;
		WallSide candidate1side = null;
		for (WallSide wallSide : wallSideList) {
			Wall wall = wallSide.getWall();
			Shape wallShape = wall.getShape();
			float referWinX = referWindow.getX();
			float referWinY = referWindow.getY();
			// Tests the 1×1 square from (x−1, y−1) to (x, y) at the window's centre; both sides of
			// one wall share its shape, so the first of them in the list wins.
			if (wallShape.contains(referWinX - 1f, referWinY - 1f, 1, 1)) {
				referSide = wallSide;
				break;
			}
		}
		if (referSide != null) {
			candidate0side = getPartOftWallSide(referSide, wallSideList, 0);
		}
		if (candidate0side != null) {
			float point1x = 0f;
			float point1y = 0f;

			float point2x = 0f;
			float point2y = 0f;

			float point3x = 0f;
			float point3y = 0f;

			float point4x = 0f;
			float point4y = 0f;
			float[][] candidate0coordinate = candidate0side.getWallSidePoints();
			point1x = candidate0coordinate[0][0];
			point2x = candidate0coordinate[1][0];

			point3x = point1x / 2f + point2x / 2f;

			point1y = candidate0coordinate[0][1];
			point2y = candidate0coordinate[1][1];

			point3y = point1y / 2f + point2y / 2f;

			// ray from the middle of the adjacent side, a quarter turn from its angle
			float refAngle = (float) getFurnitureAngleByWallside(candidate0side);
			Ray2D ray = new Ray2D(point3x, point3y, refAngle + Math.PI / 2f);
			double nearest = Double.MAX_VALUE;
			for (WallSide totalSide : wallSideList) {
				if (!(totalSide == candidate0side)) {
					float[][] totalCoordinate = totalSide.getWallSidePoints();
					point1x = totalCoordinate[0][0];
					point1y = totalCoordinate[0][1];

					point2x = totalCoordinate[1][0];
					point2y = totalCoordinate[1][1];

					Line2D line = new Line2D(point1x, point1y, point2x, point2y);
					math.geom2d.Point2D intersectionPoint = ray.intersection(line);
					// Strict less-than keeps the closest hit and, on a tie, the earlier side; hits
					// at 300 and 520 from the midpoint select the 300 one.
					if (intersectionPoint != null && intersectionPoint.distance(point3x, point3y) < nearest) {
						nearest = intersectionPoint.distance(point3x, point3y);
						candidate1side = totalSide;
					}
				}
			}
		}
		return candidate1side;
	}

	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture ori_piece, WallSide referSide,
			HomePieceOfFurniture referWindow) {
		float modelSizeWidth = ori_piece.getWidth();
		float modelSizeDepth = ori_piece.getDepth();
		float modelSizeHeight = ori_piece.getHeight();

		double modelRotationAngle = getFurnitureAngleByWallside(referSide);
		float modelRotationX = (float) (modelRotationAngle + Math.PI / 2f);

		float[][] wallsidePoints = referSide.getWallSidePoints();
		float point2x = wallsidePoints[1][0];
		float point1x = wallsidePoints[0][0];

		float point1y = wallsidePoints[0][1];
		float point2y = wallsidePoints[1][1];

		float pointAx = point1x / 2f + point2x / 2f;
		float pointAy = point1y / 2f + point2y / 2f;

		// The centre moves half the piece's width along (−sin a, cos a); with a = 0 and width 120
		// it sits at (mx, my + 60).
		float newFurnitureY = (float) (pointAy + modelSizeWidth / 2f * Math.cos(modelRotationAngle));
		float newFurnitureX = (float) (pointAx - modelSizeWidth / 2f * Math.sin(modelRotationAngle));

		// Elevation is fixed at 0 and the piece keeps its own size; layout adds the returned piece
		// only when it is non-null.
		return createFurniture(ori_piece, newFurnitureX, newFurnitureY, 0f, modelSizeWidth, modelSizeDepth,
				modelSizeHeight, modelRotationX);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
