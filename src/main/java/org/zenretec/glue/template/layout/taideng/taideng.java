/*
 * Places a lamp at the centre of each reference piece in the room that getCacluateRoom returns for
 * it. The lamp keeps its own size and angle, and its elevation is the reference's height.
 * calculate filters the room's pieces by non-empty class. If nothing matches, the lamp is
 * re-created unchanged. Otherwise locateFurnitures appends one piece per reference to the list
 * passed in and returns that same list, which calculate assigns back to result.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 将台灯类组件置于参考家具（床头柜）的中心位置，高度取参考家具的高度，角度保持台灯自身的角度
 */
public class taideng extends AssitCalculate implements Calculate {
	/**
	 * Exposed through getRefClazzs; the filter in calculate uses its own string literals rather
	 * than this array.
	 */
	private String[] refClazzs = new String[] { "", "chuangtougui" };

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult ret = new CalculateResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();

		final CalculateReferences refs = resource.getReferences();
		final HomePieceOfFurniture hpof = resource.getResource();

		final List<Room> rooms = new ArrayList<Room>();
		final Home home = refs.getHome();
		// Only this single room is ever searched.
		rooms.add(getCacluateRoom(hpof, home));

		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (final Room room : rooms) {
			final List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
			for (final HomePieceOfFurniture furniture : furnitures) {
				if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
						&& (furniture.getClazz().equals("") || furniture.getClazz().equals("chuangtougui"))) {
					refFurnitures.add(furniture);
				}
			}
			if (refFurnitures.isEmpty()) {
				result.add(createFurniture(hpof, hpof.getX(), hpof.getY(), hpof.getElevation(), hpof.getWidth(),
						hpof.getDepth(), hpof.getHeight(), hpof.getAngle()));
			} else {
				// The returned list is the same object that was passed in, now with one extra
				// piece per reference.
				result = locateFurnitures(refFurnitures, result, hpof, room);
			}
		}
		ret.setResult(result);
		return ret;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof, Room room) {

		for (HomePieceOfFurniture hpof_refer : refFurnitures) {

			// Elevation is the reference's height alone; its own elevation is not added.
			float referHeight = hpof_refer.getHeight();
			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			// The angle comes from the lamp, not the reference, so only the lamp's centre moves
			// onto the reference's centre.
			float angle = hpof.getAngle();

			result.add(createFurniture(hpof, hpof_refer.getX(), hpof_refer.getY(), referHeight, width, depth, height, angle));
		}
		return result;
	}
}
