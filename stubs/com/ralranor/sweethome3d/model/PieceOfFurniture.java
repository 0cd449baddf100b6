/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

public interface PieceOfFurniture {
  String getName();

  Content getIcon();

  float getWidth();

  float getDepth();

  float getHeight();

  float getElevation();

  boolean isDoorOrWindow();

  boolean isResizable();

  String getClazz();
}
