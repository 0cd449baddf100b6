/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.viewcontroller;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;

/** Finds the wall sides that bound rooms, in the home of its controller. */
public class RoomController {
  private final Home home;

  public RoomController(Home home) {
    this.home = home;
  }

  /** One side of a wall: side 0 left, side 1 right. */
  public class WallSide {
    public static final int LEFT_SIDE = 0;
    public static final int RIGHT_SIDE = 1;

    private final Wall wall;
    private final int side;

    public WallSide(Wall wall, int side) {
      this.wall = wall;
      this.side = side;
    }

    public Wall getWall() {
      return this.wall;
    }

    public int getSide() {
      return this.side;
    }

    /**
     * [0] and [1] the ends of this side ([0] at the wall start for side 0, at its end for side
     * 1), [2] and [3] the facing ends of the other side, [4] the middle of this side.
     */
    public float[][] getWallSidePoints() {
      float[][] p = this.wall.getUnjoinedShapePoints();
      float[][] ends = this.side == LEFT_SIDE
          ? new float[][] {p[0], p[1], p[2], p[3]}
          : new float[][] {p[2], p[3], p[0], p[1]};
      return new float[][] {ends[0], ends[1], ends[2], ends[3],
                            {(ends[0][0] + ends[1][0]) / 2, (ends[0][1] + ends[1][1]) / 2}};
    }
  }

  /**
   * For each room, the sides of the home's walls that run along its outline and face its inside.
   * A wall between two of the rooms gives a side for each.
   */
  public List<WallSide> getRoomsWallSides(List<Room> rooms, List<WallSide> wallSides) {
    List<WallSide> result = new ArrayList<WallSide>();
    for (Room room : rooms) {
      if (room == null) {
        continue;
      }
      for (Wall wall : this.home.getWalls()) {
        for (int side = 0; side < 2; side++) {
          if (facesRoom(wall, side, room)) {
            result.add(new WallSide(wall, side));
          }
        }
      }
    }
    return result;
  }

  private static boolean facesRoom(Wall wall, int side, Room room) {
    float length = wall.getLength();
    if (length == 0) {
      return false;
    }
    float[][] p = wall.getUnjoinedShapePoints();
    float[] a = side == 0 ? p[0] : p[2];
    float[] b = side == 0 ? p[1] : p[3];
    // Outward normal of this side, of length 1 cm.
    float nx = (side == 0 ? 1 : -1) * (wall.getYEnd() - wall.getYStart()) / length;
    float ny = (side == 0 ? 1 : -1) * -(wall.getXEnd() - wall.getXStart()) / length;
    Shape shape = room.getShape();
    float tolerance = wall.getThickness() / 2 + 1;
    int samples = 20;
    for (int i = 1; i < samples; i++) {
      float t = (float) i / samples;
      float x = a[0] + (b[0] - a[0]) * t;
      float y = a[1] + (b[1] - a[1]) * t;
      if (shape.contains(x + nx, y + ny) && distanceToOutline(room, x, y) <= tolerance) {
        return true;
      }
    }
    return false;
  }

  private static double distanceToOutline(Room room, float x, float y) {
    float[][] points = room.getPoints();
    double distance = Double.MAX_VALUE;
    for (int i = 0; i < points.length; i++) {
      float[] next = points[(i + 1) % points.length];
      distance = Math.min(distance, Line2D.ptSegDist(points[i][0], points[i][1], next[0], next[1], x, y));
    }
    return distance;
  }
}
