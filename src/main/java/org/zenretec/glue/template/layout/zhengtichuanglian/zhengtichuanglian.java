/*
 * Computes whole-curtain placements in front of each window (class chuang) on the walls of the
 * room found for the resource, leaving space for any sheer curtain already in that room. calculate
 * scans all home furniture against the room's wall sides. From this it collects the windows, keeps
 * one side per wall holding a window, and takes the depth of a sheer piece lying inside the room.
 * With no window it returns a copy of the resource at its own place. Otherwise it hands the kept
 * sides to locateFurnitures, which derives each wall's direction angle and places one curtain per
 * window on the room side. When a level is selected, only pieces on a level of the same name
 * count.
 */
package org.zenretec.glue.template.layout.zhengtichuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 整体窗帘，对准墙上的窗户放置，并让出窗纱的深度
 * 
 *
 */
public class zhengtichuanglian extends AssitCalculate implements Calculate {

	/**
	 * calculate and locateFurnitures test the literal class names rather than this array, which is
	 * read only through getRefClazzs.
	 */
	private String[] refClazzs = { "zhengtichuangsha", "zuochuangsha",
			"youchuangsha", "chuang" };

	@Override
	public CalculateResult calculate(CalculateResource calculateResource) {
		CalculateResult res = new CalculateResult();
		
		List<HomePieceOfFurniture> toPutPieces = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences car = calculateResource.getReferences();
		HomePieceOfFurniture resource = calculateResource.getResource();
		// sheerDepth stays 0 when no sheer piece lies inside the room. If several do, the last one
		// scanned sets it.
		float sheerDepth = 0;

		List<Room> cacluateRooms = new ArrayList<Room>();
		Home home = car.getHome();

		Room room = getCacluateRoom(resource,home);
		cacluateRooms.add(room);
		RoomController associateRoomsAndWallSides = car.getRoomController();
		List<WallSide> sides = associateRoomsAndWallSides.getRoomsWallSides(
				cacluateRooms, null);
		
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> sides1 = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> allpiece = car.getHome().getFurniture();
		// cacluateRooms holds exactly one room, so this body runs once.
		for (Room rrr : cacluateRooms) {
			for (WallSide side : sides) {
				// A window is recorded once for every side whose wall contains its centre, and
				// each wall enters sides1 only once.
				for (HomePieceOfFurniture refps : allpiece) {

					float x = refps.getX();
					float y = refps.getY();

					if (home.getSelectedLevel() == null) {

						if (refps.getClazz() != null
								&& !refps.getClazz().isEmpty()
								&& (refps.getClazz().equals("zhengtichuangsha")
										|| refps.getClazz().equals(
												"zuochuangsha") || refps
										.getClazz().equals("youchuangsha"))
								&& rrr.getShape().contains(x, y)) {
							sheerDepth = refps.getDepth();
						}

						if (refps.getClazz() != null
								&& !refps.getClazz().isEmpty()
								&& refps.getClazz().equals("chuang")) {

							Wall wall = side.getWall();

							if (wall.containsPoint(x, y, 0)) {
								windows.add(refps);
								if (!containsWall(sides1, wall))
									sides1.add(side);
							}
						}

					} else {

						if (refps.getClazz() != null
								&& !refps.getClazz().isEmpty()
								&& (refps.getClazz().equals("zhengtichuangsha")
										|| refps.getClazz().equals(
												"zuochuangsha") || refps
										.getClazz().equals("youchuangsha"))
								&& rrr.getShape().contains(x, y)
								&& home.getSelectedLevel().getName()
										.equals(refps.getLevel().getName())) {
							sheerDepth = refps.getDepth();
						}

						if (refps.getClazz() != null
								&& !refps.getClazz().isEmpty()
								&& refps.getClazz().equals("chuang")) {

							Wall wall = side.getWall();

							if (wall.containsPoint(x, y, 0)
									&& home.getSelectedLevel().getName()
											.equals(refps.getLevel().getName())) {
								windows.add(refps);
								if (!containsWall(sides1, wall))
									sides1.add(side);
							}
						}

					}

				}

			}
			// With no window, the resource is copied at its own position, size and angle rather
			// than left out.
			if (windows.isEmpty()) {
				float x = resource.getX();
				float y = resource.getY();
				float elevation = resource.getElevation();
				float height = resource.getHeight();
				float width = resource.getWidth();
				float depth = resource.getDepth();
				float angle = resource.getAngle();
				toPutPieces.add(createFurniture(resource, x, y, elevation,
						width, depth, height, angle));
			
			} else {

				// The returned list replaces toPutPieces, but it is the same list with the
				// curtains appended.
				toPutPieces = locateFurnitures(home, sides1, allpiece,
						toPutPieces, resource, rrr, sheerDepth);
			

			}

		}
		res.setResult(toPutPieces);
		return res;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home,
			List<WallSide> wallSides,
			List<HomePieceOfFurniture> allpiece,
			List<HomePieceOfFurniture> toPutPieces,
			HomePieceOfFurniture resource, Room rrr, float sheerDepth) {
		for (WallSide wallside : wallSides) {// 墙的左右侧枚举
			Wall wall = wallside.getWall();

			float thickness = wall.getThickness();// 墙的厚度

			float[] start = { wall.getXStart(), wall.getYStart() };// 获得墙的起始坐标。
			float[] end = { wall.getXEnd(), wall.getYEnd() };// 获得墙的结尾坐标。
			int aa = 0;
			int bb = 0;
			float length_1 = wall.getLength() + (thickness / 2);// 墙的长度加上墙厚度的一半

			float PI_2 = (float) (Math.PI / 2);// PI/2
			// For a near-vertical wall, dy/dx can be huge, infinite or NaN. In that case aa is 0
			// and the value is replaced by π/2 below.
			double tangent = (end[1] - start[1]) / (end[0] - start[0]);// 墙的x，y轴坐标的正切值
			float dy = end[1] - start[1];
			float dx = end[0] - start[0];

			// aa and bb are the signs of dx and dy, where a component under half a unit rounds to
			// 0. bb is forced to 0 only when dx is not near zero, so a vertical wall keeps the
			// sign of dy.
			if (Math.round(dx) == 0) {
				aa = 0;
			} else {
				aa = (int) (dx / (Math.abs(dx)));
			}

			if ((Math.round(dy) == 0) && (Math.round(dx) != 0)) {
				bb = 0;
			} else {
				bb = (int) (dy / (Math.abs(dy)));
			}

			if (!(aa == 0)) {
				tangent = (float) Math.atan(tangent);
			} else {
				tangent = PI_2;
			}

			// Adding π when the wall runs leftwards, or straight down, turns the atan value into
			// the full direction from start to end. For example, (0,0)→(-100,0) gives π,
			// (0,0)→(0,-100) gives 3π/2, and (0,0)→(100,100) gives π/4.
			if (aa <= 0 && bb < 0) {
				tangent = tangent + (float) Math.PI;
			} else if (aa < 0 && bb >= 0) {
				tangent = tangent + (float) Math.PI;
			}

			float wallangle0 = (float) (tangent);// 待放置图元角度
			List<HomePieceOfFurniture> wallWindows = new ArrayList<HomePieceOfFurniture>();
			// Windows are collected again from all furniture for each side, with the same class,
			// wall and level tests as in calculate. Because sides1 keeps one side per wall, each
			// window gets at most one curtain.
			for (HomePieceOfFurniture piece : allpiece) {
				float x = piece.getX();
				float y = piece.getY();

				if (home.getSelectedLevel() == null) {

					if (piece.getClazz() != null
							&& !piece.getClazz().isEmpty()
							&& piece.getClazz().equals("chuang")) {

						if (wallside.getWall().containsPoint(x, y, 0)) {

							wallWindows.add(piece);
						}
					}

				} else {

					if (piece.getClazz() != null
							&& !piece.getClazz().isEmpty()
							&& piece.getClazz().equals("chuang")
							&& wallside.getWall().containsPoint(x, y, 0)
							&& home.getSelectedLevel().getName()
									.equals(piece.getLevel().getName())) {

						wallWindows.add(piece);
					}

				}
			}
			for (HomePieceOfFurniture refer : wallWindows) {
				float x = 0;
				float y = 0;
				float elevation = 0;
				// The curtain is 50 wider than the window and reaches from the floor to 15 above
				// the window top. For example, a window of height 150 at elevation 90 gives a
				// height of 255.
				float width = refer.getWidth() + 50;
				float depth = resource.getDepth();
				float height = refer.getHeight() + refer.getElevation()
						+ (float) 15;
				float angle = wallangle0;

				float ref_x = refer.getX();
				float ref_y = refer.getY();
				float b_depth = refer.getDepth() / 2;
				float a_depth = resource.getDepth() / 2;

				// For example, a curtain depth of 10, a window depth of 20 and a sheer depth of 8
				// give a zoom of 23.
				float zoom = a_depth + b_depth + sheerDepth;// 窗帘中心距窗户中心的距离

				// The first candidate lies on the (-sin, cos) side of the window. If it falls
				// outside the room, the opposite point is tried and the curtain is turned by π. A
				// window with neither point inside the room is skipped. With angle 0, zoom 23 and
				// a window at (200, 0), the candidates are (200, 23) and then (200, -23).
				if (rrr
						.getShape()
						.contains(
								(ref_x - zoom * Math.sin(wallangle0)),
								(ref_y + zoom * Math.cos(wallangle0)))) {
					angle = wallangle0;
					x = (float) (ref_x - zoom * Math.sin(wallangle0));
					y = (float) (ref_y + zoom * Math.cos(wallangle0));
				} else if (rrr
						.getShape()
						.contains(
								(ref_x + zoom * Math.sin(wallangle0)),
								(ref_y - zoom * Math.cos(wallangle0)))) {
					angle = (float) Math.PI + wallangle0;
					x = (float) (ref_x + zoom * Math.sin(wallangle0));
					y = (float) (ref_y - zoom * Math.cos(wallangle0));
				} else {
					continue;
				}

				toPutPieces.add(createFurniture(resource, x, y, elevation,
						width, depth, height, angle));

			}
		}
		return toPutPieces;
	}

	/**
	 * Walls are compared by identity, so a wall counts as present when any side of it is already
	 * listed.
	 */
	private boolean containsWall(List<WallSide> wallSides, Wall wall) {
		for (WallSide s : wallSides) {
			if (s.getWall() == wall) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
