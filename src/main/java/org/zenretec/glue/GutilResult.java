/*
 * Holds what one run of a gutil command produced: the working folder, fixed at construction, plus
 * an exit code and resource files filled in later through setters. Until a setter is called,
 * exitCode stays 0 and each file field stays null.
 */
package org.zenretec.glue;

import java.io.File;

/**
 * What a gutil command left: its folder, exit code and the files found there.
 */
public class GutilResult {
	private File workDir;
	private int exitCode;
	private File mainResourceFile;
	private File additionResourceFile;
	/**
	 * Stored as given and returned as the same array, so a caller changing it changes what every
	 * other caller sees.
	 */
	private File[] assetFile;

	public GutilResult(File workDir) {
		this.workDir = workDir;
	}

	public File getWorkDir() {
		return workDir;
	}

	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public File getMainResourceFile() {
		return mainResourceFile;
	}

	public void setMainResourceFile(File file) {
		this.mainResourceFile = file;
	}

	public File getAdditionResourceFile() {
		return additionResourceFile;
	}

	public void setAdditionResourceFile(File file) {
		this.additionResourceFile = file;
	}

	public File[] getAssetFile() {
		return assetFile;
	}

	public void setAssetFile(File[] files) {
		this.assetFile = files;
	}
}
