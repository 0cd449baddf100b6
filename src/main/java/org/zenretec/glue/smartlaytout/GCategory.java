package org.zenretec.glue.smartlaytout;

/**
 * The category of a layout object.
 */
public class GCategory {
}
