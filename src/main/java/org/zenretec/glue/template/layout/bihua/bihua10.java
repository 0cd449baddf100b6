/*
 * Places one copy of the template piece at a fixed elevation against the first "zhuangshigui"
 * found in the room. layout stops scanning at the first piece whose class is in refClazzs, and
 * locateFurniture offsets from that piece's first edge. With no match the result list is empty.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 装饰柜上方摆放壁画
 *
 */
public class bihua10 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "zhuangshigui" };
	/**
	 * An absolute elevation, not added to the reference piece's own elevation.
	 */
	private float toEleva = 110;

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture templeteFurnrinture = getHomePieceOfFurniture(params);
		LayoutResult result = new LayoutResult();

		HomePieceOfFurniture target = null;

		// 摆放结果列表
		List<HomePieceOfFurniture> findedFurnitures = new ArrayList<HomePieceOfFurniture>();
		// 找到当前房间的所有家具
		List<HomePieceOfFurniture> tagethomePieceOfFurnitures = getFurnituresInRoom(home, room);
		
		List<String> refClassName = Arrays.asList(refClazzs);
		// break keeps only the first match in getFurnituresInRoom order; later matching pieces get
		// nothing.
		for (HomePieceOfFurniture homePieceOfFurniture : tagethomePieceOfFurnitures) {
			String className = homePieceOfFurniture.getClazz();
			//找到符合条件的物品
			if (className != null && !className.isEmpty() && refClassName.contains(className)) {
				target= homePieceOfFurniture;
				break;
			}
		}
		if (target != null) {
			target = locateFurniture(target, templeteFurnrinture);
			findedFurnitures.add(target);
		}
		
		result.setResult(findedFurnitures);
		return result;
	}

	/**
	 * 获得放置的壁画,其中第一个参数是装饰柜
	 */
	private HomePieceOfFurniture locateFurniture(HomePieceOfFurniture tv, HomePieceOfFurniture toPut) {

		float angle = tv.getAngle();
		float[][] points = tv.getPoints();
		// The midpoint of the edge between the first two corners is the base point for the
		// placement.
		float x1 = (points[0][0]+points[1][0])/2;
		float y1 = (points[0][1]+points[1][1])/2;

		float newWidth = toPut.getWidth();
		float newDepth = toPut.getDepth();
		float newHeight = toPut.getHeight();

		// Moves half the template depth along (-sin, cos). For example, angle 0, midpoint (200,
		// 80) and depth 6 give (200, 83).
		float x_new = (float) (x1 - newDepth / 2 * Math.sin(angle));
		float y_new = (float) (y1 + newDepth / 2 * Math.cos(angle));
		// Size comes from the template and angle from the reference, so the new piece stays
		// parallel to that edge.
		return createFurniture(toPut, x_new, y_new, toEleva, newWidth, newDepth, newHeight, angle);

	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
