/*
 * Places a copy of the template piece under each ceiling piece of class shigaobandiaoding in the
 * room. Each copy is centred on its ceiling piece, turned to the same angle, and hung so that its
 * top meets the ceiling piece's bottom. layout gathers the matching pieces and calls getPutPiece
 * once for each match. When nothing matches, the method only logs a message and returns an empty
 * result.
 */
package org.zenretec.glue.template.layout.yuba;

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
 * 浴霸 1，挂在石膏板吊顶下方，顶部与吊顶底面对齐
 * 
 *
 */
public class yuba1 extends AssitCalculate implements Layout {

	/**
	 * Only the first entry is compared against piece classes in layout, and getRefClazzs returns
	 * this same array.
	 */
	private String[] refClazzs = { "shigaobandiaoding" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> infos) {

		Home home = getHome(infos);
		Room cacluateRoom = getRoom(infos);
		HomePieceOfFurniture pieceOfTemplate = getHomePieceOfFurniture(infos);

		LayoutResult res = new LayoutResult();

		List<HomePieceOfFurniture> diaodings = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(
				home, cacluateRoom);
		List<HomePieceOfFurniture> refer = new ArrayList<HomePieceOfFurniture>();

		// A piece counts only when its class is non-null, non-empty and equal to refClazzs[0], and
		// only pieces returned by getFurnituresInRoom are checked.
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals(refClazzs[0]))
				refer.add(furniture);
		}
		if (!refer.isEmpty()) {
			for (HomePieceOfFurniture diaoding : refer) {
				HomePieceOfFurniture toLocate = getPutPiece(pieceOfTemplate,
						diaoding);
				// A null from getPutPiece is skipped, so the result can be shorter than the list
				// of matches.
				if (toLocate != null)
					diaodings.add(toLocate);

			}
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		res.setResult(diaodings);
		return res;
	}

	/**
	 * 获得放置的位置，其实很简单，直接把吊顶的位置和角度等值扔过来就好。
	 */
	private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture template,
			HomePieceOfFurniture refer) {
		float x = refer.getX();
		float y = refer.getY();
		// Elevation is the bottom of a piece, so subtracting the template height puts the top at
		// the ceiling's bottom. For example, a ceiling at 240 and a template height of 30 give
		// 210, with the top at 240.
		float elevation = refer.getElevation() - template.getHeight();
		float angle = refer.getAngle();
		float width = template.getWidth();
		float depth = template.getDepth();
		float height = template.getHeight();

		return createFurniture(template, x, y, elevation, width, depth, height,
				angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
