/*
 * Chooses the name of the placement rule for the selected piece by counting three kinds of item in
 * the room. These are door or window pieces matching the reference class string, furniture
 * matching that string, and furniture whose class is xishutai. The rules are tested in a fixed
 * order, the first one that holds wins, and the fallback is the default rule name from the bag.
 */
package org.zenretec.glue.template.layout.matong;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	/*
	 * 麻桶位置排布主要分为三条规则
	 * 1.房间内有参照家具
	 * 2.房间内只有一个洗漱台
	 * 3.房间内只有一个参照门窗
	 */
	@Override
	public String getCaculateRule(Map<String, Object> bag) {
		Home home=getHome(bag);
		HomePieceOfFurniture selectedPiece=getHomePieceOfFurniture(bag);
		Room room=getRoom(bag);
		HomeController hc=getHomeController(bag);
		RoomController rc=getRoomController(bag);
		String defaultRuleName=getDefaultRule(bag);
		List<HomePieceOfFurniture> list=getDoorOrWindowInRoom(home, room, rc);
		List<HomePieceOfFurniture> refDoorsOrWindows=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture item : list) {
			// equals is called on the literal, so a null class simply fails to match.
			if("".equals(item.getClazz()))
				refDoorsOrWindows.add(item);
		}
		list=getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refPieces=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> xishutai=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture item : list){
			String item1=item.getClazz();
			if("".equals(item1))
				refPieces.add(item);
			if("xishutai".equals(item1))
				xishutai.add(item);
		}	
		
		// Order matters: any matching reference piece gives matong1 even when there is also
		// exactly one xishutai. For example, zero reference pieces, two xishutai and one reference
		// door or window gives matong3.
		if(!refPieces.isEmpty())
			return "matong1";
		if(xishutai.size()==1)
			return "matong2";
		if(refDoorsOrWindows.size()==1)
			return "matong3";
		return defaultRuleName;
	}
	
}
