/*
 * Checks geometry helpers that the layouts depend on, using a living room fixture. It covers the
 * angle given to a piece for each wall side, the merging of split walls into whole sides, and
 * telling the entrance door from an inner one. The facing test runs the fixture with its walls
 * drawn both ways round, so the rule must hold for either winding.
 */
package org.zenretec.glue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.layout.beijingqiang.beijingqiang7;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

/** The glue's geometry rules that the layouts rest on: facing, merged walls, the entrance door. */
public class GeometryRulesTest {
  /**
   * An empty anonymous subclass gives an instance to call the helpers on.
   */
  private final AssitCalculate assist = new AssitCalculate() {};

  /** Each side faces the room, and a piece turned by the facing rule stands along it, front inwards. */
  private static void assertFacesRoom(LivingRoom r, double angle, WallSide side) {
    float[][] p = side.getWallSidePoints();
    HomePieceOfFurniture piece = LivingRoom.piece("x", 100, 40, 10);
    piece.setAngle((float) angle);
    piece.setX(p[4][0]);
    piece.setY(p[4][1]);
    float[][] c = piece.getPoints();
    // This is the cross product of the piece's first edge and the side's first edge; a value
    // within 0.5 of 0 means they are parallel, so the piece lies along the side.
    assertEquals(0, (c[1][0] - c[0][0]) * (p[1][1] - p[0][1]) - (c[1][1] - c[0][1]) * (p[1][0] - p[0][0]), 0.5);
    float[] front = LivingRoom.ahead(piece, 1);
    float[] back = LivingRoom.ahead(piece, -1);
    // A point one unit ahead of the piece must be inside the room and one behind outside it, so
    // its front faces inward.
    assertTrue(r.room.getShape().contains(front[0], front[1]) && !r.room.getShape().contains(back[0], back[1]));
  }

  @Test
  public void wallSidesFaceTheRoomWhicheverWayTheWallsRun() throws Exception {
    for (boolean clockwise : new boolean[] {true, false}) {
      LivingRoom r = new LivingRoom(clockwise);
      List<WallSide> sides = r.controller.getRoomController().getRoomsWallSides(Arrays.asList(r.room), null);
      assertEquals(4, sides.size());
      for (WallSide side : sides) {
        assertFacesRoom(r, assist.getFurnitureAngleByWallside(side), side);
      }
    }
  }

  @Test
  public void splitWallsAreMergedOnACloneOfTheHome() {
    LivingRoom r = new LivingRoom(true);
    Wall top = r.home.getWalls().get(0);
    r.home.deleteWall(top);
    r.home.addWall(new Wall(0, 0, 150, 0, 10, 250));
    r.home.addWall(new Wall(410, 0, 150, 0, 10, 250));
    List<WallSide> sides = assist.getMergedWallsides(r.home, r.controller, r.room);
    assertEquals(4, sides.size());
    for (WallSide side : sides) {
      // Horizontal sides must be 410 long and vertical ones 310, so the 150 and 260 long pieces of
      // the top wall count as one side.
      assertEquals(410 - (side.getWall().getXStart() == side.getWall().getXEnd() ? 100 : 0), side.getWall().getLength(), 0.01);
      // Merged sides hold new wall objects, and the home keeps its own five walls untouched.
      assertTrue(r.home.getWalls().stream().noneMatch(wall -> wall == side.getWall()));
    }
    assertEquals(5, r.home.getWalls().size());
  }

  @Test
  public void doorsTellEntranceFromInside() {
    LivingRoom r = new LivingRoom(true);
    // With a single room, the door counts as the entrance.
    assertSame(r.door, new beijingqiang7().getruhuDoor(r.home, r.controller, r.door));
    assertEquals(1, r.home.getRooms().size());
    // A wall along x 200 with a door in it and a second room at 100,100 make that door sit between
    // two rooms. It is then no entrance, while the outer door still is.
    r.home.addWall(new Wall(200, 0, 200, 310, 10, 250));
    HomePieceOfFurniture inner = r.add("men", 90, 10, 210, 0, true, 200, 100, Math.PI / 2);
    assertNotNull(r.controller.getPlanController().createNewRoomByPoint(100, 100));
    assertNull(new beijingqiang7().getruhuDoor(r.home, r.controller, inner));
    assertSame(r.door, new beijingqiang7().getruhuDoor(r.home, r.controller, r.door));
  }
}
