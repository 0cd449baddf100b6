/*
 * Places a plaster ceiling piece that fills the bounding box of the room holding the source piece.
 * The top of the ceiling sits at the lowest wall height, capped at 270. Before placement, existing
 * "shigaoxian" pieces in that room are lowered in place by the ceiling's height, changing the
 * home's own objects. The result holds one ceiling piece, or none when no room is found.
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

public class shigaobandiaoding extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[]{ "shigaoxian" };

	
	public CalculateResult calculate(CalculateResource calculateResource) {
		
		CalculateReferences references = calculateResource.getReferences();
		HomePieceOfFurniture piece = calculateResource.getResource();
		List<Room> roms = references.getHome().getRooms();
		// 返回结果
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		Room cacluateRoom = null;

		// 吊顶的高度
		float height = 0.0f;
		// 吊顶的宽度
		float width = 0.0f;
		// 吊顶的深度
		float depth = 0.0f;

		// 270 is the default ceiling height. Any lower wall pulls it down, and taller walls never
		// raise it.
		float minHeight = 270.0f;

		width = piece.getWidth();
		depth = piece.getDepth();
		height = piece.getHeight();
		float x = piece.getX();
		float y = piece.getY();
		cacluateRoom = getCacluateRoom(piece, references.getHome());

		// Wall sides are gathered for every room in the home, so a low wall in another room also
		// lowers this ceiling.
		List<RoomController.WallSide> wallSides = references.getRoomController().getRoomsWallSides(roms, null);
		for (RoomController.WallSide wallSide : wallSides) {
			minHeight = Math.min(minHeight, wallSide.getWall().getHeight());
		}
			
		// 吊顶顶面贴齐最低的墙高
		float elevation = minHeight - height;

		// 房间中已有的石膏线
		List<HomePieceOfFurniture> shigaoxians = cacluateRoom != null ? getExistShigaoxian(cacluateRoom, references.getHome()) : new ArrayList<HomePieceOfFurniture>();
		// This adjustment runs on every call, so calling twice lowers the same lines twice.
		for (HomePieceOfFurniture shigaoxian : shigaoxians) {
			// 石膏线随吊顶下移
			shigaoxian.setElevation(shigaoxian.getElevation() - height);
		}
		// 放置吊顶
		if (cacluateRoom != null) {
			// The room's bounding box sets the ceiling size and centre, ignoring the source
			// piece's size. For example, bounds from (0,0) to (400,300) give a 400 x 300 piece
			// centred at (200,150), at elevation 260 when height is 10 and minHeight is 270.
			Rectangle2D rect = cacluateRoom.getShape().getBounds2D();
			width = (float) rect.getWidth();
			depth = (float) rect.getHeight();
			x = (float) rect.getX();
			y = (float) rect.getY();
			x = x + width / 2;
			y = y + depth / 2;
			furnitures.add(createFurniture(piece, x, y, elevation, width, depth, height, 0));
		}

		result.setResult(furnitures);
		return result;
	}

	/**
	 * Returns the home's pieces of class "shigaoxian" whose centre lies inside the given room,
	 * with a tolerance of 0. Null or empty classes are skipped.
	 */
	public List<HomePieceOfFurniture> getExistShigaoxian(Room cacluateRoom, Home home) {
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		if (furnitures != null) {
			for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
				String clazzName = homePieceOfFurniture.getClazz();
				if (clazzName == null || clazzName.isEmpty()) {
					continue;
				}
				if (cacluateRoom.containsPoint(homePieceOfFurniture.getX(), homePieceOfFurniture.getY(), 0) && "shigaoxian".equals(homePieceOfFurniture.getClazz())) {
					results.add(homePieceOfFurniture);
				}
			}
		}
		return results;

	}

	/**
	 * Builds a fresh HomePieceOfFurniture from the catalog piece and sets position, elevation,
	 * size and angle exactly as given, so the caller's values are used unchanged.
	 */
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture piece, float x, float y, float elevation, float width, float depth, float height, float angle) {
		HomePieceOfFurniture homePieceOfFurniture = new HomePieceOfFurniture(piece);
		homePieceOfFurniture.setX(x);
		homePieceOfFurniture.setY(y);
		homePieceOfFurniture.setElevation(elevation);
		homePieceOfFurniture.setWidth(width);
		homePieceOfFurniture.setDepth(depth);
		homePieceOfFurniture.setHeight(height);
		homePieceOfFurniture.setAngle(angle);
		return homePieceOfFurniture;
	}


	/**
	 * Declares "shigaoxian" as the furniture class this placement depends on.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
