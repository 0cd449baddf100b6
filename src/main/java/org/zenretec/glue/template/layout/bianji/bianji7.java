/*
 * Places one copy of the template piece next to each piece of the class in refClazzs[0], set along
 * that piece's width axis. layout filters the room's furniture by class, and getPutBianji builds a
 * one-element list per match. All the lists are then concatenated into the LayoutResult.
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
 * 在电视柜一侧摆放一个边几
 * 
 * @Description:电视柜旁边一个边几
 */
public class bianji7 extends AssitCalculate implements Layout{

	private String[] refClazzs = new String[] { "dianshigui" };
	
	public LayoutResult layout(Map<String, Object> ids) {
		Home home = getHome(ids);
		Room room = getRoom(ids);
		HomePieceOfFurniture templeteFurniture = getHomePieceOfFurniture(ids);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		// 获取房间中所有的家具
		List<HomePieceOfFurniture> fclazz = getFurnituresInRoom(home, room);
		
		// fclazz1电视柜列表
		List<HomePieceOfFurniture> fclazz1 = new ArrayList<HomePieceOfFurniture>();
		
		for (HomePieceOfFurniture homePieceOfFurniture : fclazz) {
			String className = homePieceOfFurniture.getClazz();
			if (className != null && !className.isEmpty()) {
				// Matching reads refClazzs[0], so changing the field changes both the matched
				// class and what getRefClazzs reports.
				if (homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
					fclazz1.add(homePieceOfFurniture);
				}
			}
		}
		//在电视柜旁边摆放边几
		if (!fclazz1.isEmpty()) {			
			for (int i = 0; i < fclazz1.size(); i++) {				
				//位置调整
				List<HomePieceOfFurniture> homePieceOfFurniture = getPutBianji(templeteFurniture, fclazz1.get(i));
				// getPutBianji as shown always adds exactly one element, so this test passes for
				// every match.
				if (!homePieceOfFurniture.isEmpty()) {
					list.addAll(homePieceOfFurniture);
					continue;
				}
			}
		}
		result.setResult(list);
		return result;
	}

	/**
	 * 获得放置的边几,其中第二个参数是电视柜
	 */
	private List<HomePieceOfFurniture> getPutBianji(HomePieceOfFurniture templeteFurniture, HomePieceOfFurniture dianshigui) {
		
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
	   //创建家具大型并返回
		float[][] points = dianshigui.getPoints();
		
		// The midpoint of the edge between the first two corners of the cabinet is the base point
		// for the offset.
		float x1 = (points[0][0]+points[1][0])/2;//获取大件的两边中点的x
		float y1 = (points[0][1]+points[1][1])/2;//y
		
		float angle = dianshigui.getAngle();//角度
		float lowerStoolWidthdianshi = dianshigui.getWidth();//大件电视柜 长
		
		float lowerStoolWidth = templeteFurniture.getWidth();//边几家具 长
		float lowerStoolDepth = templeteFurniture.getDepth();//边几家具 宽
		float elevation = dianshigui.getElevation();
		float lowerStoolHeight = templeteFurniture.getHeight();//边几家具 高
		
		/**
		 * 计算边几的位置
		 */
		//边上距离
		float left=lowerStoolWidthdianshi / 2 + lowerStoolWidth / 2;
		
		// Tracing angle 0, midpoint (300, 100), left 120 and template depth 30: the first step
		// gives (420, 100), and the depth step gives (420, 115).
		float x1_new = (float) (x1 + left * Math.cos(angle));
		float y1_new = (float) (y1 + left * Math.sin(angle));
		float x2_new = (float) (x1_new - lowerStoolDepth / 2 * Math.sin(angle));
		float y2_new = (float) (y1_new + lowerStoolDepth / 2 * Math.cos(angle));
	
		// The new piece takes the cabinet's elevation and angle and keeps the template's own size.
		HomePieceOfFurniture newHomePieceOfFurniture = createFurniture(templeteFurniture, x2_new, y2_new, elevation,
				lowerStoolWidth, lowerStoolDepth, lowerStoolHeight,
				angle);
		list.add(newHomePieceOfFurniture);
		
		return list;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
