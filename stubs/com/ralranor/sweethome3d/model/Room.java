/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.awt.Shape;
import java.io.Serializable;
import java.util.UUID;

/** A room: a polygon of plan points in cm. */
public class Room implements Selectable, Cloneable, Serializable {
  private static final long serialVersionUID = 1L;

  private float[][] points;
  private String uuid = UUID.randomUUID().toString();
  private String name;
  private String type;
  private boolean areaVisible;
  private boolean floorVisible = true;
  private boolean ceilingVisible = true;
  private Integer floorColor;
  private Integer ceilingColor;
  private HomeTexture floorTexture;
  private HomeTexture ceilingTexture;
  private Level level;

  public Room(float[][] points) {
    this.points = copy(points);
  }

  private static float[][] copy(float[][] points) {
    float[][] copy = new float[points.length][];
    for (int i = 0; i < points.length; i++) {
      copy[i] = points[i].clone();
    }
    return copy;
  }

  /** A new array at each call. */
  public float[][] getPoints() {
    return copy(this.points);
  }

  public Shape getShape() {
    return HomePieceOfFurniture.polygon(this.points);
  }

  /** Area of the polygon, in cm². */
  public float getArea() {
    // The shoelace sum makes the lobes of a self-crossing outline, which run in opposite
    // directions, cancel each other; the host's room adds up the separate areas its shape
    // encloses.
    double sum = 0;
    for (int i = 0; i < this.points.length; i++) {
      float[] next = this.points[(i + 1) % this.points.length];
      sum += this.points[i][0] * next[1] - next[0] * this.points[i][1];
    }
    return (float) Math.abs(sum / 2);
  }

  /** Centre of the bounding box. */
  public float getXCenter() {
    return (float) getShape().getBounds2D().getCenterX();
  }

  public float getYCenter() {
    return (float) getShape().getBounds2D().getCenterY();
  }

  public boolean containsPoint(float x, float y, float margin) {
    return HomePieceOfFurniture.contains(this.points, x, y, margin);
  }

  public String getUuid() {
    return this.uuid;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Setters here notify no one; the host's room fires a property change for each property that
   * changes.
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setAreaVisible(boolean areaVisible) {
    this.areaVisible = areaVisible;
  }

  public boolean isFloorVisible() {
    return this.floorVisible;
  }

  public void setFloorVisible(boolean floorVisible) {
    this.floorVisible = floorVisible;
  }

  public boolean isCeilingVisible() {
    return this.ceilingVisible;
  }

  public Integer getFloorColor() {
    return this.floorColor;
  }

  public void setFloorColor(Integer floorColor) {
    this.floorColor = floorColor;
  }

  public Integer getCeilingColor() {
    return this.ceilingColor;
  }

  public void setCeilingColor(Integer ceilingColor) {
    this.ceilingColor = ceilingColor;
  }

  public HomeTexture getFloorTexture() {
    return this.floorTexture;
  }

  public void setFloorTexture(HomeTexture floorTexture) {
    this.floorTexture = floorTexture;
  }

  public HomeTexture getCeilingTexture() {
    return this.ceilingTexture;
  }

  public void setCeilingTexture(HomeTexture ceilingTexture) {
    this.ceilingTexture = ceilingTexture;
  }

  public Level getLevel() {
    return this.level;
  }

  public void setLevel(Level level) {
    this.level = level;
  }

  @Override
  public Room clone() {
    try {
      Room clone = (Room) super.clone();
      clone.points = copy(this.points);
      return clone;
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
