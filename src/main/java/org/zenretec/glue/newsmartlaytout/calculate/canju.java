/*
 * Places a copy of the resource on top of each reference piece in its room, centred on that piece.
 * calculate collects the room's pieces whose clazz equals the filter string and passes them to
 * locateFurnitures. With none, it returns one piece at the resource's own position, size and
 * angle.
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
 * 餐具定位计算单元类
 * 
 * <pre>
 * 
 * 
 * </pre>
 * 
 *
 */
public class canju extends AssitCalculate implements Calculate {

	public canju() {
		// The field has no initializer, so this constructor assignment is what getRefClazzs
		// returns.
		refClazzs = new String[] { "" };
	}

	private String[] refClazzs;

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

			List<HomePieceOfFurniture> result = new ArrayList<>();
			// 收集房间内的参照家具
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			List<HomePieceOfFurniture> fs = new ArrayList<>();
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz() != null && !hfurniture.getClazz().isEmpty()
						&& hfurniture.getClazz().equals("")) {
					fs.add(hfurniture);
				}

			}
			if (fs.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(furniture, furniture.getX(), furniture.getY(),
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			} else {
				// The fresh per-room list is filled and returned by locateFurnitures, then
				// appended to results.
				result = locateFurnitures(fs, result, furniture, room, false);
				results.addAll(result);
			}
		}
		calResult.setResult(results);
		return calResult;
	}

	/**
	 * Each reference piece yields one copy at its X and Y, based on its top: elevation 75 and
	 * height 5 give 80. Width, depth, height and angle come from the resource, not the reference.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> fs,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture, Room room, boolean flag) {

		for (HomePieceOfFurniture fn : fs) {
			float X = Float.MIN_VALUE;
			float Y = Float.MIN_VALUE;

			// 计算定位的点的location
			float Elevation = fn.getElevation() + fn.getHeight();
			X = fn.getX();
			Y = fn.getY();

		
			

			HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, furniture.getWidth(),
					furniture.getDepth(), furniture.getHeight(), furniture.getAngle());
			result.add(f);
		}

		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
