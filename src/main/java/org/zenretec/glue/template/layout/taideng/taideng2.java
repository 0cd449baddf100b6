/*
 * Sets one lamp on the centre of every bedside cabinet ("chuangtougui") in the room given in
 * params. The lamp rests on the cabinet's top and takes its angle. layout filters the room's
 * pieces by that class and calls locateTaideng once for each cabinet. With no cabinet, the result
 * is an empty list.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 将台灯类组件置于床头柜的上方中央。 功效：放台灯的类组件放在床头柜的上方中央位置。
 */
public class taideng2 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs; the filter in layout compares against the literal, not this array.
	 */
	private String[] refClazzs = new String[] { "chuangtougui" };

	/**
	 * 台灯类组件 置于一个床头柜的上方中央
	 */
	@Override
	public LayoutResult layout(Map<String, Object> params) {

		final Home home = getHome(params);
		final Room room = getRoom(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);

		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();

		final List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (final HomePieceOfFurniture furniture : furnitures) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals("chuangtougui")) {
				refFurnitures.add(furniture);
			}
		}

		// The loop adds nothing when the list is empty, so this check does not change the result.
		if (!refFurnitures.isEmpty()) {
			for (final HomePieceOfFurniture refFurniture : refFurnitures) {
				HomePieceOfFurniture taideng = this.locateTaideng(hpof, refFurniture);
				result.add(taideng);
			}
		}
		ret.setResult(result);
		return ret;
	}

	private HomePieceOfFurniture locateTaideng(HomePieceOfFurniture hpof, HomePieceOfFurniture hof_refer) {
		HomePieceOfFurniture ret = null;

		float x = hof_refer.getX();
		float y = hof_refer.getY();
		// The cabinet's elevation plus its height is its top, where the lamp's base is placed.
		float elevation = hof_refer.getElevation() + hof_refer.getHeight();
		float width = hpof.getWidth();
		float depth = hpof.getDepth();
		float height = hpof.getHeight();
		// Position and angle come from the cabinet; size comes from the lamp, so two cabinets give
		// two lamps of the same size.
		float angle = hof_refer.getAngle();

		ret = createFurniture(hpof, x, y, elevation, width, depth, height, angle);

		return ret;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
