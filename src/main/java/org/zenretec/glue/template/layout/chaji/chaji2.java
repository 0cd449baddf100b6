/*
 * Places piece p facing the wall that holds the room's largest "chuang" window. getWallsAtRoom
 * lists the room's walls and records each wall's side in sideMap, which getPutChaji later reads,
 * so getWallsAtRoom must run first. getFaceWall picks the wall touching the window, and
 * getPutChaji sets the copy back from that wall's midpoint. When no wall touches the window, the
 * result is empty.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chaji2 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "chuang" };
	private float toWindow = 40;
	/**
	 * Kept across calls to layout, so entries accumulate; a wall listed twice keeps the side of
	 * its last WallSide.
	 */
	private Map<Wall, Integer> sideMap = new HashMap<>();

	@Override
	public LayoutResult layout(Map<String,Object> src) {
		Home home = getHome(src);

		Room room = getRoom(src);
		HomePieceOfFurniture p = getHomePieceOfFurniture(src);
			// 获得房间控制器
		RoomController rc=getRoomController(src);
		LayoutResult result = new LayoutResult();
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<Wall> sides = getWallsAtRoom(rc, new ArrayList<Room>(rooms));
		List<HomePieceOfFurniture> windowPieces = getDoorOrWindowInRoom(home,
				room, rc);
		HomePieceOfFurniture largestWindow = getLargestWindow(windowPieces, refClazzs[0]);

		Wall wall = getFaceWall(sides, largestWindow);
		if (wall != null) {
			HomePieceOfFurniture pieceOfFurniture = getPutChaji(p, wall,
					largestWindow);
			results.add(pieceOfFurniture);
		}

		result.setResult(results);
		return result;

	}

	private HomePieceOfFurniture getPutChaji(HomePieceOfFurniture p, Wall wall,
			HomePieceOfFurniture largestWindow) {
		float x0 = (float) (wall.getXStart() + wall.getXEnd()) / 2;
		float y0 = (float) (wall.getYStart() + wall.getYEnd()) / 2;
		float angle = 0;
		// Unboxing throws if getWallsAtRoom never put this wall.
		int side = sideMap.get(wall);
		try {
			// 墙的角度
			angle = wall.getWallAngle();
		} catch (GlueException e) {
			e.printStackTrace();
		}
		// Every side 0 branch equals π minus the wall angle; for example, π/6 gives 5π/6. The
		// other side yields minus the angle modulo 2π, with 0 mapped to 2π.
		if (side == 0) {
			if (angle > 0) {
				angle = (float) (Math.PI - angle);
			} else if (angle == 0) {
				angle = (float) Math.PI;
			} else {
				angle = (float) (2 * Math.PI - (Math.PI + angle));
			}

		} else {
			if (angle < 0) {
				angle = Math.abs(angle);
			} else {
				angle = (float) (2 * Math.PI - angle);
			}
		}

		// The gap is 40 plus half the wall thickness plus half p's depth. Thickness 20 and depth
		// 60 give 80, measured from the wall midpoint rather than from the window.
		float dis = toWindow + wall.getThickness() / 2 + p.getDepth() / 2;
		float x = (float) (x0 - dis * Math.sin(angle));
		float y = (float) (y0 + dis * Math.cos(angle));
		float w = p.getWidth();
		float d = p.getDepth();
		return createFurniture(p, x, y, p.getElevation(), w, d, p.getHeight(),
				angle);
	}

	private Wall getFaceWall(List<Wall> sides, HomePieceOfFurniture p) {
		Wall r = null;
		Shape shape = p.getShape();
		for (Wall wall : sides) {
			// The test uses the window's bounding box, and the first wall in list order wins.
			if (wall.getShape().intersects(shape.getBounds2D())) {
				r = wall;
				break;
			}
		}
		return r;
	}

	/**
	 * Collects visible door or window pieces with clazz "chuang" that cross any given wall; a
	 * piece touching two walls is added twice.
	 */
	private List<HomePieceOfFurniture> getAllWindow(Home home,
			List<Wall> sides) {
		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> windowPieces = getVisibleDoorsAndWindows(home
				.getFurniture());
		for (Wall wall : sides) {
			Shape wallShape = wall.getShape();
			for (HomePieceOfFurniture p : windowPieces) {
				Shape pShape = p.getShape();
				if (p.getClazz() != null
						&& p.getClazz().equals(refClazzs[0])) {
					if (isIntersectionOnPlat(wallShape, pShape)) {
						result.add(p);
					}
				}
			}
		}
		return result;
	}

	private List<Wall> getWallsAtRoom(RoomController rc, List<Room> rooms) {
		List<Wall> result = new ArrayList<>();
		List<WallSide> sides = rc.getRoomsWallSides(rooms, null);
		Wall wall = null;
		for (WallSide wallSide : sides) {
			wall = wallSide.getWall();
			result.add(wall);
			sideMap.put(wall, wallSide.getSide());
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
