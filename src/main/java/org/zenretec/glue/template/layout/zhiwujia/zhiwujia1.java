/*
 * For each piece of class "xishutai" in the room, places the input piece raised to a fixed
 * elevation next to that reference's second corner, with the reference's angle. layout gathers the
 * references, and getPutPiece computes each position from the corner. The result has one entry for
 * each reference, or is empty and logged when none is found.
 */
package org.zenretec.glue.template.layout.zhiwujia;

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
 * 反射 植物架挨着参考物摆放
 */
public class zhiwujia1 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "xishutai" };
	/**
	 * The elevation given to every placed piece, in the model's length units.
	 */
	private float toEleva = 50;

	private Logger log = Logger.getLogger(getClass().getName());

	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		// 在房间中找到所有的家具
		List<HomePieceOfFurniture> roomFurniture = getFurnituresInRoom(home,
				room);
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		// 在房间家具中找到所有的参考物
		for (HomePieceOfFurniture homePieceOfFurniture : roomFurniture) {
			if (homePieceOfFurniture.getClazz() != null
					&& !homePieceOfFurniture.getClazz().isEmpty()
					&& homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
				refFurnitures.add(homePieceOfFurniture);
			}
		}
		// An empty result is returned, with only a log line, when the room has no reference.
		if (!refFurnitures.isEmpty()) {// 找到参考物
			for (HomePieceOfFurniture refFurniture : refFurnitures) {
				HomePieceOfFurniture putPiece = getPutPiece(piece, refFurniture);
				if (putPiece != null) {
					furnitureList.add(putPiece);
				}
			}
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		result.setResult(furnitureList);
		return result;
	}

	private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture piece,
			HomePieceOfFurniture refFurniture) {
		float[][] points = refFurniture.getPoints();
		// 得到参考物的角点
		float px = points[1][0];
		float py = points[1][1];
		float pz = toEleva;
		float angle = refFurniture.getAngle();

		float x;
		float y;
		float z = pz;
		float width = piece.getWidth();
		float depth = piece.getDepth();
		float height = piece.getHeight();

		float length = width / 2;
		float width_ = depth / 2;

		// The centre moves half the width along the reference's axis and half the depth
		// perpendicular to it. For example, with angle 0, corner (100, 50), width 60 and depth 40,
		// the centre is (130, 70).
		x = (float) (px + length * Math.cos(angle));
		y = (float) (py + length * Math.sin(angle));
		x = (float) (x - width_ * Math.sin(angle));
		y = (float) (y + width_ * Math.cos(angle));
		return createFurniture(piece, x, y, z, width, depth, height, angle);
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
