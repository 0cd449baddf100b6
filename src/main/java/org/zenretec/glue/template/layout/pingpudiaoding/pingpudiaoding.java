/*
 * Fills the room containing the given piece with a grid of tiles built from it, placed so their
 * tops sit at the lowest wall height in the home, capped at 270. calculate finds the room with
 * getCacluateRoom and lowers any "shigaoxian" pieces in that room by the tile height. It then
 * tiles the room's bounding box cell by cell and adds trimmed tiles for leftover strips along the
 * far x and y edges. createFurniture is overridden to copy the piece and set every position and
 * size passed in.
 */
package org.zenretec.glue.template.layout.pingpudiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class pingpudiaoding extends AssitCalculate implements Calculate {

	public CalculateResult calculate(CalculateResource resource) {
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture fl = resource.getResource();
		final List<Room> rooms = references.getHome().getRooms();
		// Upper bound for the tile top; the loop below lowers it to the lowest wall of any room in
		// the home, not only the calculated room.
		float minWallHeight = 270;
		float length = fl.getWidth();
		float width = fl.getDepth();
		float height = fl.getHeight();
		Room room = getCacluateRoom(fl, references.getHome());
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> scale = new ArrayList<HomePieceOfFurniture>();
		// get minHeight
		final List<WallSide> roomWallSides = references.getRoomController().getRoomsWallSides(rooms, null);
		for (WallSide wall : roomWallSides) {
			minWallHeight = Math.min(minWallHeight, wall.getWall().getHeight());
		}
		float baseHeight = minWallHeight - height;
		// findShigaoxian
		List<HomePieceOfFurniture> exsitShigaoxia = getExistShigaoxian(room, references.getHome());
		// Each matching piece is moved down by one tile height every time calculate runs, so
		// repeated runs lower it again.
		for (HomePieceOfFurniture shigao : exsitShigaoxia) {
			// let it move lower
			shigao.setElevation(shigao.getElevation() - height);
		}
		if (room != null) {
			Rectangle2D bounds = room.getShape().getBounds2D();
			float rw = (float) bounds.getWidth();
			float rh = (float) bounds.getHeight();
			float rx = (float) bounds.getX();
			float ry = (float) bounds.getY();
			// Whole cells only: a 250-wide box with 60-long tiles gives 4 columns and a remainder
			// of 10.
			int countWidth = (int) Math.floor(rw / length);
			int countHeight = (int) Math.floor(rh / width);
			float fx = rx + length / 2;
			float fy = ry + width / 2;
			float sx = fx;
			float sy = fy;
			for (int i = 0; i < countWidth; i++) {
				for (int j = 0; j < countHeight; j++) {
					final float x = fx + i * length;
					final float y2 = fy + j * width;
					// A cell is kept only when its centre lies inside the room shape, which trims
					// the grid for non-rectangular rooms.
					if (room.getShape().contains(x, y2))
						scale.add(createFurniture(fl, x, y2, baseHeight, length, width, height, 0));
				}
			}
			// rest width
			float rest1 = rw - countWidth * length;
			// rest height
			float rest2 = rh - countHeight * width;
			// A strip is filled only when its remainder rounds to more than 5, so at least 5.5.
			// Its tiles are rest1 wide and centred in the strip: for rx 0, length 60, rest1 10 and
			// 4 columns, x = 30 + 240 - 25 = 245.
			if (Math.round(rest1) > 5) {
				for (int j = 0; j < countHeight; j++) {
					final float x = fx + countWidth * length - (length - rest1) / 2;
					final float y2 = fy + j * width;
					if (room.getShape().contains(x, y2))
						scale.add(createFurniture(fl, x, y2, baseHeight, rest1, width, height, 0));
				}
			}
			if (Math.round(rest2) > 5) {
				for (int i = 0; i < countWidth; i++) {
					final float x = fx + i * length;
					final float y2 = fy + countHeight * width - (width - rest2) / 2;
					if (room.getShape().contains(x, y2))
						scale.add(createFurniture(fl, x, y2, baseHeight, length, rest2, height, 0));
				}
			}
			if (Math.round(rest2) > 5 && Math.round(rest1) > 5) {
				final float x = fx + countWidth * length - (length - rest1) / 2;
				final float y2 = fy + countHeight * width - (width - rest2) / 2;
				// The corner tile is added without the containment check used for the other tiles.
				scale.add(createFurniture(fl, x, y2, baseHeight, rest1, rest2, height, 0));
			}
		}
		result.setResult(scale);
		return result;
	}

	/**
	 * Collects home pieces of class "shigaoxian" whose x, y point lies in the room; empty when the
	 * room or the furniture list is null.
	 */
	public List<HomePieceOfFurniture> getExistShigaoxian(Room room, Home home) {
		List<HomePieceOfFurniture> furniture = home.getFurniture();
		List<HomePieceOfFurniture> shigaoxian = new ArrayList<HomePieceOfFurniture>();
		if (furniture != null && room != null) {
			for (HomePieceOfFurniture hfl : furniture) {
				String clazz = hfl.getClazz();
				if (clazz != null && !clazz.isEmpty() && clazz.equals("shigaoxian")) {
					if (room.containsPoint(hfl.getX(), hfl.getY(), 0)) {
						shigaoxian.add(hfl);
					}
				}
			}
		}
		return shigaoxian;
	}

	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture piece, float x, float y, float elevation, float width,
			float depth, float height, float angle) {
		HomePieceOfFurniture fl = new HomePieceOfFurniture(piece);
		fl.setX(x);
		fl.setY(y);
		fl.setElevation(elevation);
		fl.setWidth(width);
		fl.setDepth(depth);
		fl.setHeight(height);
		fl.setAngle(angle);
		return fl;
	}

	public String[] getRefClazzs() {
		return null;
	}

}
