/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.viewcontroller;

import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

/** Plan edits on the home of its controller. */
public class PlanController {
  private final Home home;
  private final HomeController homeController;

  public PlanController(Home home, HomeController homeController) {
    this.home = home;
    this.homeController = homeController;
  }

  public void addWalls(List<Wall> walls) {
    for (Wall wall : walls) {
      this.home.addWall(wall);
    }
  }

  /**
   * Adds to the home and returns a room whose outline is the wall-enclosed area around the
   * point (a hole of the union of the walls), or null when no walls enclose it. A point inside a
   * wall (a door centre) gives the union of a 2 cm wide strip crossing that wall there, 1 cm past
   * each side, with the enclosed areas that strip touches: for a door between two rooms both
   * rooms, for an entrance door only the room inside.
   */
  public Room createNewRoomByPoint(float x, float y) {
    Area walls = new Area();
    for (Wall wall : this.home.getWalls()) {
      walls.add(new Area(wall.getShape()));
    }
    for (Wall wall : this.home.getWalls()) {
      if (wall.getLength() > 0 && wall.getShape().contains(x, y)) {
        float ux = (wall.getXEnd() - wall.getXStart()) / wall.getLength();
        float uy = (wall.getYEnd() - wall.getYStart()) / wall.getLength();
        float t = (x - wall.getXStart()) * ux + (y - wall.getYStart()) * uy;
        float cx = wall.getXStart() + t * ux;
        float cy = wall.getYStart() + t * uy;
        float half = wall.getThickness() / 2 + 1;
        Area room = new Area(new Room(new float[][] {
            {cx - ux + uy * half, cy - uy - ux * half}, {cx + ux + uy * half, cy + uy - ux * half},
            {cx + ux - uy * half, cy + uy + ux * half}, {cx - ux - uy * half, cy - uy + ux * half}}).getShape());
        boolean enclosed = false;
        for (int side = -1; side <= 1; side += 2) {
          float[][] hole = hole(walls, cx - side * uy * (half - 0.5f), cy + side * ux * (half - 0.5f));
          if (hole != null) {
            room.add(new Area(new Room(hole).getShape()));
            enclosed = true;
          }
        }
        return enclosed ? addRoom(polygons(room).get(0)) : null;
      }
    }
    return addRoom(hole(walls, x, y));
  }

  private Room addRoom(float[][] points) {
    if (points == null) {
      return null;
    }
    Room room = new Room(points);
    this.home.addRoom(room);
    return room;
  }

  /** The smallest outline of the walls around the point outside them, or null. */
  private static float[][] hole(Area walls, float x, float y) {
    float[][] best = null;
    double bestArea = Double.MAX_VALUE;
    for (float[][] polygon : polygons(walls)) {
      Room outline = new Room(polygon);
      double area = outline.getArea();
      if (outline.getShape().contains(x, y) && !walls.contains(x, y) && area < bestArea) {
        best = polygon;
        bestArea = area;
      }
    }
    return best;
  }

  /** The closed outlines of an area, each as a list of points. */
  static List<float[][]> polygons(Area area) {
    List<float[][]> polygons = new ArrayList<float[][]>();
    List<float[]> current = new ArrayList<float[]>();
    float[] coords = new float[6];
    for (PathIterator it = area.getPathIterator(null, 0.5); !it.isDone(); it.next()) {
      int type = it.currentSegment(coords);
      if (type == PathIterator.SEG_MOVETO) {
        current = new ArrayList<float[]>();
        current.add(new float[] {coords[0], coords[1]});
      } else if (type == PathIterator.SEG_LINETO) {
        float[] last = current.get(current.size() - 1);
        if (last[0] != coords[0] || last[1] != coords[1]) {
          current.add(new float[] {coords[0], coords[1]});
        }
      } else if (type == PathIterator.SEG_CLOSE) {
        float[] first = current.get(0);
        float[] last = current.get(current.size() - 1);
        if (current.size() > 1 && first[0] == last[0] && first[1] == last[1]) {
          current.remove(current.size() - 1);
        }
        if (current.size() >= 3) {
          polygons.add(current.toArray(new float[0][]));
        }
      }
    }
    return polygons;
  }

  /** A piece is in a room when the centre of its footprint is. */
  public boolean isFurnitureInRoom(Room room, HomePieceOfFurniture piece) {
    return room.getShape().contains(piece.getX(), piece.getY());
  }

  /**
   * Replaces the walls around the room that lie on one line and touch or overlap by a single
   * wall from one far end to the other.
   */
  public void mergeWallByRoom(Home home, Room room) {
    List<Wall> walls = wallsAround(home, room);
    boolean merged = true;
    while (merged) {
      merged = false;
      for (int i = 0; i < walls.size() && !merged; i++) {
        for (int j = i + 1; j < walls.size() && !merged; j++) {
          Wall wall = merge(walls.get(i), walls.get(j));
          if (wall != null) {
            home.deleteWall(walls.get(i));
            home.deleteWall(walls.get(j));
            home.addWall(wall);
            walls.remove(j);
            walls.set(i, wall);
            merged = true;
          }
        }
      }
    }
  }

  /** The walls of the home with a side along the room, each once. */
  private static List<Wall> wallsAround(Home home, Room room) {
    List<Room> rooms = new ArrayList<Room>();
    rooms.add(room);
    List<Wall> walls = new ArrayList<Wall>();
    for (WallSide side : new RoomController(home).getRoomsWallSides(rooms, null)) {
      if (!walls.contains(side.getWall())) {
        walls.add(side.getWall());
      }
    }
    return walls;
  }

  /** The wall covering both when they lie on one line and touch, else null. */
  private static Wall merge(Wall a, Wall b) {
    if (a.getThickness() != b.getThickness() || a.getLength() == 0 || b.getLength() == 0) {
      return null;
    }
    Line2D line = new Line2D.Float(a.getXStart(), a.getYStart(), a.getXEnd(), a.getYEnd());
    if (line.ptLineDist(b.getXStart(), b.getYStart()) > 0.5 || line.ptLineDist(b.getXEnd(), b.getYEnd()) > 0.5) {
      return null;
    }
    double dx = (a.getXEnd() - a.getXStart()) / a.getLength();
    double dy = (a.getYEnd() - a.getYStart()) / a.getLength();
    float[][] ends = {{a.getXStart(), a.getYStart()}, {a.getXEnd(), a.getYEnd()},
                      {b.getXStart(), b.getYStart()}, {b.getXEnd(), b.getYEnd()}};
    double[] t = new double[4];
    for (int i = 0; i < 4; i++) {
      t[i] = (ends[i][0] - a.getXStart()) * dx + (ends[i][1] - a.getYStart()) * dy;
    }
    double bMin = Math.min(t[2], t[3]);
    double bMax = Math.max(t[2], t[3]);
    if (bMin > a.getLength() + 0.5 || bMax < -0.5) {
      return null;
    }
    int first = 0;
    int last = 1;
    for (int i = 0; i < 4; i++) {
      if (t[i] < t[first]) {
        first = i;
      }
      if (t[i] > t[last]) {
        last = i;
      }
    }
    Wall wall = a.clone();
    wall.setPoints(ends[first][0], ends[first][1], ends[last][0], ends[last][1]);
    return wall;
  }

  /**
   * Joins the ends of the walls around the room: ends closer than a wall thickness are moved to
   * their common middle.
   */
  public void connectAllWallsInRoom(Home home, HomeController homeController, Room room) {
    List<Wall> walls = wallsAround(home, room);
    for (int i = 0; i < walls.size(); i++) {
      for (int j = i + 1; j < walls.size(); j++) {
        join(walls.get(i), walls.get(j));
      }
    }
  }

  private static void join(Wall a, Wall b) {
    float limit = Math.max(a.getThickness(), b.getThickness());
    for (int ea = 0; ea < 2; ea++) {
      for (int eb = 0; eb < 2; eb++) {
        float ax = ea == 0 ? a.getXStart() : a.getXEnd();
        float ay = ea == 0 ? a.getYStart() : a.getYEnd();
        float bx = eb == 0 ? b.getXStart() : b.getXEnd();
        float by = eb == 0 ? b.getYStart() : b.getYEnd();
        double gap = Math.hypot(ax - bx, ay - by);
        if (gap > 0 && gap < limit) {
          float mx = (ax + bx) / 2;
          float my = (ay + by) / 2;
          moveEnd(a, ea, mx, my);
          moveEnd(b, eb, mx, my);
        }
      }
    }
  }

  private static void moveEnd(Wall wall, int end, float x, float y) {
    if (end == 0) {
      wall.setPoints(x, y, wall.getXEnd(), wall.getYEnd());
    } else {
      wall.setPoints(wall.getXStart(), wall.getYStart(), x, y);
    }
  }
}
