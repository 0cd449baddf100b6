package org.zenretec.glue;

import java.io.File;

/**
 * The gutil tools' settings.
 */
public class GUtilRunTools {
	private static GUtilRunTools tools = new GUtilRunTools();

	public static GUtilRunTools getTools() {
		return tools;
	}

	/**
	 * The glue's application-data folder.
	 */
	public String getGlueDataDir() {
		File folder = new File(GlueUtil.getGlueDir(), "data");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}
}
