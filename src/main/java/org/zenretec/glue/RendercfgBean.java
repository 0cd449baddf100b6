/*
 * Plain holder with public fields: a string map and two strings.
 */
package org.zenretec.glue;

import java.util.HashMap;

public class RendercfgBean {	
	public HashMap<String, String> data;
	public String cookies;
	public String hid;
}
