/*
 * Sets a copy of the resource on top of each "chaji" piece in its room, centred on it and turned
 * to its angle. calculate collects the matching pieces and passes them with the results list to
 * locateFurnitures, which appends one copy per match. With none, one piece at the resource's own
 * position, size and angle is returned.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 茶具定位计算单元类
 * 
 * <pre>
 * 本计算单元是根据茶机定位的居中铺设
 * 
 * </pre>
 * 
 *
 */
public class chaju extends AssitCalculate implements Calculate {
	public chaju() {
		// The same clazz is matched with equals in calculate; getRefClazzs returns this array
		// itself.
		refClazzs = new String[] { "chaji" };
	}

	private String[] refClazzs;

	/**
	 * 计算茶具定位
	 */
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture furniture = resource.getResource();

		List<Room> rooms = new ArrayList<>();
		// Only this one room is ever added, so the loop runs once.
		Room calRoom = getCacluateRoom(furniture, references.getHome());
		rooms.add(calRoom);

		for (Room room : rooms) {

			// 茶机选定
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			List<HomePieceOfFurniture> chays = new ArrayList<>();
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz() != null && !hfurniture.getClazz().isEmpty()
						&& hfurniture.getClazz().equals("chaji")) {
					chays.add(hfurniture);
				}

			}
			if (chays.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(furniture, furniture.getX(), furniture.getY(),
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			} else {
				// locateFurnitures appends to and returns this same list.
				results = locateFurnitures(chays, results, furniture, room);
			}
		}
		calResult.setResult(results);
		return calResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> chays,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture, Room room) {

		for (HomePieceOfFurniture chayf : chays) {
			float X = 0;
			float Y = 0;
			// The base sits on the chaji piece's top: elevation 40 and height 5 give 45.
			float Elevation = chayf.getElevation() + chayf.getHeight();
			// Width, depth and height stay the resource's own; only position, base and angle
			// follow the chaji piece.
			float Width = furniture.getWidth();
			float Depth = furniture.getDepth();
			float Height = furniture.getHeight();
			float Angle = chayf.getAngle();
			X = chayf.getX();
			Y = chayf.getY();

			HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height, Angle);
			result.add(f);

		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {

		return refClazzs;
	}

}
