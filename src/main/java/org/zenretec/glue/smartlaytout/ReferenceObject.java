package org.zenretec.glue.smartlaytout;

/**
 * An object that a layout refers to.
 */
public abstract class ReferenceObject implements Cloneable {
	@Override
	protected ReferenceObject clone() throws CloneNotSupportedException {
		return (ReferenceObject) super.clone();
	}
}
