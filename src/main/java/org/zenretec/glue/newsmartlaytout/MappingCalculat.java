/*
 * Builds a Calculate by simple class name, such as "bianji", taken from the calculate package.
 */
package org.zenretec.glue.newsmartlaytout;

public class MappingCalculat {
	public static Calculate getCaculate (String clazz) throws Exception{
		Class aClass = Class.forName("org.zenretec.glue.newsmartlaytout.calculate."+clazz);
		Object obj = aClass.newInstance();
		return (Calculate)obj;
	}
}
