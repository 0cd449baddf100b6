/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;

/** A piece of the furniture catalog; sizes in cm. */
public class CatalogPieceOfFurniture implements PieceOfFurniture, Serializable {
  private static final long serialVersionUID = 1L;

  private String id;
  private final String name;
  private final FurnitureCategory category;
  private final Content icon;
  private final float width;
  private final float depth;
  private final float height;
  private final float elevation;
  private final boolean doorOrWindow;
  private final String creator;
  private final String clazz;
  private final String path;

  public CatalogPieceOfFurniture(String id, String name, FurnitureCategory category, Content icon,
                                 float width, float depth, float height, float elevation,
                                 boolean doorOrWindow, String creator, String clazz, String path) {
    this.id = id;
    this.name = name;
    this.category = category;
    this.icon = icon;
    this.width = width;
    this.depth = depth;
    this.height = height;
    this.elevation = elevation;
    this.doorOrWindow = doorOrWindow;
    this.creator = creator;
    this.clazz = clazz;
    this.path = path;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public FurnitureCategory getCategory() {
    return this.category;
  }

  public Content getIcon() {
    return this.icon;
  }

  public float getWidth() {
    return this.width;
  }

  public float getDepth() {
    return this.depth;
  }

  public float getHeight() {
    return this.height;
  }

  public float getElevation() {
    return this.elevation;
  }

  public boolean isDoorOrWindow() {
    return this.doorOrWindow;
  }

  /**
   * Always true, whatever the mapping file holds; the host's catalog piece returns the resizable
   * flag it was built with.
   */
  public boolean isResizable() {
    return true;
  }

  public String getCreator() {
    return this.creator;
  }

  public String getClazz() {
    return this.clazz;
  }

  public String getPath() {
    return this.path;
  }
}
