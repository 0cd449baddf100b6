/*
 * Puts one copy of the given piece beside each "shuangrenchuang" bed in the room, on the side
 * reached by moving against the bed's angle direction. getBianjiOneSide first shifts the bed
 * centre along its depth axis so the piece lines up with one bed edge, then moves sideways by half
 * the bed width, toChuang and half the piece width.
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
 * 边几计算--正一
 * 
 *
 */
public class bianji3 extends AssitCalculate implements Layout {
	/**
	 * Gap in plan units between the bed side and the placed piece.
	 */
	private float toChuang = 14;
	private String[] refClazzs = {"shuangrenchuang"};

	@Override
	public LayoutResult layout(Map<String,Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();

		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> shuangrenchuanges = new ArrayList<>();
		for (HomePieceOfFurniture homePieceOfFurniture : furnituresInRoom) {
			String clazz1 = homePieceOfFurniture.getClazz();
			if(clazz1!=null&&!clazz1.isEmpty()){
				if(clazz1.equals("shuangrenchuang")){
					shuangrenchuanges.add(homePieceOfFurniture);
				}
			}
		}
		// When no bed is found nothing is added and the result stays empty.
		if(!shuangrenchuanges.isEmpty()){
			List<HomePieceOfFurniture> allChuangtougui = getAllChuangtougui(piece, shuangrenchuanges);
			results.addAll(allChuangtougui);
		}
		layoutResult.setResult(results);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> getAllChuangtougui(
			HomePieceOfFurniture bianji,
			List<HomePieceOfFurniture> shuangrenchuangs) {
		List<HomePieceOfFurniture> results = new ArrayList<>();
		for (HomePieceOfFurniture homePieceOfFurniture : shuangrenchuangs) {
			// Side 1 is the only one requested, so every bed yields exactly one piece.
			HomePieceOfFurniture bianji_right = getBianjiOneSide(bianji,
					homePieceOfFurniture, 1);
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

		// Example: bed width 180, gap 14 and piece width 50 give 90 + 14 + 25 = 129.
		float sum = shuangRenChuang.getWidth() / 2 + toChuang
				+ bianji.getWidth() / 2;// 边几应该有的位置
		float trueX = 0;
		float trueY = 0;
		if (left_right == 0) {
			trueX = (float) (x + sum * Math.cos(angle));
			trueY = (float) (y + sum * Math.sin(angle));
		} else {
			// At angle 0, cos(π) = -1 and sin(π) is about 0, so the piece lands 129 toward smaller
			// x.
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
