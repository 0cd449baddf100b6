/*
 * Places the resource piece against the wall found in front of each "dianshigui" piece in the
 * context's room. layout gets the room's wall sides from the RoomController and collects the
 * reference pieces. For each reference, getPutSanrenshafa casts a ray from the piece's centre and
 * returns one placement on the nearest wall side the ray meets, or null if the ray meets none.
 * Null results are dropped, so the result holds at most one piece per reference.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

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

/**
 * 电视对面
 */
public class sanrenshafa2 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "dianshigui" };

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(context);
		RoomController roomController = getRoomController(context);
		LayoutResult result = new LayoutResult();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// These wall sides are the only targets for the rays cast in getPutSanrenshafa.
		List<RoomController.WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(
				home, room);
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			String clazz = furniture.getClazz();
			if ((clazz != null) && !clazz.isEmpty()
					&& clazz.equals(refClazzs[0])) {
				refFurnitures.add(furniture);
			}
		}
		// 紧贴电视柜对面的墙放置沙发
		if (!refFurnitures.isEmpty()) {
				for(HomePieceOfFurniture refFurniture : refFurnitures) {
					HomePieceOfFurniture p = getPutSanrenshafa(wallSides,resource, refFurniture);
					if(p != null) {
						furnitures.add(p);
					}
				}
		}
		result.setResult(furnitures);
		return result;
	}
	
	
	private HomePieceOfFurniture getPutSanrenshafa(List<RoomController.WallSide> wallSides,HomePieceOfFurniture resource, HomePieceOfFurniture refFurniture) {
		// An angle of a + π/2 gives the direction (−sin a, cos a), which is the reference's front
		// direction.
		Ray2D ray2d = new Ray2D(refFurniture.getX(), refFurniture.getY(),
				refFurniture.getAngle() + Math.PI/2);
		float curX = 0.0f;
		float curY = 0.0f;
		float curAngle = 0.0f;
		float minDistance = 0.0f;
		float width = resource.getWidth();
		float depth = resource.getDepth();
		float elevation = refFurniture.getElevation();
		float height = resource.getHeight();
		float angle = 0.0f;
		int m = 0;
		HomePieceOfFurniture closet = null;
		for (RoomController.WallSide wallSide  : wallSides) {
			float[][] wallSidePoints = wallSide.getWallSidePoints();
			Point2D start = new Point2D(wallSidePoints[0][0], wallSidePoints[0][1]);
			Point2D end = new Point2D(wallSidePoints[1][0], wallSidePoints[1][1]);
			Line2D line2ds = new Line2D(start, end);
			Point2D p = ray2d.intersection(line2ds);
			// A null closet means this is the first hit, so it is taken without a distance check.
			// After that, a hit replaces the stored one only if it is strictly nearer the ray
			// origin.
			if (p != null && !p.isEmpty() && (closet == null || p.distance(ray2d.origin()) < minDistance)) {
				minDistance = (float) p.distance(ray2d.origin());
				float positionx = (float) p.getX();
				float positiony = (float) p.getY();
				// Wall side 0 uses π − wallAngle and the other side uses −wallAngle, so the new
				// piece's angle follows the wall face the ray hit.
				if (wallSide.getSide() == 0) {
					try {
						angle = (float) (Math.PI - wallSide.getWall().getWallAngle());
					} catch (GlueException e) {}
				} else {
					try {
						angle = 0 - wallSide.getWall().getWallAngle();
					} catch (GlueException e) {}
				}
				// The centre is moved half the resource's depth off the hit point, along (−sin
				// angle, cos angle), so the piece's back rests on the wall. Example: a hit at
				// (0,400) with angle π and depth 90 gives (0,355).
				float radius = depth / 2.0f;
				float cpx = (float) (positionx - radius * Math.sin(angle));
				float cpy = (float) (positiony + radius * Math.cos(angle));
				closet = createFurniture(resource, cpx, cpy, elevation, width, depth, height, angle);
			}
		}
		if(closet != null) {
			return closet;
		}
		return null;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
