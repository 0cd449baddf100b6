/*
 * Drives the layout entry points the way the host calls them, against a living room fixture.
 * MappingRule picks and runs a template rule for a piece class, and MappingCalculat runs the smart
 * calculation for a class around reference pieces. MappingReplace finds the pieces to replace and
 * places the successor, and OrderChooser gives the order of classes for a room type. The helpers
 * build a piece, run it and return what was placed. The assertions check positions, angles and
 * elevations against the fixture's walls, window and sofa.
 */
package org.zenretec.glue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.MappingCalculat;
import org.zenretec.glue.newsmartlaytout.replace.MappingReplace;
import org.zenretec.glue.newsmartlaytout.replace.Replace;
import org.zenretec.glue.newsmartlaytout.replace.ReplaceResource;
import org.zenretec.glue.template.MappingRule;
import org.zenretec.glue.template.layout.layoutOrder.OrderChooser;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

/** Template layout, smart calculation, replace and layout order on the living room, called as the host calls them. */
public class LayoutJobsTest {
  /**
   * JUnit 4 creates a new instance for each test method, so every test starts from an untouched
   * room.
   */
  private final LivingRoom r = new LivingRoom(true);

  /**
   * Exactly one piece must be placed, and it must face into the room.
   */
  private HomePieceOfFurniture layout(String clazz, String rule, float width, float depth, float height) {
    List<HomePieceOfFurniture> placed = all(clazz, rule, width, depth, height);
    assertEquals(clazz, 1, placed.size());
    assertTrue(clazz, r.facesInto(placed.get(0)));
    return placed.get(0);
  }

  private List<HomePieceOfFurniture> all(String clazz, String rule, float width, float depth, float height) {
    HomePieceOfFurniture piece = LivingRoom.piece(clazz, width, depth, height);
    // The params are built twice, once to choose the rule and once for its layout call.
    // getCaculate may return a rule class other than the one named, as
    // decideRulesPickTheRuleForWhatTheRoomHolds shows.
    return MappingRule.getCaculate(r.params(piece, rule)).layout(r.params(piece, rule)).getResult();
  }

  private HomePieceOfFurniture calculate(String clazz, float width, float depth, float height) throws Exception {
    HomePieceOfFurniture piece = LivingRoom.piece(clazz, width, depth, height);
    // The piece starts at 205,155, where the centred results are later expected.
    piece.setX(205);
    piece.setY(155);
    List<HomePieceOfFurniture> placed = MappingCalculat.getCaculate(clazz).calculate(new CalculateResource(piece,
        new CalculateReferences(r.home, r.sofa, r.controller, r.controller.getRoomController()))).getResult();
    assertEquals(clazz, 1, placed.size());
    return placed.get(0);
  }

  @Test
  public void templateLayoutsPlaceEachPieceAgainstWhatItsRuleNames() {
    HomePieceOfFurniture chaji = layout("chaji", "chaji1", 120, 60, 45);
    // The chaji must lie no nearer than 75 ahead of the sofa (45 plus 30) and short of x 205,
    // level with the sofa's y.
    float[] front = LivingRoom.ahead(r.sofa, 45 + 30);
    assertTrue(chaji.getX() >= front[0] && chaji.getX() < 205);
    assertEquals(r.sofa.getY(), chaji.getY(), 0.5);
    HomePieceOfFurniture lamp = layout("diaodeng", "diaodeng2", 60, 60, 50);
    assertEquals(205, lamp.getX(), 0.5);
    assertEquals(155, lamp.getY(), 0.5);
    // Elevation plus height of the diaodeng must reach 250.
    assertEquals(250, lamp.getElevation() + lamp.getHeight(), 0.5);
    HomePieceOfFurniture carpet = layout("ditan", "ditan1", 200, 140, 1);
    assertEquals(r.sofa.getAngle(), carpet.getAngle(), 1e-3);
    assertEquals(r.sofa.getY(), carpet.getY(), 0.5);
    HomePieceOfFurniture left = layout("zuochuanglian", "zuochuanglian1", 30, 15, 240);
    HomePieceOfFurniture right = layout("youchuanglian", "youchuanglian1", 30, 15, 185);
    for (HomePieceOfFurniture curtain : Arrays.asList(left, right)) {
      assertEquals(0, curtain.getAngle(), 1e-3);
      // The back of each curtain, its y minus half its depth of 15, must lie past 4.9, with its
      // centre below y 25 and its angle 0.
      assertTrue(curtain.getY() - 7.5f > 4.9f && curtain.getY() < 25);
    }
    assertTrue(left.getX() < 205 && left.getX() > 130 && right.getX() > 205 && right.getX() < 280);
    HomePieceOfFurniture tvStand = layout("dianshigui", "dianshigui1", 180, 40, 50);
    // Its x plus half its depth of 40 must equal 405, so the back of the dianshigui sits on the
    // line x 405.
    assertEquals(405, tvStand.getX() + 20, 0.5);
    // Stepping ahead by the x distance to the sofa must land on the sofa, so the two face each
    // other.
    float[] seen = LivingRoom.ahead(tvStand, tvStand.getX() - r.sofa.getX());
    assertEquals(r.sofa.getX(), seen[0], 0.5);
    assertEquals(r.sofa.getY(), seen[1], 0.5);
    HomePieceOfFurniture table = r.add("chaji", 120, 60, 45, 0, false, 200, 155, 0);
    // With a chaji of height 45 present, baijian9 puts the piece on top of it.
    assertEquals(table.getHeight(), layout("baijian", "baijian9", 20, 20, 30).getElevation(), 0.01);
    float[] corner = r.add("baijian", 20, 20, 30, 45, false, 200, 100, 0).getPoints()[3];
    HomePieceOfFurniture beside = layout("baijian", "baijian23", 10, 10, 20);
    // baijian23 must land on corner 3 of the baijian already placed.
    assertEquals(corner[0], beside.getX(), 0.5);
    assertEquals(corner[1], beside.getY(), 0.5);
    HomePieceOfFurniture stand = r.add("dianshigui", 180, 40, 50, 0, false, 385, 155, Math.PI / 2);
    HomePieceOfFurniture hanging = layout("guajian", "guajian2", 100, 4, 60);
    // guajian2 must hang at x 403, within 50 of the stand's y.
    assertEquals(403, hanging.getX(), 0.5);
    assertTrue(Math.abs(hanging.getY() - stand.getY()) <= 50);
  }

  @Test
  public void aSecondWindowInTheSameWallAddsNoSecondPiece() {
    // This sets up a room with no sofa, a shallow window at y -4.5 and a zhengtichuanglian by it,
    // and then records how many pieces three layouts place.
    r.home.deletePieceOfFurniture(r.sofa);
    r.window.setDepth(1);
    r.window.setY(-4.5f);
    r.add("zhengtichuanglian", 300, 15, 260, 0, false, 205, 12, 0);
    int walls = all("beijingqiang", "beijingqiang1", 100, 6, 250).size();
    int pictures = all("bihua", "bihua2", 80, 3, 60).size();
    int hangings = all("guajian", "guajian3", 60, 4, 40).size();
    assertTrue(walls > 0 && pictures > 0 && hangings > 0);
    // A second chuang in the same wall must leave each of the three counts unchanged.
    r.add("chuang", 60, 1, 150, 90, true, 60, -4.5f, 0);
    assertEquals(walls, all("beijingqiang", "beijingqiang1", 100, 6, 250).size());
    assertEquals(pictures, all("bihua", "bihua2", 80, 3, 60).size());
    assertEquals(hangings, all("guajian", "guajian3", 60, 4, 40).size());
  }

  @Test
  public void aPieceWithNoWallToTakeItIsLeftOut() {
    // A background wall in the middle of the 300 cm right wall leaves no room for a decorative wall 220 wide beside it.
    r.add("beijingqiang", 200, 6, 250, 0, false, 402, 155, Math.PI / 2);
    assertEquals(0, all("zhuangshiqiang", "zhuangshiqiang1", 220, 6, 250).size());
    // Without the right wall, the sofa looks across an open side.
    r.home.deleteWall(r.home.getWalls().get(1));
    assertEquals(0, all("tongdeng", "tongdeng2", 10, 10, 5).size());
    for (Wall wall : new ArrayList<Wall>(r.home.getWalls())) {
      r.home.deleteWall(wall);
    }
    // With every wall deleted, xidingdeng2 places nothing.
    assertEquals(0, all("xidingdeng", "xidingdeng2", 40, 40, 10).size());
    r.add("bangongzhuo", 120, 60, 75, 0, false, 205, 155, 0);
    // With a bangongzhuo at the centre, diaodeng6 places nothing.
    assertEquals(0, all("diaodeng", "diaodeng6", 60, 60, 50).size());
  }

  @Test
  public void aReplaceForAPieceWithNoCalculatorReportsTheFailedLookup() throws Exception {
    HomePieceOfFurniture piece = LivingRoom.piece("yizi", 40, 40, 80);
    ReplaceResource resource = new ReplaceResource(r.home, r.room, piece, new CalculateResource(piece,
        new CalculateReferences(r.home, null, r.controller, r.controller.getRoomController())));
    Replace replace = MappingReplace.getReplace("canju");
    // canju has a Replace, but a yizi has no calculator behind it; the failure surfaces as
    // IllegalArgumentException caused by ClassNotFoundException.
    Exception failure = assertThrows(IllegalArgumentException.class, () -> replace.replace(resource, replace.getClazz()));
    assertTrue(failure.getCause() instanceof ClassNotFoundException);
  }

  @Test
  public void ceilingLightsTakeTheirOwnCeilingsHeight() {
    // The two ceiling panels sit at elevations 240 and 230.
    r.add("shigaobandiaoding", 190, 290, 10, 240, false, 105, 155, 0);
    r.add("shigaobandiaoding", 190, 290, 10, 230, false, 305, 155, 0);
    List<HomePieceOfFurniture> lights = all("tongdeng", "tongdeng5", 10, 10, 5);
    assertTrue(lights.size() >= 8);
    for (HomePieceOfFurniture placed : lights) {
      // Lights left of x 205 must be at 252 and the rest at 242, each 12 above the panel on its
      // side.
      assertEquals(placed.getX() < 205 ? 252 : 242, placed.getElevation(), 0.01);
    }
  }

  @Test
  public void aPendantLampReplacesTwoCeilingPanelsInARowFromTheWindowWall() {
    HomePieceOfFurniture first = r.add("pingpudiaoding", 60, 60, 2, 248, false, 205, 95, 0);
    // A single pingpudiaoding yields no lamp and stays in the home.
    assertEquals(0, all("diaodeng", "diaodeng1", 50, 50, 60).size());
    assertTrue(r.home.getFurniture().contains(first));
    // A second panel at y 155 lets the lamp be placed.
    r.add("pingpudiaoding", 60, 60, 2, 248, false, 205, 155, 0);
    List<HomePieceOfFurniture> lamps = all("diaodeng", "diaodeng1", 50, 50, 60);
    assertEquals(1, lamps.size());
    // The lamp sits at y 125, halfway between the panels at 95 and 155.
    assertEquals(125, lamps.get(0).getY(), 0.5);
    // The first panel is removed when the lamp takes the place of the two.
    assertTrue(!r.home.getFurniture().contains(first));
  }

  @Test
  public void decideRulesPickTheRuleForWhatTheRoomHolds() {
    HomePieceOfFurniture picture = LivingRoom.piece("bihua", 80, 3, 60);
    r.add("beijingqiang", 200, 6, 250, 0, false, 402, 155, Math.PI / 2);
    // With a beijingqiang at x 402, asking for bihua2 yields the bihua1 rule.
    assertEquals("bihua1", MappingRule.getCaculate(r.params(picture, "bihua2")).getClass().getSimpleName());
    r.add("zhuangshiqiang", 200, 6, 250, 0, false, 205, 302, Math.PI);
    // Adding a zhuangshiqiang at y 302 turns the choice into bihua4.
    assertEquals("bihua4", MappingRule.getCaculate(r.params(picture, "bihua2")).getClass().getSimpleName());
    // A shallow window flush with the outside of its wall.
    LivingRoom room = new LivingRoom(true);
    room.home.deletePieceOfFurniture(room.sofa);
    room.window.setDepth(1);
    room.window.setY(-4.5f);
    room.add("zhengtichuanglian", 300, 15, 260, 0, false, 205, 12, 0);
    HomePieceOfFurniture wall = LivingRoom.piece("beijingqiang", 300, 6, 250);
    // In this room a request for beijingqiang4 yields beijingqiang1.
    assertEquals("beijingqiang1", MappingRule.getCaculate(room.params(wall, "beijingqiang4")).getClass().getSimpleName());
  }

  @Test
  public void smartCalculationsPlaceOnTheirReferences() throws Exception {
    HomePieceOfFurniture hanging = calculate("diaodeng", 60, 60, 50);
    assertEquals(205, hanging.getX(), 0.01);
    assertEquals(155, hanging.getY(), 0.01);
    HomePieceOfFurniture sideTable = r.add("bianji", 40, 40, 55, 0, false, 27, 283, -Math.PI / 2);
    HomePieceOfFurniture tvWall = r.add("dianshiqiang", 200, 6, 250, 0, false, 402, 155, Math.PI / 2);
    HomePieceOfFurniture lamp = calculate("taideng", 40, 40, 60);
    // The taideng goes on top of the bianji: same x and y, and elevation 55, the bianji's height.
    assertEquals(sideTable.getX(), lamp.getX(), 0.01);
    assertEquals(sideTable.getY(), lamp.getY(), 0.01);
    assertEquals(55, lamp.getElevation(), 0.01);
    HomePieceOfFurniture table = calculate("chaji", 120, 60, 45);
    // The chaji must stay more than 30 clear of 95 and of the dianshiqiang's x, level with y 155.
    assertTrue(table.getX() > 95 + 30 && table.getX() < tvWall.getX() - 30);
    assertEquals(155, table.getY(), 0.5);
    HomePieceOfFurniture cornice = r.add("shigaoxian", 400, 8, 8, 242, false, 205, 9, 0);
    HomePieceOfFurniture ceiling = calculate("zhengtidiaoding", 100, 100, 10);
    // The zhengtidiaoding is resized to cover an area of 400 by 300, with its top at 250 and its x
    // on the room's centre.
    assertEquals(400 * 300, ceiling.getWidth() * ceiling.getDepth(), 1);
    assertEquals(250, ceiling.getElevation() + ceiling.getHeight(), 0.5);
    assertEquals(r.room.getXCenter(), ceiling.getX(), 0.5);
    calculate("zhengtidiaoding", 100, 100, 10);
    // Running zhengtidiaoding again lowers the shigaoxian from 242 to 232.
    assertEquals(232, cornice.getElevation(), 0.01);
    r.add("zhengtidiaoding", 400, 300, 10, 240, false, 205, 155, 0);
    HomePieceOfFurniture pendant = calculate("cantingdiaodeng", 60, 60, 50);
    assertEquals(r.room.getXCenter(), pendant.getX(), 0.5);
    assertEquals(r.room.getYCenter(), pendant.getY(), 0.5);
    // Under a zhengtidiaoding at 240, the cantingdiaodeng of height 50 hangs at 240 minus 50,
    // which is 190.
    assertEquals(190, pendant.getElevation(), 0.01);
  }

  @Test
  public void eachWindowOfAWallGetsOneCurtain() throws Exception {
    // A second window at x 70 in the top wall must get a curtain of its own.
    r.add("chuang", 100, 10, 150, 90, true, 70, 0, 0);
    HomePieceOfFurniture piece = LivingRoom.piece("zhengtichuanglian", 200, 15, 260);
    piece.setX(205);
    piece.setY(155);
    List<HomePieceOfFurniture> placed = MappingCalculat.getCaculate("zhengtichuanglian").calculate(new CalculateResource(piece,
        new CalculateReferences(r.home, null, r.controller, r.controller.getRoomController()))).getResult();
    assertEquals(2, placed.size());
    // Two curtains are placed, more than 100 apart in x.
    assertTrue(Math.abs(placed.get(0).getX() - placed.get(1).getX()) > 100);
  }

  @Test
  public void aHomeWithLevelsIsLaidOutFromTheSelectedLevelOnly() throws Exception {
    // This builds a two-level home over one outline, 410 by 310.
    Home home = new Home();
    Level upper = new Level("2F");
    home.addLevel(new Level("1F"));
    home.addLevel(upper);
    Homes.walls(home, 0, 0, 410, 0, 410, 310, 0, 310);
    HomeController controller = Homes.controller(home);
    // The upper level first: its room, a window in the bottom wall, a sofa against the right wall.
    Homes.room(controller, 205, 155, "客厅").setLevel(upper);
    Homes.piece(home, "w2", "chuang", 205, 310, 90, 150, 10, 150, true).setLevel(upper);
    HomePieceOfFurniture upperSofa = Homes.piece(home, "s2", "sanrenshafa", 360, 155, 0, 210, 90, 85, false);
    upperSofa.setAngle((float) (Math.PI / 2));
    upperSofa.setLevel(upper);
    // This room and the window at y 0 and the sofa at x 50 that follow are not given a level here.
    Room room = Homes.room(controller, 205, 155, "客厅");
    Homes.piece(home, "w1", "chuang", 205, 0, 90, 150, 10, 150, true);
    Homes.piece(home, "s1", "sanrenshafa", 50, 155, 0, 210, 90, 85, false).setAngle((float) (-Math.PI / 2));

    HomePieceOfFurniture chaji = LivingRoom.piece("chaji", 120, 60, 45);
    List<HomePieceOfFurniture> tables = MappingRule.getCaculate(LivingRoom.params(home, room, controller, chaji, "chaji1"))
        .layout(LivingRoom.params(home, room, controller, chaji, "chaji1")).getResult();
    assertEquals(1, tables.size());
    // The chaji lies between 95 and 205 and the curtain near y 0, so only the pieces not set to
    // upper were used.
    assertTrue(tables.get(0).getX() > 95 && tables.get(0).getX() < 205);
    HomePieceOfFurniture curtain = LivingRoom.piece("zuochuanglian", 30, 15, 240);
    curtain.setX(205);
    curtain.setY(155);
    List<HomePieceOfFurniture> curtains = MappingCalculat.getCaculate("zuochuanglian").calculate(new CalculateResource(curtain,
        new CalculateReferences(home, null, controller, controller.getRoomController()))).getResult();
    assertEquals(1, curtains.size());
    assertTrue(curtains.get(0).getY() < 25);
  }

  @Test
  public void replaceFindsTheCurtainAndPutsItsSuccessorBesideTheWindow() throws Exception {
    HomePieceOfFurniture old = r.add("youchuanglian", 30, 15, 260, 0, false, 300, 100, 0);
    HomePieceOfFurniture piece = LivingRoom.piece("youchuanglian", 40, 12, 200);
    piece.setX(205);
    piece.setY(155);
    ReplaceResource resource = new ReplaceResource(r.home, r.room, piece, new CalculateResource(piece,
        new CalculateReferences(r.home, null, r.controller, r.controller.getRoomController())));
    Replace replace = MappingReplace.getReplace("youchuanglian");
    // The existing youchuanglian must be the only piece found to replace.
    assertEquals(Arrays.asList(old), replace.getReplaceFurnitures(resource));
    List<HomePieceOfFurniture> placed = replace.replace(resource, replace.getClazz()).getResult();
    assertEquals(1, placed.size());
    assertTrue(r.facesInto(placed.get(0)));
    // The successor must face in, lie between x 205 and 280, and sit below y 20.
    assertTrue(placed.get(0).getX() > 205 && placed.get(0).getX() < 280 && placed.get(0).getY() < 20);
  }

  @Test
  public void layoutOrderOfALivingDiningRoom() {
    r.room.setType("客餐厅");
    // The sequence keeps the order of the map's keys.
    List<String> sequence = new ArrayList<String>(OrderChooser.getOrder(r.room, new HashMap<>()).getSequence().keySet());
    assertTrue(sequence.containsAll(Arrays.asList("sanrenshafa", "chaji", "chuang", "zuochuanglian")));
    // The sanrenshafa must come before the chaji, and the chuang before the zuochuanglian.
    assertTrue(sequence.indexOf("sanrenshafa") < sequence.indexOf("chaji"));
    assertTrue(sequence.indexOf("chuang") < sequence.indexOf("zuochuanglian"));
    r.room.setType("厨房");
    // A room type with no order, and a null type, both give null.
    assertNull(OrderChooser.getOrder(r.room, new HashMap<>()));
    r.room.setType(null);
    assertNull(OrderChooser.getOrder(r.room, new HashMap<>()));
  }
}
