/*
 * Places one piece on a "chugui" reference, choosing the lowest match in the room rather than the
 * tallest. The new piece is rotated like the reference. It is shifted from the reference's centre
 * so that its local −y edge is flush with the reference's, while its +x edge sits toLeft short of
 * the reference's. layout returns that one piece, or an empty result when no match exists.
 */
package org.zenretec.glue.template.layout.chuju;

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

public class chuju2 extends AssitCalculate implements Layout {

	/**
	 * layout matches only the first entry.
	 */
	private String[] refClazzs = {"chugui"};

	/**
	 * Passed as the elevation argument of createFurniture.
	 */
	private float toEleva = 81;

	/**
	 * 距离右侧的距离,cm
	 */
	private float toLeft = 10;

	/**
	 * 距离后侧的距离,cm
	 */
	private float toBack = 0;

	private Logger log = Logger.getLogger(chuju2.class.getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		
		HomePieceOfFurniture referFurniture = null;
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture minPieceFurniture = getHomePieceOfFurniture(params);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> changeFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> clazzFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : furnituresInRoom) {
			// Requires a non-null, non-empty class that equals the reference name exactly.
			if (homePieceOfFurniture.getClazz() != null
					&& !homePieceOfFurniture.getClazz().isEmpty()
					&& homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
				clazzFurnitures.add(homePieceOfFurniture);
			}
		}
		if (clazzFurnitures.isEmpty()) {
			// Nothing is placed when no reference exists, so the result is empty.
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {
			// 筛选出最低的参考家具
			referFurniture = selectRefer(clazzFurnitures);
			changeFurnitures.addAll(locateFurnitures(referFurniture,
					minPieceFurniture));
		}
		result.setResult(changeFurnitures);
		return result;
	}

	private HomePieceOfFurniture selectRefer(
			List<HomePieceOfFurniture> clazzFurnitures) {
		HomePieceOfFurniture homePieceOfFurniture = null;
		float buttonY = 0;
		if (clazzFurnitures.size() == 0) {
			homePieceOfFurniture = clazzFurnitures.get(0);
			return homePieceOfFurniture;
		} else {
			for (HomePieceOfFurniture clazzFurniture : clazzFurnitures) {
				// The first candidate is taken because buttonY starts at 0. After that, a piece
				// replaces it only if strictly lower: heights 90, 70, 75 select 70.
				if (buttonY == 0 || buttonY > clazzFurniture.getHeight()) {
					homePieceOfFurniture = clazzFurniture;
					buttonY = clazzFurniture.getHeight();
				}
			}
			return homePieceOfFurniture;
		}
	}

	/**
	 * 根据参照物的位置和角度放置家具
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			HomePieceOfFurniture referFurniture,
			HomePieceOfFurniture minPieceFurniture) {
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		float width = minPieceFurniture.getWidth();
		float depth = minPieceFurniture.getDepth();
		float height = minPieceFurniture.getHeight();
		float angle = referFurniture.getAngle();
		// With toLeft 10, a 120-wide reference and a 40-wide piece give differX 60 − 20 − 10 = 30.
		float differX = referFurniture.getWidth() / 2 - width / 2 - toLeft;
		float differY = referFurniture.getDepth() / 2 - depth / 2 - toBack;
		// At angle 0 with the reference centre x at 100, x becomes 130. The new right edge at 150
		// stays 10 cm inside the reference's edge at 160.
		float x = (float) (referFurniture.getX() + differX * Math.cos(angle));
		float y = (float) (referFurniture.getY() + differX * Math.sin(angle));
		// The depth offset is subtracted in local y, moving the piece toward the reference's −y
		// edge. With depths 60 and 30, differY is 15, so the top edges coincide.
		x = (float) (x + differY * Math.sin(angle));
		y = (float) (y - differY * Math.cos(angle));
		furnitures.add(createFurniture(minPieceFurniture, x, y, toEleva,
				width, depth, height, angle));
		return furnitures;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}


}
