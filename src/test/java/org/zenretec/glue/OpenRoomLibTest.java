/*
 * Tests OpenRoomLib as the host runs it, using the URLs that MappingURL loads from the settings.
 * One test checks that the sample room package is unpacked into a folder under the glue temp
 * directory, with exit code 0, room.sh3d as the main file, room.json as the additional file and
 * room.png as the single asset. The other checks that a package URL with nothing behind it gives a
 * null result and leaves the command's --dir folder empty.
 */
package org.zenretec.glue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/** The room library as the host opens it: the settings' URL, the gutil tool, the temp folder. */
public class OpenRoomLibTest {
	private static final File SAMPLE = new File("stubs/service/roomlib");

	@Before
	public void start() throws Exception {
		// Runs before the URLs load, so the folder checks below see no files from an earlier run.
		GlueHomeExitListener.clearGlueTemp();
		MappingURL.loadURL();
	}

	@Test
	public void openRoomLibReturnsTheSampleRoomFiles() throws Exception {
		GutilResult result = new OpenRoomLib().execute();

		assertEquals(0, result.getExitCode());
		// Canonical paths are compared so that relative parts or links cannot make a folder inside
		// the temp directory look as if it were outside it.
		assertTrue(result.getWorkDir().getCanonicalPath().startsWith(GlueUtil.getTempDir().getCanonicalPath()));
		assertEquals("room.sh3d", result.getMainResourceFile().getName());
		assertTrue(FileUtils.contentEquals(new File(SAMPLE, "room.sh3d"), result.getMainResourceFile()));
		assertEquals("room.json", result.getAdditionResourceFile().getName());
		assertEquals(1, result.getAssetFile().length);
		assertTrue(FileUtils.contentEquals(new File(SAMPLE, "room.png"), result.getAssetFile()[0]));
	}

	@Test
	public void aMissingRoomPackageGivesNoResult() throws Exception {
		OpenRoomLib open = new OpenRoomLib() {
			{
				// The instance initializer of the anonymous subclass replaces url before execute
				// reads it.
				url = "file:stubs/service/no-such-room";
			}
		};
		assertNull(open.execute());
		// Nothing left in its temp folder (the command line's --dir).
		String dir = open.getCommandLine().getArguments()[1];
		assertArrayEquals(new String[0], new File(dir.substring("--dir=".length())).list());
	}
}
