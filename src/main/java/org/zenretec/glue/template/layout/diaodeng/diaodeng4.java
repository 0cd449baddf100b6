/*
 * Places one ceiling lamp above each piece in the room whose class is "ditan". layout collects
 * those reference pieces and hands them to locateFurnitures. For each reference, locateFurnitures
 * copies the template piece at the reference's plan position and angle, raised so that its top
 * meets the room height at that point. With no reference, only an info log entry is written and
 * the result list stays empty.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 在每个参照物件（ditan）正上方、贴着天花板放置吊灯
 */
public class diaodeng4 extends AssitCalculate implements Layout {

	/**
	 * Only the first entry is read when matching, and a piece matches only if its class is
	 * non-null, non-empty and equal to it.
	 */
	private String[] refClazzs = { "ditan" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	public LayoutResult layout(Map<String, Object> device) {
		Home home = getHome(device);
		Room room = getRoom(device);
		HomeController homeController = getHomeController(device);
		HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(device);
		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();

		// 判断当前房间内是否存在参照类型物件
		// 过滤出当前房间的所有家具
		List<HomePieceOfFurniture> filterFurnitures = getFurnituresInRoom(
				home, room);
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> created = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture filterFurniture : filterFurnitures) {
			if (filterFurniture.getClazz() != null
					&& !filterFurniture.getClazz().isEmpty()
					&& filterFurniture.getClazz().equals(refClazzs[0])) {
				refs.add(filterFurniture);
			}
		}
		// locateFurnitures is called only when there is at least one reference, and it makes one
		// lamp per reference.
		if (!refs.isEmpty()) {
			// 计算放置参照物件的地方
			furnitures.addAll(locateFurnitures(created, refs, refFurniture,
					room, homeController));

		} else {
			// 如果没有参照空间在房间内，则记录日志
			log.log(Level.INFO, this.getClass().getName()
					+ "can't create object!");
		}
		// The result is set even when nothing was created, so callers get a list that may be
		// empty.
		ret.setResult(furnitures);
		return ret;
	}

	/**
	 * @param created
	 *            当前模板内新建的物件
	 * @param refs
	 *            当前房间内已经存在的所有参照物件
	 * @param refFurniture
	 *            新增模板物件
	 * @return 创建的物件
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> created,
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture refFurniture,
			Room room, HomeController homeController) {
		float width = refFurniture.getWidth();
		float depth = refFurniture.getDepth();
		float height = refFurniture.getHeight();
		for (HomePieceOfFurniture furniture : refs) {
			float x = furniture.getX();
			float y = furniture.getY();
			// The elevation is the room height at the reference's centre minus the lamp height.
			// For example, a room height of 280 and a lamp height of 40 give z = 240, so the
			// lamp's top meets the ceiling.
			float z = homeController.getRoomHeightAt(x, y, room) - height;
			float angle = furniture.getAngle();
			HomePieceOfFurniture newfurniture = createFurniture(refFurniture,
					x, y, z, width, depth, height, angle);
			// The new pieces are appended to the caller's list, and that same list is returned.
			created.add(newfurniture);
		}

		return created;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
