/*
 * Chooses the name of the layout rule for a piece from the classes of the furniture in its room,
 * falling back to the default rule. Classes are matched exactly, and each piece is checked against
 * every class, so one scan fills all five lists.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> resource) {
		Home home = getHome(resource);
		getHomePieceOfFurniture(resource);
		Room room = getRoom(resource);
		getHomeController(resource);
		getRoomController(resource);

		// The default is read up front but returned only when there is no sanrenshafa,
		// shuangrenchuang or ditan piece; zhaopianqiang and beijingqiang alone never decide the
		// rule.
		String ditanRules = getDefaultRule(resource);

		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		// 沙发 (放电视机)
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<>();
		// 双人床(放电视机)
		List<HomePieceOfFurniture> doubleBedFurnitures = new ArrayList<>();
		// 照片墙(放电视机)
		List<HomePieceOfFurniture> photowallFurnitures = new ArrayList<>();
		// 背景墙(放电视机)
		List<HomePieceOfFurniture> backgroundFurnitures = new ArrayList<>();
		// 地毯(放电视机)
		List<HomePieceOfFurniture> ditanFurnitures = new ArrayList<>();

		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			String key = homePieceOfFurniture.getClazz();
			if ("sanrenshafa".equals(key)) {
				refFurnitures.add(homePieceOfFurniture);
			}
			if ("shuangrenchuang".equals(key)) {
				doubleBedFurnitures.add(homePieceOfFurniture);
			}
			if ("zhaopianqiang".equals(key)) {
				photowallFurnitures.add(homePieceOfFurniture);
			}

			if ("beijingqiang".equals(key)) {
				backgroundFurnitures.add(homePieceOfFurniture);
			}

			if ("ditan".equals(key)) {
				ditanFurnitures.add(homePieceOfFurniture);
			}
		}

		//三人沙发
		if (!refFurnitures.isEmpty()) {

			// The order sets precedence: with a sanrenshafa present, zhaopianqiang beats
			// beijingqiang and the other lists are ignored, so a room holding both sanrenshafa and
			// shuangrenchuang gets dianshigui1, dianshigui3 or dianshigui4, never dianshigui2.
			if (!photowallFurnitures.isEmpty()) {
				//若有推荐物：照片墙
				return "dianshigui3";
			} else if (!backgroundFurnitures.isEmpty()) {
				//若有推荐物：背景墙
				return "dianshigui4";
			} else {
				//只要在沙发所在
				return "dianshigui1";
			}

		} else if (!doubleBedFurnitures.isEmpty()) {
			//双人床
			return "dianshigui2";
		} else if (!ditanFurnitures.isEmpty()) {
			//地毯
			return "dianshigui5";
		} else {
			return ditanRules;
		}

	}

}
