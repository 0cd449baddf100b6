/*
 * Places one piece against the wall side that holds a window-class piece, sized to reach across to
 * a second wall side. layout gets the room's merged wall sides and uses getWindowWallSide to find
 * the first side whose wall contains a piece of class chuang. It takes a second side from
 * getPartOftWallSide and lets locateFurnitures derive position and size from a ray cast from that
 * second side. When a side or the intersection is missing, nothing is added and the result list
 * stays empty. mergeWallSide and the two merge checks deal with nearly collinear wall sides.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shigaobandiaoding3 extends AssitCalculate implements Layout {
	
	private String[] refClazzs = new String[]{"chuang"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * Height given to the placed piece.
	 */
	private float toHeight = 50.0f;

	@Override
	public LayoutResult layout(Map<String, Object> values) {
		Home home = getHome(values);
		Room room = getRoom(values);
		HomeController controller = getHomeController(values);
		HomePieceOfFurniture shen = getHomePieceOfFurniture(values);
		LayoutResult result = new LayoutResult();
		
		List<RoomController.WallSide> roomsWallSides = getMergedWallsides(home, controller, room);
		
		RoomController.WallSide refWallSide = getWindowWallSide(home, roomsWallSides);
		List<HomePieceOfFurniture> shens = new ArrayList<>();
		if (refWallSide == null) {
			log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
		}
		else {
			// Passes 1 to getPartOftWallSide; a null side means no piece is placed and nothing is
			// logged.
			RoomController.WallSide theOneWallSide = getPartOftWallSide(refWallSide, roomsWallSides, 1);
			
			if (theOneWallSide != null) {
				HomePieceOfFurniture composeFurniture = locateFurnitures(shen, refWallSide, theOneWallSide);
				if (composeFurniture != null) {
					shens.add(composeFurniture);
				} else {
					log.log(Level.INFO, this.getClass().getName() + "can't create object!");
				}
			}
		}
		result.setResult(shens);
		return result;
	}
	
	private RoomController.WallSide getWindowWallSide(Home home, List<RoomController.WallSide> wallSides) {
		RoomController.WallSide refSide = null;
		for(RoomController.WallSide wall : wallSides) {
			Wall currentWall = wall.getWall();
			Shape shape = currentWall.getShape();
			// Doors and windows are filtered again for each wall side; a piece counts only if its
			// class equals refClazzs[0] and its center lies inside the wall's shape.
			List<HomePieceOfFurniture> windowsAndDoors = getVisibleDoorsAndWindows(home.getFurniture());
			for (HomePieceOfFurniture chuang : windowsAndDoors) {
				if (chuang.getClazz() != null && chuang.getClazz().equals(refClazzs[0])) {
					if (shape.contains(chuang.getX(), chuang.getY())) {
						refSide = wall;
						break;
					}
				}
			}
			// Stops at the first match in list order; null when no wall holds such a piece.
			if (refSide != null) {
				break;
			}
		}
		return refSide;
	}
	
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture base, RoomController.WallSide refWallSide, RoomController.WallSide currentWallSide) {
		float x = 0.0f, y = 0.0f, z = 0.0f, width = 0.0f, depth = 0.0f, height = 0.0f;
		float rayX, rayY;
		double angle = 0;
		double refAngle = getFurnitureAngleByWallside(currentWallSide);
		
		Wall partWall = currentWallSide.getWall();
		// The ray starts at the wall's end for side 0 and at its start for side 1, using the
		// wall's own endpoints rather than the side's points.
		if (currentWallSide.getSide() == 0) {
			rayX = partWall.getXEnd();
			rayY = partWall.getYEnd();
			
		} else { //side => 1
			rayX = partWall.getXStart();
			rayY = partWall.getYStart();
		}
		Ray2D mergeRay = new Ray2D(rayX, rayY, refAngle);
		
		angle = getFurnitureAngleByWallside(refWallSide);
		Wall currentWall = refWallSide.getWall();
		float[][] wallSidePoints = refWallSide.getWallSidePoints();
		x = wallSidePoints[0][0]/2.0f + wallSidePoints[1][0]/2.0f;
		y = wallSidePoints[0][1]/2.0f + wallSidePoints[1][1]/2.0f;
		
		Line2D initLine = new Line2D(wallSidePoints[0][0], wallSidePoints[0][1], wallSidePoints[1][0], wallSidePoints[1][1]);
		// The ray is tested against the infinite line through the reference side, so it can hit
		// beyond the side's ends; if it misses, null is returned.
		Point2D intersection = mergeRay.intersection(initLine.supportingLine());
		if (intersection != null) {
			
			// Width is the reference wall's length minus its thickness, and depth is the distance
			// from the ray origin to the hit, so a hit 120 away gives depth 120.
			width = currentWall.getLength() - currentWall.getThickness(); //调窗所在墙的长度应该逼墙宽
			depth = (float) intersection.distance(rayX, rayY);
			height = toHeight;
			
			// Shifts the side's midpoint by half the depth along (-sin, cos) of the angle; a depth
			// of 120 shifts it by 60.
			x = (float) (x - (depth/2.0f)*Math.sin(angle));
			y = (float) (y + (depth/2.0f)*Math.cos(angle));
			z = 0; //目前窗台高都为0
			
			return createFurniture(base, x, y, z, width, depth, height, (float)angle);
		}
		return null;
	}
 	
	/**
	 * Returns true as soon as some side has a distinct side, compared by identity, that
	 * isCouldMergeOrNot accepts; returns false when no pair matches or the list is empty.
	 */
	private boolean isCouldMergeOrNotInRoom(List<RoomController.WallSide> wallSides) {
		boolean check = false;
		List<RoomController.WallSide> sides1 = wallSides;
		List<RoomController.WallSide> sides2 = new ArrayList<>(sides1);
		int size = 0;
		for (RoomController.WallSide side1 : sides1) {
			for (RoomController.WallSide side2 : sides2) {
				if (side1 != side2) {
					if (isCouldMergeOrNot(side1, side2)) {
						size++;
						break;
					}
				}
			}
			if (size != 0)
				return true;
		}
		
		return check;
	}
	
	/**
	 * 判断side2的两个端点是否都在side1的延长线附近（半径2），且至少一个端点靠近side1本身
	 */
	private boolean isCouldMergeOrNot(RoomController.WallSide side1, RoomController.WallSide side2) {
		boolean check = false;
		float[][] wallSidePoints1 = side1.getWallSidePoints();
		Line2D line1 = new Line2D(wallSidePoints1[0][0], wallSidePoints1[0][1], wallSidePoints1[1][0], wallSidePoints1[1][1]);
		StraightLine2D supportingLine1 = line1.supportingLine();
		float[][] wallSidePoints2 = side2.getWallSidePoints();
		float x1 = wallSidePoints2[0][0], y1 = wallSidePoints2[0][1], x2 = wallSidePoints2[1][0], y2 = wallSidePoints2[1][1];
		// A radius-2 circle meets a line when its center is within 2 of it. For side1 from (0,0)
		// to (100,0) and side2 from (100,1) to (200,1.5), both ends are near the line and the
		// first touches the segment, giving true. Only side2's ends are tested, so swapping the
		// arguments can change the answer.
		Circle2D circle1 = new Circle2D(x1, y1, 2);
		Circle2D circle2 = new Circle2D(x2, y2, 2);
		
		if (circle1.intersections(supportingLine1) != null && circle1.intersections(supportingLine1).size() != 0) {
			//这里待定义半径
			if (circle2.intersections(supportingLine1) != null&& circle2.intersections(supportingLine1).size() != 0) {
				if (circle1.intersections(line1).size() > 0 || circle2.intersections(line1).size() > 0) {
					check = true;
				}
			}
		}
		return check;
	}
	
	/**
	 * Builds a new wall from the two outer endpoints, taking height and thickness from wall1 and
	 * the side from side1.
	 */
	private RoomController.WallSide mergeWallSide(RoomController controller, RoomController.WallSide side1, RoomController.WallSide side2) {
		float xStart = 0, yStart = 0, xEnd = 0, yEnd = 0, height = 0, thickness = 0;
		int side = side1.getSide();
		Wall wall = null;
		Wall wall1 = side1.getWall();
		Wall wall2 = side2.getWall();
		
		height = wall1.getHeight();
		thickness = wall1.getThickness();
		
		if (side == side2.getSide()) { //side1与side2取距离&点位---->根据另外两个点与之对应的面的点距离来判断
			// On the same side, if wall1's start to wall2's end is the longer gap, those two are
			// the outer points; for (0,0)-(100,0) and (100,0)-(200,0) that gap is 200 against 0,
			// giving (0,0)-(200,0).
			if (Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXEnd(), wall2.getYEnd()) > Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXStart(), wall2.getYStart())) {
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall2.getXEnd();
				yEnd = wall2.getYEnd();
			} else {
				xStart = wall2.getXStart();
				yStart = wall2.getYStart();
				xEnd = wall1.getXEnd();
				yEnd = wall1.getYEnd();
			}
		} else { //取同面上较大距离的另两个点
			// On opposite sides, start-to-start is compared with end-to-end; for (0,0)-(100,0) and
			// (200,0)-(100,0) start-to-start is 200 against 0, giving (0,0)-(200,0).
			if (Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXStart(), wall2.getYStart()) > Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXEnd(), wall2.getYEnd())) {
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall2.getXStart();
				yEnd = wall2.getYStart();
			} else {
				xStart = wall1.getXEnd();
				yStart = wall1.getYEnd();
				xEnd = wall2.getXEnd();
				yEnd = wall2.getYEnd();
			}
		}
		
		wall = new Wall(xStart, yStart, xEnd, yEnd, thickness, height);
		
		// The side is an inner-class instance tied to the given controller.
		return controller.new WallSide(wall, side);
	}
	

	@Override
	public String[] getRefClazzs() {
		// The only reference class is chuang, the class getWindowWallSide looks for.
		return refClazzs;
	}

}
