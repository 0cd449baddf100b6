/*
 * Resolves a Layout by reflection from the piece's clazz, which names a subpackage of
 * org.zenretec.glue.template.layout. A DecideRule class in that subpackage may choose the class
 * name, otherwise the map's "rule" entry is used, and the chosen class is then instantiated.
 */
package org.zenretec.glue.template;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class MappingRule extends AssitCalculate {
	
	public static Layout getCaculate(Map<String, Object> params) {
		// The cast and getClazz sit outside both try blocks, so a missing or non-furniture entry
		// throws straight to the caller.
		HomePieceOfFurniture categoryFor = (HomePieceOfFurniture)params.get("HomePieceOfFurniture");
		String clazz = categoryFor.getClazz();
		String rule = (String)params.get("rule");
		String className = null;
		try{ 
			Class<?> forName  = Class.forName("org.zenretec.glue.template.layout."+clazz+".DecideRule");
			// Any failure here (class absent, no public no-argument constructor, wrong type,
			// exception inside getCaculateRule) is only printed and leaves className null.
			className = ((CaculateLayoutRule)forName.newInstance()).getCaculateRule(params);
		}catch (Exception e) {
			System.err.println("--"+clazz+"-- have no DecideRule class! Use default rule.");
		} 
		Layout layout = null;
		// Example: clazz "baijian" with DecideRule answering "baijian10" loads
		// org.zenretec.glue.template.layout.baijian.baijian10; a null answer falls back to "rule".
		className = className==null?rule:className;
		try{
		Class<?> forName  = Class.forName("org.zenretec.glue.template.layout."+clazz+"."+className);
		System.out.println(clazz+" - models use - " + className);
		 layout  = (Layout)forName.newInstance();
		}catch (Exception e) {
			System.err.println("--"+clazz+"-- have no --"+className+"-- rule!");
	 	} 
		// Null whenever the class cannot be loaded or built, including when both sources gave
		// null.
		return layout;
	}
	
}
