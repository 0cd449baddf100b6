/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.awt.Shape;
import java.io.Serializable;

import org.zenretec.glue.exception.GlueException;

/**
 * A straight wall along its centre line from start to end, in cm. Side 0 (left) lies towards
 * (dy, -dx) of the direction start to end (plan y axis pointing down), side 1 (right) opposite.
 */
public class Wall implements Selectable, Cloneable, Serializable {
  private static final long serialVersionUID = 1L;

  private float xStart;
  private float yStart;
  private float xEnd;
  private float yEnd;
  private float thickness;
  private Float height;
  private Integer leftSideColor;
  private Integer rightSideColor;
  private HomeTexture leftSideTexture;
  private HomeTexture rightSideTexture;

  public Wall(float xStart, float yStart, float xEnd, float yEnd, float thickness, float height) {
    this.xStart = xStart;
    this.yStart = yStart;
    this.xEnd = xEnd;
    this.yEnd = yEnd;
    this.thickness = thickness;
    this.height = height;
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

  /** Moves the ends of the centre line. */
  public void setPoints(float xStart, float yStart, float xEnd, float yEnd) {
    this.xStart = xStart;
    this.yStart = yStart;
    this.xEnd = xEnd;
    this.yEnd = yEnd;
  }

  public float getThickness() {
    return this.thickness;
  }

  public Float getHeight() {
    return this.height;
  }

  /** Straight walls only: always null. */
  public Float getArcExtent() {
    return null;
  }

  /** For a straight wall, the middle of its centre line. */
  public float getXArcCircleCenter() {
    return (this.xStart + this.xEnd) / 2;
  }

  public float getYArcCircleCenter() {
    return (this.yStart + this.yEnd) / 2;
  }

  public float getLength() {
    return (float) Math.hypot(this.xEnd - this.xStart, this.yEnd - this.yStart);
  }

  /** -atan2(dy, dx) of the centre line. */
  public float getWallAngle() throws GlueException {
    if (getLength() == 0) {
      throw new GlueException("Wall of no length");
    }
    return (float) -Math.atan2(this.yEnd - this.yStart, this.xEnd - this.xStart);
  }

  /** Side 0 from start to end, then side 1 from end to start. A new array at each call. */
  public float[][] getPoints() {
    return getUnjoinedShapePoints();
  }

  public float[][] getUnjoinedShapePoints() {
    float length = getLength();
    float nx = 0;
    float ny = 0;
    if (length > 0) {
      nx = (this.yEnd - this.yStart) / length * this.thickness / 2;
      ny = -(this.xEnd - this.xStart) / length * this.thickness / 2;
    }
    return new float[][] {{this.xStart + nx, this.yStart + ny}, {this.xEnd + nx, this.yEnd + ny},
                          {this.xEnd - nx, this.yEnd - ny}, {this.xStart - nx, this.yStart - ny}};
  }

  public Shape getShape() {
    return HomePieceOfFurniture.polygon(getPoints());
  }

  public boolean containsPoint(float x, float y, float margin) {
    return HomePieceOfFurniture.contains(getPoints(), x, y, margin);
  }

  public Integer getLeftSideColor() {
    return this.leftSideColor;
  }

  public Integer getRightSideColor() {
    return this.rightSideColor;
  }

  public void setRightSideColor(Integer color) {
    this.rightSideColor = color;
  }

  public HomeTexture getLeftSideTexture() {
    return this.leftSideTexture;
  }

  public void setLeftSideTexture(HomeTexture texture) {
    this.leftSideTexture = texture;
  }

  public HomeTexture getRightSideTexture() {
    return this.rightSideTexture;
  }

  public void setRightSideTexture(HomeTexture texture) {
    this.rightSideTexture = texture;
  }

  @Override
  public Wall clone() {
    try {
      return (Wall) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
