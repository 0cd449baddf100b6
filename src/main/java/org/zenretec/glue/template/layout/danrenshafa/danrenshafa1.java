/*
 * Places one new piece for every pairing of a "sanrenshafa" and a "dianshigui" in the room,
 * shifting the pair's midpoint relative to a wall side that holds a "chuang". layout gathers the
 * room's wall sides whose wall shape contains a window centre and splits the room furniture by
 * class. It then hands everything to locateFurnitures, which appends the created pieces to the
 * list it is given and returns that list.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class danrenshafa1 extends AssitCalculate implements Layout {
	// 参考的布局
	private String[] refClazzs = { "sanrenshafa", "dianshigui", "chuang" };

	@Override
	public LayoutResult layout(Map<String, Object> FACADE_PARAM) {
		Home home = this.getHome(FACADE_PARAM);
		Room room = this.getRoom(FACADE_PARAM);
		RoomController rc = this.getRoomController(FACADE_PARAM);
		HomePieceOfFurniture pieceOfFurniture = this
				.getHomePieceOfFurniture(FACADE_PARAM);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> thfa = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> dsgui = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wss = rc.getRoomsWallSides(rooms, null);
		List<WallSide> wc = new ArrayList<WallSide>();
		// 寻找有窗户的面
		List<HomePieceOfFurniture> doorOrWindowsHome = getVisibleDoorsAndWindows(home
				.getFurniture());
		// Windows are taken from the whole home. A side is added once per window whose centre lies
		// inside its wall shape, so a wall with two windows appears twice.
		for (HomePieceOfFurniture f : doorOrWindowsHome) {

			for (WallSide ws : wss) {
				Wall wall = ws.getWall();
				float x = f.getX();
				float y = f.getY();
				if (f.getClazz() != null && !f.getClazz().isEmpty()) {
					if (f.getClazz().equals("chuang")) {
						if (wall.getShape().contains(x, y)) {
							wc.add(ws);
						}
					}
				}
			}
		}

		// 房间内的家具
		List<HomePieceOfFurniture> roomFurn = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture hp : roomFurn) {
			if (hp.getClazz() != null && !hp.getClazz().isEmpty()) {
				if (hp.getClazz().equals(refClazzs[0])) {
					thfa.add(hp);
				}
			}
			if (hp.getClazz() != null && !hp.getClazz().isEmpty()) {
				if (hp.getClazz().equals(refClazzs[1])) {
					dsgui.add(hp);
				}
			}
		}
		// 组织数据
		pieces.addAll(locateFurnitures(thfa, dsgui, wc, list,
				pieceOfFurniture));
		result.setResult(pieces);
		return result;
	}

	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> thfa, List<HomePieceOfFurniture> dsgui,
			List<WallSide> wc, List<HomePieceOfFurniture> list,
			HomePieceOfFurniture pp) {
		// The size comes from the template piece pp, while z is taken from the sofa's elevation.
		float width = pp.getWidth();
		float depth = pp.getDepth();
		float height = pp.getHeight();
		float x = 0;
		float y = 0;
		for (HomePieceOfFurniture a : thfa) {
			for (HomePieceOfFurniture b : dsgui) {
				float angle = 0;
				// 三人沙发与电视柜的中点
				float midX = (a.getX() + b.getX()) / 2;
				float midY = (a.getY() + b.getY()) / 2;
				float z = a.getElevation();
				Wall wall = null;
				// Every pass overwrites x, y and angle, so the last entry in wc decides the
				// placement. With wc empty, angle is 0 and x, y keep what the previous pair left,
				// starting at 0.
				for (WallSide ws : wc) {
					wall = ws.getWall();
					float wallA = 0;
					try {
						// For side 0 the wall angle is turned by PI. If getWallAngle throws, the
						// trace is printed and wallA stays 0.
						if (ws.getSide() == 0) {
							wallA = (float) (wall.getWallAngle() + Math.PI);
						} else {
							wallA = wall.getWallAngle();
						}
					} catch (GlueException e) {
						e.printStackTrace();
					}
					Point2D.Float start = new Point2D.Float(wall.getXStart(),
							wall.getYStart());
					Point2D.Float end = new Point2D.Float(wall.getXEnd(),
							wall.getYEnd());
					Point2D.Float point = new Point2D.Float(midX, midY);
					Line2D.Float line2d = new Line2D.Float(start, end);
					// dist is the midpoint's distance to the wall segment minus half the wall
					// thickness and half the new piece's width, for example 300 - 20/2 - 80/2 =
					// 250. The midpoint then moves 250 along wallA + PI/2, and the piece is turned
					// to wallA + PI.
					float dist = (float) (line2d.ptSegDist(midX, midY)
							- wall.getThickness() / 2f - width / 2f);
					x = (float) (midX + dist * Math.cos(wallA + Math.PI / 2));
					y = (float) (midY + dist * Math.sin(wallA + Math.PI / 2));
					angle = (float) (wallA + Math.PI);
				}
				list.add(createFurniture(pp, x, y, z, width, depth, height,
						angle));
			}
		}
		return list;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
