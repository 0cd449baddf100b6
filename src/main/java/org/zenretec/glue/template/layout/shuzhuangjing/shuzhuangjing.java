/*
 * Places a dressing mirror on each dressing table ("shuzhuangtai") in the room that
 * getCacluateRoom returns for it. calculate gathers the matching tables, and locateFurnitures sets
 * the mirror on each table top, moves it back along the table's depth and gives it the table's
 * angle. If there is no table, the mirror is re-created at its own position, size and angle. The
 * result holds one mirror per table, or that single unchanged copy.
 */
package org.zenretec.glue.template.layout.shuzhuangjing;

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
 * 梳妆镜置于梳妆台上，靠梳妆台的后沿，角度与梳妆台保持一致
 */
public class shuzhuangjing extends AssitCalculate implements Calculate {
	/**
	 * getRefClazzs returns this array, but the filter in calculate compares against its own
	 * literal, so changing the array alone does not change which pieces match.
	 */
	private String[] refClazzs = new String[] { "shuzhuangtai" };

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult ret = new CalculateResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();

		final CalculateReferences refs = resource.getReferences();
		final HomePieceOfFurniture hpof = resource.getResource();

		final List<Room> rooms = new ArrayList<Room>();
		final Home home = refs.getHome();
		// The list only ever holds this one room, so the loop body runs once.
		rooms.add(getCacluateRoom(hpof, home));

		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (final Room room : rooms) {
			final List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
			for (final HomePieceOfFurniture furniture : furnitures) {
				if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
						&& furniture.getClazz().equals("shuzhuangtai")) {
					refFurnitures.add(furniture);
				}
			}
			if (!refFurnitures.isEmpty()) {
				List<HomePieceOfFurniture> temp = new ArrayList<HomePieceOfFurniture>();
				// locateFurnitures appends into temp and returns it, and temp is then copied into
				// result.
				locateFurnitures(refFurnitures, temp, hpof, room);
				result.addAll(temp);
			} else {
				// 没有参考家具时按原位置放置
				result.add(createFurniture(hpof, hpof.getX(), hpof.getY(), hpof.getElevation(), hpof.getWidth(),
						hpof.getDepth(), hpof.getHeight(), hpof.getAngle()));
			}
		}
		ret.setResult(result);
		return ret;
	}
	
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof, Room room) {

		for (HomePieceOfFurniture hpof_refer : refFurnitures) {
			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			float angle = hpof_refer.getAngle();
			// The reference's elevation plus its height is the table top, so the mirror's base
			// rests on it.
			float elevation = hpof_refer.getElevation() + hpof_refer.getHeight();

			// Example: table depth 50 and mirror depth 10 give 20. At angle 0, sin(π)=0 and
			// cos(π)=-1, so x stays the same and y drops by 20. The mirror's edge at y-20-5 then
			// lines up with the table's edge at y-25.
			float halfDeltaXY = (hpof_refer.getDepth() / 2) - (depth / 2);

			float x = hpof_refer.getX();
			float y = hpof_refer.getY();

			x = (float) (x - halfDeltaXY * Math.sin(hpof_refer.getAngle() + Math.PI));
			y = (float) (y + halfDeltaXY * Math.cos(hpof_refer.getAngle() + Math.PI));


			// The mirror keeps its own width, depth and height; only its position, elevation and
			// angle come from the table.
			result.add(createFurniture(hpof, x, y, elevation, width, depth, height, angle));
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
