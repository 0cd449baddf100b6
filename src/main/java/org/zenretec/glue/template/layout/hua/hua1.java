/*
 * Places copies of the chosen item on top of reference pieces found in front of matching pieces in
 * the room. layout sorts the room's furniture into two lists by class name. For each piece in the
 * first list, getReferBianji looks for a piece in the second list whose edge is crossed a short
 * distance away along the first piece's facing direction. getPutHua then builds the new piece at
 * that reference's center and top. The created pieces are returned in a LayoutResult.
 */
package org.zenretec.glue.template.layout.hua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class hua1 extends AssitCalculate implements Layout {
	/**
	 * Returned by getRefClazzs; its first entry is the same class name that layout filters on.
	 */
	private String[] refClazzs = { "dianshigui", "" };

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {
		Home home = getHome(param);
		Room room = getRoom(param);
		HomePieceOfFurniture choosedItem = getHomePieceOfFurniture(param);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> ftrSetInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> resultPieces = new ArrayList<>();
		List<HomePieceOfFurniture> dianshiList = new ArrayList<>();
		List<HomePieceOfFurniture> bianjiList = new ArrayList<>();

		// Each piece is tested against both class names on its own, so it is matched against each
		// list separately.
		for (HomePieceOfFurniture ftr : ftrSetInRoom) {
			if (ftr.getClazz() != null && !ftr.getClazz().isEmpty() && ftr.getClazz().equals("dianshigui")) {
				dianshiList.add(ftr);
			}
			if (ftr.getClazz() != null && !ftr.getClazz().isEmpty() && ftr.getClazz().equals("")) {
				bianjiList.add(ftr);
			}
		}
		// With no piece of the first class the result stays empty and only an info message is
		// logged.
		if (!dianshiList.isEmpty()) {
			for (HomePieceOfFurniture dianshi : dianshiList) {

				// Only the first matching reference is used for each piece; a piece with none adds
				// nothing and logs nothing.
				HomePieceOfFurniture referBianji = getReferBianji(dianshi, bianjiList);

				if (referBianji != null) {

					HomePieceOfFurniture putHua = getPutHua(choosedItem, referBianji);

					if (putHua != null) {
						resultPieces.add(putHua);
					} else {
						log.log(Level.INFO, "cannot create object!");
					}
				}
			}

		} else {
			log.log(Level.INFO, "cannot find refer bianji!");
		}

		result.setResult(resultPieces);
		return result;
	}

	private HomePieceOfFurniture getReferBianji(HomePieceOfFurniture dianshi, List<HomePieceOfFurniture> bianjiList) {
		HomePieceOfFurniture referBianji = null;
		float x = dianshi.getX();
		float y = dianshi.getY();
		float angle = dianshi.getAngle();
		float dianshiWidth = dianshi.getWidth();
		// The ray starts at the piece center and runs along the piece's rotation angle in radians.
		Ray2D ray = new Ray2D(x, y, angle);

		for (HomePieceOfFurniture bianji : bianjiList) {
			float[][] bianjiPoints = bianji.getPoints();
			// The tested edge joins the candidate's first and fourth corner points.
			Line2D line = new Line2D(bianjiPoints[0][0], bianjiPoints[0][1], bianjiPoints[3][0], bianjiPoints[3][1]);
			// A null intersection means the ray misses this edge, so the candidate is skipped.
			if (ray.intersection(line) == null) {
				continue;
			}
			float dstToDianshi = (float) ray.intersection(line).distance(x, y);
			// The hit must lie just past half the piece's width: for width 120 the distance must
			// be above 59 and below 80.
			if (dstToDianshi > dianshiWidth / 2 - 1 && dstToDianshi < dianshiWidth / 2 + 20) {
				referBianji = bianji;
				// Candidates are checked in list order and the first one that qualifies wins.
				break;
			}
		}
		return referBianji;
	}

	private HomePieceOfFurniture getPutHua(HomePieceOfFurniture choosedItem, HomePieceOfFurniture referBianji) {
		float width = choosedItem.getWidth();
		float angle = referBianji.getAngle();
		float depth = choosedItem.getDepth();
		// 放在参照物的顶面上
		float zHeight = referBianji.getElevation() + referBianji.getHeight();
		// The new piece keeps the chosen item's own width, depth and height and takes only its
		// position, angle and elevation from the reference.
		float height = choosedItem.getHeight();
		float x = referBianji.getX();
		float y = referBianji.getY();
		// createFurniture comes from AssitCalculate and receives the center x, y, elevation, size
		// and angle.
		return this.createFurniture(choosedItem, x, y, zHeight, width, depth, height, angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
