/*
 * Turns a home and one camera into a JSON scene file. exportHomeJsonInfo copies into nested
 * insertion-ordered maps the camera's position, angles and field of view, each room's name, type,
 * area and points, and each piece's catalog id, class, placement and size. It then serializes them
 * with Gson into render.json in the given folder. It reads the home passed to it, not the stored
 * field, and nothing here reads the home controller or the other constructor arguments.
 */
package com.ralranor.sweethome3d.viewcontroller;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import com.google.gson.GsonBuilder;
import com.ralranor.sweethome3d.model.Camera;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.UserPreferences;

/**
 * 构建render.json: the scene of a home seen from a camera.
 */
public class GlueController {
	private Home home;
	private HomeController homeController;

	public GlueController(Home home, UserPreferences preferences, ViewFactory viewFactory, ContentManager contentManager) {
		this.home = home;
	}

	public void setHomeController(HomeController homeController) {
		this.homeController = homeController;
	}

	/**
	 * Writes render.json into the folder: the home's name, the camera, the rooms and the furniture.
	 */
	public void exportHomeJsonInfo(Home home, File renderDir, Camera camera) throws Exception {
		// LinkedHashMap keeps insertion order, so the JSON keys come out as put: home, camera,
		// rooms, furniture, and within each entry in the order listed below.
		Map<String, Object> scene = new LinkedHashMap<String, Object>();
		scene.put("home", home.getName());
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		view.put("name", camera.getName());
		view.put("x", camera.getX());
		view.put("y", camera.getY());
		view.put("z", camera.getZ());
		view.put("yaw", camera.getYaw());
		view.put("pitch", camera.getPitch());
		view.put("fieldOfView", camera.getFieldOfView());
		scene.put("camera", view);
		List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
		// Rooms and furniture follow the home's list order; a home without rooms or furniture
		// still gets the key, holding an empty array.
		for (Room room : home.getRooms()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("name", room.getName());
			item.put("type", room.getType());
			item.put("area", room.getArea());
			// The room's points are handed to Gson as returned, so they serialize as a nested
			// array of coordinate pairs.
			item.put("points", room.getPoints());
			rooms.add(item);
		}
		scene.put("rooms", rooms);
		List<Map<String, Object>> furniture = new ArrayList<Map<String, Object>>();
		for (HomePieceOfFurniture piece : home.getFurniture()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("catalogId", piece.getCatalogId());
			item.put("name", piece.getName());
			item.put("clazz", piece.getClazz());
			item.put("x", piece.getX());
			item.put("y", piece.getY());
			item.put("elevation", piece.getElevation());
			item.put("angle", piece.getAngle());
			item.put("width", piece.getWidth());
			item.put("depth", piece.getDepth());
			item.put("height", piece.getHeight());
			item.put("doorOrWindow", piece.isDoorOrWindow());
			furniture.add(item);
		}
		scene.put("furniture", furniture);
		// serializeNulls keeps keys whose value is null, such as an unnamed room or a camera
		// without a name, so every entry carries the same keys.
		String json = new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(scene);
		// The charset is given explicitly, so names outside ASCII are written as UTF-8 whatever
		// the platform default; an existing render.json is overwritten.
		FileUtils.writeStringToFile(new File(renderDir, "render.json"), json, StandardCharsets.UTF_8);
	}
}
