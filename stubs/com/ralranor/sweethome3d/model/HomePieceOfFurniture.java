/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.io.Serializable;

/**
 * A piece in a home. (x, y) is the centre of its footprint in cm; at angle 0 (radians) its
 * width runs along +x and its front faces +y.
 */
public class HomePieceOfFurniture implements PieceOfFurniture, Selectable, Cloneable, Serializable {
  private static final long serialVersionUID = 1L;

  private String catalogId;
  private String name;
  private String clazz;
  private Content icon;
  private float x;
  private float y;
  private float elevation;
  private float angle;
  private float width;
  private float depth;
  private float height;
  private float widthScale = 1;
  private float depthScale = 1;
  private float heightScale = 1;
  private boolean doorOrWindow;
  private boolean resizable;
  private boolean visible = true;
  private boolean movable = true;
  private Level level;

  public HomePieceOfFurniture(PieceOfFurniture piece) {
    // Copies only the fields this stub has; the host's constructor also copies the piece's model,
    // colour and texture data.
    this.name = piece.getName();
    this.icon = piece.getIcon();
    this.width = piece.getWidth();
    this.depth = piece.getDepth();
    this.height = piece.getHeight();
    this.elevation = piece.getElevation();
    this.doorOrWindow = piece.isDoorOrWindow();
    this.resizable = piece.isResizable();
    this.clazz = piece.getClazz();
    if (piece instanceof CatalogPieceOfFurniture) {
      this.catalogId = ((CatalogPieceOfFurniture) piece).getId();
    } else if (piece instanceof HomePieceOfFurniture) {
      HomePieceOfFurniture homePiece = (HomePieceOfFurniture) piece;
      this.catalogId = homePiece.catalogId;
      this.x = homePiece.x;
      this.y = homePiece.y;
      this.angle = homePiece.angle;
      this.visible = homePiece.visible;
      this.movable = homePiece.movable;
      this.level = homePiece.level;
    }
  }

  public String getCatalogId() {
    return this.catalogId;
  }

  public void setCatalogId(String catalogId) {
    this.catalogId = catalogId;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Setters here notify no one; the host's piece fires a property change for each property that
   * changes.
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getClazz() {
    return this.clazz;
  }

  public Content getIcon() {
    return this.icon;
  }

  public float getX() {
    return this.x;
  }

  public void setX(float x) {
    this.x = x;
  }

  public float getY() {
    return this.y;
  }

  public void setY(float y) {
    this.y = y;
  }

  public float getElevation() {
    return this.elevation;
  }

  public void setElevation(float elevation) {
    this.elevation = elevation;
  }

  public float getAngle() {
    return this.angle;
  }

  /** Keeps the angle in [0, 2π). */
  public void setAngle(float angle) {
    this.angle = (float) ((angle % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI));
  }

  public float getWidth() {
    return this.width;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public float getDepth() {
    return this.depth;
  }

  public void setDepth(float depth) {
    this.depth = depth;
  }

  public float getHeight() {
    return this.height;
  }

  public void setHeight(float height) {
    this.height = height;
  }

  public void setWidthScale(float widthScale) {
    this.widthScale = widthScale;
  }

  public void setDepthScale(float depthScale) {
    this.depthScale = depthScale;
  }

  public void setHeightScale(float heightScale) {
    this.heightScale = heightScale;
  }

  public boolean isDoorOrWindow() {
    return this.doorOrWindow;
  }

  public boolean isResizable() {
    return this.resizable;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean isMovable() {
    return this.movable;
  }

  public void setMovable(boolean movable) {
    this.movable = movable;
  }

  public Level getLevel() {
    return this.level;
  }

  public void setLevel(Level level) {
    this.level = level;
  }

  /**
   * The 4 footprint corners: 0 back -x end, 1 back +x end, 2 front +x end, 3 front -x end,
   * rotated by the angle around (x, y). A new array at each call.
   */
  public float[][] getPoints() {
    float[][] local = {{-this.width / 2, -this.depth / 2}, {this.width / 2, -this.depth / 2},
                       {this.width / 2, this.depth / 2}, {-this.width / 2, this.depth / 2}};
    double cos = Math.cos(this.angle);
    double sin = Math.sin(this.angle);
    float[][] points = new float[4][2];
    for (int i = 0; i < 4; i++) {
      points[i][0] = (float) (this.x + local[i][0] * cos - local[i][1] * sin);
      points[i][1] = (float) (this.y + local[i][0] * sin + local[i][1] * cos);
    }
    return points;
  }

  public Shape getShape() {
    return polygon(getPoints());
  }

  static Path2D polygon(float[][] points) {
    Path2D.Float path = new Path2D.Float();
    path.moveTo(points[0][0], points[0][1]);
    for (int i = 1; i < points.length; i++) {
      path.lineTo(points[i][0], points[i][1]);
    }
    path.closePath();
    return path;
  }

  /** Whether the point is in the polygon or at most margin away from its outline. */
  static boolean contains(float[][] points, float x, float y, float margin) {
    if (polygon(points).contains(x, y)) {
      return true;
    }
    for (int i = 0; i < points.length; i++) {
      float[] next = points[(i + 1) % points.length];
      if (Line2D.ptSegDist(points[i][0], points[i][1], next[0], next[1], x, y) <= margin) {
        return true;
      }
    }
    return false;
  }

  @Override
  public HomePieceOfFurniture clone() {
    try {
      return (HomePieceOfFurniture) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
