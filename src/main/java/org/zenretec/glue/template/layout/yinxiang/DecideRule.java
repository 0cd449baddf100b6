/*
 * Chooses the name of the layout rule to run for a room by counting the pieces whose class is
 * "dianshigui" or "hua". Exactly one "dianshigui" selects "yinxiang1". Otherwise exactly one "hua"
 * selects "yinxiang2". In every other case the default rule from paramMap is returned.
 */
package org.zenretec.glue.template.layout.yinxiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	public String getCaculateRule(Map<String, Object> paramMap) {
		Home home = getHome(paramMap);
		getHomePieceOfFurniture(paramMap);
		Room room = getRoom(paramMap);
		getHomeController(paramMap);
		getRoomController(paramMap);
		String ruleName = getDefaultRule(paramMap);
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> dianshiguis = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> huas = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture hf: furnituresInRoom) {
			String clazzName = hf.getClazz();
			// Calling equals on the literal means a piece with a null class simply matches neither
			// branch.
			if("dianshigui".equals(clazzName)) {
				dianshiguis.add(hf);
			}
			if("hua".equals(clazzName)) {
				huas.add(hf);
			}
		}
		// The "dianshigui" test runs first, so it wins. For example, two "dianshigui" and one
		// "hua" give "yinxiang2", while one of each gives "yinxiang1".
		if(dianshiguis.size() == 1) {
			return "yinxiang1";
		}
		if(huas.size() == 1) {
			return "yinxiang2";
		}
		return ruleName;
	}
}
