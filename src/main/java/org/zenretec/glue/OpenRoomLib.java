/*
 * Runs an external room-library tool and collects its output. The constructor makes a temporary
 * folder, getCommandLine sends the tool's output there via --dir, and createSuccessResult scans
 * that same folder by file extension to build a GutilResult.
 */
package org.zenretec.glue;

import java.io.File;
import java.util.Collection;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.io.FileUtils;

public class OpenRoomLib extends GUtilCommand {

	/**
	 * Created once per instance and shared by the command line and the result scan.
	 */
	private File tempFile;

	public OpenRoomLib() {
		tempFile = GlueUtil.createTempFolder();
		url = MappingURL.getRoomlib();
		System.out.println(url);
	}


	@Override
	public CommandLine getCommandLine() {
		CommandLine commandLine = getBaseCommandLine(url);
		commandLine.addArgument("--dir=" + tempFile.getAbsolutePath());
		commandLine.addArgument("--appdata=" + GUtilRunTools.getTools().getGlueDataDir());
		System.out.println( commandLine);

		return commandLine;
	}

	@Override
	public GutilResult createSuccessResult(int exitValue) throws Exception {

		m_GutilResult = new GutilResult(tempFile);
		String[] renderExt = new String[] { "sh3d" };
		String[] configExt = new String[] { "json" };
		String[] assetExt = new String[] { "jpg", "png" };
		Collection render = FileUtils.listFiles(tempFile, renderExt, true);

		Collection config = FileUtils.listFiles(tempFile, configExt, true);
		Collection asset = FileUtils.listFiles(this.tempFile, assetExt, true);
		m_GutilResult.setExitCode(exitValue);
		if (render != null && !render.isEmpty()) {
			System.out.println("++++" + render.size());

			// Of several .sh3d files, only the first in the listing becomes the main resource; the
			// .json case below works the same way.
			File renderResult = ((File[]) render.toArray(new File[0]))[0];
			System.out.println(renderResult.getAbsolutePath());
			m_GutilResult.setMainResourceFile(renderResult);
		}

		if (config != null && !config.isEmpty()) {

			File configResult = ((File[]) config.toArray(new File[0]))[0];

			m_GutilResult.setAdditionResourceFile(configResult);
		}
		if (asset != null && !asset.isEmpty()) {

			// All jpg and png files found are kept as assets.
			File[] configResult = ((File[]) asset.toArray(new File[0]));

			m_GutilResult.setAssetFile(configResult);
		}
		return m_GutilResult;
	}

	@Override
	public GutilResult createFailedResult(Exception e) throws Exception {
		// Returns whatever result the instance already holds; the exception is not used.
		return this.m_GutilResult;
	}


}
