/*
 * Places one copy of the supplied piece on top of a single reference piece in the room, set into
 * one of its corners. layout collects pieces whose class equals refClazzs[0]. When there are any,
 * selectRefer picks the tallest and locateFurnitures places the copy using the toLeft and toBack
 * margins. With no match it logs and returns an empty result.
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

public class baijian22 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "bangongzhuo" };
	/**
	 * Margins used in locateFurnitures: toLeft is measured from the reference's end along its
	 * width, toBack from its edge along its depth.
	 */
	private float toLeft = 20;
	private float toBack = 10;
	private Logger log = Logger.getLogger(baijian22.class.getName());

	@Override
	public LayoutResult layout(Map<String, Object> paraMap) {
		// get home
		Home home = getHome(paraMap);
		// get room
		Room r1 = getRoom(paraMap);
		// get current object
		HomePieceOfFurniture oldPiece = getHomePieceOfFurniture(paraMap);
		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zwjFixture = new ArrayList<HomePieceOfFurniture>();
		// step1. get all furniture in one Room
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, r1);

		for (HomePieceOfFurniture pieceOfFurniture : furnitures) {
			if (pieceOfFurniture.getClazz() != null
					&& !pieceOfFurniture.getClazz().isEmpty()) {
				if (pieceOfFurniture.getClazz().equals(refClazzs[0])) {
					zwjFixture.add(pieceOfFurniture);
				}
			}
		}

		if (!zwjFixture.isEmpty()) {
			// step2. select one refer
			HomePieceOfFurniture refer = selectRefer(zwjFixture);

			result.addAll(locateFurnitures(refer, oldPiece));
		} else {
			log.log(Level.INFO, this.getClass().getName()
					+ "");
		}

		// ret
		ret.setResult(result);
		return ret;
	}

	private HomePieceOfFurniture selectRefer(
			List<HomePieceOfFurniture> zwjFixture) {
		HomePieceOfFurniture refer = null;
		float subRefHeight = 0;
		if (zwjFixture.size() == 0)
			refer = zwjFixture.get(0);
		else
			for (HomePieceOfFurniture f : zwjFixture) {
				if (subRefHeight == 0
						|| (subRefHeight != 0 && subRefHeight < f.getHeight())) {
					refer = f;
					subRefHeight = f.getHeight();
				}
			}

		return refer;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			HomePieceOfFurniture refer, HomePieceOfFurniture targte) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = targte.getWidth();
		float depth = targte.getDepth();
		float height = targte.getHeight();
		float angle = refer.getAngle();
		// Insets from the reference's center: a 140 x 70 reference and a 30 x 20 target give disX
		// = 70 - 15 - 20 = 35 and disY = 35 - 10 - 10 = 15.
		float disX = refer.getWidth() / 2 - width / 2 - toLeft;
		float disY = refer.getDepth() / 2 - depth / 2 - toBack;
		// Step along the angle's direction, then along (sin, -cos); at angle 0 and center (400,
		// 200) that gives (435, 200), then (435, 185).
		float x0 = (float) (refer.getX() + disX * Math.cos(angle));
		float y0 = (float) (refer.getY() + disX * Math.sin(angle));
		float x1 = (float) (x0 + disY * Math.sin(angle));
		float y1 = (float) (y0 - disY * Math.cos(angle));

		// Elevation is the reference's top surface.
		result.add(this.createFurniture(targte, x1, y1, refer.getHeight()
				+ refer.getElevation(), width, depth, height, angle));
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
