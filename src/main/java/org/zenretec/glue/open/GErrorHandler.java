/*
 * Base for error callbacks: subclasses implement error(String), and one Exception can be stored
 * and read back.
 */
package org.zenretec.glue.open;

public abstract class GErrorHandler {

	private Exception m_exception;

	public abstract void error(String msg);

	public void setException(Exception exc) {
		this.m_exception = exc;
	}

	public Exception getException() {
		return m_exception;
	}
}// --------GErrorHandler.java [end]
