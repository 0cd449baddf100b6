/*
 * Places two pieces beside each furniture of class "shuangrenchuang" in the room, one on each side
 * along the reference's angle. layout gathers every matching reference, and getAllChuangtougui
 * asks getChuangtouguiOneSide for side 0 and side 1 of each. Each placement takes the reference's
 * angle and elevation. With no reference the result holds an empty list.
 */
package org.zenretec.glue.template.layout.chuangtougui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chuangtougui6 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "shuangrenchuang" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		// 0. 获取信息。

		// 这个家
		Home home = getHome(params);
		// 这个房间
		Room room = getRoom(params);
		// 现在要插入的家具
		HomePieceOfFurniture tgt = getHomePieceOfFurniture(params);
		// 返回的结果
		LayoutResult result = new LayoutResult();

		//I 1. 初始化结果
		List<HomePieceOfFurniture> tgs = new ArrayList<HomePieceOfFurniture>();

		//II 2. 找参照物
		List<HomePieceOfFurniture> references = new ArrayList<HomePieceOfFurniture>();


		for (HomePieceOfFurniture homePieceOfFurniture : getFurnituresInRoom(home, room)) {
			if (homePieceOfFurniture.getClazz() != null && !homePieceOfFurniture.getClazz().isEmpty() && homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
				references.add(homePieceOfFurniture);
			}
		}

		//III 3.放立柜。
		if (!references.isEmpty()) {
			//可以随便放。
			tgs.addAll(getAllChuangtougui(tgt, references));

		}
		result.setResult(tgs);
		return result;
	}

	/**
	 * 获取所有创投柜的位置
	 * 
	 * @param tg
	 * @param references
	 * @return
	 */
	private List<HomePieceOfFurniture> getAllChuangtougui(HomePieceOfFurniture tg, List<HomePieceOfFurniture> references) {
		List<HomePieceOfFurniture> tgs = new ArrayList<HomePieceOfFurniture>();
		// 参照物两侧
		int BACK = 0;
		int FRONT = 1;
		// Each reference adds two entries, side 0 first, so n references give 2n results.
		for (HomePieceOfFurniture rf : references) {
			tgs.add(getChuangtouguiOneSide(tg, rf, BACK));
			tgs.add(getChuangtouguiOneSide(tg, rf, FRONT));

		}
		return tgs;
	}

	/**
	 * 放置一次
	 * 
	 * @param tg
	 * @param rf
	 * @param side
	 * @return
	 */
	private HomePieceOfFurniture getChuangtouguiOneSide(HomePieceOfFurniture tg, HomePieceOfFurniture rf, int side) {
		//1. 先准备好整开头的角度，中点，（要放置的信息）
		//1.1中点
		float rfX = rf.getX();
		float rfY = rf.getY();
		//1.2角度
		float rfAngle = rf.getAngle();
		//1.3宽度
		float tgDepth = tg.getDepth();
		float tgWidth = tg.getWidth();
		//1.4高度
		float tgHeight = tg.getHeight();
		float elevation = rf.getElevation();
		// 3.3 两个向量
		// 调整的位移向量
		float referDepth = rf.getDepth();

		// 4.待放的矩形深度
		float Depth = tg.getDepth();
		
		// 4.1调整的位移向量	(深度/2 - tgt.getDepth()/2) ;
		float adjustDistence = referDepth / 2 - Depth / 2;
		//6.1计算调整
		float X = (float) (rfX - adjustDistence * Math.sin(rfAngle + Math.PI));
		// Adding π flips sin and cos, so X gains d·sin a and Y loses d·cos a, with d = refDepth/2
		// - depth/2. This lines up the piece's depth edge with the reference's on that side.
		float Y = (float) (rfY + adjustDistence * Math.cos(rfAngle + Math.PI));


		//IV 2.计算
		//IV 2.已经有为了垂直方向的位移。现在计算水平方向的位移，
		float adjustDistence1 = rf.getWidth() / 2 + tg.getWidth()/2;
		// Side 0 moves refWidth/2 + width/2 along (cos a, sin a), and any other side moves the
		// same distance the opposite way. Example: reference at (0,0), angle 0, depth 200, width
		// 160; piece depth 40, width 50. Then d is 80, giving (0,-80); side 0 lands at (105,-80)
		// and side 1 at (-105,-80).
		float X1 = 0;
		float Y1 = 0;
		//2.1判断正反，前后（要放置的逻辑）
		if(side == 0) {
			//2.1.1正面（顺时针）
			//旋转基准角度
			X1 = (float) (X + adjustDistence1 * Math.cos(rfAngle));
			Y1 = (float) (Y + adjustDistence1 * Math.sin(rfAngle));}

		else {
			//2.1.1反面（逆时针）
			//旋转基准角度
			X1 = (float) (X + adjustDistence1 * Math.cos(rfAngle + Math.PI));
			Y1 = (float) (Y + adjustDistence1 * Math.sin(rfAngle + Math.PI));}

		//3.生成最终结果

		return createFurniture(tg, X1, Y1,elevation, tgWidth, tgDepth  , tgHeight, rfAngle);
	}

	/**
	 * Returns the field's array itself, so changes made by a caller alter the class layout
	 * matches.
	 */
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
