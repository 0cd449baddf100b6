/*
 * Runs a headless batch conversion. main clears temporary data and loads URL mappings, then init
 * sets system properties, builds user preferences and an http.agent string, and calls start with
 * the key=value arguments. start turns a roomandwalls.json file from the jsonPath directory into a
 * Home through getHome, then prepareData writes house data, a background image, render.obj, and
 * per-camera JSON and top-view images into the renderPath directory. User preferences, home
 * recorders and the plug-in manager are created on first request and cached in fields for later
 * calls.
 */
package com.ralranor.sweethome3d;

import com.ralranor.sweethome3d.io.DefaultFurnitureCatalog;
import com.ralranor.sweethome3d.io.FileUserPreferences;
import com.ralranor.sweethome3d.io.HomeFileRecorder;
import com.ralranor.sweethome3d.j3d.OBJWriter;
import com.ralranor.sweethome3d.j3d.Room3D;
import com.ralranor.sweethome3d.j3d.Wall3D;
import com.ralranor.sweethome3d.model.Camera;
import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.HomeRecorder;
import com.ralranor.sweethome3d.model.InterruptedRecorderException;
import com.ralranor.sweethome3d.model.Library;
import com.ralranor.sweethome3d.model.ObserverCamera;
import com.ralranor.sweethome3d.model.RecorderException;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Selectable;
import com.ralranor.sweethome3d.model.UserPreferences;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.plugin.PluginManager;
import com.ralranor.sweethome3d.swing.HomePane;
import com.ralranor.sweethome3d.tools.OperatingSystem;
import com.ralranor.sweethome3d.viewcontroller.GlueController;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.PlanController;
import com.google.gson.Gson;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;

import org.apache.commons.io.FileUtils;
import org.zenretec.glue.GlueHomeExitListener;
import org.zenretec.glue.MappingURL;
import org.zenretec.glue.SceneInfoBean;
import org.zenretec.glue.filter.HomeFilter;

public class GlueHomeServer {
		/**
		 * System property keys read by getUserPreferences to locate the preferences folder and a
		 * list of application folders.
		 */
		private static final String PREFERENCES_FOLDER = "com.ralranor.sweethome3d.preferencesFolder";
		private static final String APPLICATION_FOLDERS = "com.ralranor.sweethome3d.applicationFolders";
		/**
		 * Name of the application subfolder that getPluginManager asks the preferences for when it
		 * builds the plug-in manager.
		 */
		private static final String APPLICATION_PLUGINS_SUB_FOLDER = "plugins";
		/**
		 * Basic and compressed home recorders.
		 */
		private HomeRecorder             homeRecorder;
		/**
		 * Created on demand by getHomeRecorder(Type) with Deflater.BEST_COMPRESSION and reused
		 * afterwards.
		 */
		private HomeRecorder compressedHomeRecorder;
		private UserPreferences          userPreferences;
		private PluginManager            pluginManager;
		/**
		 * Set to true after the first plug-in lookup, even when no manager was built, so the
		 * lookup is never repeated.
		 */
		private boolean                  pluginManagerInitialized;
		public static  String homepicPath=null;
		public static  String projectPath = null;
		public static int theradFlag=0;
		
	private static Logger log = Logger.getLogger("GlueHomeServer");
	// 定义用来存放一个SweetHome3D.java类的内存缓存对象  
	private final Map<Home, HomeFrameController> homeFrameControllers;
	
	/**
	 * 初始化SweetHome3D启动类 ，在内存总创建一个存一个SweetHome3D.java类的内存缓存对象  
	 */
	public GlueHomeServer() {
		log.info("create new GlueHome Object");
		this.homeFrameControllers = new HashMap<Home,HomeFrameController>();

	}	
	
	/**
	 * 启动一个model
	 * 
	 * @param args
	 *            命令行参数 (homeName, jsonPath, renderPath)
	 */
	protected void start(final String[] args) {
		// Each argument is split on '=', so "homeName=villa" gives the key homeName and the value
		// villa; a missing key leaves the matching variable null.
		HashMap<String, String> parameters	=	parseParameters(args);
		System.out.println(parameters);
		String homeName = parameters.get("homeName");
		String jsonPath = parameters.get("jsonPath");
		String renderPath = parameters.get("renderPath");
        SweetHome3D sweetHome3D = new SweetHome3D();  
        //通过控制层拿住model层和view层
        HomeController homeController = sweetHome3D.createHomeFrameController(sweetHome3D.createHome()).getHomeController();
		Home home =null;
        File jsonfile = jsonPath != null ? new File(jsonPath) : null;
		File render = renderPath != null ? new File(renderPath) : null;
		System.out.println(jsonPath);
		System.out.println(renderPath);
		System.out.println(jsonPath);
		// Both paths must name existing directories; otherwise nothing is written, home stays
		// null, and only the log lines run.
		if(jsonfile != null && jsonfile.isDirectory() && render !=null && render.isDirectory()){
			// The input JSON file name is fixed; a directory without roomandwalls.json produces no
			// output.
			final File inputFile = new File(jsonfile.getAbsolutePath() + File.separator +"roomandwalls.json");
			if (inputFile.exists()) {
				//1--json文件转化为home
				home=getHome(homeName,inputFile,homeController);
				//2--home准备完成，开始转化成render和json
				try {
					// A failure while building the output is printed, and start still logs and
					// returns normally.
					prepareData(home,  "当前视角", render,homeController);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		log.info("parameters : " + parameters);
		log.info("upload job" + home);
	}
	
	
	/**
	 * 通过传递得到的文件名创建一个Home文件。
	 * @param homeName
	 * @param inputJsonFile
	 * @param homeController
	 * @return
	 */
	public Home getHome(String homeName,File inputJsonFile,HomeController homeController){
		Home home = null;
		// The controller's own home is reused so that walls added through its plan controller and
		// the rooms it creates belong to the home that is returned.
		if (homeController != null &&( homeController.getHome()!= null)){
			home =  homeController.getHome();
		}else{
			home = new Home();
		}
		// A null or empty name keeps the home's current name.
		if (homeName != null && !homeName.isEmpty()) {
			home.setName(homeName);// 给model命名
		}
		
		//Map到Home
		String content = null;
		try {
			// If reading fails, content stays null, every list below stays empty, and the home
			// comes back changed only in its name.
			content = FileUtils.readFileToString(inputJsonFile,"utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<Wall> walls = new ArrayList<Wall>();
		List<Room> rooms = new ArrayList<Room>();
	    List<ObserverCamera> cameras = new ArrayList<ObserverCamera>();
	    List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		if(content != null){
			//Json数据转换成java Bean
			Gson gson = new Gson();
			// Gson maps each JSON object in these lists to a Map, with numbers as Double, so a
			// value of 300 is read back through toString as "300.0" and parsed to 300.0f; a
			// missing key or list throws NullPointerException, which is not caught.
			SceneInfoBean sceneInfoBean = gson.fromJson(content, SceneInfoBean.class);
			System.out.println(sceneInfoBean.getFurnitures());
			List<Map<String, Object>> wallsMap=sceneInfoBean.getWalls();
			List<Map<String, Object>> roomsMap = sceneInfoBean.getRooms();
			List<Map<String, Object>> cameraMap = sceneInfoBean.getCamera();
			List<Map<String, Object>> furnituresMap = sceneInfoBean.getFurnitures();
			
			//bean里的数据存入对应的集合
			for (Map wallMap : wallsMap) {
				// Coordinates, thickness and height are taken straight from the keys startx,
				// starty, endx, endy, thickness and height.
				float xStart = Float.parseFloat(wallMap.get("startx").toString());
				float yStart = Float.parseFloat(wallMap.get("starty").toString());
				float xEnd = Float.parseFloat(wallMap.get("endx").toString());
				float yEnd = Float.parseFloat(wallMap.get("endy").toString());
				float thinkness = Float.parseFloat(wallMap.get("thickness").toString());
				float heights = Float.parseFloat(wallMap.get("height").toString());
				walls.add(new Wall(xStart,yStart,xEnd,yEnd,thinkness,heights));
			}
			//直接把墙放进平面控制器中
			PlanController planController = homeController.getPlanController();
			// Walls reach the plan controller before the room loop, so each room lookup by point
			// at roomx/roomy runs with the walls already in place.
			planController.addWalls(walls);
			
			
			Room room = null;
			for (Map roomMap : roomsMap) {
				
				float copainX=Float.parseFloat(roomMap.get("roomx").toString());
				float roompointY=Float.parseFloat(roomMap.get("roomy").toString());
				// The room type string also serves as the room's name.
				String roomType = roomMap.get("type").toString();
				String roomname = roomType;
				float[][] points = {{0,0},{0,300},{300,0},{300,300}};
				room = planController.createNewRoomByPoint(copainX, roompointY);
				// An entry for which no room is created at its point is skipped without error.
				if (room != null) {
					room.setType(roomType);
					room.setName(roomname);
					room.setAreaVisible(true);
					room.setFloorVisible(true);
					rooms.add(room);
				}
			}
			
			
			if (!cameraMap.isEmpty()) {
				ObserverCamera observerCamera = null;
				int i=0;
				for (Map camera : cameraMap) {
					float xcameras = Float.parseFloat(camera.get("camerax").toString());
					float ycameras = Float.parseFloat(camera.get("cameray").toString());
					float zcameras = Float.parseFloat(camera.get("cameraz").toString());
					// Only the position comes from the JSON; the other three constructor values
					// are fixed for every camera.
					observerCamera = new ObserverCamera(xcameras, ycameras, zcameras, 5.58f, 0.59f, 1.099f);
					String cameraName = null;
					if (camera.get("cameraname")!=null) {
						 cameraName = camera.get("cameraname").toString();
					}else{
						// Unnamed cameras take names from a counter that rises only for them, so
						// two unnamed cameras become "1230" and "1231".
						cameraName = "123" + (i++);
					}
					observerCamera.setName(cameraName);
					cameras.add(observerCamera);
				}
			}
			
			
			if (!furnituresMap.isEmpty()) {
				HomePieceOfFurniture homePieceOfFurniture = null;
				for (Map fur : furnituresMap) {
					homePieceOfFurniture = null;
					float furnutureX = Float.parseFloat(fur.get("x").toString());
					float furnutureY = Float.parseFloat(fur.get("y").toString());
					float furnutureZ = Float.parseFloat(fur.get("z").toString());
					float furnutureHeight=Float.parseFloat(fur.get("height").toString());
					float furnutureDepth = Float.parseFloat(fur.get("depth").toString());
					float furnutureWidth = Float.parseFloat(fur.get("width").toString());
					String furnutreId = fur.get("id").toString();
					// The cast needs a JSON boolean; a quoted "true" arrives as a String and
					// throws ClassCastException.
					boolean isDoor = (boolean)(fur.get("doorOrWindow"));
					System.out.println(isDoor);
					String scale = fur.get("scale").toString();
					float furnutureAngle = Float.parseFloat(fur.get("angle").toString());
					String furnutreName = fur.get("name").toString();
					// Model mappings are looked up in a furniture folder next to the JSON file.
					File furfile = new File(inputJsonFile.getParent()+File.separator + "furniture");
					System.out.println(furfile.getParent());
					File mappingFile = homeController.mappingFile(furnutreId, "furniture",furfile);
					DefaultFurnitureCatalog defaultFurnitureCatalog = new DefaultFurnitureCatalog();
					//门窗家具：导入映射文件并创建家具
					if (mappingFile.exists()&&isDoor) {
						defaultFurnitureCatalog.autoimportfuniture(mappingFile);
						// After the import, the first entry of the static
						// DefaultFurnitureCatalog.funiture list is used and given the id from the
						// JSON.
						CatalogPieceOfFurniture catalogPieceOfFurniture = DefaultFurnitureCatalog.funiture.get(0);
						catalogPieceOfFurniture.setId(furnutreId);
						homePieceOfFurniture = new HomePieceOfFurniture(catalogPieceOfFurniture);
						}

					System.out.println(homePieceOfFurniture);
					if (homePieceOfFurniture != null) {
						//配置新的属性
						homePieceOfFurniture.setX(furnutureX);
						homePieceOfFurniture.setY(furnutureY);
						homePieceOfFurniture.setAngle(furnutureAngle);
						homePieceOfFurniture.setDepth(furnutureDepth);
						homePieceOfFurniture.setWidth(furnutureWidth);
						homePieceOfFurniture.setCatalogId(furnutreId);
						homePieceOfFurniture.setName(furnutreName);
						furnitures.add(homePieceOfFurniture);
					}
				}
			}
			
			
		}
		
		// Walls, rooms and furniture collected above are added to the home in that order.
		if (!walls.isEmpty()) {
			for (Wall wall : walls) {
				home.addWall(wall);
			}
		}
		if (!rooms.isEmpty()) {
			for (Room room : rooms) {
				home.addRoom(room);
			}
			System.out.println(rooms.size());
		}
		if (!furnitures.isEmpty()) {
			for (HomePieceOfFurniture furniture : furnitures) {
				home.addPieceOfFurniture(furniture);
			}
		}
		if (!cameras.isEmpty()) {
			for (ObserverCamera cameratm : cameras) {
				// Each camera in turn is copied into the home's observer camera, which then
				// becomes the current camera, so the last entry in the list sets the final view.
				home.getObserverCamera().setCamera(cameratm);
				home.setCamera(home.getObserverCamera());
			}
		}
		 
		System.out.println(home);
		return home;
	
	}
	
	
	
	/**
	 * 根据当前视觉或所有视觉进行场景构建
	 * 
	 */
	public void prepareData(final Home home,final String loadingName,final File RenderFile,final HomeController homeController) {
		// Steps run in a fixed order: group the model, add dimension lines, save house data, save
		// the background, export render.obj, delete PNG files, then write JSON and top images for
		// each camera; failures in the OBJ step or in one camera are printed and the remaining
		// steps still run.
		log.log(Level.INFO,"start prepare data");
		// 检查模型
		HomeFilter.getinstance().GroupHomeModel(home);
		//增加房间内部测量线
		homeController.addAllDimensionLine(home);
		
		// 构建基础数据
		log.log(Level.INFO,"prepare house.sh3d");
		// Writes the base house data into the render directory before the images and OBJ file that
		// follow.
		homeController.saveWallHouse(RenderFile, home);
		
		// 保存背景
		File backImageFile = new File(RenderFile.getAbsolutePath().toString() + File.separator + "background.jpg");
		log.log(Level.INFO,"prepare background.jpg");
		homeController.saveBackgroundImage(backImageFile, home);
		
		// 构建render
		String render = RenderFile.getAbsolutePath().toString() + File.separator + "render.obj";
		try {
			// 构建render
			log.log(Level.INFO,"prepare render.obj");
			// The OBJ header is the localized "exportToOBJ.header" text with the current date, or
			// an empty string when the controller has no preferences.
			this.exportHouseToFile(home, render, homeController.getPreferences() != null
				? homeController.getPreferences().getLocalizedString(HomePane.class, "exportToOBJ.header", new Date())
				: "",true);
			System.out.println("up1______________>>>>>>>>>>>");
			log.log(Level.INFO,"prepare next line");
			log.log(Level.INFO,"prepare render.obj pass or not ???/");

			// 删除png图片文件
			File file1 = RenderFile;
			String pnglist[] = null;
			// list() returns null for a path that is not a directory; start only calls this with a
			// directory it has checked.
			pnglist = file1.list();
			for (int i = 0; i < pnglist.length; i++) {
				File png = null;
				// Every file ending in ".png" directly in the render directory is deleted after
				// the OBJ export.
				if (pnglist[i].endsWith(".png")) {
					png = new File(RenderFile.toString() + File.separator + pnglist[i]);
					png.delete();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 获取全部视觉
		List<Camera> AllCameras = new ArrayList<Camera>();
		// Stored cameras come first and the current camera is appended last, so the current view
		// is handled in the final iteration.
		for (Camera camera_4 : home.getStoredCameras()) {
			AllCameras.add(camera_4);
		}
		//当前视觉
		AllCameras.add(home.getCamera());
		
		//创建json文件
		System.out.println("create jsonFile--------------"+AllCameras);
		for ( Camera camera_5 : AllCameras) {
			File topfile		= null;
			File jpglist 		= null;
			
            System.out.println(camera_5.getName());
            System.out.println();
		try {
			System.out.println("jinlai-----------");
			// 构建json信息
			
			log.log(Level.INFO,"prepare render.json");
			// A new GlueController is created for each camera and given the home controller before
			// it exports the JSON for that camera.
			GlueController glueController = new GlueController(home, homeController.getPreferences(),homeController.getViewFactory(),homeController.getContentManager());
			glueController.setHomeController(homeController);
			glueController.exportHomeJsonInfo(home, RenderFile, camera_5);		

			// 保存俯视图
			topfile		= new File(RenderFile.getAbsolutePath().toString() + File.separator + "topview.jpg");
			log.log(Level.INFO,"prepare topview.jpg");
			homeController.saveTopImage(topfile, home, camera_5);
			
			jpglist = new File(RenderFile.getAbsolutePath().toString() + File.separator + "topcamera.jpg");
			log.log(Level.INFO,"prepare topcamera.jpg");
			//以无头模式运行AWT
			System.setProperty("java.awt.headless", "true");
			homeController. saveTopCameraImage(jpglist, home,camera_5);
			System.out.println("up2____________>>>>>>>>>>>>>>>>>>>>");
			
		} catch (Exception e) {
		    e.printStackTrace();
		}
		}
        log.log(Level.INFO,"end prepare >>>>>>>>>>>>>>>>>.............");
	}
	
	
	
 /**
  * Writes each wall as a node named wall_1, wall_2 and so on, then each room as room_1, room_2 and
  * so on, into one OBJ file at the path given by render.
  */
 public void exportHouseToFile(Home home,String render, String baseUrl,boolean stereo) throws RecorderException {
	OBJWriter objWriter = null;
	boolean exportInterrupted = false;
	try {
		objWriter = new OBJWriter(render, baseUrl, -1);
		
	
		   List<Room> rooms = home.getRooms();
		   Collection<Wall> walls = home.getWalls();
		
		// The selection is emptied before any 3D node is built from the walls and rooms.
		home.setSelectedItems(Collections.<Selectable>emptyList());
		int roomIndex = 0;
		for (Wall wall : walls) {
			Wall3D wall3D = null;
			System.out.println("1233333333333");
			wall3D = new Wall3D(wall, home, true, true);
			System.out.println("1233333333333");
				objWriter.writeNode(wall3D, "wall_" + (++roomIndex));
			System.out.println("1233333333333");
		}
		// The counter restarts so room names begin at room_1 whatever the number of walls.
		roomIndex = 0;
		for (Room room : rooms) {
			objWriter.writeNode(new Room3D(room, home, false, true, true),
					"room_" + (++roomIndex));
		}
	} catch (InterruptedIOException ex) {
		// The flag makes the finally block delete the partly written file after closing the
		// writer.
		exportInterrupted = true;
		throw new InterruptedRecorderException("Export to " + render
				+ " interrupted");
	} catch (IOException ex) {
		throw new RecorderException("Couldn't export to OBJ in " + render,
				ex);
	} finally {
		// The writer is closed whether the export succeeded or failed; a failure while closing
		// raises RecorderException in place of any earlier exception.
		if (objWriter != null) {
			try {
				objWriter.close();
				if (exportInterrupted) {
					new File(render).delete();
				}
			} catch (IOException ex) {
				throw new RecorderException(
						"Couldn't export to OBJ in " + render, ex);
			}
		}
	}
}





	/**
	 * Returns the single instance of home recorder used to write
	 * and read SweetHome3D homes.
	 */
	public HomeRecorder getHomeRecorder() {
		// The plain recorder is created on the first call and the same instance is returned
		// afterwards.
		if (this.homeRecorder == null) {
			this.homeRecorder = new HomeFileRecorder();
		}
		return this.homeRecorder;
	}
	
	/**
	 * Returns the single instance of home recorder used to write
	 * and read Zipped SweetHome3D homes.
	 */
	public HomeRecorder getHomeRecorder(HomeRecorder.Type homeRecorderType) {
		if (homeRecorderType == HomeRecorder.Type.COMPRESSED) {
			if (this.compressedHomeRecorder == null) {
				this.compressedHomeRecorder = new HomeFileRecorder(Deflater.BEST_COMPRESSION);
			}
			return this.compressedHomeRecorder;
		}
			
		// Any type other than COMPRESSED, including null, returns null.
		return null;
	}

	public UserPreferences getUserPreferences() {
		if (this.userPreferences == null) {

			// Preferences are built once; later calls return the cached instance, so system
			// property changes after the first call have no effect.
			log.info("Initialize User Properences");
			String preferencesFolderPath = System.getProperty(
					PREFERENCES_FOLDER, null);
			String applicationFoldersPath = System.getProperty(
					APPLICATION_FOLDERS, null);
			File preferencesFolder = preferencesFolderPath != null ? new File(
					preferencesFolderPath) : null;
			File[] applicationFolders = null;
			if (applicationFoldersPath != null) {
				// The folder list uses the platform path separator, so "/a:/b" on Unix gives two
				// application folders.
				String[] folderPaths = applicationFoldersPath
						.split(File.pathSeparator);
				applicationFolders = new File[folderPaths.length];
				for (int i = 0; i < applicationFolders.length; i++) {
					applicationFolders[i] = new File(folderPaths[i]);
				}
			}

			// Tasks that the preferences hand to this executor run later on the AWT event dispatch
			// thread.
			Executor executor = new Executor() {
				public void execute(Runnable runnable) {
					EventQueue.invokeLater(runnable);
				}
			};
			this.userPreferences = new FileUserPreferences(
					preferencesFolder, applicationFolders, executor) {
				@Override
				public List<Library> getLibraries() {
					// Plug-in libraries are appended to the base list only when a plug-in manager
					// exists and reports some; the combined list is returned read-only.
					if (pluginManager != null) {
						List<Library> pluginLibraries = pluginManager
								.getPluginLibraries();
						if (!pluginLibraries.isEmpty()) {
							List<Library> allLibraries = new ArrayList<Library>(
									super.getLibraries());
							allLibraries.addAll(pluginLibraries);
							return Collections.unmodifiableList(allLibraries);
						}
					}
					return super.getLibraries();
				}

				@Override
				public void deleteLibraries(List<Library> libraries)
						throws RecorderException {
					super.deleteLibraries(libraries);
					// Delete plug-ins
					List<Library> pluginLibraries = new ArrayList<Library>();
					for (Library library : libraries) {
						// Libraries whose type is "Plugin" are also removed through the plug-in
						// manager after the base deletion succeeds.
						if ("Plugin".equals(library.getType())) {
							pluginLibraries.add(library);
						}
					}
					if (pluginManager != null) {
						pluginManager.deletePlugins(pluginLibraries);
					}
				}
			};
		}
		return this.userPreferences;
	}
	
	/**
	 * Returns the plug-in manager stored in plug-in application
	 * subfolder.
	 */
	protected PluginManager getPluginManager() {
		// If plug-ins weren't searched yet
		if (!this.pluginManagerInitialized) {
			try {
				UserPreferences preferences = getUserPreferences();
				// A manager is built only for file-based preferences; an IOException leaves it
				// null, and since the flag is still set below, later calls keep returning null.
				if (preferences instanceof FileUserPreferences) {
					// Try to retrieve an existing application plug-ins subfolder
					File [] applicationSubfolders =  ((FileUserPreferences)preferences).getApplicationSubfolders(APPLICATION_PLUGINS_SUB_FOLDER);
				    this.pluginManager = new PluginManager(applicationSubfolders);
				}
			} catch (IOException ex) {
			}
			this.pluginManagerInitialized = true;
		}
		return this.pluginManager;
	}
	
	
	
    /**
	 * Returns an identifier for this application.
	 */
	public  String getId() {
		String applicationId = System.getProperty("com.ralranor.sweethome3d.applicationId");
		// A non-empty system property wins; otherwise the localized "applicationId" is used, and a
		// missing key yields null.
		if (applicationId != null && applicationId.length() > 0) {
			return applicationId;
		} else {
			try {
    			return getUserPreferences().getLocalizedString(SweetHome3D.class, "applicationId");
			} catch (IllegalArgumentException ex) {
				return null;
			}
		}
	}	

	public  String getName() {
	    return getUserPreferences().getLocalizedString(SweetHome3D.class, "applicationName");
	}

	public  String getVersion() {
		String applicationVersion = System.getProperty("com.ralranor.sweethome3d.applicationVersion");
		// Unlike getId, an empty property value is returned as it is.
		if (applicationVersion != null) {
			return applicationVersion;
		} else {
	    	return getUserPreferences().getLocalizedString(SweetHome3D.class, "applicationVersion");
		}
	}
	
	
	/**
	 * Returns the controller of a home frame, if any. 
	 */
	HomeFrameController getHomeFrameController(Home home) {
		// Looks the home up in the controller map; a home with no entry gives null.
		return this.homeFrameControllers.get(home);
	}

	
	public static void main(String[] args) {
		try {
			System.out.println("GlueHome3D started as Server Model.........");
			// A failure while clearing temporary data or loading mappings is printed, and init
			// still runs.
			GlueHomeExitListener.clearGlueTemp();
			MappingURL.loadURL();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GlueHomeServer().init(args);
		// init runs the whole job on this thread, so this line prints after start has returned.
		System.out.println("GlueHome3D exit!");
	}
	
	
	/**
	 * Initializes system properties and preferences, then starts processing the given parameters.
	 * @param args command line parameters
	 */
	protected void init(String[] args)  {
		// Initialize system properties
		initSystemProperties();
	
		// Create preferences
		UserPreferences preferences = getUserPreferences();

		try {
			// Compute user agent
			System.setProperty("http.agent", getId() + "/" + getVersion()
					+ " (" + System.getProperty("os.name") + " "
					+ System.getProperty("os.version") + "; "
					+ System.getProperty("os.arch") + "; "
					+ Locale.getDefault() + ")");
		} catch (AccessControlException ex) {
			ex.printStackTrace();
		}
		
		
	System.out.println("GlueHome3D startting.........");
	// Preferences are created before start, so the preferences and user agent are in place before
	// any home is built.
	this.start(args);
	}
	
	private void initSystemProperties() {
		log.info("Initialize System Properties");
		// On macOS the application name from the package resource bundle is set into the Apple
		// menu and look-and-feel properties.
		if (OperatingSystem.isMacOSX()) {
			String appFileName = "sweethome3d";
			String packageBase = appFileName.substring(0, appFileName.lastIndexOf("."));
			String applicationName = ResourceBundle.getBundle(packageBase + "." + "package").getString("SweetHome3D.applicationName");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", applicationName);
			System.setProperty("apple.awt.application.name", applicationName);
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("apple.awt.graphics.UseQuartz", "true");
		}
		
		// The proxy setting is applied only when it was not already given, so a value set on the
		// command line is kept.
		if (System.getProperty("java.net.useSystemProxies") == null) {
			// Use system HTTP proxies
			System.setProperty("java.net.useSystemProxies", "true");
		}
	}

	private static HashMap<String, String> parseParameters(final String[] args) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		String[] pairs;
		for (String par : args) {
			try {
				log.info("par: " + par);
				pairs = par.split("=");
				// An argument without '=' throws ArrayIndexOutOfBoundsException and is logged and
				// skipped; "a=b=c" stores only "b", and a repeated key keeps its last value.
				parameters.put(pairs[0], pairs[1]);
			} catch (Exception e) {
				log.info("Parameter is parsed error ,because: " + par);
				continue;
			}
			
		}
		return parameters;
	}
}
