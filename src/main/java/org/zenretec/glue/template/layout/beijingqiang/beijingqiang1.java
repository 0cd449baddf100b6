/*
 * For each wall side of the room, takes the first chuang piece from getVisibleDoorsAndWindows that
 * overlaps that side's wall. It then places one copy of the given piece on every other side of the
 * room whose wall touches a chosen end of that wall. A circle around that end, with radius 40 plus
 * half the piece's width, is cut with the neighbouring side's supporting line, and the cut nearer
 * that side's middle is kept. The copy is set half its depth off that point and turned from the
 * neighbour's wall angle.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class beijingqiang1 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "zhengtichuanglian", "chuang" };

	public LayoutResult layout(Map<String, Object> model) {
		Home home = getHome(model);
		Room room = getRoom(model);
		HomePieceOfFurniture ori_piece = getHomePieceOfFurniture(model);
		RoomController controller = getRoomController(model);

		LayoutResult result = new LayoutResult();
		result.setResult(locateFurnitures(home, ori_piece, room, controller));

		return result;
	}

	/**
	 * this method is to locate the furniture next to each window wall, on the
	 * wall sides meeting the window's wall side
	 * 
	 * @param home
	 * @param ori_piece
	 * @param room
	 * @param roomController
	 * @return
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture ori_piece, Room room,
			RoomController roomController) {
		List<HomePieceOfFurniture> submitFurnitureList = new ArrayList<HomePieceOfFurniture>();
		float modelSizeWidth = ori_piece.getWidth();
		float modelSizeDepth = ori_piece.getDepth();
		float modelSizeHeight = ori_piece.getHeight();

		List<Room> roomList = new ArrayList<Room>();
		roomList.add(room);
		List<WallSide> roomWallSides = roomController.getRoomsWallSides(roomList, null);
		for (WallSide wallSide : roomWallSides) {
			Shape shape = wallSide.getWall().getShape();
			// Windows come from the whole home; only the overlap with this wall's outline ties one
			// to the room.
			List<HomePieceOfFurniture> furniturelist = home.getFurniture();
			for (HomePieceOfFurniture furniture : getVisibleDoorsAndWindows(furniturelist)) {
				Shape furnitureShape = furniture.getShape();
				if (furniture.getClazz() != null && furniture.getClazz().equals("chuang")
						&& isIntersectionOnPlat(shape, furnitureShape)) {
					float sideX = 0;
					float sideY = 0;
					// Side 0 uses the wall's start as the corner, any other side its end.
					if (wallSide.getSide() == 0) {
						sideX = wallSide.getWall().getXStart();
						sideY = wallSide.getWall().getYStart();
					} else {
						sideX = wallSide.getWall().getXEnd();
						sideY = wallSide.getWall().getYEnd();
					}
					for (WallSide candidateSide : roomWallSides) {
						if (!(wallSide == candidateSide)) {
							// A 2×2 square centred on the corner selects every other side whose
							// wall reaches it, and each such side gets its own copy.
							if (candidateSide.getWall().getShape().intersects(sideX - 1f, sideY - 1f, 2, 2)) {
								double furnitureRotationAngle = 0;
								if (candidateSide.getSide() == 0) {
									try {
										// The two sides of one wall differ by π in rotation; if
										// getWallAngle throws a GlueException the angle stays 0.
										furnitureRotationAngle = Math.PI - candidateSide.getWall().getWallAngle();
									} catch (GlueException e) {
									}
								} else {
									try {
										furnitureRotationAngle = 0f - candidateSide.getWall().getWallAngle();
									} catch (GlueException e) {
									}
								}
								float[][] candiateSidePoints = candidateSide.getWallSidePoints();
								Point2D midPoint = new Point2D((candiateSidePoints[0][0] + candiateSidePoints[1][0]) / 2f,
										(candiateSidePoints[0][1] + candiateSidePoints[1][1]) / 2f);
								StraightLine2D straightLine2d = new Line2D(candiateSidePoints[0][0],
										candiateSidePoints[0][1], candiateSidePoints[1][0], candiateSidePoints[1][1])
										.supportingLine();
								// Width 100 gives radius 90, so the copy is anchored 90 from the
								// corner along the neighbour's line.
								Circle2D circle2d = new Circle2D(sideX, sideY, 40 + modelSizeWidth / 2f);
								Collection<Point2D> intersections1 = circle2d.intersections(straightLine2d);
								List<Point2D> intersections2 = new ArrayList<Point2D>(intersections1);
								// keep the intersection nearer to the middle of the candidate side
								Point2D point = intersections2.get(0);
								Point2D point2 = intersections2.get(1);
								float dX = 0f;
								float dY = 0f;
								// On equal distances the second intersection is used.
								if (point.distance(midPoint) < point2.distance(midPoint)) {
									dX = (float) point.getX();
									dY = (float) point.getY();
								} else {
									dX = (float) point2.getX();
									dY = (float) point2.getY();
								}
								// The offset is half the depth along (−sin r, cos r); at r = 0 and
								// depth 60 the centre moves 30 in +y.
								float newFurnitureY = (float) (dY + modelSizeDepth / 2f * Math.cos(furnitureRotationAngle));
								float newFurnitureX = (float) (dX - modelSizeDepth / 2f * Math.sin(furnitureRotationAngle));
								submitFurnitureList.add(createFurniture(ori_piece, newFurnitureX, newFurnitureY, 0f, modelSizeWidth, modelSizeDepth, modelSizeHeight, (float) furnitureRotationAngle));
							}
						}
					}
					// Ends the furniture loop after the first matching window, so a wall side with
					// several chuang windows yields one round of copies.
					break;
				}
			}
		}
		return submitFurnitureList;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
