/*
 * Places one copy of the furniture passed in the map at every piece in the room whose class equals
 * refClazzs[0], but only when the room also holds a piece of class refClazzs[1]. The second class
 * fixes one shared elevation for all copies. Each match of the first class fixes the position and
 * rotation of its own copy, as computed by locateFurnitures.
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

public class tongdeng4 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[]{"xishutai", "shigaobandiaoding"};
	
	private Logger log = Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture refFur = getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> resultFurns = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> targetFurns = new ArrayList<HomePieceOfFurniture>();//洗漱台标识
		List<HomePieceOfFurniture> refTargetFurns = new ArrayList<HomePieceOfFurniture>();//石膏板吊顶标识
		//筛选房间内模板中包含指定对象的对象
		List<HomePieceOfFurniture> furnitureList = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : furnitureList) {
			
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				targetFurns.add(f);
			}
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[1])) {
				refTargetFurns.add(f);
			}
		}
		//根据目标家具信息来计算指定对象的添加
		if (targetFurns.isEmpty() || refTargetFurns.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName()+"");
		}else {
			//石膏上施加灯具
			float ele = refTargetFurns.get(0).getElevation()-1;
			resultFurns.addAll(locateFurnitures(targetFurns, refFur, ele));
		}
		result.setResult(resultFurns);
		return result;
	}

	/**
	 * 定位并生成符合位置要求的指定家具
	 * @param targetFurns
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetFurns, HomePieceOfFurniture refFur, float ele) {
		float angle = 0;
		float x = 0;
		float y = 0;
		List<HomePieceOfFurniture> fs = new ArrayList<HomePieceOfFurniture>();
		float width = refFur.getWidth();
		float depth = refFur.getDepth();
		float height = refFur.getHeight();
		for (HomePieceOfFurniture fur : targetFurns) {
			//设定家具的角度和位置
			angle = fur.getAngle();
			float dis = fur.getDepth()/2-width/2;//洗漱台的一半深度减去灯具的一半宽度
			// The offset is applied along (sin a, -cos a); because the copy is turned a quarter
			// turn, its width runs along the piece's depth and one end meets a depth edge of the
			// piece. Example: a piece 60 deep and a copy 20 wide give 20, so at angle 0 the copy
			// spans y-30 to y-10 and the piece spans y-30 to y+30.
			x = (float)(fur.getX()+dis*Math.sin(angle));
			y = (float)(fur.getY()-dis*Math.cos(angle));
			fs.add(createFurniture(refFur, x, y, ele, width, depth, height, (float)(fur.getAngle()-Math.PI/2)));
		}
		
		return fs;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	
	
}
