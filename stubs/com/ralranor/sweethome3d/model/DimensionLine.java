/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;

/** A measure line between two plan points, drawn at an offset from them. */
public class DimensionLine implements Serializable {
  private static final long serialVersionUID = 1L;

  private final float xStart;
  private final float yStart;
  private final float xEnd;
  private final float yEnd;

  public DimensionLine(float xStart, float yStart, float xEnd, float yEnd, float offset) {
    this.xStart = xStart;
    this.yStart = yStart;
    this.xEnd = xEnd;
    this.yEnd = yEnd;
  }

  public float getXStart() {
    return this.xStart;
  }

  public float getYStart() {
    return this.yStart;
  }

  public float getXEnd() {
    return this.xEnd;
  }

  public float getYEnd() {
    return this.yEnd;
  }

  public float getLength() {
    return (float) Math.hypot(this.xEnd - this.xStart, this.yEnd - this.yStart);
  }
}
