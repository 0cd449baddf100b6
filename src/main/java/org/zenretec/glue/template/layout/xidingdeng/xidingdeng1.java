/*
 * Places a ceiling-lamp template through the Layout interface, driven by the gypsum-board ceilings
 * in the target room. layout pulls the room, home, controller and template from kwargs and
 * collects the room's pieces of class shigaobandiaoding. It passes them to locateFurnitures, which
 * makes one copy per reference at the room centre, just below that reference. With no reference it
 * logs the class name and returns an empty result.
 */
package org.zenretec.glue.template.layout.xidingdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 规则 ： 
 * 1. 如果房间内无石膏板吊顶，不创建物品。 
 * 2. 房间内有石膏板吊顶，将吊顶放到房间中心，高度与石膏板吊顶相对应。
 */
public class xidingdeng1 extends AssitCalculate implements Layout {

	/**
	 * 该变量表示参考物体类别
	 */
	private String refClazzs[] = { "shigaobandiaoding" };
	
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> kwargs) {
		
		//获取当前布置的区域
		Room room = getRoom(kwargs);
		//获取当前的布置户型
		Home home = getHome(kwargs);
		HomeController homeController = getHomeController(kwargs);
		//获取当前用于布置的物品模型
		HomePieceOfFurniture template = getHomePieceOfFurniture(kwargs);
		
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> currentRoomFurnitures = null;
		//保存参考物体model
		List<HomePieceOfFurniture> references = new ArrayList<HomePieceOfFurniture>();
		//保存新创建model
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();
		//保存定位计算生成的model
		List<HomePieceOfFurniture> locatedFurnitures = new ArrayList<HomePieceOfFurniture>();
		
		//获取当前房间内所有的物体
		currentRoomFurnitures = getFurnituresInRoom(home, room);
		// Pieces with a null or empty class are skipped before the string comparison.
		for(HomePieceOfFurniture furniture:currentRoomFurnitures){
			if(furniture.getClazz() != null && !furniture.getClazz().isEmpty()){
				if(furniture.getClazz().equals("shigaobandiaoding")){
					references.add(furniture);
				}
			}
		}
		//判断有无参考物体
		if(references.isEmpty()){
			//无参考物体
			log.log(Level.INFO,this.getClass().getName()+"");
		}else{
			//计算物品model数据
			//指定房间有石膏吊顶
			resultFurnitures.addAll(locateFurnitures(references, locatedFurnitures, template,room, homeController));
		}
		//输出数据
		result.setResult(resultFurnitures);
		return result;
	}

	/**
	 * Appends to the given list and returns that same list, so layout's addAll copies the entries
	 * out of locatedFurnitures. Every copy shares the room centre as x and y; only elevation and
	 * angle vary with the reference. Example: a ceiling at elevation 270 and a template 15 high
	 * put the copy at 255, turned to the ceiling's angle rather than the template's.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurniture,List<HomePieceOfFurniture> result, HomePieceOfFurniture homeFurniture, Room room,HomeController homeController) {
		float width = homeFurniture.getWidth();
		float depth = homeFurniture.getDepth();
		float height = homeFurniture.getHeight();
		for (HomePieceOfFurniture furniture : refFurniture) {
			//计算物品高度
			float elevation = furniture.getElevation() - height;
			//设置当前物品房间中心点
			float x = room.getXCenter();
			float y = room.getYCenter();
			//创建当前物品的model
			HomePieceOfFurniture template = createFurniture(homeFurniture, x, y, elevation, width, depth, height, furniture.getAngle());
			result.add(template);
		}
		return result;
	}

	/**
	 * 获取参考物体
	 */
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
