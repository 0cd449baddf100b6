/*
 * Centres a lamp on top of each reference piece ("shuzhuangdeng") in the room given in params and
 * turns it to that piece's angle. layout keeps pieces whose non-empty class is in refClazzs.
 * taidengFurnitures then appends one lamp per reference to the list it is given and returns that
 * list. With no reference, layout only logs a message and returns an empty result. The lamp keeps
 * its own width, depth and height.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 台灯坐标为参考对象的中央，角度和参考对象一致。房间为模板匹配的指定对象所在的房间
 */
public class taideng6 extends AssitCalculate implements Layout {

	/**
	 * Matching is a membership test on this array, so editing it changes which classes count as
	 * references.
	 */
	private String[] refClazzs = new String[] { "shuzhuangdeng" };
	/**
	 * Logger named after the runtime class; it is used only when no reference is found.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	/**
	 * 将台灯类组件置于参考家具的上方中央。
	 */
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult ret = new LayoutResult();

		final Home home = getHome(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);
		Room room = getRoom(params);

		// The list only ever holds the room from params, so the loop runs once.
		final List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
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
				// The returned list is the same object as result, with the new lamps appended.
				result = this.taidengFurnitures(refFurnitures, result, hpof, room_loop);
			} else {
				// The message is the class name with the text joined directly after it.
				log.log(Level.INFO, this.getClass().getName() + "can't find refer!");
			}
		}
		ret.setResult(result);
		return ret;
	}

	/**
	 * 台灯放在参考家具hof_refer的上方中央，且角度和参考家具的保持一致
	 * 
	 * @param refFurnitures
	 * @param result
	 * @param hpof
	 * @param room_loop
	 * @return
	 */
	private List<HomePieceOfFurniture> taidengFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof, Room room_loop) {
		for (HomePieceOfFurniture hof_refer : refFurnitures) {
			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			float angle = hof_refer.getAngle();
			// The reference's elevation plus its height is its top surface, where the lamp's base
			// goes.
			float elevation = hof_refer.getElevation() + hof_refer.getHeight();

			float x = hof_refer.getX();
			float y = hof_refer.getY();

			// The x and y are the reference's own centre, with no offset, so the lamp is centred
			// on it.
			result.add(createFurniture(hpof, x, y, elevation, width, depth, height, angle));
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
