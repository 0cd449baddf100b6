/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A home: walls, rooms, furniture, dimension lines and cameras. Lists are returned as copies. */
public class Home implements Cloneable, Serializable {
  private static final long serialVersionUID = 1L;

  private String name;
  private String homeid;
  private List<Wall> walls = new ArrayList<Wall>();
  private List<Room> rooms = new ArrayList<Room>();
  private List<HomePieceOfFurniture> furniture = new ArrayList<HomePieceOfFurniture>();
  private List<DimensionLine> dimensionLines = new ArrayList<DimensionLine>();
  private List<Camera> storedCameras = new ArrayList<Camera>();
  private List<Level> levels = new ArrayList<Level>();
  private Level selectedLevel;
  private ObserverCamera observerCamera = new ObserverCamera(50, 50, 170, (float) (7 * Math.PI / 4), (float) (Math.PI / 16), (float) Math.toRadians(63));
  private Camera camera = this.observerCamera;
  private boolean basePlanLocked;
  private Long renderingTime;
  private List<Selectable> selectedItems = new ArrayList<Selectable>();

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHomeid() {
    return this.homeid;
  }

  public void setHomeid(String homeid) {
    this.homeid = homeid;
  }

  /** Adds the wall unless it is already in the home. */
  public void addWall(Wall wall) {
    // Adding or deleting items here tells no listener, unlike the host's home, which notifies its
    // collection listeners of each change.
    if (!this.walls.contains(wall)) {
      this.walls.add(wall);
    }
  }

  public void deleteWall(Wall wall) {
    this.walls.remove(wall);
  }

  /**
   * This, getRooms, getFurniture and getDimensionLines return modifiable copies, so a caller's
   * edits never reach the home; the host's home returns unmodifiable views of its lists instead.
   */
  public List<Wall> getWalls() {
    return new ArrayList<Wall>(this.walls);
  }

  /** Adds the room unless it is already in the home. */
  public void addRoom(Room room) {
    if (!this.rooms.contains(room)) {
      if (room.getLevel() == null) {
        room.setLevel(this.selectedLevel);
      }
      this.rooms.add(room);
    }
  }

  public void deleteRoom(Room room) {
    this.rooms.remove(room);
  }

  public List<Room> getRooms() {
    return new ArrayList<Room>(this.rooms);
  }

  public void addPieceOfFurniture(HomePieceOfFurniture piece) {
    if (!this.furniture.contains(piece)) {
      if (piece.getLevel() == null) {
        piece.setLevel(this.selectedLevel);
      }
      this.furniture.add(piece);
    }
  }

  public void deletePieceOfFurniture(HomePieceOfFurniture piece) {
    this.furniture.remove(piece);
  }

  public List<HomePieceOfFurniture> getFurniture() {
    return new ArrayList<HomePieceOfFurniture>(this.furniture);
  }

  public void addDimensionLine(DimensionLine dimensionLine) {
    this.dimensionLines.add(dimensionLine);
  }

  public List<DimensionLine> getDimensionLines() {
    return new ArrayList<DimensionLine>(this.dimensionLines);
  }

  public List<Level> getLevels() {
    return Collections.unmodifiableList(this.levels);
  }

  /** The first level added is selected; rooms and pieces added later without a level stand on the selected one. */
  public void addLevel(Level level) {
    this.levels.add(level);
    if (this.selectedLevel == null) {
      this.selectedLevel = level;
    }
  }

  public Level getSelectedLevel() {
    return this.selectedLevel;
  }

  public ObserverCamera getObserverCamera() {
    return this.observerCamera;
  }

  public Camera getCamera() {
    return this.camera;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
  }

  public List<Camera> getStoredCameras() {
    return Collections.unmodifiableList(this.storedCameras);
  }

  public boolean isBasePlanLocked() {
    return this.basePlanLocked;
  }

  public void setBasePlanLocked(boolean basePlanLocked) {
    this.basePlanLocked = basePlanLocked;
  }

  public void setRenderingTime(Long renderingTime) {
    this.renderingTime = renderingTime;
  }

  public void setSelectedItems(List<? extends Selectable> selectedItems) {
    this.selectedItems = new ArrayList<Selectable>(selectedItems);
  }

  /** A deep copy: changing its walls, rooms or furniture leaves this home as it is. */
  @Override
  public Home clone() {
    try {
      Home clone = (Home) super.clone();
      clone.walls = new ArrayList<Wall>();
      for (Wall wall : this.walls) {
        clone.walls.add(wall.clone());
      }
      clone.rooms = new ArrayList<Room>();
      for (Room room : this.rooms) {
        clone.rooms.add(room.clone());
      }
      clone.furniture = new ArrayList<HomePieceOfFurniture>();
      for (HomePieceOfFurniture piece : this.furniture) {
        clone.furniture.add(piece.clone());
      }
      clone.dimensionLines = new ArrayList<DimensionLine>(this.dimensionLines);
      clone.levels = new ArrayList<Level>(this.levels);
      clone.storedCameras = new ArrayList<Camera>();
      for (Camera camera : this.storedCameras) {
        clone.storedCameras.add(camera.clone());
      }
      clone.observerCamera = (ObserverCamera) this.observerCamera.clone();
      clone.camera = this.camera == this.observerCamera ? clone.observerCamera : this.camera.clone();
      clone.selectedItems = new ArrayList<Selectable>();
      return clone;
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
