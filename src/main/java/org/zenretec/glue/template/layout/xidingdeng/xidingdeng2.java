/*
 * Centres a ceiling-lamp template in the target room and hangs it from the ceiling without any
 * reference piece. layout asks the RoomController for the room's wall sides and takes the height
 * of the first side's wall as the ceiling height. It passes that height to locateFurnitures. If
 * the room has no wall sides, it logs the class name and returns an empty result.
 */
package org.zenretec.glue.template.layout.xidingdeng;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 规则 ： 
 * 无参考物体
 * 将吊顶放到房间中心并贴附于天花板
 */
public class xidingdeng2 extends AssitCalculate implements Layout {
	
	/**
	 * 该变量表示参考物体类别
	 */
	private String refClazzs[] = {};
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> kwargs) {
		
		//获取当前布置的区域
		Room room = getRoom(kwargs);
		//获取当前布置区域的控制器
		RoomController roomController = getRoomController(kwargs);
		//获取创建的模型
		HomePieceOfFurniture template = getHomePieceOfFurniture(kwargs);
		//创建结果集
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();
		//选取墙体
		List<RoomController.WallSide> wallsides = roomController.getRoomsWallSides(Arrays.asList(room), null); 
		// The first wall's height stands for the whole room: a wall 250 high and a template 10
		// high put the copy at elevation 240.
		HomePieceOfFurniture resultModel = wallsides.isEmpty() ? null : locateFurnitures(template,room,wallsides.get(0).getWall().getHeight());
		if(resultModel !=null){
			resultFurnitures.add(resultModel);
		}else{
			log.log(Level.INFO,this.getClass().getName()+"");
		}
		result.setResult(resultFurnitures);
		return result;
	}

	/**
	 * elevation is the ceiling height, and the template's height is subtracted so that its top
	 * touches the ceiling.
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture homeFurniture, Room room, float elevation) {
			//创建当前物品的model
			HomePieceOfFurniture	template = createFurniture(homeFurniture, room.getXCenter(), room.getYCenter(), elevation - homeFurniture.getHeight(), homeFurniture.getWidth(), 
					homeFurniture.getDepth(), homeFurniture.getHeight(), homeFurniture.getAngle());
		return template;
	}

	/**
	 * 获取参考物体
	 */
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
