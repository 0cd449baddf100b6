/*
 * Runs UploadTemplate and UploadLayoutPic against a local UploadService that writes what it
 * receives into a temporary store. Each job ends by handing an exception to
 * ThreadedTaskController.HANDED, and the test polls that queue. On success the exception's rets
 * hold one JobRet under the name taken from the data argument, and the store holds one zip whose
 * entries are listed. The error test covers a hid outside the scene folder, a missing or
 * unwritable folder, an empty folder and a stopped service.
 */
package org.zenretec.glue.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenretec.glue.GlueHomeExitListener;
import org.zenretec.glue.GlueUtil;
import org.zenretec.glue.MappingURL;

import com.ralranor.sweethome3d.SweetHome3D;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.PlanController;
import com.ralranor.sweethome3d.viewcontroller.ThreadedTaskController;
import com.sun.net.httpserver.HttpServer;

import service.UploadService;

/**
 * The upload jobs as the host runs them, from the working directory holding gutil/, against the
 * local upload service. Headless: what reaches the job's handler (before its dialog) is checked.
 */
public class UploadJobsTest {
	/**
	 * A new folder for each test, removed afterwards, so stored zips never carry over.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private HttpServer server;
	private File store;
	private HomeController controller;

	@Before
	public void start() throws Exception {
		GlueHomeExitListener.clearGlueTemp();
		MappingURL.loadURL();
		store = temp.newFolder("store");
		// Port 0 lets the system pick a free port, which is then written into both URLs below.
		server = UploadService.start(0, store);
		// The settings' URLs, on the port the service got.
		MappingURL.uploadtemplate = MappingURL.uploadtemplate.replace(":8765/", ":" + server.getAddress().getPort() + "/");
		MappingURL.uploadlayoutpic = MappingURL.uploadlayoutpic.replace(":8765/", ":" + server.getAddress().getPort() + "/");
		// Cleared so that a poll cannot pick up an exception left by an earlier test.
		ThreadedTaskController.HANDED.clear();
		Home home = new Home();
		home.setName("sample");
		controller = new SweetHome3D().createHomeFrameController(home).getHomeController();
		PlanController plan = controller.getPlanController();
		// A closed 400 x 300 outline gives createNewRoomByPoint a room to find at its centre.
		plan.addWalls(Arrays.asList(new Wall(0, 0, 400, 0, 10, 250), new Wall(400, 0, 400, 300, 10, 250),
				new Wall(400, 300, 0, 300, 10, 250), new Wall(0, 300, 0, 0, 10, 250)));
		plan.createNewRoomByPoint(200, 150).setName("bedroom");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static String arg(String data, String hid) throws Exception {
		// The three parts are joined as "data&…?hid&…?cookie&…" and then URL-encoded in UTF-8; the
		// cookie comes back at the end of the service's info.
		return URLEncoder.encode("data&" + data + "?hid&" + hid + "?cookie&sid=9; lang=zh", "utf-8");
	}

	private static Exception handed() throws InterruptedException {
		// Jobs hand their result from another thread, so the poll waits up to 60 s; null means
		// nothing arrived in that time.
		Exception ex = ThreadedTaskController.HANDED.poll(60, TimeUnit.SECONDS);
		assertNotNull("nothing reached the handler", ex);
		return ex;
	}

	private static GWork.JobRet onlyRet(Exception ex, String key) {
		// The exception must be an UploadException whose rets have exactly the one expected key.
		Map<String, GWork.JobRet> rets = ((UploadException) ex).getRetobjs();
		assertEquals(Arrays.asList(key), new ArrayList<String>(rets.keySet()));
		return rets.get(key);
	}

	private List<String> storedEntries(String endpoint) throws Exception {
		// A null extension filter lists every file, non-recursively, under the endpoint's folder,
		// and exactly one upload is expected.
		Collection<File> files = FileUtils.listFiles(new File(store, endpoint), null, false);
		assertEquals(1, files.size());
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(files.iterator().next())) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				names.add(entry.getName());
			}
		}
		// Sorted in natural order so the comparison does not depend on zip entry order.
		names.sort(null);
		return names;
	}

	@Test
	public void uploadTemplateSendsTheSceneZipAndHandsOnTheServiceAnswer() throws Exception {
		new UploadTemplate(arg("templatename_modern", "t1"), controller).doWork();

		GWork.JobRet ret = onlyRet(handed(), "templatename_modern");
		assertEquals(Arrays.asList("plan.jpg", "render.json", "template.json", "template.sh3d"), storedEntries("uploadtemplate"));
		assertEquals("true", ret.suc);
		assertTrue(ret.info, ret.info.startsWith("templatename_modern: template.zip stored, 4 files"));
		assertTrue(ret.info, ret.info.endsWith(", cookie sid=9; lang=zh"));
	}

	@Test
	public void uploadLayoutPicSendsThePreparedFolder() throws Exception {
		File scene = new File(GlueUtil.getSceneTempDir(), "p1");
		FileUtils.writeStringToFile(new File(scene, "layout.json"), "{\"rooms\":1}", StandardCharsets.UTF_8);
		FileUtils.writeByteArrayToFile(new File(scene, "layout.jpg"), new byte[] {1, 2, 3});

		new UploadLayoutPic(arg("province_zj;city_hz;address_road 1", "p1"), controller).doWork();

		// The key joins the values after each underscore: "zj" + "hz" + "road 1" = "zjhzroad 1".
		GWork.JobRet ret = onlyRet(handed(), "zjhzroad 1");
		assertEquals(Arrays.asList("layout.jpg", "layout.json"), storedEntries("uploadlayoutpic"));
		assertEquals("true", ret.suc);
		assertTrue(ret.info, ret.info.contains("layoutpic.zip stored, 2 files"));
	}

	@Test
	public void anEmptyCookieStillUploads() throws Exception {
		new UploadTemplate(URLEncoder.encode("data&templatename_plain?hid&t3?cookie&", "utf-8"), controller).doWork();
		assertEquals("true", onlyRet(handed(), "templatename_plain").suc);
	}

	@Test
	public void errorPathsReachTheHandler() throws Exception {
		// "../outside" resolves to this sibling of the scene temp folder.
		File outside = new File(GlueUtil.getSceneTempDir().getParentFile(), "outside");
		// A hid outside the scene folder: "4", nothing written there, nothing sent.
		new UploadTemplate(arg("templatename_x", "../outside"), controller).doWork();
		assertEquals("4", handed().getMessage());
		assertFalse(outside.exists());
		// The folder is created so the layout job is also refused when the target does exist.
		outside.mkdirs();
		new UploadLayoutPic(arg("x", "../outside"), controller).doWork();
		assertEquals("4", handed().getMessage());
		// A layout hid with no folder: "4".
		new UploadLayoutPic(arg("x", "none"), controller).doWork();
		assertEquals("4", handed().getMessage());
		// None of the refused jobs reached the service.
		assertFalse(new File(store, "uploadlayoutpic").exists());

		// The scene folder cannot be written (a file holds its name): the template.json message.
		FileUtils.writeStringToFile(new File(GlueUtil.getSceneTempDir(), "f1"), "", StandardCharsets.UTF_8);
		new UploadTemplate(arg("templatename_x", "f1"), controller).doWork();
		assertEquals("template.json", handed().getMessage());

		// An empty scene folder: the service's refusal reaches the handler.
		new File(GlueUtil.getSceneTempDir(), "e1").mkdirs();
		new UploadLayoutPic(arg("x", "e1"), controller).doWork();
		GWork.JobRet ret = onlyRet(handed(), "x");
		assertEquals("false", ret.suc);
		// The service's own answer reaches the handler as suc "false" with its info.
		assertEquals("layoutpic.zip holds no files", ret.info);

		// The service down: no answer, no ret (the time-out dialog).
		server.stop(0);
		new UploadTemplate(arg("templatename_y", "t2"), controller).doWork();
		// With no answer there is no JobRet, so the rets map is empty.
		assertTrue(((UploadException) handed()).getRetobjs().isEmpty());
	}
}
