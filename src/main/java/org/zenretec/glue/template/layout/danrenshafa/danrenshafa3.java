/*
 * Places a new piece in front of the room's largest "chuang". layout finds that window with
 * getLargestWindow and keeps each wall side whose wall shape contains the window centre.
 * locateFurnitures then offsets one piece from the window centre for every pairing of side and
 * window entry, at elevation 0 and turned to angle a.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 在房间最大窗户的前方放置单人沙发
 * */
public class danrenshafa3 extends AssitCalculate implements Layout {

	// 参考布局的family
	private String[] refClazzs = { "chuang" };

	@Override
	public LayoutResult layout(Map<String, Object> FACADE_PARAM) {
		Home home = this.getHome(FACADE_PARAM);
		Room room = this.getRoom(FACADE_PARAM);
		RoomController rc = this.getRoomController(FACADE_PARAM);
		HomePieceOfFurniture pp = this
				.getHomePieceOfFurniture(FACADE_PARAM);
		LayoutResult result = new LayoutResult();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wss = rc.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> pwl = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wst = new ArrayList<WallSide>();
		// 找到最大的窗户
		List<HomePieceOfFurniture> allDoor = getDoorOrWindowInRoom(home, room,
				rc);
		HomePieceOfFurniture maxWin = getLargestWindow(allDoor, "chuang");
		// maxWin is added once per matching side, and locateFurnitures pairs each side with every
		// entry in pwl.
		for (WallSide ws : wss) {
			float x = maxWin.getX();
			float y = maxWin.getY();
			if (ws.getWall().getShape().contains(x, y)) {
				wst.add(ws);
				pwl.add(maxWin);
			}
		}
		pieces.addAll(locateFurnitures(wst, pwl, pp));
		result.setResult(pieces);
		return result;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<WallSide> wall,
			List<HomePieceOfFurniture> window, HomePieceOfFurniture pp) {
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		float width = pp.getWidth();
		float depth = pp.getDepth();
		float height = pp.getHeight();
		float z = 0;
		float a = 0;
		for (WallSide ws : wall) {
			a = 0;
			// a is PI minus the wall angle for side 0 and the negated wall angle otherwise; it
			// stays 0 when getWallAngle throws.
			if (ws.getSide() == 0) {
				try {
					a = (float) (Math.PI - ws.getWall().getWallAngle());
				} catch (GlueException e1) {
				}
			} else {
				try {
					a = 0 - ws.getWall().getWallAngle();
				} catch (GlueException e1) {
				}
			}
			for (HomePieceOfFurniture h : window) {
				// l is half the window depth plus half the piece depth plus a gap of 30, and the
				// offset is (-l·sin a, l·cos a). For example, depths 20 and 80 with a = 0 give l =
				// 80, placing the piece at the window centre plus (0, 80).
				float l = h.getDepth() / 2 + depth / 2 + 30;
				pieces.add(createFurniture(pp, (float) (h.getX() - l
						* Math.sin(a)), (float) (h.getY() + l * Math.cos(a)),
						z, width, depth, height, a));
			}
		}
		return pieces;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
