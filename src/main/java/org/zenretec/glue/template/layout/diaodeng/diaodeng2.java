/*
 * Puts one copy of the piece f at the room centre, with its top at the room height there and angle
 * 0. It depends on no other pieces, so the result always holds exactly that one piece.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 房间中间
 * 
 *
 */
public class diaodeng2 extends AssitCalculate implements Layout {
	/**
	 * Empty, so getRefClazzs reports no dependency on other clazz values.
	 */
	private String[] refClazzs = new String[]{};


	@Override
	public LayoutResult layout(Map<String, Object> args) {
		
		// 注意没有refclazz,所以，依赖为空不判断依赖关系
		HomeController homeController = getHomeController(args);
		// 当前正在布局的房间
		Room room = getRoom(args);
		// 当前模型对象
		HomePieceOfFurniture f = getHomePieceOfFurniture(args);		
		
		LayoutResult layoutResult = new LayoutResult();
		//直接出结果的
		List<HomePieceOfFurniture> result= new ArrayList<HomePieceOfFurniture>();
		
		result.addAll(locateFurnitures(new ArrayList<HomePieceOfFurniture>(), f, room, homeController));
		layoutResult.setResult(result);
		return layoutResult;
	}
	
	
	/**
	 * 在房间中心放置吊灯，顶部贴着房间顶面
	 */
	public List<HomePieceOfFurniture> locateFurnitures( List<HomePieceOfFurniture> result, HomePieceOfFurniture f, Room room, HomeController homeController) {
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
			// The angle is fixed at 0 rather than taken from f.
			float angle = 0f;
			float xCenter = room.getXCenter(); 
			float yCenter = room.getYCenter();
			// A room height of 260 at the centre and an f height of 20 put the piece at elevation
			// 240.
			float z = homeController.getRoomHeightAt(xCenter,yCenter, room)- height;
			HomePieceOfFurniture target = createFurniture(f, xCenter, yCenter ,z, width, depth, height, angle);
			result.add(target);
		return result;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
