/*
 * Places one chair at a corner of each desk of class "bangongzhuo" in the layout's room. layout
 * reads the home, room and template piece from the context and filters the room's pieces by
 * refClazzs[0]. It passes the matches to locateFurnitures, which computes one position and angle
 * per desk and builds the chair with createFurniture. An empty list is returned when no desk is
 * found.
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
 * 椅子的模版
 *
 */
public class yizi2 extends AssitCalculate implements Layout {
	private String[] refClazzs = {"bangongzhuo"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> layoutContext) {
		// layoutContext中三个参数，分别代表 home,template中的家具,和房间
		Home home = getHome(layoutContext);
		Room room = getRoom(layoutContext);
		HomePieceOfFurniture templateFurniture = getHomePieceOfFurniture(layoutContext);
		
		LayoutResult layoutResult = new LayoutResult();
		
		//获取房间中的办公桌
		List<HomePieceOfFurniture> targetFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> homePieceOfFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture p : getFurnituresInRoom(home,room)) {
			// Only the first entry of refClazzs is used as the filter class.
			if (p.getClazz() != null && !p.getClazz().isEmpty() && p.getClazz().equals(refClazzs[0])) {
				targetFurnitures.add(p);
			}
		}
		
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
		// 放置家具，在每张办公桌的一角旁斜放一把椅子
		List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
		
		float wd = templateFurniture.getWidth();
		float ht = templateFurniture.getDepth();
		float hh = templateFurniture.getHeight();
		
		float[][] targetPoints = null;
			
		for (HomePieceOfFurniture target : targetFurnitures) {
			// 目标矩形的顶点坐标
			targetPoints = target.getPoints();
			
			float th = target.getElevation();
			float ta = target.getAngle();
			// 目标点x,y坐标
			float tx = (float) (targetPoints[2][0] - target.getWidth()/3*Math.cos(target.getAngle()));
			float ty = (float) (targetPoints[2][1] - target.getWidth()/3*Math.sin(target.getAngle()));

			// The chair is turned 5π/6 (150 degrees) past the desk angle, so it stands askew to
			// the desk.
			items.add(createFurniture(templateFurniture, tx - 0, ty - 0, th, wd, ht, hh, (float)(ta + Math.PI/6*5)));
			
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
