/*
 * Builds a home of two typed rooms split by a middle wall, gives them colours, textures and
 * furniture, then parses the JSON from TemplateInfo.toString. It checks the per-room entries under
 * "content" and the home-wide texture and furniture counts. Entries in each JSON array are keyed
 * by their "" member, which byKey turns into a map for checks that do not depend on order.
 */
package org.zenretec.glue.data;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.zenretec.glue.Homes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeTexture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

public class TemplateInfoTest {
	/** Each entry of the array as its unnamed key's value mapped to the rest of the entry. */
	private static Map<String, String> byKey(JsonArray array) {
		Map<String, String> map = new HashMap<String, String>();
		for (JsonElement element : array) {
			// The entry is copied so that removing its "" member does not change the parsed array
			// the later assertions read; if a key repeats, the later entry wins.
			JsonObject obj = element.getAsJsonObject().deepCopy();
			// remove returns the removed element, so an entry with no "" member throws here.
			map.put(obj.remove("").getAsString(), obj.toString());
		}
		return map;
	}

	@Test
	public void givesTheRoomsTexturesAndCountsOfAHomeWithTwoRooms() {
		Home home = new Home();
		HomeController hc = Homes.controller(home);
		// The outline is 800 by 400, and the 10 cm middle wall at x = 400 splits it, so each room
		// is 400 - 5 - 5 = 390 cm across inside, which gives the expected area 390 * 390 with a
		// tolerance of 1.
		Wall[] walls = Homes.walls(home, 0, 0, 400, 0, 800, 0, 800, 400, 400, 400, 0, 400);
		Wall middle = new Wall(400, 0, 400, 400, 10, 250);
		home.addWall(middle);
		Room bedroom = Homes.room(hc, 200, 200, "卧室");
		Room bathroom = Homes.room(hc, 600, 200, "卫浴间");
		hc.getPlanController().createNewRoomByPoint(200, 200); // untyped: left out of the rooms, its sides still counted
		HomeTexture tile = new HomeTexture("tile", "cizhuan");
		bedroom.setFloorColor(0xFF0000);
		bedroom.setFloorTexture(new HomeTexture("oak", "diban"));
		bedroom.setCeilingColor(0xFFFFFF);
		// walls[0] runs from (0, 0) towards +x, so its right side faces into the bedroom and its
		// left side faces out; only the tile on the right side is counted, never the brick.
		walls[0].setRightSideTexture(tile);
		walls[0].setLeftSideTexture(new HomeTexture("brick", "zhuan"));
		middle.setRightSideColor(0x00FF00);
		middle.setLeftSideTexture(tile);
		// Because the bathroom floor is hidden, its floor colour drops out, and the bathroom's
		// colour list is empty.
		bathroom.setFloorVisible(false);
		bathroom.setFloorColor(0x0000FF);
		bathroom.setCeilingTexture(tile);
		// Arguments are id, class, x, y, elevation, width, depth, height and the door-or-window
		// flag, which matches the bed's width 160, depth 200 and height 50 in its JSON. The two
		// lamp1 pieces collapse into one entry with count 2, and the sofa at (1000, 1000) lies
		// outside both rooms but still shows up in the home-wide counts.
		Homes.piece(home, "bed1", "chuang", 200, 200, 0, 160, 200, 50, false);
		Homes.piece(home, "lamp1", "tongdeng", 100, 100, 240, 30, 30, 10, false);
		Homes.piece(home, "lamp1", "tongdeng", 300, 300, 240, 30, 30, 10, false);
		Homes.piece(home, "door1", "men", 200, 395, 0, 80, 10, 200, true);
		Homes.piece(home, "sofa1", "sanrenshafa", 1000, 1000, 0, 200, 90, 80, false);

		JsonObject data = JsonParser.parseString(new TemplateInfo(home, hc).toString()).getAsJsonObject();

		JsonArray content = data.getAsJsonArray("content");
		assertEquals(2, content.size());
		JsonObject first = content.get(0).getAsJsonObject();
		assertEquals("卧室", first.get("roomtype").getAsString());
		assertEquals(390 * 390, first.get("area").getAsFloat(), 1);
		assertEquals("200.0,200.0", first.get("location").getAsString());
		assertEquals(bedroom.getUuid(), first.get("").getAsString());
		Map<String, String> textures = byKey(first.getAsJsonArray("textures"));
		assertEquals("{\"count\":1}", textures.get("tile"));
		assertEquals("{\"count\":1}", textures.get("oak"));
		assertEquals(2, textures.size());
		// Wall green 0x00FF00 = 65280 comes from the middle wall's right side, which faces the
		// bedroom; red floor 0xFF0000 = 16711680 and white ceiling 0xFFFFFF = 16777215 follow.
		assertEquals("[{\"part\":\"wall\",\"value\":65280},{\"part\":\"floor\",\"value\":16711680},{\"part\":\"ceiling\",\"value\":16777215}]",
				first.get("colors").toString());
		Map<String, String> furniture = byKey(first.getAsJsonArray("furnitures"));
		assertEquals("{\"clazz\":\"chuang\",\"width\":160.0,\"height\":50.0,\"depth\":200.0}", furniture.get("bed1"));
		assertEquals("{\"clazz\":\"tongdeng\",\"count\":2}", furniture.get("lamp1"));
		assertEquals(2, furniture.size());

		JsonObject second = content.get(1).getAsJsonObject();
		assertEquals("卫浴间", second.get("roomtype").getAsString());
		assertEquals(Collections.singletonMap("tile", "{\"count\":2}"), byKey(second.getAsJsonArray("textures")));
		assertEquals("[]", second.get("colors").toString());
		assertEquals("[]", second.get("furnitures").toString());

		Map<String, String> counts = byKey(data.getAsJsonArray("textures"));
		// Tile count 4 = 1 bedroom wall + 2 in the bathroom (middle wall left side and ceiling) +
		// 1 from the untyped room, which shares the bedroom's top wall.
		assertEquals("{\"count\":4}", counts.get("tile"));
		assertEquals(2, counts.size());
		counts = byKey(data.getAsJsonArray("furnitures"));
		assertEquals("{\"count\":2}", counts.get("lamp1"));
		assertEquals("{\"count\":1}", counts.get("sofa1"));
		assertEquals(3, counts.size());
	}
}
