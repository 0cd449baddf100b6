/*
 * Places one copy of the given piece on top of each room piece whose class is "chaji", turned a
 * quarter turn from it and shifted toward one edge of its top. layout filters the list from
 * getFurnituresInRoom by class and passes the matches to locateFurnitures. It returns the created
 * pieces in a LayoutResult. When nothing matches, that list is empty.
 */
package org.zenretec.glue.template.layout.baijian;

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

public class baijian9 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "chaji" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home = this.getHome(parameters);
		Room room = this.getRoom(parameters);
		HomePieceOfFurniture furniture = this
				.getHomePieceOfFurniture(parameters);

		LayoutResult layoutResult = new LayoutResult();

		List<HomePieceOfFurniture> findList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> fitList = new ArrayList<HomePieceOfFurniture>();

		// 首先筛选同clazz的家具
		List<HomePieceOfFurniture> l = this.getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : l) {
			// Null or empty classes are skipped before the comparison, so only exact,
			// case-sensitive matches reach findList.
			if (f.getClazz() != null && !f.getClazz().isEmpty()) {

				if (f.getClazz().equals(refClazzs[0])) {
					// 按clazz直接匹配
					findList.add(f);
				}
			}
		}

		if (findList.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName() + "");

		} else {
			// 定位家具

			fitList.addAll(locateFurnitures(findList, furniture));
		}

		layoutResult.setResult(fitList);

		return layoutResult;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> findList,
			HomePieceOfFurniture HomePieceOfFurniture) {
		List<HomePieceOfFurniture> fitList = new ArrayList<HomePieceOfFurniture>();
		float width = HomePieceOfFurniture.getWidth();
		float depth = HomePieceOfFurniture.getDepth();
		float height = HomePieceOfFurniture.getHeight();

		int border = 7;
		for (HomePieceOfFurniture f : findList) {
			// Elevation is the reference's top, so the new piece rests on it.
			float elevation = f.getElevation() + f.getHeight();
			float angle = (float) (f.getAngle() - Math.PI / 2);

			// Inward step along the reference's depth axis. With reference depth 60 and placed
			// depth 40 it is 30 - 20 - 7 = 3, so the centre moves 3 units along (sin a, -cos a).
			float offset = f.getDepth() / 2 - depth / 2 - border;
			float x = (float) (f.getX() + offset * Math.sin(f.getAngle()));
			float y = (float) (f.getY() - offset * Math.cos(f.getAngle()));

			// The sideways step along the reference's width uses the placed depth, because the
			// quarter turn lays that depth along the reference's width. With width 120 and depth
			// 40 the step is 40, so the piece spans 20 to 60 from the centre and its edge meets
			// the reference's edge.
			offset = f.getWidth() / 2 - depth / 2;
			x = (float) (x - offset * Math.cos(f.getAngle()));
			y = (float) (y - offset * Math.sin(f.getAngle()));

			HomePieceOfFurniture fitFurniture = createFurniture(
					HomePieceOfFurniture, x, y, elevation, width, depth, height,
					angle);
			fitList.add(fitFurniture);
		}
		return fitList;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
