package org.zenretec.glue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.layout.beijingqiang.beijingqiang7;

import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

/** The host geometry the layouts rest on. */
public class GeometryRulesTest {
  private final AssitCalculate assist = new AssitCalculate() {};

  /** Each side faces the room, and a piece turned by the facing rule stands along it, front inwards. */
  private static void assertFacesRoom(LivingRoom r, double angle, WallSide side) {
    float[][] p = side.getWallSidePoints();
    Wall wall = side.getWall();
    float[] start = side.getSide() == 0 ? new float[] {wall.getXStart(), wall.getYStart()} : new float[] {wall.getXEnd(), wall.getYEnd()};
    assertEquals(5, Math.hypot(p[0][0] - start[0], p[0][1] - start[1]), 0.01);
    assertEquals(wall.getLength(), Math.hypot(p[1][0] - p[0][0], p[1][1] - p[0][1]), 0.01);
    HomePieceOfFurniture piece = LivingRoom.piece("x", 100, 40, 10);
    piece.setAngle((float) angle);
    piece.setX(p[4][0]);
    piece.setY(p[4][1]);
    float[][] c = piece.getPoints();
    assertEquals(0, (c[1][0] - c[0][0]) * (p[1][1] - p[0][1]) - (c[1][1] - c[0][1]) * (p[1][0] - p[0][0]), 0.5);
    float[] front = LivingRoom.ahead(piece, 1);
    float[] back = LivingRoom.ahead(piece, -1);
    assertTrue(r.room.getShape().contains(front[0], front[1]) && !r.room.getShape().contains(back[0], back[1]));
  }

  @Test
  public void wallSidesFaceTheRoomWhicheverWayTheWallsRun() throws Exception {
    for (boolean clockwise : new boolean[] {true, false}) {
      LivingRoom r = new LivingRoom(clockwise);
      List<WallSide> sides = r.controller.getRoomController().getRoomsWallSides(Arrays.asList(r.room), null);
      assertEquals(4, sides.size());
      for (WallSide side : sides) {
        assertEquals(clockwise ? 1 : 0, side.getSide());
        assertTrue(r.home.getWalls().stream().anyMatch(wall -> wall == side.getWall()));
        assertFacesRoom(r, assist.getFurnitureAngleByWallside(side), side);
      }
      sides.remove(0);
      float[][] outline = sides.get(0).getWall().getPoints();
      assertArrayEquals(outline[clockwise ? outline.length - 1 : 0], sides.get(0).getWallSidePoints()[clockwise ? 1 : 0], 0.01f);
      outline[0][0] = -1000;
      assertTrue(sides.get(0).getWall().getPoints()[0][0] != -1000);
    }
    try {
      new Wall(1, 1, 1, 1, 10, 250).getWallAngle();
      throw new AssertionError();
    } catch (GlueException expected) {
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
      assertEquals(410 - (side.getWall().getXStart() == side.getWall().getXEnd() ? 100 : 0), side.getWall().getLength(), 0.01);
      assertTrue(r.home.getWalls().stream().noneMatch(wall -> wall == side.getWall()));
    }
    assertEquals(5, r.home.getWalls().size());
  }

  @Test
  public void rotatedPieceCornersAndTheGroupBox() {
    LivingRoom r = new LivingRoom(true);
    assertArrayEquals(new float[][] {{5, 260}, {5, 50}, {95, 50}, {95, 260}}, roundAll(r.sofa.getPoints()));
    HomePieceOfFurniture table = r.add("bianji", 40, 40, 55, 0, false, 27, 283, -Math.PI / 2);
    HomeFurnitureGroup group = new HomeFurnitureGroup(Arrays.asList(r.sofa, table), null);
    assertArrayEquals(new float[][] {{5, 303}, {5, 50}, {95, 50}, {95, 303}}, roundAll(group.getPoints()));
    assertEquals(r.sofa.getAngle(), group.getAngle(), 1e-6);
    assertEquals(85, group.getHeight(), 1e-3);
    assertEquals(50, r.sofa.getX(), 0);
    assertEquals(Arrays.asList(r.sofa, table), HomeFurnitureGroup.getFurnitureWithoutGroups(Arrays.<HomePieceOfFurniture>asList(group)));
  }

  private static float[][] roundAll(float[][] points) {
    for (float[] point : points) {
      point[0] = Math.round(point[0]);
      point[1] = Math.round(point[1]);
    }
    return points;
  }

  @Test
  public void roomsAreFoundByPointAndDoorsTellEntranceFromInside() {
    LivingRoom r = new LivingRoom(true);
    assertEquals(400 * 300, r.room.getArea(), 0.1);
    assertNull(r.controller.getPlanController().createNewRoomByPoint(500, 155));
    assertSame(r.door, new beijingqiang7().getruhuDoor(r.home, r.controller, r.door));
    assertEquals(1, r.home.getRooms().size());
    r.home.addWall(new Wall(200, 0, 200, 310, 10, 250));
    HomePieceOfFurniture inner = r.add("men", 90, 10, 210, 0, true, 200, 100, Math.PI / 2);
    assertNotNull(r.controller.getPlanController().createNewRoomByPoint(100, 100));
    assertNull(new beijingqiang7().getruhuDoor(r.home, r.controller, inner));
    assertSame(r.door, new beijingqiang7().getruhuDoor(r.home, r.controller, r.door));
  }
}
