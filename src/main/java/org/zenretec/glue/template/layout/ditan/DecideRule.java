/*
 * Chooses which rug layout rule applies in a room, based on the furniture classes found there, and
 * falls back to the default rule from the map. The checks run in a fixed order, so the first match
 * wins.
 */
package org.zenretec.glue.template.layout.ditan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	public String getCaculateRule(Map<String, Object> map) {
		//1、获取资源
		Home home=this.getHome(map);
		this.getHomePieceOfFurniture(map);
		Room room=this.getRoom(map);
		this.getHomeController(map);
		this.getRoomController(map);
		String default_rule=getDefaultRule(map);
		//2、获取房间内的家具列表，并循环找出一个合适的依附家具
		List<HomePieceOfFurniture> furnitures=this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> sanrens=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zuhes=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> shuangrens=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			String clazz=homePieceOfFurniture.getClazz();
			if("sanrenshafa".equals(clazz)){
				sanrens.add(homePieceOfFurniture);
			}
			if("zuheshafa".equals(clazz)){
				zuhes.add(homePieceOfFurniture);
			}
			if("shuangrenchuang".equals(clazz)){
				shuangrens.add(homePieceOfFurniture);
			}
		}
		// Any sanrenshafa decides first, even when beds or combination sofas are also present.
		if(!sanrens.isEmpty()){
			//存在三人沙发情况
			return "ditan1";
		}
		// Only exactly two zuheshafa count; one or three fall through to the next check.
		if(zuhes.size()==2){
			//存在两个组合沙发
			return "ditan2";
		}
		if(!shuangrens.isEmpty()){
			//存在双人床
			return "ditan4";
		}
		// Reached when none of the classes above are present.
		return default_rule;
	}

}
