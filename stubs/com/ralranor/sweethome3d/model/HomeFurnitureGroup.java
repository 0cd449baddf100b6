/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of pieces seen as one box: the angle of its first piece, and the centre and size of
 * the box that holds every member's footprint in that direction. Building it leaves the members
 * where they are.
 */
public class HomeFurnitureGroup extends HomePieceOfFurniture {
  private static final long serialVersionUID = 1L;

  private List<HomePieceOfFurniture> furniture;

  public HomeFurnitureGroup(List<HomePieceOfFurniture> furniture, String name) {
    super(furniture.get(0));
    this.furniture = new ArrayList<HomePieceOfFurniture>(furniture);
    setName(name);
    float angle = furniture.get(0).getAngle();
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    double minU = Double.MAX_VALUE, maxU = -Double.MAX_VALUE, minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
    float bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
    for (HomePieceOfFurniture piece : furniture) {
      for (float[] p : piece.getPoints()) {
        double u = p[0] * cos + p[1] * sin;
        double v = -p[0] * sin + p[1] * cos;
        minU = Math.min(minU, u);
        maxU = Math.max(maxU, u);
        minV = Math.min(minV, v);
        maxV = Math.max(maxV, v);
      }
      bottom = Math.min(bottom, piece.getElevation());
      top = Math.max(top, piece.getElevation() + piece.getHeight());
    }
    double u = (minU + maxU) / 2;
    double v = (minV + maxV) / 2;
    setX((float) (u * cos - v * sin));
    setY((float) (u * sin + v * cos));
    setAngle(angle);
    setWidth((float) (maxU - minU));
    setDepth((float) (maxV - minV));
    setElevation(bottom);
    setHeight(top - bottom);
  }

  public List<HomePieceOfFurniture> getFurniture() {
    return Collections.unmodifiableList(this.furniture);
  }

  /** The pieces of the list, with every group replaced by its pieces, recursively. */
  public static List<HomePieceOfFurniture> getFurnitureWithoutGroups(List<HomePieceOfFurniture> furniture) {
    List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
    for (HomePieceOfFurniture piece : furniture) {
      if (piece instanceof HomeFurnitureGroup) {
        pieces.addAll(getFurnitureWithoutGroups(((HomeFurnitureGroup) piece).furniture));
      } else {
        pieces.add(piece);
      }
    }
    return pieces;
  }

  @Override
  public HomeFurnitureGroup clone() {
    HomeFurnitureGroup clone = (HomeFurnitureGroup) super.clone();
    clone.furniture = new ArrayList<HomePieceOfFurniture>();
    for (HomePieceOfFurniture piece : this.furniture) {
      clone.furniture.add(piece.clone());
    }
    return clone;
  }
}
