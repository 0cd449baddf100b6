package org.zenretec.glue.smartlaytout;

/**
 * An object that a layout refers to.
 */
public abstract class ReferenceObject {
}
