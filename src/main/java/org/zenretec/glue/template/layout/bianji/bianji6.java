/*
 * Places one copy of the template piece beside each piece of class "sanrenshafa" in the room.
 * layout gathers the matching pieces, and getPutBianji derives each new position from the first
 * corner and angle of one matching piece. The created pieces go back together in one LayoutResult.
 * No shared state is kept between calls.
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
 * 三人沙发旁边设置边几,
 * 
 * @Description: 三人沙发旁边设置边几
 * 
 */
public class bianji6 extends AssitCalculate implements Layout{

	/**
	 * Only getRefClazzs reads this array; layout compares against its own "sanrenshafa" literal,
	 * so editing the array alone does not change which pieces are matched.
	 */
	private String[] refClazzs = new String[] { "sanrenshafa" };
	
	public LayoutResult layout(Map<String, Object> ids) {
		Home home = getHome(ids);
		Room room = getRoom(ids);
		HomePieceOfFurniture templeteFurniture = getHomePieceOfFurniture(ids);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		// 获取房间中所有的家具
		List<HomePieceOfFurniture> fclazz = getFurnituresInRoom(home, room);
		// 三人沙发列表,
		List<HomePieceOfFurniture> fclazz1 = new ArrayList<HomePieceOfFurniture>();
		
		for (HomePieceOfFurniture homePieceOfFurniture : fclazz) {
			String className = homePieceOfFurniture.getClazz();
			// Pieces with a null or empty class are skipped before equals is called.
			if (className != null && !className.isEmpty()) {
				if (homePieceOfFurniture.getClazz().equals("sanrenshafa")) {
					fclazz1.add(homePieceOfFurniture);
				}
			}
		}
     
		//在三人沙发旁边摆放边几
		if (!fclazz1.isEmpty()) {
			HomePieceOfFurniture homePieceOfFurniture = null;
			// Each matching piece yields at most one new piece, in the order getFurnituresInRoom
			// returned them.
			for (int i = 0; i < fclazz1.size(); i++) {				
				//位置调整
				homePieceOfFurniture = getPutBianji(templeteFurniture, fclazz1.get(i));
				if (homePieceOfFurniture != null) {
					list.add(homePieceOfFurniture);
					continue;
				}
			}
		}
		result.setResult(list);
		return result;
	}

	/**
	 * 获得放置的边几,其中第二个参数是三人沙发
	 */
	private HomePieceOfFurniture getPutBianji(HomePieceOfFurniture templeteFurniture, HomePieceOfFurniture sanrenSofa) {
	   //创建家具大型并返回
		float[][] points = sanrenSofa.getPoints();
		// points[0] is the first corner of the sofa footprint as given by getPoints; the whole
		// placement is measured from this corner.
		float x1 = points[0][0];//获取大件的第一个角的x
		float y1 = points[0][1];//y
		float elevation = sanrenSofa.getElevation();//高度
		float angle = sanrenSofa.getAngle();//角度
		float lowerStoolWidth = templeteFurniture.getWidth();//边几对应的长
	    
		/**
		 * 计算中心点位置
		 */
		//边几的长一半
		lowerStoolWidth = lowerStoolWidth/2;
		// Steps back half the template width along the sofa's width axis (cos, sin of the angle in
		// radians). Then half the template depth is added along the perpendicular (-sin, cos). For
		// example, angle 0, corner (100, 200) and a 40 x 30 template give (80, 200) and then a
		// center of (80, 215). The new piece's right edge then meets x = 100.
		float x1_new = (float) (x1 - lowerStoolWidth * Math.cos(angle));
		float y1_new = (float) (y1 - lowerStoolWidth * Math.sin(angle));
		
		float lowerStoolDepth = templeteFurniture.getDepth();
		lowerStoolDepth = lowerStoolDepth/2;
		float x2_new = (float) (x1_new - lowerStoolDepth * Math.sin(angle));
		float y2_new = (float) (y1_new + lowerStoolDepth * Math.cos(angle));
		
		// Elevation and angle come from the sofa; width, depth and height come from the template.
		HomePieceOfFurniture newHomePieceOfFurniture = createFurniture(templeteFurniture, x2_new, y2_new, elevation,
				templeteFurniture.getWidth(), templeteFurniture.getDepth(), templeteFurniture.getHeight(),
				angle);
		
		return newHomePieceOfFurniture;

	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
