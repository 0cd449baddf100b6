/*
 * Places one chair squarely in front of each desk of class "bangongzhuo" in the layout's room.
 * layout gathers matching pieces with getFurnituresInRoom and passes them to locateFurnitures.
 * That method offsets each chair from the desk centre along the perpendicular to the desk angle.
 * It then builds the chair with createFurniture at the desk's elevation and angle. A room without
 * a desk yields an empty result.
 */
package org.zenretec.glue.template.layout.yizi;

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
 * 椅子模板
 *
 */
public class yizi4  extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[] { "bangongzhuo"};
	// 椅子向桌子方向前移的距离
	private float toForward = 20;
	private Logger log = Logger.getLogger(yizi4.class.getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> layoutContext) {
		Home home = getHome(layoutContext);
		Room room = getRoom(layoutContext);
		HomePieceOfFurniture templateFurniture = getHomePieceOfFurniture(layoutContext);
		
		LayoutResult layoutResult = new LayoutResult();
		
		//获取房间中的办公桌
		List<HomePieceOfFurniture> homePieceOfFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> targetFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture p : getFurnituresInRoom(home,room)) {
			// Only the first entry of refClazzs is used as the filter class.
			if (p.getClazz() != null && !p.getClazz().isEmpty() && p.getClazz().equals(refClazzs[0])) {
				targetFurnitures.add(p);
			}
		}
		
		// With no desk, only the class name is logged, and an empty list is still set as the
		// result.
		if (targetFurnitures.isEmpty()) {
			log.log(Level.INFO,this.getClass().getName()+"");
		}else {
			homePieceOfFurnitures.addAll(locateFurnitures(targetFurnitures,templateFurniture));
		}
		// 设置布局结果
		layoutResult.setResult(homePieceOfFurnitures);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetFurnitures, HomePieceOfFurniture templateFurniture) {
		// 放置家具，在每张办公桌正面前放置一把椅子
		List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
		
		float wd = templateFurniture.getWidth();
		float ht = templateFurniture.getDepth();
		float hh = templateFurniture.getHeight();
		
		for (HomePieceOfFurniture target : targetFurnitures) {
			float ta = target.getAngle();
			// 椅子中心到桌子中心的距离
			float dx = target.getDepth()/2+ht/2-toForward;
			items.add(createFurniture(templateFurniture, (float) (target.getX() + dx * Math.sin(ta)), (float) (target.getY() - dx * Math.cos(ta)),
					target.getElevation(), wd, ht, hh, ta));

		}
		return items;
	}



	/**
	 * Returns the field itself, so callers share this array.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
