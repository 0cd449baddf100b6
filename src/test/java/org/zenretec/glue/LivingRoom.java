package org.zenretec.glue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

/**
 * The test home: a room of 400 x 300 cm inside walls 10 cm thick and 250 cm high (centre lines
 * from (0, 0) to (410, 310)), a window in the top wall, a door in the bottom wall and a
 * three-seat sofa against the left wall, facing +x.
 */
public class LivingRoom {
  public final Home home = new Home();
  public final HomeController controller;
  public final Room room;
  public final HomePieceOfFurniture window = add("chuang", 150, 10, 150, 90, true, 205, 0, 0);
  public final HomePieceOfFurniture door = add("men", 90, 10, 210, 0, true, 340, 310, 0);
  public final HomePieceOfFurniture sofa = add("sanrenshafa", 210, 90, 85, 0, false, 50, 155, -Math.PI / 2);

  public LivingRoom(boolean clockwise) {
    if (clockwise) {
      Homes.walls(home, 0, 0, 410, 0, 410, 310, 0, 310);
    } else {
      Homes.walls(home, 0, 0, 0, 310, 410, 310, 410, 0);
    }
    controller = Homes.controller(home);
    room = controller.getPlanController().createNewRoomByPoint(205, 155);
    room.setType("客厅");
  }

  public static HomePieceOfFurniture piece(String clazz, float width, float depth, float height) {
    return new HomePieceOfFurniture(new CatalogPieceOfFurniture(clazz, clazz, null, null, width, depth, height, 0, false, null, clazz, null));
  }

  public HomePieceOfFurniture add(String clazz, float width, float depth, float height, float elevation,
                                  boolean doorOrWindow, float x, float y, double angle) {
    HomePieceOfFurniture piece = new HomePieceOfFurniture(new CatalogPieceOfFurniture(clazz, clazz, null, null,
        width, depth, height, elevation, doorOrWindow, null, clazz, null));
    piece.setX(x);
    piece.setY(y);
    piece.setAngle((float) angle);
    home.addPieceOfFurniture(piece);
    return piece;
  }

  public Map<String, Object> params(HomePieceOfFurniture piece, String rule) {
    return params(home, room, controller, piece, rule);
  }

  /** The params the host hands to MappingRule for a piece. */
  public static Map<String, Object> params(Home home, Room room, HomeController controller, HomePieceOfFurniture piece, String rule) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("HomePieceOfFurniture", piece);
    params.put("Home", home);
    params.put("Room", room);
    params.put("HomeController", controller);
    params.put("RoomController", controller.getRoomController());
    params.put("rule", rule);
    Map<HomePieceOfFurniture, Object> items = new LinkedHashMap<HomePieceOfFurniture, Object>();
    for (HomePieceOfFurniture item : home.getFurniture()) {
      items.put(item, null);
    }
    params.put("itemsInRoom", items);
    return params;
  }

  /** The point at the given distance in front of the piece's centre: along (-sin a, cos a). */
  public static float[] ahead(HomePieceOfFurniture piece, float distance) {
    return new float[] {(float) (piece.getX() - distance * Math.sin(piece.getAngle())),
                        (float) (piece.getY() + distance * Math.cos(piece.getAngle()))};
  }

  /** Inside the room, the front of the piece facing into it. */
  public boolean facesInto(HomePieceOfFurniture piece) {
    float[] front = ahead(piece, piece.getDepth() / 2 + 1);
    return room.getShape().contains(piece.getX(), piece.getY()) && room.getShape().contains(front[0], front[1]);
  }
}
