/*
 * Chooses which layout name applies to the room in params from the classes of the pieces inside
 * it. A piece with an empty class gives "canyi1"; failing that, a piece of class "chaji" gives
 * "canyi2"; otherwise the name from getDefaultRule is returned.
 */
package org.zenretec.glue.template.layout.canyi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

/**
 * 决策规则
 */
public class DecideRule  extends AssitCalculate  implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String,Object> params) {
		Home home = getHome(params);
		getHomePieceOfFurniture(params);
		Room room = getRoom(params);
		getHomeController(params);
		getRoomController(params);
		String layoutName = getDefaultRule(params);
		// 获取定位家居
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(
				home, room);
		
		List<HomePieceOfFurniture> canyi = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> chaji = new ArrayList<HomePieceOfFurniture>();
		
		for (HomePieceOfFurniture furniture : furnitures) {
			String clazz = furniture.getClazz();
			// The constant comes first, so a piece whose class is null matches neither test.
			if("".equals(clazz))
				canyi.add(furniture);
			if("chaji".equals(clazz))
				chaji.add(furniture);
		}
		// The empty-class check wins over "chaji" when both kinds are in the room.
		if(!canyi.isEmpty())
			return "canyi1";
		if(!chaji.isEmpty())
			return "canyi2";
		
		return layoutName;
	}
}
