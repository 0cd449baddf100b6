/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;

/** A point of view: position in cm, yaw, pitch and field of view in radians. */
public class Camera implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  private String name;
  private float x;
  private float y;
  private float z;
  private float yaw;
  private float pitch;
  private float fieldOfView;

  public Camera(float x, float y, float z, float yaw, float pitch, float fieldOfView) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
    this.fieldOfView = fieldOfView;
  }

  /** Copies the position, orientation and name of the given camera into this one. */
  public void setCamera(Camera camera) {
    this.x = camera.x;
    this.y = camera.y;
    this.z = camera.z;
    this.yaw = camera.yaw;
    this.pitch = camera.pitch;
    this.fieldOfView = camera.fieldOfView;
    this.name = camera.name;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public float getZ() {
    return this.z;
  }

  public float getYaw() {
    return this.yaw;
  }

  public float getPitch() {
    return this.pitch;
  }

  public float getFieldOfView() {
    return this.fieldOfView;
  }

  @Override
  public Camera clone() {
    try {
      return (Camera) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
