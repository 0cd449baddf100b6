/*
 * Lays out skirting pieces along the walls of the room that holds a resource piece, returning new
 * furniture built from that piece. calculate finds the room and its wall sides through the
 * RoomController. It first adds end caps at free wall ends from processWallAtStartAndEnd. Then,
 * for each side, it adds either a chain of chords along a curved wall or straight runs split
 * around doors and windows. Every piece is made by createFurniture from the resource's height and
 * depth at elevation 0, with its center moved half a depth off the side line. pieceToStartDistance
 * gives the distance used both to sort openings and to place the gaps.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

//踢角线:沿墙布置，门窗处断开，墙的最端头
public class tijiaoxian extends AssitCalculate implements Calculate {

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> result_c = new ArrayList<HomePieceOfFurniture>();
		List<Room> roomlist = new ArrayList<Room>();
		CalculateReferences ref = resource.getReferences();

		HomePieceOfFurniture cresult = resource.getResource();
		Home home = ref.getHome();
		RoomController rc = ref.getRoomController();
		// The room comes from getCacluateRoom on the resource piece, and only that one room is
		// passed to getRoomsWallSides, with null as the second argument.
		Room croom = getCacluateRoom(cresult, ref.getHome());
		roomlist.add(croom);
		
		List<RoomController.WallSide> wallSides = rc.getRoomsWallSides(roomlist, null);
		/*
		 * wallSides get all sides of the room
		 */
		if (cresult != null) {
			// End caps are added before the side runs, so they come first in the result; if
			// cresult is null the result list stays empty.
			result_c.addAll(processWallAtStartAndEnd(wallSides, cresult, croom, home));
			for (RoomController.WallSide side : wallSides) {
				List<HomePieceOfFurniture> list = null;
				// A null or zero arc extent means a straight wall.
				if (side.getWall().getArcExtent() != null && side.getWall().getArcExtent() != 0) {
					list = processArcWall(side, cresult);
				} else {
					list = processWall(home, side, cresult);
				}
				result_c.addAll(list);
			}
		}
		result.setResult(result_c);
		return result;
		
	}

	// 处理弧线形状的墙体
	@SuppressWarnings("unused")
	public List<HomePieceOfFurniture> processArcWall(RoomController.WallSide side, HomePieceOfFurniture cresult) {
		// Splits a curved wall side into equal chords, each becoming one piece as long as its
		// chord.
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		float pieceheight = cresult.getHeight();
		float piecedepth = cresult.getDepth();
		float arcExtent = side.getWall().getArcExtent();
		float a = (float) (5.0 / 180 * Math.PI);
		float height = 0;
		float len = 0;

		float[][] shape = side.getWall().getUnjoinedShapePoints();

		float[] start = new float[2];
		// The start corner comes from the unjoined shape points: the first or last point for a
		// negative arc, the middle pair for a positive one, chosen by side, so that the rotation
		// below walks along this side's own arc.
		if (side.getSide() == 0) { // 上侧
			// 右顶点
			if (arcExtent < 0) {
				start[0] = shape[0][0];
				start[1] = shape[0][1];
			} else {
				start[0] = shape[shape.length / 2 - 1][0];
				start[1] = shape[shape.length / 2 - 1][1];
			}
		} else {
			if (arcExtent < 0) {
				start[0] = shape[shape.length - 1][0];
				start[1] = shape[shape.length - 1][1];
			} else {
				start[0] = shape[shape.length / 2][0];
				start[1] = shape[shape.length / 2][1];
			}
		}

		int piecount;
		if (arcExtent > 0) {
			// One chord per step of about 5 degrees. For example, an arcExtent of π/2 gives
			// rint(18) = 18 pieces; the step is then set so that the chords span the whole arc.
			piecount = Math.max(1, (int) Math.rint(arcExtent / a));
		} else {
			piecount = Math.max(1, (int) Math.rint(-arcExtent / a));
		}
		// a becomes the real step; for example, an arcExtent of -1.0 gives rint(1.0/0.0873) =
		// rint(11.46) = 11 chords and a = 1.0/11 ≈ 0.0909.
		a = Math.abs(arcExtent) / piecount;

		float x = side.getWall().getXArcCircleCenter();
		float y = side.getWall().getYArcCircleCenter();
		float xn = 0;
		float yn = 0;
		double hudu = 0;
		for (int i = 0; i < piecount; i++) {
			// Rotates the current point about the arc center by -a in standard axes, which keeps
			// the radius, so every new point stays on the same circle.
			xn = (float) ((start[0] - x) * Math.cos(a) + (start[1] - y) * Math.sin(a) + x);
			yn = (float) ((start[1] - y) * Math.cos(a) - (start[0] - x) * Math.sin(a) + y);

			// 长
			len = (float) Point2D.distance(start[0], start[1], xn, yn);
			// 角度
			hudu = (float) Math.acos((double) ((xn - start[0]) / len));
			if ((yn - start[1]) > 0) {
				hudu = -hudu;
			}

			// Side 0 uses π - hudu and the other side -hudu, each plus π for a positive arc, so
			// the piece faces the right way for that side.
			double r;
			if (side.getSide() == 0) {
				if (arcExtent > 0) { // 右顶点
					r = Math.PI - hudu + Math.PI;
				} else {
					r = Math.PI - hudu;
				}
			} else {
				if (arcExtent > 0) {
					r = 0 - hudu + Math.PI;
				} else {
					r = 0 - hudu;
				}
			}

			// The center is the chord midpoint shifted depth/2 along (-sin r, cos r), which is
			// perpendicular to the chord.
			float x2 = (float) ((start[0] + xn) / 2 - piecedepth / 2 * Math.sin(r));
			float y2 = (float) ((start[1] + yn) / 2 + piecedepth / 2 * Math.cos(r));
			float z2 = 0;

			float angle = (float) r;
			list.add(createFurniture(cresult, x2, y2, z2, len, piecedepth, pieceheight, angle));

			// The chord end becomes the next start, so chords join end to end.
			start[0] = xn;
			start[1] = yn;
		}
		return list;
	}

	// 处理直线形状的墙体
	public List<HomePieceOfFurniture> processWall(Home home, RoomController.WallSide side, PieceOfFurniture cresult) {
		// Builds straight runs along one wall side, leaving gaps where a door or window crosses
		// the wall.
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float pieceheight = cresult.getHeight();
		float piecedepth = cresult.getDepth();
		Shape shape = side.getWall().getShape();

		int count = 0;
		List<HomePieceOfFurniture> doorandwindow = new ArrayList<HomePieceOfFurniture>();
		Wall wall = side.getWall();

		for (HomePieceOfFurniture window : getVisibleDoorsAndWindows(home.getFurniture())) {

			// An opening counts only if its plan shape meets the wall shape and its elevation is
			// below the skirting height, so a high window leaves the run unbroken.
			if (isIntersectionOnPlat(shape, window.getShape()) && window.getElevation() < cresult.getHeight()) {
				count++;
				doorandwindow.add(window);
			}
		}

		if (count > 0) {
			HomePieceOfFurniture doorok[] = new HomePieceOfFurniture[doorandwindow.size()];
			for (int i = 0; i < doorandwindow.size(); i++) {
				doorok[i] = doorandwindow.get(i);
			}

			if (count > 1) {

				// Exchange sort by distance from the side's start point, so gaps come in order
				// along the side.
				for (int i = 0; i < doorok.length - 1; i++) {
					for (int j = i + 1; j < doorok.length; j++) {
						if (pieceToStartDistance(side, doorok[i]) > pieceToStartDistance(side, doorok[j])) {
							HomePieceOfFurniture temp = doorok[i];
							doorok[i] = doorok[j];
							doorok[j] = temp;
						}
					}
				}
			}

			// point holds pairs: the side start, each opening's near and far edge, then the side
			// end; with two openings it has 6 entries, and pairs 0-1, 2-3 and 4-5 give three runs.
			float point[][] = new float[(doorok.length + 1) * 2][];
			float[][] walsidepoints = side.getWallSidePoints();

			float xs = walsidepoints[0][0];
			float ys = walsidepoints[0][1];

			float xe = walsidepoints[1][0];
			float ye = walsidepoints[1][1];
			float angle_w = 0;
			try {
				angle_w = wall.getWallAngle();
			} catch (GlueException e2) {
				e2.printStackTrace();
			}

			point[0] = new float[] { xs, ys };
			point[doorok.length * 2 + 1] = new float[] { xe, ye };

			for (int i = 0; i < doorok.length; i++) {
				// The gap is centered at the opening's distance from the start and spans its
				// width; an opening 150 from the start with width 80 cuts from 110 to 190.
				float len_h = pieceToStartDistance(side, doorok[i]);
				float door_panel_wall = doorok[i].getWidth() / 2;

				float[] p11 = calPoint(xs, ys, xe, ye, len_h - door_panel_wall, angle_w);
				float[] p22 = calPoint(xs, ys, xe, ye, len_h + door_panel_wall, angle_w);

				point[i * 2 + 1] = p11;
				point[(i + 1) * 2] = p22;
			}

			for (int i = 0; i < point.length; i+=2) {
				
				double angle=0;
				// Side 0 faces the other way, hence π minus the wall angle; on GlueException the
				// angle stays 0.
				if (side.getSide() == 0) { // 上侧
					try {
						angle =  Math.PI-side.getWall().getWallAngle(); 
					} catch (GlueException e) {
					}
				} else {
					try {
						angle = 0 - side.getWall().getWallAngle(); 
					} catch (GlueException e) {
					}
				}

				float x = (float) (((point[i][0]+point[i+1][0]) / 2) - piecedepth / 2 * Math.sin(angle));
				float y = (float) (((point[i][1]+point[i+1][1]) / 2) + piecedepth / 2 * Math.cos(angle));
				float z = 0;

				
				
				float length2 = (float) Math.sqrt(Math.pow((point[i+1][0] - point[i][0]), 2) + Math.pow((point[i+1][1] - point[i][1]), 2));
				result.add(createFurniture(cresult, x, y, z, length2, piecedepth, pieceheight, (float) angle));
			}

		} else {
			// With no openings the whole side becomes one piece.
			double angle=0;
			if (side.getSide() == 0) { // 上侧
				try {
					angle =  Math.PI-side.getWall().getWallAngle(); 
				} catch (GlueException e) {
				}
			} else {
				try {
					angle = 0 - side.getWall().getWallAngle(); 
				} catch (GlueException e) {
				}
			}

			float[][] points_w = side.getWallSidePoints();

			float x = (float) (((points_w[0][0]+points_w[1][0]) / 2) - piecedepth / 2 * Math.sin(angle));
			float y = (float) (((points_w[0][1]+points_w[1][1]) / 2) + piecedepth / 2 * Math.cos(angle));
			float z = 0;

			
			float length2 = (float) Math.sqrt(Math.pow((points_w[1][0] - points_w[0][0]), 2) + Math.pow((points_w[1][1] - points_w[0][1]), 2));
			result.add(createFurniture(cresult, x, y, z, length2, piecedepth, pieceheight, (float) angle));
		}
		return result;
	}

	/**
	 * Adds short caps across the ends of straight walls that no other wall in the room touches.
	 */
	@SuppressWarnings("unused")
	public List<HomePieceOfFurniture> processWallAtStartAndEnd(List<RoomController.WallSide> wallSides, PieceOfFurniture cresult,
			Room troom, Home home) {

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<Wall> p = new ArrayList<Wall>();
		List<Wall> pcopy = new ArrayList<Wall>();

		for (int i = 0; i < wallSides.size(); i++) {
			p.add(wallSides.get(i).getWall());
		}

		// 去掉重复的墙
		for (Iterator<Wall> it = p.iterator(); it.hasNext();) {
			Wall wall = it.next();
			if (pcopy.contains(wall)) {
				it.remove();
			} else {
				pcopy.add(wall);
			}
		}

		for (int i = 0; i < p.size(); i++) {
			Wall wall = p.get(i);
			try {
				double angle2 = 0;
				float height = 0;
				float[] f1 = new float[2];
				float height2 = 0;

				float wallwidth = wall.getThickness();

				// Cap length is the wall thickness plus one skirting depth, so the cap covers the
				// whole end.
				float len_l = wallwidth + cresult.getDepth();
				float piecedepth = cresult.getDepth();
				float pieceheight = cresult.getHeight();

				// Coordinates pass through formatData(..., 3) both here and in the comparisons
				// below, so ends are matched after the same conversion.
				float x1 = formatData(wall.getXStart(), 3);
				float y1 = formatData(wall.getYStart(), 3);

				float x2 = formatData(wall.getXEnd(), 3);
				float y2 = formatData(wall.getYEnd(), 3);
				// Curved walls get no caps.
				if (wall.getArcExtent() != null && wall.getArcExtent() != 0) {

				} else {
					float wall_angle = wall.getWallAngle();
					float len = piecedepth / 2;
					boolean isBeforeStart = false;
					boolean isEnd = false;

					// 对于直墙
					// >>start
					for (int j = 0; j < p.size(); j++) {
						if (i != j) {
							Wall w = p.get(j);

							// An end of any other wall at this start point marks the start as
							// joined.
							if ((formatData(w.getXStart(), 3)) == x1 && (formatData(w.getYStart(), 3) == y1)) {
								isBeforeStart = true;
							} else if ((formatData(w.getXEnd(), 3)) == x1 && (formatData(w.getYEnd(), 3) == y1)) {
								isBeforeStart = true;
							}
							// >>end
							if ((formatData(w.getXStart(), 3)) == x2 && (formatData(w.getYStart(), 3) == y2)) {
								isEnd = true;
							} else if ((formatData(w.getXEnd(), 3)) == x2 && (formatData(w.getYEnd(), 3) == y2)) {
								isEnd = true;
							}

						}
					}

					if (!isBeforeStart) {
						angle2 = (Math.PI / 2) - wall.getWallAngle(); // 角度
						float[] before_p = calPoint(x1, y1, x2, y2, len, wall_angle);
						// 坐标轴变换
						float before_x = 2 * x1 - before_p[0];
						float before_y = 2 * y1 - before_p[1];
						before_p[0] = before_x;
						before_p[1] = before_y;

						if (before_p != null) {
							HomePieceOfFurniture pp = createFurniture(cresult, before_p[0], before_p[1], height, len_l,
									piecedepth, pieceheight, (float) angle2);
							// The cap is kept only if isFurnitureInRoom accepts it for this room.
							if (isFurnitureInRoom(home, troom, pp)) {
								result.add(pp);
							}
						}
					}
					if (!isEnd) {
						// The end cap is turned π more than the start cap and mirrored through
						// x2,y2 instead.
						angle2 = (3 * Math.PI / 2) - wall.getWallAngle(); // 角度
						float[] before_p2 = calPoint(x2, y2, x1, y1, len, wall_angle);

						// 坐标轴变换
						float before_x2 = 2 * x2 - before_p2[0];
						float before_y2 = 2 * y2 - before_p2[1];
						before_p2[0] = before_x2;
						before_p2[1] = before_y2;

						if (before_p2 != null) {
							HomePieceOfFurniture pp = createFurniture(cresult, before_p2[0], before_p2[1], height, len_l,
									piecedepth, pieceheight, (float) angle2);
							if (isFurnitureInRoom(home, troom, pp)) {
								result.add(pp);
							}
						}
					}
				}
			} catch (GlueException e) {
				// A GlueException skips the rest of this wall only; caps already added stay.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Straight-line distance from the side's first point to the piece's x and y, not a projection
	 * onto the side, so a piece off the line reads slightly farther away.
	 */
	public float pieceToStartDistance(RoomController.WallSide side, HomePieceOfFurniture piece) {
		float[][] wallpoint = side.getWallSidePoints();
		float tox = wallpoint[0][0];
		float toy = wallpoint[0][1];
		float len = 0;
		len = (float) Point2D.distance(tox, toy, piece.getX(), piece.getY());
		return len;
	}
	
	public String[] getRefClazzs() {
		// No referenced classes are reported.
		return null;
	}

}
