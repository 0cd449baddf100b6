/*
 * Builds wall-panel pieces along the wall sides that RoomController reports for the room holding
 * the given piece. calculate first lets processWallAtStartAndEnd add cap pieces at wall ends that
 * meet no other wall of the room. It then hands each straight side to processWallWithDoorOrWindow,
 * which splits it around doors and windows, and splits each curved side into short chords itself.
 * Each generated piece is a copy of the source made by createFurniture, sized to the length it
 * covers and pushed half its depth off the surface. All pieces go into one shared list that
 * becomes the result. proRange and getWallSidePoints are not reached from calculate.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 墙面拼花
 */
public class qiangmianpinhua extends AssitCalculate implements Calculate {

	/**
	 * Resolves the room from the source piece and fills one list in a fixed order: end caps first,
	 * then one pass per wall side that appends straight or curved panels.
	 */
	public CalculateResult calculate(CalculateResource calculateResource) {
		// 墙面拼花
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<Room> rooms = new ArrayList<Room>();
		CalculateReferences references = calculateResource.getReferences();
		HomePieceOfFurniture piece = calculateResource.getResource();
		Home home = references.getHome();
		RoomController roomController = references.getRoomController();
		Room cacluateRoom = getCacluateRoom(piece, references.getHome());
		rooms.add(cacluateRoom);

		// Only the calculation room is passed, so panels are produced just for that room's sides.
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);

		if (piece != null) {
			float depth = piece.getDepth();
			float height = piece.getHeight();

			processWallAtStartAndEnd(wallSides, piece, furnitures, cacluateRoom, home);

			for (WallSide wallSide : wallSides) {
				// A null or zero arc extent marks a straight wall, which takes the door and window
				// aware path instead of the chord split below.
				if(wallSide.getWall().getArcExtent() == null || wallSide.getWall().getArcExtent() == 0){
					processWallWithDoorOrWindow(home, wallSide, piece, furnitures);
					continue;
				}
				float arcExtent = wallSide.getWall().getArcExtent();
				System.out.println(arcExtent);
				// Target chord angle of PI/36 radians (5 degrees); it is adjusted below so the
				// chords exactly cover the arc.
				float part = (float) (Math.PI / 36);
				int count = 0;
				float lastX = 0, lastY = 0;
				// The first corner of the chain depends on the side and on the arc's sign: side 0
				// takes the first point or the point at length/2-1, side 1 takes the last point or
				// the point at length/2, and the chain then rotates away from that corner.
				float[][] points = wallSide.getWall().getUnjoinedShapePoints();
				// 弧形墙面的起点
				if (wallSide.getSide() == 0) {
					if (arcExtent < 0) {
						lastX = points[0][0];
						lastY = points[0][1];
					} else {
						lastX = points[points.length/2-1][0];
						lastY = points[points.length/2-1][1];
					}
				} else {
					if (arcExtent < 0) {
						lastX = points[points.length-1][0];
						lastY = points[points.length-1][1];
					} else {
						lastX = points[points.length/2][0];
						lastY = points[points.length/2][1];
					}
				}
				// The count is the arc divided by 5 degrees, rounded, and never below 1. For
				// example, a 90 degree arc (PI/2) gives 18 chords, and a 1 radian arc gives
				// rint(11.46) = 11 chords.
				if (arcExtent > 0) {
					count = Math.max(1, (int) Math.rint(arcExtent / part));
				} else {
					count = Math.max(1, (int) Math.rint(-arcExtent / part));
				}
				// Recomputing part as |arc|/count makes count equal steps span the whole arc. For
				// the 1 radian arc, each step becomes 1/11 ≈ 0.0909 rad instead of 0.0873.
				part = Math.abs(arcExtent) / count;
				float part2 = arcExtent % part;
				float x0 = wallSide.getWall().getXArcCircleCenter();
				float y0 = wallSide.getWall().getYArcCircleCenter();
				float circleRadius = (float) Point2D.distance(lastX, lastY, x0, y0);
				float nowX = 0, nowY =0;
				double angle = 0;
				// Each step rotates the previous point about the arc centre by -part, using the
				// standard 2D rotation formula with the sine terms swapped in sign. The new point
				// and the old one bound one chord, and the new point becomes the start of the next
				// chord.
				for (int i = 0; i < count; i++) {
					// 绕圆心旋转
					nowX = (float) ((lastX - x0) * Math.cos(part) + (lastY - y0) * Math.sin(part) + x0);
					nowY = (float) ((lastY - y0) * Math.cos(part) - (lastX - x0) * Math.sin(part) + y0);

					// The chord length becomes the panel width. acos gives the chord's direction
					// in the range 0 to PI, and it is negated when the chord runs toward larger y,
					// which recovers the full signed angle.
					float newWidth = (float) Point2D.distance(lastX, lastY, nowX, nowY);
					angle = (float) Math.acos((nowX - lastX) / newWidth);
					if (nowY - lastY > 0) {
						angle = -(float)angle;
					}
					
					// The panel angle is the chord angle turned to face the room: PI - angle on
					// side 0 and -angle on side 1, plus another PI when the arc extent is
					// positive. For example, a chord from (0,0) to (10,0) on side 0 with a
					// negative arc gives angle 0 and newAngle PI.
					double newAngle = 0;
					if (wallSide.getSide() == 0) {
						if (arcExtent > 0) {
							newAngle = Math.PI - angle + Math.PI;
						} else {
							newAngle = Math.PI - angle;
						}
					} else {
						if (arcExtent > 0) {
							newAngle = 0-angle + Math.PI;
						}else {
							newAngle = 0-angle;
						}
					}

					// The centre moves from the chord midpoint by half the depth along (-sin, cos)
					// of the panel angle. With newAngle PI and depth 20, newY = midY - 10 and newX
					// stays at the midpoint.
					float newX = (float) ((lastX + nowX) / 2 - depth / 2 * Math.sin(newAngle));
					float newY = (float) ((lastY + nowY) / 2 + depth / 2 * Math.cos(newAngle));

					// Curved panels sit 140 above the source elevation, the same offset used for
					// straight sides.
					furnitures.add(createFurniture(piece, newX, newY, piece.getElevation() + 140, newWidth, depth, height, (float)newAngle));
					lastX = nowX;
					lastY = nowY;
				}

			}
		}
		result.setResult(furnitures);
		return result;
	}

	/**
	 * Looks for a point one offset vector away from a wall end, with the offset lying along the
	 * wall's direction. s == 0 measures from the wall start, and any other value measures from the
	 * wall end.
	 */
	public float[] proRange(Wall wall, float x0, float y0, int s) {
		float[] end = new float[2];
		float[] wallStart = new float[2];
		float[] wallEnd = new float[2];
		wallStart[0] = wall.getXStart();
		wallStart[1] = wall.getYStart();
		wallEnd[0] = wall.getXEnd();
		wallEnd[1] = wall.getYEnd();
		// The four sign combinations of (x0, y0) are the candidate offsets. Only those whose slope
		// matches the wall direction are kept.
		float[][] units = { { x0, y0 }, { -x0, -y0 }, { -x0, y0 }, { x0, -y0 } };
		float[][] suitedUnits = new float[2][2];
		int flag = 0;
		float[] ds = new float[2];
		for (int i = 0; i < units.length; i++) {
			try {
				// Slopes are compared after rounding to 3 decimals, so nearly equal values match.
				// Candidates with a zero x component are excluded.
				if (formatData(units[i][1] / units[i][0], 3) == formatData((float) Math.tan(wall.getWallAngle()), 3)
						&& units[i][0] != 0) {
					suitedUnits[flag][0] = units[i][0];
					suitedUnits[flag][1] = units[i][1];
					flag++;
				}
			} catch (GlueException e) {
				e.printStackTrace();
			}
		}
		// When fewer than two candidates matched, there is no pair to choose from and null is
		// returned.
		if (flag != 2) {
			return null;
		}
		// Of the two matching offsets, the one whose endpoint lies farther from the opposite wall
		// end wins, which places the point beyond the chosen end rather than back over the wall.
		// On ties, the first is taken.
		if (s == 0) {
			for (int i = 0; i < suitedUnits.length; i++) {
				ds[i] = (float) Point2D.distance(wallEnd[0], wallEnd[1], suitedUnits[i][0] + wallStart[0],
						suitedUnits[i][1] + wallStart[1]);
			}
			if (ds[0] >= ds[1]) {
				end[0] = suitedUnits[0][0] + wallStart[0];
				end[1] = suitedUnits[0][1] + wallStart[1];
			} else {
				end[0] = suitedUnits[1][0] + wallStart[0];
				end[1] = suitedUnits[1][1] + wallStart[1];
			}
		} else {
			for (int i = 0; i < suitedUnits.length; i++) {
				ds[i] = (float) Point2D.distance(wallStart[0], wallStart[1], suitedUnits[i][0] + wallEnd[0],
						suitedUnits[i][1] + wallEnd[1]);
			}
			if (ds[0] >= ds[1]) {
				end[0] = suitedUnits[0][0] + wallEnd[0];
				end[1] = suitedUnits[0][1] + wallEnd[1];
			} else {
				end[0] = suitedUnits[1][0] + wallEnd[0];
				end[1] = suitedUnits[1][1] + wallEnd[1];
			}

		}
		return end;
	}

	/**
	 * Covers one straight wall side with panels. If doors or windows sit in the wall, it places
	 * one panel per gap between them; otherwise it places a single panel over the whole side.
	 * Results are appended to furnitures.
	 */
	public void processWallWithDoorOrWindow(Home home, WallSide wallSide, PieceOfFurniture piece, List<HomePieceOfFurniture> furnitures) {

		float depth = piece.getDepth();
		float height = piece.getHeight();

		float[][] wallPoints = wallSide.getWall().getPoints();

		// Coordinates are rounded to 2 decimals before the shape is built, so wall and opening
		// outlines are compared at the same precision.
		for (int i = 0; i < wallPoints.length; i++) {
			wallPoints[i][0] = formatData(wallPoints[i][0], 2);
			wallPoints[i][1] = formatData(wallPoints[i][1], 2);
		}
		Shape wallShape = getShape(wallPoints);
		boolean hasDoorsOrWindow = false;
		List<HomePieceOfFurniture> doorsWindowsList = new ArrayList<HomePieceOfFurniture>();
		// 获取墙上是否存在窗户或者墙门
		Wall theWall = wallSide.getWall();
		List<HomePieceOfFurniture> doorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		for (HomePieceOfFurniture doorsAndWindow : doorsAndWindows) {
			float[][] doorWindowPoints = doorsAndWindow.getPoints();
			for (int i = 0; i < doorWindowPoints.length; i++) {
				doorWindowPoints[i][0] = formatData(doorWindowPoints[i][0], 2);
				doorWindowPoints[i][1] = formatData(doorWindowPoints[i][1], 2);
			}
			Shape doorsWindowsShape = getShape(doorWindowPoints);
			// An opening counts only if its whole bounding box lies inside the wall outline and
			// its elevation is below the panel's height.
			if (wallShape.contains(doorsWindowsShape.getBounds2D()) && doorsAndWindow.getElevation() < piece.getHeight()) {
				hasDoorsOrWindow = true;
				doorsWindowsList.add(doorsAndWindow);
			}
		}

		if (hasDoorsOrWindow) {
			HomePieceOfFurniture[] doors = new HomePieceOfFurniture[doorsWindowsList.size()];
			for (int i = 0; i < doorsWindowsList.size(); i++) {
				doors[i] = doorsWindowsList.get(i);
			}

			// Exchange sort that orders the openings by distance from the side's start point, so
			// the gaps below are built from left to right along the side.
			if (doors.length > 1) {
				for (int j = 0; j < doors.length - 1; j++) {
					for (int i = j + 1; i < doors.length; i++) {
						// 按到墙面起点的距离排序
						float disX = pieceToStartDistance(wallSide, doors[j]);
						float disY = pieceToStartDistance(wallSide, doors[i]);
						if (disX > disY) {
							HomePieceOfFurniture t = doors[j];
							doors[j] = doors[i];
							doors[i] = t;
						}
					}
				}
			}

			// Layout of the array: index 0 is the side start, the last index is the side end, and
			// each opening i adds its near edge at 2i+1 and its far edge at 2i+2. Consecutive
			// pairs (0,1), (2,3) and so on are therefore the free stretches between openings.
			float[][] doorsWindowsPoints = new float[2 * (doors.length + 1)][];
			float[][] wallSidePoint = wallSide.getWallSidePoints();
			float maleStartX = wallSidePoint[0][0];
			float maleStartY = wallSidePoint[0][1];
			float maleEndX = wallSidePoint[1][0];
			float maleEndY = wallSidePoint[1][1];

			float wallAngle = 0.0f;
			try {
				wallAngle = theWall.getWallAngle();
			} catch (GlueException e) {
				e.printStackTrace();
			}
			doorsWindowsPoints[0] = new float[] { maleStartX, maleStartY };
			doorsWindowsPoints[2 * (doors.length) + 1] = new float[] { maleEndX, maleEndY };
			// Each edge lies half the opening width before or after the opening centre's distance
			// from the start. For example, on a 400-long side with one opening of width 80 at
			// distance 200, the points fall at 0, 160, 240 and 400.
			for (int i = 0; i < doors.length; i++) {
				float pieceToStartDistance = pieceToStartDistance(wallSide, doors[i]);
				float doorWidth = doors[i].getWidth();
				float doorToStartDistance = pieceToStartDistance - doorWidth / 2f;
				float doorToEndDistance = pieceToStartDistance + doorWidth / 2f;
				// 一个门窗的起始点是起始点向结束点平攀
				doorsWindowsPoints[2 * i + 1] = calPoint(maleStartX, maleStartY, maleEndX, maleEndY, doorToStartDistance, wallAngle);

				// 一个门窗的结束点是起始点向结束点平攀
				doorsWindowsPoints[2 * i + 2] = calPoint(maleStartX, maleStartY, maleEndX, maleEndY, doorToEndDistance, wallAngle);

			}

			// One panel per pair, sized to the pair's length and centred on its midpoint. In the
			// example above, this gives two panels 160 wide, centred at 80 and 320 along the side.
			for (int j = 0; j < doorsWindowsPoints.length; j += 2) {

				float x = (float) ((doorsWindowsPoints[j][0] + doorsWindowsPoints[j + 1][0]) / 2);
				float y = (float) ((doorsWindowsPoints[j][1] + doorsWindowsPoints[j + 1][1]) / 2);
				float dis = (float) Math.sqrt(Math.pow(doorsWindowsPoints[j + 1][0] - doorsWindowsPoints[j][0], 2) + Math.pow(doorsWindowsPoints[j + 1][1] - doorsWindowsPoints[j][1], 2));
				double angle = 0;
				// Side 0 faces PI - wallAngle and side 1 faces -wallAngle. If getWallAngle throws,
				// the angle stays 0.
				if (wallSide.getSide() == 0) {
					try {
						angle = (Math.PI - wallSide.getWall().getWallAngle());
					} catch (GlueException e) {
					}
				} else {
					try {
						angle = (0 - wallSide.getWall().getWallAngle());
					} catch (GlueException e) {
					}
				}
				// Moves the centre half the depth off the side, along (-sin, cos) of the panel
				// angle, so the panel's back rests on the wall surface.
				float newX = (float) (x - depth / 2 * Math.sin(angle));
				float newY = (float) (y + depth / 2 * Math.cos(angle));

				furnitures.add(createFurniture(piece, newX, newY, piece.getElevation() + 140, dis, depth, height, (float) angle));
			}
		} else {
			// Without openings, a single panel spans from the first to the second wall side point,
			// with the same angle and offset rules as above.
			double angle = 0;
			if (wallSide.getSide() == 0) {
				try {
					angle = (Math.PI - wallSide.getWall().getWallAngle());
				} catch (GlueException e) {
				}
			} else {
				try {
					angle = (0 - wallSide.getWall().getWallAngle());
				} catch (GlueException e) {
				}
			}
			float[][] wallSidePoints = wallSide.getWallSidePoints();

			float x = (float) ((wallSidePoints[0][0] + wallSidePoints[1][0]) / 2);
			float y = (float) ((wallSidePoints[0][1] + wallSidePoints[1][1]) / 2);
			float dis = (float) Math.sqrt(Math.pow(wallSidePoints[1][0] - wallSidePoints[0][0], 2) + Math.pow(wallSidePoints[1][1] - wallSidePoints[0][1], 2));
			float newX = (float) (x - depth / 2 * Math.sin(angle));
			float newY = (float) (y + depth / 2 * Math.cos(angle));
			furnitures.add(createFurniture(piece, newX, newY, piece.getElevation() + 140, dis, depth, height, (float) angle));
		}
	}

	/**
	 * Adds a cap piece at each end of a wall that touches no other wall of the room, so exposed
	 * wall ends are covered. A GlueException on one wall skips only that wall.
	 */
	public void processWallAtStartAndEnd(List<WallSide> wallSides, PieceOfFurniture piece, List<HomePieceOfFurniture> furnitures, Room room, Home home) {
		// 处理墙的起始端和结束端

		float width = 0.0f;
		float depth = 0.0f;
		float height = 0.0f;
		float maleStartX = 0.0f;
		float maleStartY = 0.0f;
		float maleEndX = 0.0f;
		float maleEndY = 0.0f;
		// 房间各墙面所在的墙
		List<Wall> walls = new ArrayList<Wall>();
		// 存放counted过的墙，防止重复量取
		List<Wall> counted = new ArrayList<Wall>();

		// A wall whose two sides both bound the room appears twice. The iterator pass keeps only
		// its first occurrence, so each wall gets at most one cap per end.
		for (int i = 0; i < wallSides.size(); i++) {
			walls.add(wallSides.get(i).getWall());
		}
		Iterator<Wall> wallIterator = walls.iterator();

		while (wallIterator.hasNext()) {
			Wall wall = wallIterator.next();
			if (counted.contains(wall)) {
				wallIterator.remove();
			} else {
				counted.add(wall);
			}

		}

		for (int j = 0; j < walls.size(); j++) {
			Wall wall = walls.get(j);
			try {
				float wallX = 0.0f;
				float wallZ = 0.0f;

				float[] calPoint;

				// The cap spans the wall thickness plus the panel depth, so it also covers the
				// ends of the panels on both faces.
				width = wall.getThickness() + piece.getDepth();
				depth = piece.getDepth();
				height = piece.getHeight();
				maleStartX = wall.getXStart();
				maleStartY = wall.getYStart();
				maleEndX = wall.getXEnd();
				maleEndY = wall.getYEnd();

				// Rounding to 3 decimals, applied the same way to the other walls below, lets the
				// == comparisons match ends that differ only by float noise.
				maleStartX = formatData(maleStartX, 3);
				maleStartY = formatData(maleStartY, 3);
				maleEndX = formatData(maleEndX, 3);
				maleEndY = formatData(maleEndY, 3);

				wallX = maleStartX;
				wallZ = maleStartY;

				float exceededDepth = depth / 2.0f;
				// 墙角度
				float wallAngle = wall.getWallAngle();

				// 判断是否为墙的起始端
				Boolean isWallStart = false;
				// 判断是否为墙的结束端
				Boolean isWallEnd = false;
				// 检查墙的两端是否与其他墙相连
				for (int i = 0; i < walls.size(); i++) {
					// An end counts as joined when it coincides with the start or end of any other
					// wall in the list.
					if (j != i) {
						Wall wallTemp = walls.get(i);
						// 墙的起始端是否为其他墙的起始端或者结束端
						if ((formatData(wallTemp.getXStart(), 3) == wallX && formatData(wallTemp.getYStart(), 3) == wallZ)
								|| (formatData(wallTemp.getXEnd(), 3) == wallX && formatData(wallTemp.getYEnd(), 3) == wallZ)) {
							isWallStart = true;
						}
						// 墙的结束端是否为其他墙的起始端或者结束端
						if ((formatData(wallTemp.getXStart(), 3) == maleEndX && formatData(wallTemp.getYStart(), 3) == maleEndY)
								|| (formatData(wallTemp.getXEnd(), 3) == maleEndX && formatData(wallTemp.getYEnd(), 3) == maleEndY)) {
							isWallEnd = true;
						}
					}

				}

				// 处理墙的起始端
				if (!isWallStart) {
					// 以墙起点为准
					double distance = Math.PI / 2 - wall.getWallAngle();

					// calPoint gives a point exceededDepth along the wall direction from the
					// start. Mirroring it through the start puts the cap centre the same distance
					// beyond the wall. For example, a wall from (0,0) to (100,0) with depth 10
					// yields (5,0), which is mirrored to (-5,0).
					calPoint = calPoint(maleStartX, maleStartY, maleEndX, maleEndY, exceededDepth, wallAngle);

					calPoint[0] = 2 * maleStartX - calPoint[0];
					calPoint[1] = 2 * maleStartY - calPoint[1];

					// 检查模型是否在房间内部
					if (calPoint != null) {
						// Caps sit at elevation 0 and are turned by PI/2 - wallAngle so their
						// width runs across the wall. They are kept only if isFurnitureInRoom
						// accepts them.
						HomePieceOfFurniture realHomePieceOfFurniture = createFurniture(piece, calPoint[0], calPoint[1], 0, width, depth, height, (float) distance);
						// 若在区域内部，则添加到集合中
						if (isFurnitureInRoom(home, room, realHomePieceOfFurniture)) {
							furnitures.add(realHomePieceOfFurniture);
						}
					}

				}

				// 处理墙的结束端
				if (!isWallEnd) {
					// The end cap uses 3PI/2 - wallAngle, which is the start cap's angle plus PI.
					double distance = 0;
					// 以墙的结束端为起点

					distance = 3 * Math.PI / 2 - wall.getWallAngle();

					// The arguments are swapped so the offset runs from the end toward the start,
					// and mirroring through the end then pushes it past the end.
					calPoint = calPoint(maleEndX, maleEndY, maleStartX, maleStartY, exceededDepth, wallAngle);
					calPoint[0] = 2 * maleEndX - calPoint[0];
					calPoint[1] = 2 * maleEndY - calPoint[1];

					// 检查模型是否在房间内部
					if (calPoint != null) {
						HomePieceOfFurniture realHomePieceOfFurniture = createFurniture(piece, calPoint[0], calPoint[1], 0, width, depth, height, (float) distance);
						// 若在区域内部，则添加到集合中
						if (isFurnitureInRoom(home, room, realHomePieceOfFurniture)) {
							furnitures.add(realHomePieceOfFurniture);
						}
					}
				}

			} catch (GlueException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the wall outline with the half not on this side collapsed: each point in that half
	 * is replaced by the average of itself and its mirror index (length-1-i). Side 0 rewrites the
	 * second half, and side 1 rewrites the first half.
	 */
	private float[][] getWallSidePoints(WallSide wallSide) {
		float[][] points = wallSide.getWall().getPoints();
		if (wallSide.getSide() == 0) {
			for (int i = points.length / 2; i < points.length; i++) {
				points[i][0] = (points[i][0] + points[points.length - i - 1][0]) / 2;
				points[i][1] = (points[i][1] + points[points.length - i - 1][1]) / 2;
			}
		} else {
			int length = points.length / 2;
			for (int j = 0; j < length; j++) {
				points[j][0] = (points[j][0] + points[points.length - j - 1][0]) / 2;
				points[j][1] = (points[j][1] + points[points.length - j - 1][1]) / 2;
			}
		}

		return points;
	}

	/**
	 * Joins the points in order into a closed polygon, used for the containment test of openings
	 * against the wall. At least one point is required.
	 */
	protected Shape getShape(float[][] points) {
		GeneralPath path = new GeneralPath();
		path.moveTo(points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i][0], points[i][1]);
		}
		path.closePath();
		return path;
	}

	/**
	 * @description: find the distance of piece to the start point of wallSide
	 */
	public float pieceToStartDistance(WallSide wallSide, HomePieceOfFurniture piece) {
		// This is the straight-line distance from the piece centre to the first side point, not a
		// projection onto the side. The sort and the edge positions above both rely on it.
		float[][] wallSidePoints = wallSide.getWallSidePoints();
		float wallStartX = wallSidePoints[0][0];
		float wallStartY = wallSidePoints[0][1];

		float pieceX = piece.getX();
		float pieceY = piece.getY();

		float distance = (float) Point2D.distance(wallStartX, wallStartY, pieceX, pieceY);

		return distance;
	}

	/**
	 * Returning null means this calculation declares no referenced furniture classes.
	 */
	public String[] getRefClazzs() {
		return null;
	}

}
