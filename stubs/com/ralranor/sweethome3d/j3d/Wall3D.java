/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.j3d;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.Wall;

/** A wall as a solid: its plan outline raised from the floor to its height. */
public class Wall3D extends Object3D {
  public Wall3D(Wall wall, Home home, boolean flag1, boolean flag2) {
    super(wall.getPoints(), 0, wall.getHeight() != null ? wall.getHeight() : 250);
  }
}
