/*
 * Places copies of the supplied piece against the wall sides that meet a "chuang" window's wall at
 * one of its corners. layout sorts the room's furniture into a "zuochuanglian" list and a
 * "zuochuangsha" list and hands both to locateFurnitures, where their depths only set how far from
 * the corner each copy sits. locateFurnitures walks the room's wall sides in order, fixes a corner
 * on each side whose wall touches a window, and adds one copy for every other side touching that
 * corner. Nothing is kept between calls; all input arrives through the info map.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * Places the piece beside each wall holding a window of class "chuang", on the wall side that meets
 * that wall at its corner.
 */
public class beijingqiang2 extends AssitCalculate implements Layout {
	/**
	 * Returned as is by getRefClazzs; the class names actually matched are written again as
	 * literals in layout and locateFurnitures.
	 */
	private String[] refClazzs = new String[] { "zuochuanglian", "zuochuangsha", "chuang" };

	@Override
	public LayoutResult layout(Map<String, Object> info) {
		Home home = getHome(info);
		Room room = getRoom(info);
		HomePieceOfFurniture f = getHomePieceOfFurniture(info);
		RoomController controller = getRoomController(info);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> zuochuangl = new ArrayList<HomePieceOfFurniture>();
		// Matching is exact and case-sensitive, and pieces with a null or empty class are skipped
		// before equals is called.
		for (HomePieceOfFurniture fu : fs) {
			if (fu.getClazz() != null && !fu.getClazz().isEmpty()) {
				if (fu.getClazz().equals("zuochuanglian")) {
					zuochuangl.add(fu);
				}
			}
		}
		List<HomePieceOfFurniture> zuochuangs = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture fu : fs) {
			if (fu.getClazz() != null && !fu.getClazz().isEmpty()) {
				if (fu.getClazz().equals("zuochuangsha")) {
					zuochuangs.add(fu);
				}
			}
		}

		List<HomePieceOfFurniture> rs = locateFurnitures(home, f, room, controller, zuochuangl, zuochuangs);
		result.setResult(rs);

		return result;
	}

	/**
	 * Returns one new piece for each pair of a window wall side and another room side meeting its
	 * corner, so a window wall with two neighbours at that corner yields two pieces; an empty list
	 * means no side qualified.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture furniture, Room room,
			RoomController controller, List<HomePieceOfFurniture> zuochuangl, List<HomePieceOfFurniture> zuochuangs) {
		float height = furniture.getHeight();
		float depth = furniture.getDepth();
		float width = furniture.getWidth();

		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();

		List<Room> rs = new ArrayList<Room>();
		rs.add(room);
		List<RoomController.WallSide> sides = controller.getRoomsWallSides(rs, null);
		for (RoomController.WallSide side : sides) {
			Wall wall = side.getWall();
			Shape shape = wall.getShape();
			// Windows come from the whole home, and the first "chuang" whose shape meets this wall
			// adds the pieces for it.
			List<HomePieceOfFurniture> dws = getVisibleDoorsAndWindows(home.getFurniture());
			for (HomePieceOfFurniture f : dws) {
				Shape ds = f.getShape();
				if (f.getClazz() != null && f.getClazz().equals("chuang")) {
					if (isIntersectionOnPlat(shape, ds)) {
						float sofa_x = 0;
						float sofa_y = 0;

						float x0, y0;
						// The corner is the wall's start for side 0 and the wall's end for any
						// other side value.
						if (side.getSide() == 0) {
							x0 = wall.getXStart();
							y0 = wall.getYStart();
						} else {
							x0 = wall.getXEnd();
							y0 = wall.getYEnd();
						}
						// side != tran_side compares references, so the window wall's own side is
						// skipped; the 2 by 2 square centred on the corner catches any wall shape
						// within 1 unit of it.
						for (RoomController.WallSide tran_side : sides) {
							if (side != tran_side
									&& tran_side.getWall().getShape().intersects(x0 - 1, y0 - 1, 2.0, 2.0)) {

								double angle = getFurnitureAngleByWallside(tran_side);// 家具角度
								float[][] wallsidePoints = tran_side.getWallSidePoints();
								Point2D midPoint = new Point2D((wallsidePoints[0][0] + wallsidePoints[1][0]) / 2,
										(wallsidePoints[0][1] + wallsidePoints[1][1]) / 2);// 墙边中点

								Line2D start_end = new Line2D(wallsidePoints[0][0], wallsidePoints[0][1],
										wallsidePoints[1][0], wallsidePoints[1][1]);
								StraightLine2D sl = start_end.supportingLine();

								// 计算圆半径
								float r = width / 2;
								// With either list empty r stays width/2; otherwise every pair
								// overwrites it, leaving the last "zuochuangsha" depth plus the
								// last "zuochuanglian" depth plus width/2, e.g. 10 + 15 + 50 = 75.
								for (HomePieceOfFurniture zuochuangs1 : zuochuangs) {
									for (HomePieceOfFurniture zuochuangl1 : zuochuangl) {
										r = zuochuangs1.getDepth() + zuochuangl1.getDepth() + width / 2;
									}
								}

								// The circle is centred on the side's second point, which lies on
								// sl, so a positive r gives two points r away along the side in
								// both directions; for a side (0,0)-(400,0) and r = 75 they are
								// (325,0) and (475,0), and (325,0) is kept because it is nearer
								// the midpoint (200,0).
								Circle2D circle = new Circle2D(wallsidePoints[1][0], wallsidePoints[1][1], r);
								Collection<Point2D> intersections = circle.intersections(sl);
								Point2D point1 = null;
								Point2D point2 = null;
								List<Point2D> intersectionList = new ArrayList<Point2D>(intersections);
								point1 = intersectionList.get(0);
								point2 = intersectionList.get(1);

								double distance1 = point1.distance(midPoint);
								double distance2 = point2.distance(midPoint);
								if (distance1 < distance2)// 取距离墙边中点近的一点
								{
									sofa_x = (float) point1.getX();
									sofa_y = (float) point1.getY();
								} else {
									sofa_x = (float) point2.getX();
									sofa_y = (float) point2.getY();
								}
								// Moves the chosen point depth/2 along (-sin, cos) of the angle so
								// the piece's centre sits half its depth off the wall side; at
								// angle 0 that is depth/2 toward +y. Elevation is fixed at 0.
								results.add(createFurniture(furniture,
										(float) (sofa_x - depth / 2 * Math.sin(angle)), // 家具x
										(float) (sofa_y + depth / 2 * Math.cos(angle)), // 家具y
										0, // 离地高度
										width, depth, height, (float) angle));
							}
						}
						// Only the first "chuang" meeting this wall is used, so several windows on
						// one wall do not add duplicate pieces.
						break;
					}
				}
			}
		}
		return results;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
