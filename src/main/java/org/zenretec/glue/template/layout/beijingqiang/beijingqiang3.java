/*
 * Places one copy of the supplied piece on the wall side found straight out from each
 * "sanrenshafa" in the room. layout collects those pieces and, only if there is at least one,
 * fetches the room's wall sides once and passes them, with each "sanrenshafa", to
 * getPutBeijingqiang. That method casts a ray from the piece's centre, keeps the nearest wall side
 * the ray hits and builds the copy there. A miss yields null, which layout skips, so the result
 * holds at most one copy per "sanrenshafa".
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class beijingqiang3 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "sanrenshafa" };

	@Override
	public LayoutResult layout(Map<String, Object> info) {
		Home home = getHome(info);
		Room room = getRoom(info);
		HomePieceOfFurniture f = getHomePieceOfFurniture(info);
		RoomController controller = getRoomController(info);

		LayoutResult result = new LayoutResult();
		List<Room> rs = new ArrayList<Room>();
		rs.add(room);
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> sanrenshafas = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture fu : fs) {
			if (fu.getClazz() != null && !fu.getClazz().isEmpty()) {
				if (fu.getClazz().equals("sanrenshafa")) {
					sanrenshafas.add(fu);
				}
			}
		}

		if (!sanrenshafas.isEmpty()) {
			List<RoomController.WallSide> sides = controller.getRoomsWallSides(rs, null);

			for (HomePieceOfFurniture sanrenshafa : sanrenshafas) {
				HomePieceOfFurniture putBeijingqiang = getPutBeijingqiang(sides, f, sanrenshafa);
				if (putBeijingqiang != null) {
					results.add(putBeijingqiang);
				}

			}
		}

		result.setResult(results);
		return result;
	}

	/**
	 * Returns null when the ray crosses no wall side; otherwise the copy takes the nearest hit
	 * point, an angle derived from that wall, and the elevation of the "sanrenshafa".
	 */
	private HomePieceOfFurniture getPutBeijingqiang(List<RoomController.WallSide> sides, HomePieceOfFurniture f,
			HomePieceOfFurniture sanrenshafa) {
		// 三人沙发中心点
		float sX = sanrenshafa.getX();
		float sY = sanrenshafa.getY();
		Point2D spot0 = new Point2D(sX, sY);

		float sAngle = sanrenshafa.getAngle();
		// The ray points along (-sin, cos) of the piece angle: angle 0 casts it toward +y, angle
		// PI/2 toward -x.
		Ray2D ray = new Ray2D(spot0, sAngle + Math.PI / 2);

		float x = 0, y = 0;
		float elevation = sanrenshafa.getElevation();
		float angle = 0;

		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();

		HomePieceOfFurniture bf = null;

		// Only a wall side nearer along the ray than the previous hit overwrites x, y, angle and
		// bf, so the nearest hit wins.
		double nearest = Double.MAX_VALUE;
		for (RoomController.WallSide side : sides) {
			float[][] wallSidePoints = side.getWallSidePoints();
			float x1 = wallSidePoints[0][0];
			float y1 = wallSidePoints[0][1];
			float x2 = wallSidePoints[1][0];
			float y2 = wallSidePoints[1][1];
			Line2D line = new Line2D(x1, y1, x2, y2);
			Point2D intersection = ray.intersection(line);
			// Distance is measured from the piece centre; a hit at (sX + 30, sY + 40) is 50 away
			// and replaces any earlier hit farther than that.
			if (intersection != null && Math.hypot(intersection.getX() - sX, intersection.getY() - sY) < nearest) {
				nearest = Math.hypot(intersection.getX() - sX, intersection.getY() - sY);
				x = (float) intersection.getX();
				y = (float) intersection.getY();
				// Side 0 uses PI minus the wall angle and other sides its negation, so the two
				// faces of one wall give angles exactly PI apart.
				if (side.getSide() == 0) {
					// If getWallAngle throws GlueException the exception is dropped and angle
					// keeps the previous hit's value, or 0 on the first hit.
					try {
						angle = (float) (Math.PI - side.getWall().getWallAngle());
					} catch (GlueException e) {
					}
				} else {
					try {
						angle = 0 - side.getWall().getWallAngle();
					} catch (GlueException e) {
					}
				}
				// Shifts the hit point depth/2 along (-sin, cos) of the angle so the copy's centre
				// sits half its depth off the wall side.
				bf = createFurniture(f, (float) (x - depth / 2 * Math.sin(angle)),
						(float) (y + depth / 2 * Math.cos(angle)), elevation, width, depth, height, angle);
			}
		}
		return bf;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
