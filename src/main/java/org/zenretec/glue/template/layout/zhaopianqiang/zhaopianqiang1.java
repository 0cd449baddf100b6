/*
 * Places a copy of the resource piece flat against the wall behind each three-seat sofa (class
 * sanrenshafa) in the room. layout picks out the sofas and asks the RoomController for the room's
 * wall sides once. For each sofa, getPutBeijingqiang casts a ray from the sofa centre and puts the
 * piece on the nearest side hit, at the sofa's elevation and turned to that side. A sofa whose ray
 * hits no side adds nothing, and a room with no sofa gives an empty result.
 */
package org.zenretec.glue.template.layout.zhaopianqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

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

/**
 * 照片墙 1，参照三人沙发，贴墙放置
 * 
 *
 */
public class zhaopianqiang1 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "sanrenshafa" };

	@Override
	public LayoutResult layout(Map<String, Object> infos) {
		Home home = getHome(infos);
		Room room = getRoom(infos);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(infos);
		RoomController roomController = getRoomController(infos);

		LayoutResult res = new LayoutResult();
		// getRoomsWallSides takes a list of rooms, so the single room is wrapped in one.
		List<Room> cacluateRooms = new ArrayList<Room>();
		cacluateRooms.add(room);
		List<HomePieceOfFurniture> toPutPieces = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home,
				room);
		List<HomePieceOfFurniture> references = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals(refClazzs[0]))
				references.add(furniture);
		}
		if (!references.isEmpty()) {
			List<WallSide> sides = roomController.getRoomsWallSides(cacluateRooms,
					null);
			for (HomePieceOfFurniture refer : references) {
				HomePieceOfFurniture putPiece = getPutBeijingqiang(sides,
						resource, refer);
				if (putPiece != null)
					toPutPieces.add(putPiece);
			}
		}
		res.setResult(toPutPieces);
		return res;
	}

	/**
	 * 获得放置位置
	 */
	private HomePieceOfFurniture getPutBeijingqiang(List<WallSide> wallSides,
			HomePieceOfFurniture resource, HomePieceOfFurniture refer) {
		HomePieceOfFurniture putPiece = null;
		float x = refer.getX();
		float y = refer.getY();
		Point2D p = new Point2D(x, y);
		float ang = refer.getAngle();
		// The ray leaves the sofa centre at the sofa's angle plus a quarter turn.
		Ray2D ray2d = new Ray2D(p, ang + Math.PI / 2);
		// yyy holds the angle for the new piece. If getWallAngle throws, the value from the
		// previous hit, or 0, is kept.
		float yyy = 0;
		float ele = refer.getElevation();
		float width = resource.getWidth();
		float depth = resource.getDepth();
		float heig = resource.getHeight();
		// Every side is tested and a hit nearer the sofa than the earlier ones overwrites
		// putPiece, so the nearest hit side decides. The result is null when no side is hit.
		double nearest = Double.MAX_VALUE;
		for (WallSide wallside : wallSides) {
			float[][] points = wallside.getWallSidePoints();
			float x0 = points[0][0];
			float y0 = points[0][1];
			float x1 = points[1][0];
			float y1 = points[1][1];
			Line2D line = new Line2D(x0, y0, x1, y1);
			Point2D intersects = ray2d.intersection(line);
			if (intersects != null && intersects.distance(p) < nearest) {
				nearest = intersects.distance(p);
				float xx = (float) intersects.getX();
				float yx = (float) intersects.getY();
				// Side 0 and the other side face opposite ways. The piece is turned to π minus the
				// wall angle on side 0, and to minus the wall angle on the other side.
				if (wallside.getSide() == 0) {
					try {
						yyy = (float) (Math.PI - wallside.getWall()
								.getWallAngle());
					} catch (GlueException e) {
					}
				} else {
					try {
						yyy = 0 - wallside.getWall().getWallAngle();
					} catch (GlueException e) {
					}
				}
				// The centre is pushed half the depth off the hit point along (-sin, cos) of the
				// angle, so the piece's back lies on the side. For example, hit (300, 0), angle 0
				// and depth 4 give (300, 2).
				float caocaox = (float) (xx - depth / 2 * Math.sin(yyy));
				float caocaoy = (float) (yx + depth / 2 * Math.cos(yyy));
				putPiece = createFurniture(resource, caocaox, caocaoy, ele,
						width, depth, heig, yyy);
			}
		}
		return putPiece;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
