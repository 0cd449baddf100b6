package org.zenretec.glue;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;

/**
 * A command of the gutil tools: runs its command line and makes the result of the run.
 */
public abstract class GUtilCommand {
	protected GutilResult m_GutilResult;
	protected String url;

	public abstract CommandLine getCommandLine();

	public abstract GutilResult createSuccessResult(int exitValue) throws Exception;

	public abstract GutilResult createFailedResult(Exception e) throws Exception;

	/**
	 * The room-library tool of the gutil folder, given the URL.
	 */
	public CommandLine getBaseCommandLine(String url) {
		CommandLine commandLine = new CommandLine("gutil//roomlib");
		commandLine.addArgument(url);
		return commandLine;
	}

	/**
	 * Runs the command line and returns the result of its exit value, or of its failure.
	 */
	public GutilResult execute() throws Exception {
		try {
			int exitValue = new DefaultExecutor().execute(getCommandLine());
			return createSuccessResult(exitValue);
		} catch (Exception e) {
			return createFailedResult(e);
		}
	}
}
