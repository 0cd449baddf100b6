package org.zenretec.glue;

import java.io.File;
import java.util.UUID;

/**
 * The glue's folders, all under one glue folder: the system property glue.home, else .glue in
 * the user's home.
 */
public class GlueUtil {

	public static File getGlueDir() {
		return new File(System.getProperty("glue.home", System.getProperty("user.home") + File.separator + ".glue"));
	}

	public static File getTempDir() {
		return new File(getGlueDir(), "temp");
	}

	/**
	 * Creates a new folder of its own in the temp folder.
	 */
	public static File createTempFolder() {
		File folder = new File(getTempDir(), UUID.randomUUID().toString());
		folder.mkdirs();
		return folder;
	}

	/**
	 * The folder holding a folder per scene, named by its hid.
	 */
	public static File getSceneTempDir() {
		File folder = new File(getTempDir(), "scene");
		folder.mkdirs();
		return folder;
	}

	/**
	 * The folder of the furniture preview images.
	 */
	public static String getJiajuDir() {
		return new File(getGlueDir(), "jiaju").getPath();
	}
}
