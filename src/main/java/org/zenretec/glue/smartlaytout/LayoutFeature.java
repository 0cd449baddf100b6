package org.zenretec.glue.smartlaytout;

/**
 * The layout feature of a source object.
 */
public class LayoutFeature {
}
