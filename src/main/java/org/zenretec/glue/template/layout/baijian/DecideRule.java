/*
 * CaculateLayoutRule for the baijian subpackage that answers with whatever getDefaultRule returns
 * for the parameters.
 */
package org.zenretec.glue.template.layout.baijian;

import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule{
	
	@Override
	public String getCaculateRule(Map<String, Object> params) {
		// The five getter results are discarded; only getDefaultRule's value reaches MappingRule.
		getHome(params);
		getHomePieceOfFurniture(params);
		getRoom(params);
		getHomeController(params);
		getRoomController(params);
		
		String defaultRule = getDefaultRule(params);
		return defaultRule;
	} 

}
