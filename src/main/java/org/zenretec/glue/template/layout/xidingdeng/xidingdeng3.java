/*
 * Places a template midway between a double bed and a television in the target room, through the
 * Layout interface. layout scans the room's pieces for the two reference classes and keeps the
 * last piece of each class it meets. It takes the midpoint of each piece's first edge, then the
 * midpoint between those two points. The height comes from HomeController.getRoomHeightAt at that
 * point, and the angle is the mean of the two reference angles. If either reference is missing, it
 * logs and returns null rather than an empty result.
 */
package org.zenretec.glue.template.layout.xidingdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 规则：将物品放在双人床与电视之间的中点，高度取该点的房间高度
 */
public class xidingdeng3 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "shuangrenchuang", "dianshi" };

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> kwargs) {

		Home home = getHome(kwargs);
		HomePieceOfFurniture template = getHomePieceOfFurniture(kwargs);
		HomeController homeController = getHomeController(kwargs);
		Room room = getRoom(kwargs);
		HomePieceOfFurniture referenceBuChuang = null;
		HomePieceOfFurniture referenceInChuang = null;

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> homePieceOfFurnitures = getFurnituresInRoom(
				home, room);
		List<String> refClazzCollection = Arrays.asList(refClazzs);

		for (HomePieceOfFurniture homePieceOfFurniture : homePieceOfFurnitures) {
			String pieceClazzName = homePieceOfFurniture.getClazz();
			// A piece with a null class fails contains, so the equals calls below never run on
			// null.
			if (refClazzCollection.contains(pieceClazzName)) {
				if (pieceClazzName.equals("shuangrenchuang")) {
					referenceBuChuang = homePieceOfFurniture;
				}
				if (pieceClazzName.equals("dianshi")) {
					referenceInChuang = homePieceOfFurniture;
				}
			}
		}

		if (referenceBuChuang != null && referenceInChuang != null) {
			// 双人床点坐标
			float[][] referenceBuChuangPoints = referenceBuChuang.getPoints();
			// Points 0 and 1 are the first two corners returned by getPoints, so this is the
			// midpoint of that edge.
			float x1 = (referenceBuChuangPoints[0][0] + referenceBuChuangPoints[1][0]) / 2;
			float y1 = (referenceBuChuangPoints[0][1] + referenceBuChuangPoints[1][1]) / 2;
			// 电视点坐标
			float[][] referenceInChuangPoints = referenceInChuang.getPoints();
			float x2 = (referenceInChuangPoints[0][0] + referenceInChuangPoints[1][0]) / 2;
			float y2 = (referenceInChuangPoints[0][1] + referenceInChuangPoints[1][1]) / 2;

			// 计算参考物体之间的点坐标
			float x = (x1 + x2) / 2;
			float y = (y1 + y2) / 2;

			// The room height is read at the midpoint itself; for example, edge midpoints (100,
			// 200) and (300, 400) give x = 200, y = 300.
			float elevation = homeController.getRoomHeightAt(x, y, room);
			float width = template.getWidth();
			float depth = template.getDepth();
			float height = template.getHeight();
			// A plain arithmetic mean of the two angles in radians: 0 and π give π/2.
			float angle = (referenceBuChuang.getAngle() + referenceInChuang
					.getAngle()) / 2;
			HomePieceOfFurniture homePieceOfFurniture = createFurniture(
					template, x, y, elevation, width, depth, height, angle);
			resultFurnitures.add(homePieceOfFurniture);

			result.setResult(resultFurnitures);

		} else {
			log.log(Level.INFO, "xidingdeng3 have no reference furniture!");
			return null;
		}

		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
