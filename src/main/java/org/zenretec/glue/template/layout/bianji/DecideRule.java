/*
 * Chooses which layout rule name to use from the parameters: "bianji1" when the home holds at
 * least one piece whose clazz is "sanrenshafa", otherwise the default rule read from the same
 * parameters.
 */
package org.zenretec.glue.template.layout.bianji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule{

	@Override
	public String getCaculateRule(Map<String, Object> params) {
		Home home = getHome(params);
		String defaultRule = getDefaultRule(params);
		// Scans every piece of the whole home, not just one room, so a matching sofa anywhere
		// selects "bianji1".
		List<HomePieceOfFurniture> clazzFurnitures = getFixedClazzFurnitures(home, "sanrenshafa");
		if(clazzFurnitures.size()>0){
			return "bianji1";
		}
		
		return defaultRule;
	}
	
	
	public List<HomePieceOfFurniture> getFixedClazzFurnitures(Home home,String clazz){
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> result = new ArrayList<>();
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			String clazz2 = homePieceOfFurniture.getClazz();
			// A null or empty clazz argument never matches, because pieces with an empty clazz are
			// skipped before equals is called.
			if(clazz2!=null&&!clazz2.isEmpty()&&clazz2.equals(clazz)){
				result.add(homePieceOfFurniture);
			}
		}
		return result;
	}

}
