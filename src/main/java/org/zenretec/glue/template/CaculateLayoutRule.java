/*
 * Strategy that, given the layout parameters, returns the simple name of the Layout class that
 * MappingRule loads next.
 */
package org.zenretec.glue.template;

import java.util.Map;

public interface CaculateLayoutRule {

	public String getCaculateRule(Map<String, Object> params); 
	
}
