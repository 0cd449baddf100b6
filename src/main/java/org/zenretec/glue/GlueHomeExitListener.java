package org.zenretec.glue;

import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Clears what the glue leaves in its temp folder.
 */
public class GlueHomeExitListener {

	public static void clearGlueTemp() throws IOException {
		if (GlueUtil.getTempDir().isDirectory()) {
			FileUtils.cleanDirectory(GlueUtil.getTempDir());
		}
	}
}
