/*
 * Places one copy of the supplied piece on top of each room piece whose class equals refClazzs[0],
 * tucked into a corner of it. layout gathers the matches, calls getPutHuaping for each, and keeps
 * every non-null piece it returns. With no match it logs and returns an empty result.
 * getPutHuaping steps first along the reference's width and then along its depth, and the copy
 * keeps the reference's angle.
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

public class baijian20 extends AssitCalculate implements Layout {

	private String[] refClazzs = { 
			"chaji" 
	};
	
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> paraMap) {
		// get home
		Home home = this.getHome(paraMap);
		// get room
		Room r1 = getRoom(paraMap);
		HomePieceOfFurniture oldPiece = getHomePieceOfFurniture(paraMap);
		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		// step1. get all furniture in one Room
		List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, r1);
		List<HomePieceOfFurniture> chuweiguiFixture = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture pieceOfFurniture : furnitures) {
			String clazz = pieceOfFurniture.getClazz();
			// An empty class needs no separate check here; it simply fails the equals test.
			if (clazz != null && clazz.equals(refClazzs[0])) {
				chuweiguiFixture.add(pieceOfFurniture);
			}
		}
		// step2.
		if (!chuweiguiFixture.isEmpty()) {
			for (HomePieceOfFurniture chuweigui : chuweiguiFixture) {
				HomePieceOfFurniture cf = getPutHuaping(oldPiece, chuweigui);
				if(cf != null) result.add(cf);
			}
		} else {
			log.log(Level.INFO, this.getClass().getName()
					+ "can't create object!");
		}

		// result
		ret.setResult(result);
		return ret;
	}

	private HomePieceOfFurniture getPutHuaping(HomePieceOfFurniture target,
			HomePieceOfFurniture chuweigui) {
		float angle = chuweigui.getAngle();
		float width = target.getWidth();
		float depth = target.getDepth();
		float height = target.getHeight();
		float elevation = chuweigui.getElevation() + chuweigui.getHeight();
		// Insets keep 15 units from the reference's end and 10 from its long side: a 120 x 60
		// reference and a 20 x 20 target give disX = 60 - 15 - 10 = 35 and disY = 30 - 10 - 10 =
		// 10.
		float disX = (float) (chuweigui.getWidth() / 2) - 15 - width / 2;
		float disY = (float) (chuweigui.getDepth() / 2) - 10 - depth / 2; 

		// First step: toward the end opposite the angle's direction.
		float cwgX1 = (float) (chuweigui.getX() - disX * Math.cos(angle));
		float cwgY1 = (float) (chuweigui.getY() - disX * Math.sin(angle));
		
		// Second step along (sin, -cos), at right angles to the width; at angle 0 and center (500,
		// 300) the two steps give (465, 290).
		float x1 = (float) (cwgX1 + disY * Math.sin(angle)) ;
		float y1 = (float) (cwgY1 - disY * Math.cos(angle));

		return this.createFurniture(target, x1, y1, elevation, width, depth,
				height, angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
