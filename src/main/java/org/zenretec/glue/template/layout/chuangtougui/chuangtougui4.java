/*
 * Places the piece beside each furniture of class "shuangrenchuang" found in the room. layout
 * filters the room's furniture by class, and getPutChuangtougui computes one placement per
 * reference from that reference's corner, angle and elevation. Null placements are dropped. A room
 * with no reference yields an empty list and an info log.
 */
package org.zenretec.glue.template.layout.chuangtougui;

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

public class chuangtougui4 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "shuangrenchuang" };
	private Logger log = Logger.getLogger(this.getClass().getName());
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


		List<HomePieceOfFurniture> tgs = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		// 查找在创投柜号旁边的参照物
		List<HomePieceOfFurniture> refFurs = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			// The null and empty checks run before equals, so a piece without a class is skipped.
			if (homePieceOfFurniture.getClazz() != null && !homePieceOfFurniture.getClazz().isEmpty() && homePieceOfFurniture.getClazz().equals(refClazzs[0])) {

				refFurs.add(homePieceOfFurniture);
			}
		}

		// 放置在参照物的旁边
		if (!refFurs.isEmpty()) {
			for (HomePieceOfFurniture homePieceOfFurniture : refFurs) {
				HomePieceOfFurniture tg =getPutChuangtougui(tgt,homePieceOfFurniture);
				if(tg!=null) {
				tgs.add(tg);
				}
			}
		}
		else {
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
		}

		result.setResult(tgs);
		return result;
	}
	/**
	 * Takes angle and elevation from the reference and size from the piece. Starting at the second
	 * corner returned by getPoints, it moves half the piece width along the angle, then half its
	 * depth along (-sin, cos). Example: corner (200,100), angle 0, width 40, depth 50 give
	 * (220,100) and then (220,125).
	 */
	private HomePieceOfFurniture getPutChuangtougui(HomePieceOfFurniture tg, HomePieceOfFurniture rf) {
		//1.要放的拿出来但暂时没有属性
		//2.参照物的属性给拿出来
		float referAngle = rf.getAngle();
		float referElevation = rf.getElevation();
		float referWidth = tg.getWidth();
		float referDepth = tg.getDepth();
		float referHeight = tg.getHeight();
		//3.将坐标点取出来	 （中心点已经在家具里了） 
		float[][] point = rf.getPoints();
		float X0 = point[1][0];
		float Y0 = point[1][1];
		//3.1 待放的矩形调整宽的位移一半（选角度，用菜单来表示角度） /2 * cos
		float X1 = (float) (X0 + referWidth/2 * Math.cos( referAngle ));
		float Y1 = (float) (Y0 + referWidth/2 * Math.sin( referAngle ));
		
		//3.3 待放位移的。
		float X2 = (float) (X1 - referDepth/2 * Math.sin( referAngle ));
		float Y2 = (float) (Y1 + referDepth/2 * Math.cos( referAngle ));
		
		//3.2 上面的再进行一次
		return createFurniture(tg, X2, Y2, referElevation, referWidth, referDepth, referHeight, referAngle);
	}

	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
