/*
 * Centres the lamp on top of each reference piece in the room given in params and turns it to that
 * piece's angle. layout takes the home, the lamp and the room from the map through inherited
 * getters. It keeps pieces whose non-empty class is in refClazzs and passes them to
 * taidengFurnitures. With no reference, result stays empty and no fallback piece is made.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 将台灯类组件置于参考家具的上方中央，角度与参考家具保持一致
 */
public class taideng1 extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[] { "" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult ret = new LayoutResult();

		final Home home = getHome(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);
		Room room = getRoom(params);

		final List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		// Matching reads this array through a list view, so editing refClazzs changes which
		// classes count as references.
		final List<String> refClazzsList = Arrays.asList(this.refClazzs);
		for (final Room room_loop : rooms) {
			final List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room_loop);
			for (final HomePieceOfFurniture furniture : furnitures) {
				String clazz = furniture.getClazz();
				if (clazz != null && !clazz.isEmpty() && refClazzsList.contains(clazz)) {
					refFurnitures.add(furniture);
				}
			}
			if (!refFurnitures.isEmpty()) {
				// taidengFurnitures appends to result and returns that same list.
				result = taidengFurnitures(refFurnitures, result, hpof, room_loop);
			}
		}
		ret.setResult(result);
		return ret;
	}

	private List<HomePieceOfFurniture> taidengFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof, Room room_loop) {
		for (HomePieceOfFurniture hpof_refer : refFurnitures) {
			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			float angle = hpof_refer.getAngle();

			// Reference elevation plus height gives its top surface; width, depth and height stay
			// the lamp's own.
			result.add(createFurniture(hpof, hpof_refer.getX(), hpof_refer.getY(),
					hpof_refer.getElevation() + hpof_refer.getHeight(), width, depth, height, angle));
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
