/*
 * Places one copy of the furniture passed in the map on top of every piece in the room whose class
 * equals refClazzs[0]. layout filters the room's furniture, and locateFurnitures computes each
 * copy's position, rotation and elevation from the matched piece alone, with no room geometry
 * involved.
 */
package org.zenretec.glue.template.layout.tongdeng;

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

public class tongdeng3 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[]{"beijingqiang"};
	
	private Logger log = Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture refFur = getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> targetFurns = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> resultFurns = new ArrayList<HomePieceOfFurniture>();
		//筛选房间内模板中包含指定对象的对象
		List<HomePieceOfFurniture> furnitureList = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : furnitureList) {
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				targetFurns.add(f);
			}
		}
		//根据目标家具信息来计算指定对象的添加
		if (targetFurns.isEmpty()) {
			// With no match, only the class name is logged and an empty list is returned.
			log.log(Level.INFO, this.getClass().getName()+"");
		}else {
			resultFurns.addAll(locateFurnitures(targetFurns, refFur));
		}
		result.setResult(resultFurns);
		return result;
	}

	/**
	 * 定位并生成符合位置要求的指定家具
	 * @param targetFurns
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetFurns, HomePieceOfFurniture refFur) {
		float ele = 0;
		float angle = 0;
		float x = 0;
		float y = 0;
		List<HomePieceOfFurniture> fs = new ArrayList<HomePieceOfFurniture>();
		float width = refFur.getWidth();
		float depth = refFur.getDepth();
		float height = refFur.getHeight();
		
		for (HomePieceOfFurniture fur : targetFurns) {
			//设定家具的位置
			float dis = refFur.getWidth()/2-fur.getDepth()/2;
			// The copy's base sits on the piece's top.
			ele = fur.getElevation()+fur.getHeight();
			angle = (float)(fur.getAngle()-Math.PI/2);
			// The offset is applied along (-sin a, cos a), the piece's own depth direction.
			x = (float)(fur.getX()-dis*Math.sin(fur.getAngle()));
			y = (float)(fur.getY()+dis*Math.cos(fur.getAngle()));
			
			fs.add(createFurniture(refFur, x, y, ele, width, depth, height, angle));
		}
		
		return fs;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
