/*
 * Places one copy of the supplied piece on top of each room piece whose class equals refClazzs[0],
 * turned a quarter turn from that piece. Unlike the grouped variants, locateFurnitures works on
 * each reference separately, so three matches yield three copies. layout skips placement and logs
 * when no piece matches, and returns a result either way.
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

/**
 * 电视柜装修
 */
public class baijian19 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "dianshigui" };
	private Logger log = Logger.getLogger(baijian19.class.getName());

	@Override
	public LayoutResult layout(Map<String, Object> paraMap) {
		// get home
		Home home = getHome(paraMap);
		// get room
		Room r1 = getRoom(paraMap);
		// get current piece
		HomePieceOfFurniture oldPiece = getHomePieceOfFurniture(paraMap);

		LayoutResult ret = new LayoutResult();

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> fixture = new ArrayList<HomePieceOfFurniture>();
		// step1. get all furniture in one Room
		List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, r1);

		for (HomePieceOfFurniture pieceOfFurniture : furnitures) {
			if (pieceOfFurniture.getClazz() != null
					&& !pieceOfFurniture.getClazz().isEmpty()) {
				if (pieceOfFurniture.getClazz().equals(refClazzs[0])) {
					fixture.add(pieceOfFurniture);
				}
			}
		}

		if (!fixture.isEmpty()) {
			// locate result
			result.addAll(locateFurnitures(fixture, oldPiece));
		} else {
			log.log(Level.INFO, this.getClass().getName()
					+ "");
		}

		// ret
		ret.setResult(result);
		return ret;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture targte) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = targte.getWidth();
		float depth = targte.getDepth();
		float height = targte.getHeight();
		// locate
		for (HomePieceOfFurniture ref : refs) {
			float angle = ref.getAngle();
			// The copy is turned by -90 degrees, so its depth lies along the reference's width and
			// half the depth is subtracted, plus a 10-unit margin: width 180 and depth 30 give 90
			// - 15 - 10 = 65.
			float disX = (float) ref.getWidth() / 2 - depth / 2 - 10;
			// Subtracting shifts toward the end opposite the angle's direction; at angle 0 and x
			// 500, x becomes 435.
			float x2 = (float) (ref.getX() - disX * Math.cos(angle));
			float y2 = (float) (ref.getY() - disX * Math.sin(angle));
			// Rests on the reference's top surface.
			float elevation = ref.getElevation() + ref.getHeight();
			result.add(this.createFurniture(targte, x2, y2, elevation, width,
					depth, height, (float) (angle - Math.PI / 2)));
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
