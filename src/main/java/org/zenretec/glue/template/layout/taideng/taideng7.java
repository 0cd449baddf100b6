/*
 * Places a lamp at a corner of each office desk ("bangongzhuo") in the room given in params. The
 * lamp sits on the desk top and takes the desk's angle. layout collects the desks and logs the
 * class name if there are none. locateFurnitures moves the lamp from the desk centre along the
 * width axis and then along the depth axis, reducing each shift by toRight and toBack. It returns
 * a new list with one lamp per desk.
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
 * 将台灯类组件置于办公桌上方的一角，角度与办公桌保持一致
 */
public class taideng7 extends AssitCalculate implements Layout {

	/**
	 * Unlike most sibling classes, the filter reads refClazzs[0] here, so the first entry of this
	 * array sets the desk class.
	 */
	private String[] refClazzs = new String[] { "bangongzhuo" };

	/**
	 * Both offsets are 0 here and nothing shown assigns them, so the lamp goes exactly flush to
	 * the corner.
	 */
	private float toRight = 0;
	private float toBack = 0;

	/**
	 * Logger named after this class; it is used only when no desk is found.
	 */
	private Logger log = Logger.getLogger(taideng7.class.getName());

	/**
	 * 将台灯类组件置于办公桌上方的一角。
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
					&& furniture.getClazz().equals(refClazzs[0])) {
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

	/**
	 *
	 * @param refFurnitures 参考家具的集合对象
	 * @param hpof 需要布置的家具
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures,
			HomePieceOfFurniture hpof) {
		List<HomePieceOfFurniture> ret = new ArrayList<HomePieceOfFurniture>();
		float width = hpof.getWidth();
		float depth = hpof.getDepth();
		float height = hpof.getHeight();

		for (HomePieceOfFurniture refer : refFurnitures) {
			float angle = refer.getAngle();

			// 平移尺寸为参考家具与台灯尺寸差值的一半，再减去toRight、toBack的距离
			float wExtend = refer.getWidth() / 2 - width / 2 - toRight;
			float dExtend = refer.getDepth() / 2 - depth / 2 - toBack;
			
			// At angle 0 this gives x-55 and leaves y unchanged, so the lamp's left edge lines up
			// with the desk's left edge at x-70.
			float x =   (float) (refer.getX() -wExtend * Math.cos(angle));
			float y =   (float) (refer.getY() -wExtend * Math.sin(angle));


			// At angle 0 this adds 20 to y, so the lamp's edge at y+35 meets the desk's edge on
			// the +y side; the sin and cos keep this true for a rotated desk.
			float x_tmp = (float) (x - dExtend * Math.sin(angle));
			float y_tmp =  (float) (y + dExtend * Math.cos(angle));

			// Desk height plus desk elevation puts the lamp's base on the desk top.
			ret.add(createFurniture(hpof, x_tmp, y_tmp, refer.getHeight()+refer.getElevation(), width, depth, height, angle));
		}

		return ret;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
