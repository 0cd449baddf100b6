/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.swing;

import java.awt.geom.Rectangle2D;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;

/** Owner of the home pane's localized strings. */
public class HomePane {
  public static class OBJExporter {
    /** The plan bounds of the walls, rooms and furniture, or null for an empty home. */
    public static Rectangle2D getExportedHomeBounds(Home home) {
      Rectangle2D bounds = null;
      for (Wall wall : home.getWalls()) {
        bounds = add(bounds, wall.getShape().getBounds2D());
      }
      for (Room room : home.getRooms()) {
        bounds = add(bounds, room.getShape().getBounds2D());
      }
      for (HomePieceOfFurniture piece : home.getFurniture()) {
        bounds = add(bounds, piece.getShape().getBounds2D());
      }
      return bounds;
    }

    private static Rectangle2D add(Rectangle2D bounds, Rectangle2D other) {
      if (bounds == null) {
        return other;
      }
      bounds.add(other);
      return bounds;
    }
  }
}
