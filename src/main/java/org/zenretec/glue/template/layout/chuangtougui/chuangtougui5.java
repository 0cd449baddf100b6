/*
 * Places one piece beside the furniture of class "shuangrenchuang" in the room. layout keeps the
 * last match in the room's furniture order. It derives the centre from that reference's centre,
 * angle, width and depth together with the piece's own width and depth. A missing reference makes
 * layout return null instead of a result.
 */
package org.zenretec.glue.template.layout.chuangtougui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chuangtougui5 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "shuangrenchuang" };// 这个参照是双人床。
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
		// 1.获取房间内参照物。

		// 参照物
		HomePieceOfFurniture rf = null;
		// 房间里所有的furniture
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		// 参照物类别列表
		List<String> refClazzsList = Arrays.asList(refClazzs);

		// 查找在创投柜号旁边的参照物（取最后一个匹配的）
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			// List.contains compares with equals, so a piece whose class is null simply fails to
			// match.
			if (refClazzsList.contains(homePieceOfFurniture.getClazz()) ) {
				rf = homePieceOfFurniture;

			}
		}

		// 2. 参照物是否存在
		if (rf == null) {
			log.log(Level.INFO,"chuangtougui3 have no reference furniture");
			// Callers get null here, not a LayoutResult with an empty list.
			return null;
		}

		// 3.三种需要计算的信息，角度，高度，宽度
		// 3.1 初始点，这个点的计算可以用四种点中的任意一点
		float referenceX = rf.getX();
		float referenceY = rf.getY();
		// 3.2 待放置角度
		float referAngle = rf.getAngle();
		// 3.3 两个向量
		// 调整的位移向量
		float referDepth = rf.getDepth();
		// 待放的矩形调整的位移向量
		float referWidth = rf.getWidth();

		// 4.待放的矩形宽度，长度，高
		float Width =  tgt.getWidth();
		float Depth = tgt.getDepth();
		float Height = tgt.getHeight();
		
		// 4.1调整的位移向量	(深度/2 - tgt.getDepth()/2) ;
		float adjustDistence = referDepth / 2 - Depth / 2;

		// 4.3向量运算，找到物体的中点
		// 4.3.2 找到调整的位移向量(然后位移大。加一起就行了。方向就是逆时针垂直于你要放的矩形的方向。)
		float X = (float) (referenceX + adjustDistence * Math.sin(- referAngle + (float) Math.PI));
		// sin(π-a) equals sin a and cos(π-a) equals -cos a. The first step therefore moves d =
		// refDepth/2 - depth/2 along (sin a, -cos a), so both pieces share the depth edge on that
		// side.
		float Y = (float) (referenceY + adjustDistence * Math.cos(- referAngle + (float) Math.PI));
		// 待放的矩形调整的位移向量
		float Y1 = (float) (Y + (referWidth / 2 +  Width/2) * Math.cos(- referAngle + (float) (Math.PI * 3/2)));
		float X1 = (float) (X + (referWidth / 2 +  Width/2) * Math.sin(- referAngle + (float) (Math.PI * 3/2)));
		
		//5.加入结果
		tgs.add(createFurniture(tgt, X1, Y1, 0, Width, Depth, Height, referAngle));


		// 6. 返回最终结果
		result.setResult(tgs);
		return result;
	}

	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
