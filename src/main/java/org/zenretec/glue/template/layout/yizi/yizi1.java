/*
 * Places chairs beside bar counters. layout pulls the home, room and template piece from the
 * context and collects the room's pieces whose class is "batai". It hands them to
 * locateFurnitures, which builds two chair copies per counter through createFurniture. The new
 * pieces are returned wrapped in a LayoutResult, and the list is empty when the room has no
 * counter. getRefClazzs exposes the class names this layout depends on.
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
 * 椅子的模板
 * 
 *
 */
public class yizi1  extends AssitCalculate implements Layout {
	private String[] refClazzs = {"batai"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> layoutContext) {
		// layoutContext中三个参数，分别代表 home,template中的家具,和房间
		Home home = getHome(layoutContext);
		Room room = getRoom(layoutContext);
		HomePieceOfFurniture templateFurniture = getHomePieceOfFurniture(layoutContext);
		
		LayoutResult layoutResult = new LayoutResult();
		
		//获取房间中的吧台
		List<HomePieceOfFurniture> targetFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> homePieceOfFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture p : getFurnituresInRoom(home,room)) {
			// The match uses the literal "batai" rather than refClazzs, so editing the field alone
			// does not change which pieces are found.
			if (p.getClazz() != null && !p.getClazz().isEmpty() && p.getClazz().equals("batai")) {
				targetFurnitures.add(p);
			}
		}
		
		// With no counter, only the class name is logged, and an empty result list is still set
		// and returned.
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
		// 放置家具，在每个吧台前方的左右两侧各放置一把椅子
		List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
		
		float wd = templateFurniture.getWidth();
		float ht = templateFurniture.getDepth();
		float hh = templateFurniture.getHeight();
		for (HomePieceOfFurniture target : targetFurnitures) {
			float th = target.getElevation();
			float ta = target.getAngle();
			// 目标点x,y坐标
			float tx = (float) (target.getX() + 20 * Math.cos(target.getAngle()));
			float ty = (float) (target.getY() + 20 * Math.sin(target.getAngle()));
			// 左侧
			float dx = target.getDepth()/2+10+ht/2;
			items.add(createFurniture(templateFurniture, (float) (tx + dx * Math.sin(target.getAngle())), (float) (ty - dx * Math.cos(target.getAngle())),
					th, wd, ht, hh, ta));
			// 右侧
			items.add(createFurniture(templateFurniture, (float) (tx - dx * Math.sin(target.getAngle())), (float) (ty + dx * Math.cos(target.getAngle())),
					th, wd, ht, hh, (float)(ta + Math.PI)));
			
		}
		
		return items;
	}


	/**
	 * Returns the field itself, so callers share and can alter this array.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
