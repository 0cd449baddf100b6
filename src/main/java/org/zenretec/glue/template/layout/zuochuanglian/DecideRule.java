/*
 * Chooses which layout rule name to run for a room. It merges the room's furniture with its doors
 * and windows, then returns "zuochuanglian3" if any of them has class "chuang", and otherwise
 * returns the default rule read from params.
 */
package org.zenretec.glue.template.layout.zuochuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule{

	@Override
	public String getCaculateRule(Map<String, Object> params) {
		Home home = getHome(params);
		getHomePieceOfFurniture(params);
		Room room = getRoom(params);
		getHomeController(params);
		RoomController roomController = getRoomController(params);
		String defaultRule = getDefaultRule(params);

		List<HomePieceOfFurniture> doorOrWindowInRoom = getDoorOrWindowInRoom(home, room, roomController);
		List<HomePieceOfFurniture> homePieceOfFurnitureInRoom = getFurnituresInRoom(home, room);
		homePieceOfFurnitureInRoom.addAll(doorOrWindowInRoom);


		List<HomePieceOfFurniture> menuInRoom= new ArrayList<HomePieceOfFurniture>();

		for(HomePieceOfFurniture piece: homePieceOfFurnitureInRoom){
			// Calling equals on the literal lets pieces with a null class fall through without an
			// exception.
			if("chuang".equals(piece.getClazz())){
				menuInRoom.add(piece);
			}
		}
		// Only the count matters here, so a single window is enough to switch rules.
		if(menuInRoom.size()>0){
			return "zuochuanglian3";
		}
		return defaultRule;
	}
	
}
