/*
 * Chooses a layout rule name for a room. It gathers the room's furniture, plus any door or window
 * that intersects one of the room's wall sides. A room whose type is "其他" returns "chaji4". Any
 * other room returns the rule matched by the first fitting piece, or the default rule read from
 * maps. The returned names equal the simple class names of the Layout classes in this package.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {
	@Override
	public String getCaculateRule(Map<String, Object> maps) {
		Home home =getHome(maps);
		getHomePieceOfFurniture(maps);
		Room room =getRoom(maps);
		// 获得 home controller
		getHomeController(maps);
				// 获得房间控制器
				RoomController rc = getRoomController(maps);
				String dre = getDefaultRule(maps);
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// 获得房间内已有家具
		List<HomePieceOfFurniture> pieces = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> windowPieces = getDoorOrWindowInRoom(home, room,
				rc);
		// A door or window is added once for each wall side of the room it intersects, so
		// duplicates can occur.
		List<WallSide> sides = rc.getRoomsWallSides(rooms, null);
		for (HomePieceOfFurniture pieceOfFurniture : windowPieces) {
			Shape shape = pieceOfFurniture.getShape();
			for (WallSide wallSide : sides) {
				Wall wall2 = wallSide.getWall();
				if (isIntersectionOnPlat(shape, wall2.getShape())) {
					pieces.add(pieceOfFurniture);
				}
			}
		}

		if (room.getType().equals("其他")) {
			return "chaji4";
		}
		// The first piece in list order with a matching clazz decides, so a "chuang" listed before
		// a "sanrenshafa" yields "chaji2".
		for (HomePieceOfFurniture pieceOfFurniture : pieces) {
			if ( pieceOfFurniture.getClazz()==null||pieceOfFurniture.getClazz().isEmpty()) {
				continue;
			}
			if (pieceOfFurniture.getClazz().equals("sanrenshafa")) {
				return "chaji1";
			}
			if (pieceOfFurniture.getClazz().equals("zuheshafa")) {
				return "chaji3";
			}
			if (pieceOfFurniture.getClazz().equals("chuang")) {
				return "chaji2";
			}
		}
		return dre; 
	}
}
