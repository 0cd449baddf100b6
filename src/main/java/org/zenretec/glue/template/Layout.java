/*
 * Contract for a placement rule: layout turns the parameter map into placed pieces, and
 * getRefClazzs lists the clazz values it matches.
 */
package org.zenretec.glue.template;

import java.util.Map;

public interface Layout {
	
	public LayoutResult layout(Map<String, Object> params);
	
	public String[] getRefClazzs();
	
}
