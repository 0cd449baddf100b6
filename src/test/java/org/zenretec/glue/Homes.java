package org.zenretec.glue;

import com.ralranor.sweethome3d.SweetHome3D;
import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

/** Builds test homes the way the host would: walls, rooms found by point, catalog pieces. */
public class Homes {
	public static HomeController controller(Home home) {
		return new SweetHome3D().createHomeFrameController(home).getHomeController();
	}

	/** Adds walls (10 cm thick, 250 cm high) along the closed outline x0,y0,x1,y1,... drawn clockwise on the plan. */
	public static Wall[] walls(Home home, float... xy) {
		int n = xy.length / 2;
		Wall[] walls = new Wall[n];
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			walls[i] = new Wall(xy[2 * i], xy[2 * i + 1], xy[2 * j], xy[2 * j + 1], 10, 250);
			home.addWall(walls[i]);
		}
		return walls;
	}

	public static Room room(HomeController controller, float x, float y, String type) {
		Room room = controller.getPlanController().createNewRoomByPoint(x, y);
		room.setType(type);
		return room;
	}

	public static HomePieceOfFurniture piece(Home home, String id, String clazz, float x, float y, float elevation,
			float width, float depth, float height, boolean doorOrWindow) {
		HomePieceOfFurniture piece = new HomePieceOfFurniture(new CatalogPieceOfFurniture(id, id + " name", null, null,
				width, depth, height, elevation, doorOrWindow, "tester", clazz, null));
		piece.setX(x);
		piece.setY(y);
		home.addPieceOfFurniture(piece);
		return piece;
	}
}
