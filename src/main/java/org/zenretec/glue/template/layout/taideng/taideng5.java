/*
 * Places a lamp on each TV cabinet ("dianshigui") in the room given in params, near one end of the
 * cabinet. layout collects the cabinets. If there are none, it logs the class name and returns an
 * empty result; otherwise it adds whatever locateFurnitures builds. locateFurnitures returns a new
 * list with one lamp per cabinet, each shifted along the cabinet's width axis and turned to its
 * angle.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 电视柜上的台灯
 */
public class taideng5 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs; layout filters on the literal, not this array.
	 */
	private String[] refClazzs = new String[] { "dianshigui" };
	/**
	 * Logger named after the runtime class; it is used only when no cabinet is found.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	/**
	 * 将台灯类组件置于电视柜上靠一端的位置。
	 */
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		final Home home = getHome(params);
		final Room room = getRoom(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);

		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (final HomePieceOfFurniture furniture : furnitures) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals("dianshigui")) {
				refFurnitures.add(furniture);
			}
		}
		if (refFurnitures.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {
			result.addAll(locateFurnitures(refFurnitures, hpof));
		}
		ret.setResult(result);
		return ret;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures,
			HomePieceOfFurniture hpof) {
		List<HomePieceOfFurniture> ret = new ArrayList<HomePieceOfFurniture>();
		float width = hpof.getWidth();
		float depth = hpof.getDepth();
		float height = hpof.getHeight();

		for (HomePieceOfFurniture refer : refFurnitures) {
			float dia = (float) 37;// 台灯放在电视柜上的高度
			// The elevation is the cabinet's elevation plus a fixed 37; the cabinet's own height
			// is not used.
			float eva = refer.getElevation() + dia;
			float angle = refer.getAngle();
			// 平移尺寸为参考家具的width减去台灯的width后差值的一半，再减去一个固定的距离
			float wExtend = refer.getWidth() / 2 - width / 2 - 10;
			// cos and sin of the angle give the direction of the cabinet's width axis, so the
			// shift follows the rotation. At angle 0 it moves only along +x.
			float x = (float) (refer.getX() + wExtend * Math.cos(angle));
			float y = (float) (refer.getY() + wExtend * Math.sin(angle));
			ret.add(createFurniture(hpof, x, y, eva, width, depth, height, angle));
		}
		return ret;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
