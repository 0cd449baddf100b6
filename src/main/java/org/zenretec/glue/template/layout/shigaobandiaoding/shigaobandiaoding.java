/*
 * Produces one ceiling-board piece sized to the bounding box of the room that holds the source
 * piece, and lowers any existing shigaoxian pieces in that room to make space for it. calculate
 * finds the room through the inherited getCacluateRoom and takes the lowest wall height across
 * every room's wall sides. It sets the new piece's elevation to that height minus the source
 * piece's height, and shifts each shigaoxian found by getExistShigaoxian down by the same height.
 * The new piece comes from createFurniture and is returned in a CalculateResult, whose list stays
 * empty when no room is found.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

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
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class shigaobandiaoding extends AssitCalculate implements Calculate {
	
	private String[] refClazzs = new String[]{"shigaoxian"};

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture shigaobadiao = resource.getResource();
		List<Room> rooms = references.getHome().getRooms();
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> shigaobanList = new ArrayList<>();
		
		Room room = null;
		float roomHeight = 270.0f;
		float width = shigaobadiao.getWidth();
		float depth = shigaobadiao.getDepth();
		float height = shigaobadiao.getHeight();
		float x = shigaobadiao.getX();
		float y = shigaobadiao.getY();
		
		room = getCacluateRoom(shigaobadiao, references.getHome());
		
		List<RoomController.WallSide> roomWallList = references.getRoomController().getRoomsWallSides(rooms, null);
		for (RoomController.WallSide wallSide : roomWallList) {
			// Starts from 270 and keeps the lowest wall, so walls of 280 and 260 give 260; with no
			// wall sides, or only taller walls, it stays 270. Wall sides of every room in the home
			// count, not only the chosen room.
			roomHeight = Math.min(roomHeight, wallSide.getWall().getHeight().floatValue());
		}
		//更新已办好已放置的单体石膏板石膏线Z
		float elevation = roomHeight - height;
		// With roomHeight 260 and a piece height of 10, elevation is 250 and each existing
		// shigaoxian drops by 10; these are the home's own pieces, changed in place.
		List<HomePieceOfFurniture> shigaoxians = getExistShigaoxian(room, references.getHome());
		for (HomePieceOfFurniture shigaoxian : shigaoxians) {
			shigaoxian.setElevation(shigaoxian.getElevation() - height);
		}
		
		
		if (room != null) {
			Rectangle2D bounds2D = room.getShape().getBounds2D();
			float basewidth = (float)bounds2D.getWidth();
			float baseDepth = (float)bounds2D.getHeight();
			// The piece is centered on the room's bounding box and takes its full width and depth
			// at angle 0, so a non-rectangular room gets a rectangle covering its outer extent.
			shigaobanList.add(createFurniture(shigaobadiao, (float)bounds2D.getX() + basewidth/2, 
					(float)bounds2D.getY() + baseDepth/2, elevation, basewidth, baseDepth, height, 0));
		}
		
		result.setResult(shigaobanList);
		
		return result;
	}
	
	public List<HomePieceOfFurniture> getExistShigaoxian(Room room, Home home) {
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> shigaoxians = new ArrayList<>();
		if (furnitures != null && room != null) {
			for (HomePieceOfFurniture furniture : furnitures) {
				String clazz = furniture.getClazz();
				// Only pieces whose center lies in the room (margin 0) and whose class is exactly
				// shigaoxian are kept; a null room or null furniture list gives an empty list.
				if (clazz != null && !clazz.isEmpty() && room.containsPoint(furniture.getX(), furniture.getY(), 0)) {
					if ("shigaoxian".equals(furniture.getClazz())) {
						shigaoxians.add(furniture);
					}
				}
			}
		}
		return shigaoxians;
	}

	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture piece, float x, float y, float elevation,
			float width, float depth, float height, float angle) {
		// Copies the given piece, then overwrites its position, elevation, size and angle with the
		// arguments.
		HomePieceOfFurniture result = new HomePieceOfFurniture(piece);
		result.setX(x);
		result.setY(y);
		result.setElevation(elevation);
		result.setWidth(width);
		result.setDepth(depth);
		result.setHeight(height);
		result.setAngle(angle);
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		// Returns the field array itself, so a caller that edits it changes this instance's
		// reference classes.
		return refClazzs;
	}

}
