/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.viewcontroller;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.zenretec.glue.data.TemplateInfo;

import com.ralranor.sweethome3d.io.HomeFileRecorder;
import com.ralranor.sweethome3d.model.Camera;
import com.ralranor.sweethome3d.model.DimensionLine;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.UserPreferences;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.swing.HomePane;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

/** The controller of a home: its plan and room controllers, and the files written from it. */
public class HomeController {
  private static final float DEFAULT_HEIGHT = 250;

  private final Home home;
  private final UserPreferences preferences;
  private final ViewFactory viewFactory;
  private final ContentManager contentManager = new ContentManager() {};
  private final PlanController planController;
  private final RoomController roomController;

  public HomeController(Home home, UserPreferences preferences, ViewFactory viewFactory) {
    this.home = home;
    this.preferences = preferences;
    this.viewFactory = viewFactory;
    this.planController = new PlanController(home, this);
    this.roomController = new RoomController(home);
  }

  public Home getHome() {
    return this.home;
  }

  public Home getCurrentHomeCopy() {
    return this.home.clone();
  }

  public UserPreferences getPreferences() {
    return this.preferences;
  }

  public ViewFactory getViewFactory() {
    return this.viewFactory;
  }

  public ContentManager getContentManager() {
    return this.contentManager;
  }

  public PlanController getPlanController() {
    return this.planController;
  }

  public RoomController getRoomController() {
    return this.roomController;
  }

  /** The height of the nearest wall bounding the room, or 250 cm when none does. */
  public float getRoomHeightAt(float x, float y, Room room) {
    List<Room> rooms = new ArrayList<Room>();
    rooms.add(room);
    float height = DEFAULT_HEIGHT;
    double nearest = Double.MAX_VALUE;
    for (WallSide side : this.roomController.getRoomsWallSides(rooms, null)) {
      Wall wall = side.getWall();
      double distance = Line2D.ptSegDist(wall.getXStart(), wall.getYStart(), wall.getXEnd(), wall.getYEnd(), x, y);
      if (wall.getHeight() != null && distance < nearest) {
        nearest = distance;
        height = wall.getHeight();
      }
    }
    return height;
  }

  /** The mapping file of a door or window: DIR/ID.properties (kind names the folder's use). */
  public File mappingFile(String id, String kind, File dir) {
    return new File(dir, id + ".properties");
  }

  /** Adds a dimension line along each side of each room, drawn inside it. */
  public void addAllDimensionLine(Home home) {
    for (Room room : home.getRooms()) {
      float[][] points = room.getPoints();
      for (int i = 0; i < points.length; i++) {
        float[] next = points[(i + 1) % points.length];
        home.addDimensionLine(new DimensionLine(points[i][0], points[i][1], next[0], next[1], 20));
      }
    }
  }

  /** Writes house.sh3d into the folder. */
  public void saveWallHouse(File renderDir, Home home) {
    try {
      new HomeFileRecorder().writeHome(home, new File(renderDir, "house.sh3d").getPath());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** The plan without furniture or dimensions: walls and rooms. */
  public void saveBackgroundImage(File imageFile, Home home) {
    try {
      writePlan(imageFile, home, false, null);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void saveTopImage(File imageFile, Home home, Camera camera) throws IOException {
    writePlan(imageFile, home, true, null);
  }

  public void saveTopCameraImage(File imageFile, Home home, Camera camera) throws IOException {
    writePlan(imageFile, home, true, camera);
  }

  /**
   * Writes the scene folder of a template: template.json, render.json, plan.jpg and
   * template.sh3d. A failure throws an exception named after the file that failed.
   */
  public void prepareTemplateData(Home home, File dir) throws Exception {
    dir.mkdirs();
    try {
      FileUtils.writeStringToFile(new File(dir, "template.json"), new TemplateInfo(home, this).toString(), StandardCharsets.UTF_8);
    } catch (Exception ex) {
      throw new Exception("template.json", ex);
    }
    try {
      GlueController glueController = new GlueController(home, this.preferences, this.viewFactory, this.contentManager);
      glueController.setHomeController(this);
      glueController.exportHomeJsonInfo(home, dir, home.getCamera());
    } catch (Exception ex) {
      throw new Exception("render.json", ex);
    }
    try {
      writePlan(new File(dir, "plan.jpg"), home, true, null);
    } catch (Exception ex) {
      throw new Exception("jpg", ex);
    }
    try {
      new HomeFileRecorder().writeHome(home, new File(dir, "template.sh3d").getPath());
    } catch (Exception ex) {
      throw new Exception("sh3d", ex);
    }
  }

  private static void writePlan(File imageFile, Home home, boolean details, Camera camera) throws IOException {
    int width = 800;
    int height = 600;
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    Rectangle2D bounds = HomePane.OBJExporter.getExportedHomeBounds(home);
    if (bounds != null) {
      if (camera != null) {
        bounds.add(camera.getX(), camera.getY());
      }
      double scale = Math.min((width - 80) / Math.max(bounds.getWidth(), 1), (height - 80) / Math.max(bounds.getHeight(), 1));
      AffineTransform plan = new AffineTransform();
      plan.translate(40, 40);
      plan.scale(scale, scale);
      plan.translate(-bounds.getX(), -bounds.getY());
      g.setStroke(new BasicStroke(1.5f));
      for (Room room : home.getRooms()) {
        Shape shape = plan.createTransformedShape(room.getShape());
        g.setColor(new Color(0xE8E0D0));
        g.fill(shape);
        g.setColor(Color.GRAY);
        g.draw(shape);
      }
      for (Wall wall : home.getWalls()) {
        Shape shape = plan.createTransformedShape(wall.getShape());
        g.setColor(Color.DARK_GRAY);
        g.fill(shape);
      }
      if (details) {
        for (HomePieceOfFurniture piece : home.getFurniture()) {
          Shape shape = plan.createTransformedShape(piece.getShape());
          g.setColor(piece.isDoorOrWindow() ? new Color(0x80C0FF) : new Color(0xC0A080));
          g.fill(shape);
          g.setColor(Color.BLACK);
          g.draw(shape);
        }
        g.setColor(Color.BLUE);
        for (DimensionLine line : home.getDimensionLines()) {
          double[] ends = {line.getXStart(), line.getYStart(), line.getXEnd(), line.getYEnd()};
          plan.transform(ends, 0, ends, 0, 2);
          g.draw(new Line2D.Double(ends[0], ends[1], ends[2], ends[3]));
          g.drawString(Math.round(line.getLength()) + "", (float) (ends[0] + ends[2]) / 2, (float) (ends[1] + ends[3]) / 2);
        }
      }
      if (camera != null) {
        double[] eye = {camera.getX(), camera.getY(),
                        camera.getX() - 100 * Math.sin(camera.getYaw()), camera.getY() + 100 * Math.cos(camera.getYaw())};
        plan.transform(eye, 0, eye, 0, 2);
        g.setColor(Color.RED);
        g.fillOval((int) eye[0] - 6, (int) eye[1] - 6, 12, 12);
        g.setStroke(new BasicStroke(3));
        g.draw(new Line2D.Double(eye[0], eye[1], eye[2], eye[3]));
      }
    }
    g.dispose();
    ImageIO.write(image, "jpg", imageFile);
  }
}
