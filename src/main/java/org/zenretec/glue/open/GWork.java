/*
 * Abstract unit of work whose doWork may throw. Its GErrorHandler stays null until set.
 */
package org.zenretec.glue.open;

public abstract class GWork {
	private GErrorHandler error = null;

	public abstract void doWork()throws Exception;

	public void setErrorHandler(GErrorHandler error) {
		this.error = error;
	}

	public GErrorHandler getErrorHandler() {
		return error;
	}

	/**
	 * JobRet is a non-static inner class, so each instance needs an enclosing GWork.
	 */
	public class JobRet {
		String suc;
		String info;
	}
}// --------GWork.java [end]
