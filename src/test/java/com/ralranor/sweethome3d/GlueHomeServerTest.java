/*
 * Runs GlueHomeServer.main end to end with key=value arguments and checks what lands in a
 * temporary render folder. With the sample input it must write the saved home, two images, an OBJ
 * and render.json. Without a usable input folder it writes nothing, and without a homeName it
 * still writes render.json.
 */
package com.ralranor.sweethome3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralranor.sweethome3d.io.HomeFileRecorder;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

public class GlueHomeServerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static final File SAMPLE = new File("src/test/resources/sample");

	@Test
	public void mainWritesTheRenderFolderFromTheSample() throws Exception {
		File out = temp.newFolder("render");
		// Each argument is a key=value string: jsonPath names the input folder, renderPath the
		// output folder.
		GlueHomeServer.main(new String[] {"homeName=sample", "jsonPath=" + SAMPLE.getPath(), "renderPath=" + out.getPath()});

		for (String name : new String[] {"house.sh3d", "background.jpg", "render.obj", "render.json", "topview.jpg", "topcamera.jpg"}) {
			assertTrue(name, new File(out, name).isFile());
		}

		List<String> obj = Files.readAllLines(new File(out, "render.obj").toPath());
		// Each wall and room must appear as its own OBJ group line, with the names numbered from
		// 1.
		for (String group : new String[] {"g wall_1", "g wall_5", "g room_1", "g room_2"}) {
			assertTrue(group, obj.contains(group));
		}
		// The vertex line is compared as exact text, so the OBJ writer's number format matters
		// here.
		assertTrue(obj.contains("v 5.0 0.0 5.0"));
		assertTrue(obj.stream().anyMatch(line -> line.startsWith("f ")));

		JsonObject scene = JsonParser.parseString(FileUtils.readFileToString(new File(out, "render.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("sample", scene.get("home").getAsString());
		JsonObject camera = scene.getAsJsonObject("camera");
		assertEquals("bedroom", camera.get("name").getAsString());
		assertEquals(500, camera.get("x").getAsFloat(), 0);
		assertEquals(2, scene.getAsJsonArray("rooms").size());

		// The saved house.sh3d is read back to check the home itself: five walls, two rooms, two
		// pieces and eight dimension lines.
		Home home = new HomeFileRecorder().readHome(new File(out, "house.sh3d").getPath());
		assertEquals(5, home.getWalls().size());
		assertEquals(2, home.getRooms().size());
		assertEquals(2, home.getFurniture().size());
		// Index 1 relies on the furniture order in the saved home.
		HomePieceOfFurniture window = home.getFurniture().get(1);
		assertEquals("chuang", window.getClazz());
		assertEquals(400, window.getY(), 0);
		assertEquals(8, home.getDimensionLines().size());
	}

	@Test
	public void missingFolderWritesNothing() throws Exception {
		File out = temp.newFolder("render");
		// A jsonPath that does not exist and no jsonPath at all must both leave the output folder
		// empty.
		GlueHomeServer.main(new String[] {"homeName=x", "jsonPath=" + new File(temp.getRoot(), "none"), "renderPath=" + out.getPath()});
		GlueHomeServer.main(new String[] {"homeName=x", "renderPath=" + out.getPath()});
		assertEquals(0, out.list().length);
	}

	@Test
	public void withoutAHomeNameTheRenderFolderIsStillWritten() throws Exception {
		File out = temp.newFolder("render");
		GlueHomeServer.main(new String[] {"jsonPath=" + SAMPLE.getPath(), "renderPath=" + out.getPath()});
		assertTrue(new File(out, "render.json").isFile());
	}
}
