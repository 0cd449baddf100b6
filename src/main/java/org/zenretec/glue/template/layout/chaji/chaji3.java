/*
 * Places one copy of piece p in front of the "zuheshafa" piece with the smallest depth in p's
 * room, sharing its angle and elevation. The result is empty when the room holds none.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chaji3 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "zuheshafa" };
	private float toFace = 50;

	@Override
	public LayoutResult layout(Map<String,Object> src) {
		LayoutResult result = new LayoutResult();
		HomePieceOfFurniture p = getHomePieceOfFurniture(src);
		Home home = getHome(src);
		
		Room room=getRoom(src);
		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<HomePieceOfFurniture> ps = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> referls = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture fu : ps) {
			if (fu.getClazz() == null || fu.getClazz().isEmpty()) {
				continue;
			}
			if (fu.getClazz().equals(refClazzs[0])) {
				referls.add(fu);
			}
		}
		if (!referls.isEmpty()) {
			HomePieceOfFurniture refer = getReferShafa(referls);
			if (refer != null) {
				HomePieceOfFurniture piece = getPutChaji(p, refer);
				if (piece != null) {
					results.add(piece);
				}
			}
		}

		result.setResult(results);
		return result;
	}

	private HomePieceOfFurniture getPutChaji(HomePieceOfFurniture p,
			HomePieceOfFurniture shafa) {
		float angle = shafa.getAngle();
		// Size comes from p itself; only position, angle and elevation follow the reference piece.
		float w = p.getWidth();
		float d = p.getDepth();
		float ele = shafa.getElevation();
		float h = p.getHeight();
		// The gap is half of each depth plus toFace 50, so depths 60 and 90 give 125. It is
		// applied along (-sin, cos) of the reference angle, so angle 0 puts the copy at y plus
		// 125.
		float dis = p.getDepth() / 2 + shafa.getDepth() / 2 + toFace;
		float x = (float) (shafa.getX() - dis * Math.sin(angle));
		float y = (float) (shafa.getY() + dis * Math.cos(angle));
		return createFurniture(p, x, y, ele, w, d, h, angle);
	}

	private HomePieceOfFurniture getReferShafa(List<HomePieceOfFurniture> referls) {
		HomePieceOfFurniture refer = referls.get(0);
		for (HomePieceOfFurniture r : referls) {
			// The strict comparison keeps the earliest piece among equal depths. The caller only
			// passes a non-empty list, so get(0) has an element.
			if (refer.getDepth() > r.getDepth()) {
				refer = r;
			}
		}

		return refer;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
