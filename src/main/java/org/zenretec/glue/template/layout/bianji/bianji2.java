/*
 * Puts one copy of the given piece on each side of every "shuangrenchuang" bed in the room, so
 * each bed yields exactly two results. getBianjiOneSide derives each position in two steps: a
 * shift along the bed's depth axis that lines the piece's edge up with one bed edge, then a
 * sideways shift past half the bed width plus a gap of toChuang.
 */
package org.zenretec.glue.template.layout.bianji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 边几计算--正二
 * 
 *
 */
public class bianji2 extends AssitCalculate implements Layout {
	/**
	 * Gap in plan units left between the bed side and the placed piece.
	 */
	private float toChuang = 14;
	private String[] refClazzs = {"shuangrenchuang"};

	@Override
	public LayoutResult layout(Map<String,Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();

		List<HomePieceOfFurniture> shuangrenchuanges = new ArrayList<>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture homePieceOfFurniture : furnituresInRoom) {
			String clazz1 = homePieceOfFurniture.getClazz();
			if(clazz1!=null&&!clazz1.isEmpty()){
				if(clazz1.equals("shuangrenchuang")){
					shuangrenchuanges.add(homePieceOfFurniture);
				}
			}
		}
		
		// With no matching bed the result list is empty.
		List<HomePieceOfFurniture> allChuangtougui = getAllChuangtougui(piece, shuangrenchuanges);
		layoutResult.setResult(allChuangtougui);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> getAllChuangtougui(
			HomePieceOfFurniture bianji,
			List<HomePieceOfFurniture> shuangrenchuangs) {
		List<HomePieceOfFurniture> results = new ArrayList<>();
		for (HomePieceOfFurniture homePieceOfFurniture : shuangrenchuangs) {
			HomePieceOfFurniture bianji_left = getBianjiOneSide(bianji,
					homePieceOfFurniture, 0);
			HomePieceOfFurniture bianji_right = getBianjiOneSide(bianji,
					homePieceOfFurniture, 1);
			// For each bed the left piece (0) is added before the right one (1).
			results.add(bianji_left);
			results.add(bianji_right);
		}
		return results;
	}

	/**
	 * @param bianji 边几对象
	 * @param shuangRenChuang 双人床的对象
	 * @param left_right 方位
	 * @return HomePieceOfFurniture 计算后的对象
	 */
	private HomePieceOfFurniture getBianjiOneSide(HomePieceOfFurniture bianji,
			HomePieceOfFurniture shuangRenChuang, int left_right) {
		float x = shuangRenChuang.getX();
		float y = shuangRenChuang.getY();
		float angle = shuangRenChuang.getAngle();
		float depth = bianji.getDepth();
		float width = bianji.getWidth();
		float height = bianji.getHeight();
		float elevation = shuangRenChuang.getElevation();
		
		/*
		 * 计算整体偏移量,坐标放在中间位置
		 */
		float trueValue = (shuangRenChuang.getDepth() / 2) - (bianji.getDepth() / 2);//计算床头柜在床边上的位置，这样
		x -= trueValue * Math.sin(angle + Math.PI);
		y += trueValue * Math.cos(angle + Math.PI);

		// Example: bed width 160, gap 14 and piece width 40 give 80 + 14 + 20 = 114 from the bed's
		// centre line to the piece centre.
		float sum = shuangRenChuang.getWidth() / 2 + toChuang
				+ bianji.getWidth() / 2;// 边几应该有的位置
		float trueX = 0;
		float trueY = 0;
		// 0 moves along the bed's angle direction; any other value moves along the opposite
		// direction.
		if (left_right == 0) {
			trueX = (float) (x + sum * Math.cos(angle));
			trueY = (float) (y + sum * Math.sin(angle));
		} else {
			trueX = (float) (x + sum * Math.cos(angle + Math.PI));
			trueY = (float) (y + sum * Math.sin(angle + Math.PI));
		}

		return createFurniture(bianji, trueX, trueY, elevation, width, depth,
				height, angle);
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
