/*
 * Declares an empty class with no fields or methods.
 */
package org.zenretec.glue;

public class RoomInformation {
}
