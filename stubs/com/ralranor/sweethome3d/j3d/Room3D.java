/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.j3d;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.Room;

/** A room as its floor: one face over its plan outline. */
public class Room3D extends Object3D {
  public Room3D(Room room, Home home, boolean flag1, boolean flag2, boolean flag3) {
    super(room.getPoints(), 0, 0);
  }
}
