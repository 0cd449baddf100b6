/*
 * Places one copy of the given piece beside the only "beijingqiang" piece in the room, at a fixed
 * elevation and at that piece's angle; zero matches or several matches give an empty result.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua5 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "beijingqiang" };// 参考家具

	private float elevation = 100;
	/**
	 * Gap added to half the new width when stepping past the reference's second corner.
	 */
	private float toBeijingqiang = 20;
	
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult re = new LayoutResult();
		List<HomePieceOfFurniture> all = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> clazzPieces = new ArrayList<>();
		List<HomePieceOfFurniture> result = new ArrayList<>();
		for (HomePieceOfFurniture p : all) {
			if (p != null && p.getClazz() != null) {
				if (p.getClazz().equals("beijingqiang")) {
					clazzPieces.add(p);
				}
			}
		}
		if (!clazzPieces.isEmpty() && clazzPieces.size()==1) {
			HomePieceOfFurniture result_p = getPutBihua(piece, clazzPieces.get(0));
			result.add(result_p);
		}
		re.setResult(result);
		return re;
	}

	private HomePieceOfFurniture getPutBihua(HomePieceOfFurniture piece, HomePieceOfFurniture beijingqiang) {
		float angle = beijingqiang.getAngle();
		float w = piece.getWidth();
		float d = piece.getDepth();
		float h = piece.getHeight();
		float e = elevation;
		float[][] bins = beijingqiang.getPoints();
		// Steps from corner points[1] along the edge direction (cos, sin): with angle 0, corner
		// (300, 0) and width 60, x is 300 + 20 + 30 = 350.
		float x = (float) (bins[1][0] + (toBeijingqiang + w / 2) * Math.cos(angle));
		float y = (float) (bins[1][1] + (toBeijingqiang + w / 2) * Math.sin(angle));
		// Then shifts by half the depth along the perpendicular (-sin, cos); angle 0 and depth 4
		// move (350, 0) to (350, 2).
		x = (float) (x - d / 2 * Math.sin(angle));
		y = (float) (y + d / 2 * Math.cos(angle));
		return createFurniture(piece, x, y,  e, w, d, h, angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
