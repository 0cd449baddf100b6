/*
 * Checked exception with an optional message.
 */
package org.zenretec.glue.exception;

public class GlueException extends Exception {
	private static final long serialVersionUID = 1L;
	String info = null;
	public GlueException() {
	}
	
	public GlueException(String info) {
		super(info);
	}
}
