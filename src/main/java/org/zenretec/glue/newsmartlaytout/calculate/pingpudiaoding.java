/*
 * Tiles the bounding box of the resource's room with flat copies of the resource set just below
 * the lowest wall top, and lowers the room's existing "shigaoxian" pieces by the resource's
 * height. calculate takes the lowest wall height from the room controller's wall sides and fills
 * whole tiles on a grid. It then adds narrower strips along the far x and far y leftovers and one
 * corner block, keeping only cells whose center lies inside the room shape. createFurniture is
 * overridden here to build each copy from the given piece with all seven values set.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class pingpudiaoding extends AssitCalculate implements Calculate {

	
	public CalculateResult calculate(CalculateResource cr) {
		CalculateReferences ref = cr.getReferences();
		HomePieceOfFurniture res = cr.getResource();
		List<Room> rooms = ref.getHome().getRooms();
		List<RoomController.WallSide> rsides = ref.getRoomController()
				.getRoomsWallSides(rooms,null);
		// 所有房间墙的最低高度，最高取 270
		float minWallHeight = 270;
		for (RoomController.WallSide side : rsides) {
			minWallHeight = Math.min(minWallHeight, side.getWall().getHeight());
		}
		float rWidth = res.getWidth();
		float rDepth = res.getDepth();
		float rHeight = res.getHeight();
		float rAngle = 0;
		// The tile's top meets the lowest wall top: a wall height of 260 and a tile height of 10
		// give an elevation of 250.
		float rElevation = minWallHeight - rHeight;
		float currX = res.getX();
		float currY = res.getY();
		Room room = getCacluateRoom(res, ref.getHome());
		CalculateResult r = new CalculateResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		// A null room yields nothing to lower and, below, no tiles, so the result comes back
		// empty.
		List<HomePieceOfFurniture> shigaoxians = room == null
				? new ArrayList<HomePieceOfFurniture>()
				: getExistShigaoxian(room, ref.getHome());
		// This edits pieces already in the home rather than copies, so every call lowers them
		// again.
		for (HomePieceOfFurniture f : shigaoxians) {
			f.setElevation(f.getElevation() - rHeight);// 石膏线下移吊顶的高度
		}

		if (room != null) {
			Rectangle2D bound = room.getShape().getBounds2D();
			float w = (float) bound.getWidth();
			float h = (float) bound.getHeight();
			float nx = (float) bound.getX();
			float ny = (float) bound.getY();
			// The floor division counts whole tiles: a 350-wide box with 100-wide tiles gives mw
			// 3, centers at nx + 50, nx + 150 and nx + 250, and leaves lw 50.
			int mw = (int) Math.floor(w / rWidth);
			int mh = (int) Math.floor(h / rDepth);
			float x0 = nx + rWidth / 2;
			float y0 = ny + rDepth / 2;
			float preX = x0;
			float preY = y0;
			for (int i = 0; i < mw; i++) {
				for (int j = 0; j < mh; j++) {
					float newX = x0 + i * rWidth;
					float newY = y0 + j * rDepth;
					// Only the cell's center is tested, so a kept tile can reach past the edge of
					// a room that is not rectangular.
					if (room.getShape().contains(newX, newY)) {
						HomePieceOfFurniture rf = createFurniture(res, newX,
								newY, rElevation, rWidth, rDepth, rHeight,
								rAngle);
						result.add(rf);
					}
				}
			}
			// 剩余的边条和角块按剩余尺寸铺设
			float lh = h - (mh * rDepth);
			float lw = w - (mw * rWidth);
			// A strip is laid only when the leftover rounds to more than 5.
			if(Math.round(lw)>5){
				for (int i=0;i<mh;i++){
					// This centers the strip in the leftover: with x0 = nx + 50, mw 3 and lw 50 it
					// gives nx + 325, midway between nx + 300 and nx + 350.
					float newX = x0 + mw* rWidth-(rWidth - lw) / 2;
					float newY = y0 + i * rDepth;
					if (room.getShape().contains(newX, newY)) {
						HomePieceOfFurniture rf = createFurniture(res, newX,
								newY, rElevation, lw, rDepth, rHeight,
								rAngle);
						result.add(rf);
					}
				}
			}
			if(Math.round(lh)>5){
				for (int i=0;i<mw;i++){
					float newX = x0 + i*rWidth;
					float newY = y0 + mh * rDepth-(rDepth-lh)/2;
					if (room.getShape().contains(newX, newY)) {
						HomePieceOfFurniture rf = createFurniture(res, newX, newY, rElevation, rWidth, lh, rHeight, rAngle);
						result.add(rf);
					}
				}
			}
			// The corner block is tested against the room shape like the other tiles.
			if(Math.round(lh)>5&&Math.round(lw)>5){
				
				// The corner block takes both leftover sizes and an angle of 0, the same value as
				// rAngle.
				float newX = x0 + mw* rWidth-(rWidth - lw) / 2;
				float newY = y0 + mh * rDepth-(rDepth-lh)/2;
				if (room.getShape().contains(newX, newY)) {
					HomePieceOfFurniture rf = createFurniture(res, newX, newY, rElevation, lw, lh, rHeight, 0);
					result.add(rf);
				}
			}
		}

		r.setResult(result);
		return r;
	}

	/**
	 * Collects "shigaoxian" pieces from the whole home whose x and y pass room.containsPoint with
	 * a margin of 0; a null furniture list gives an empty list.
	 */
	public List<HomePieceOfFurniture> getExistShigaoxian(Room room, Home home) {

		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> shigaoxian = new ArrayList<HomePieceOfFurniture>();
		if (furnitures != null) {
			for (HomePieceOfFurniture f : furnitures) {
				String clazz = f.getClazz();
				if (clazz != null && !clazz.isEmpty()
						&& clazz.equals("shigaoxian")) {
					if (room.containsPoint(f.getX(), f.getY(), 0)) {
						shigaoxian.add(f);
					}
				}
			}

		}
		return shigaoxian;
	}

	@Override
	public String[] getRefClazzs() {

		// This class declares no reference classes, so getRefClazzs returns null here rather than
		// an array.
		return null;
	}

	/**
	 * Builds the copy from piece through the HomePieceOfFurniture constructor, then overwrites its
	 * position, elevation, size and angle.
	 */
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture piece,
			float x, float y, float elevation, float width, float depth,
			float height, float angle) {
		HomePieceOfFurniture newF = new HomePieceOfFurniture(piece);
		newF.setX(x);
		newF.setY(y);
		newF.setElevation(elevation);
		newF.setWidth(width);
		newF.setDepth(depth);
		newF.setHeight(height);
		newF.setAngle(angle);
		return newF;
	}
}
