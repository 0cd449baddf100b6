/*
 * For each piece in the room whose class is "dianshigui", places one copy of the reference piece
 * from paramMap off one of its corners. layout gathers the matching pieces, and getPutYinxiang
 * builds the copy from corner 3 of that piece's points. The copy is sized like the reference piece
 * and shares the cabinet's angle and elevation.
 */
package org.zenretec.glue.template.layout.yinxiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yinxiang3 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "dianshigui" };

	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(paramMap);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> dianshiguis = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture f : furnitures) {
			// if the furniture is in the room
			// and the furniture is dianshigui
			if (!(f.getClazz() == null) && !f.getClazz().isEmpty()) {
				if (f.getClazz().equals("dianshigui")) {
					dianshiguis.add(f);
				}
			}
		}
		// With no matching piece, the result is an empty list.
		if (!dianshiguis.isEmpty()) {
			for (HomePieceOfFurniture h : dianshiguis) {
				HomePieceOfFurniture hi = getPutYinxiang(homePieceOfFurniture, h);
				if (hi != null) {
					results.add(hi);
				}
			}
		}
		result.setResult(results);
		return result;

	}

	/**
	 * Starts from corner 3 and moves back along (cos a, sin a) by half the new piece's width, so
	 * the new piece's edge lines up with that corner.
	 */
	private HomePieceOfFurniture getPutYinxiang(HomePieceOfFurniture homePieceOfFurniture, HomePieceOfFurniture h) {
		// yinxiang takes the angle and elevation of the dianshigui
		float yinxiangangle = h.getAngle();
		// This is the cabinet's elevation, not its top, so the new piece starts at the same height
		// as the cabinet.
		float yinxiangheight = h.getElevation();
		float width = homePieceOfFurniture.getWidth();
		float depth = homePieceOfFurniture.getDepth();
		float height = homePieceOfFurniture.getHeight();
		float[][] dsPoints = h.getPoints();
		float x = dsPoints[3][0];
		float y = dsPoints[3][1];
		// For example, with angle 0, corner 3 at (100, 200) and a width of 30, the centre becomes
		// (85, 200).
		x = (float) (x - width / 2 * Math.cos(yinxiangangle));
		y = (float) (y - width / 2 * Math.sin(yinxiangangle));
		return createFurniture(homePieceOfFurniture, x, y, yinxiangheight, width, depth, height, yinxiangangle);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
