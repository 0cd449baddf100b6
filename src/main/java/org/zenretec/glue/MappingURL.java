/*
 * Loads service URLs from the UTF-8 properties resource beside this class into static fields.
 * loadURL must run before the fields or getRoomlib are read, or they hold null.
 */
package org.zenretec.glue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The URLs of the services, read from mappingurl.properties beside this class.
 */
public class MappingURL {
	public static String uploadtemplate;
	public static String uploadlayoutpic;
	private static String roomlib;

	public static void loadURL() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = MappingURL.class.getResourceAsStream("mappingurl.properties")) {
			properties.load(new InputStreamReader(in, "UTF-8"));
		}
		// A key absent from the file leaves its field null.
		uploadtemplate = properties.getProperty("uploadtemplate");
		uploadlayoutpic = properties.getProperty("uploadlayoutpic");
		roomlib = properties.getProperty("roomlib");
	}

	public static String getRoomlib() {
		return roomlib;
	}
}
