/*
 * Places two new pieces beside the room's largest "chuang", one to each side of it along its wall.
 * layout picks that window with getLargestWindow, keeps the room's wall sides whose wall shape
 * contains its centre, and pairs each of those sides with the window. locateFurnitures intersects
 * a line through the window centre with the segment between the wall's start and end points, then
 * offsets two pieces from that point.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 如果有窗户，则在最大窗户的两侧摆放单人沙发
 * */
public class danrenshafa2 extends AssitCalculate implements Layout {
	// 参考布局的family
	private String[] refClazzs = { "chuang" };
	@Override
	public LayoutResult layout(Map<String, Object> FACADE_PARAM) {
		Home home = this.getHome(FACADE_PARAM);
		Room room = this.getRoom(FACADE_PARAM);
		RoomController rc = this.getRoomController(FACADE_PARAM);
		HomePieceOfFurniture pp = this.getHomePieceOfFurniture(FACADE_PARAM);
		LayoutResult result = new LayoutResult();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wss = rc.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		// 筛选窗户并筛选窗户对应的面
		List<HomePieceOfFurniture> pwl = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wst = new ArrayList<WallSide>();
		//找到最大的窗户
		List<HomePieceOfFurniture> allDoor=getDoorOrWindowInRoom(home, room, rc);
		HomePieceOfFurniture selectPiece=getLargestWindow(allDoor, "chuang");
		// The window is added to pwl once per matching side, and locateFurnitures pairs every side
		// in wst with every entry in pwl, creating two pieces per pair.
		for (WallSide ws : wss) {
			float x = selectPiece.getX();
			float y = selectPiece.getY();
			Wall wall = ws.getWall();
			if (wall.getShape().contains(x, y)) {
				wst.add(ws);
				pwl.add(selectPiece);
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
		HomePieceOfFurniture selected=null;
		for (WallSide ws : wall) {
			Wall wa = ws.getWall();
			a = 0;
			// 根据墙面的朝向计算角度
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
			Point2D start = new Point2D(wa.getXStart(), wa.getYStart());
			Point2D end = new Point2D(wa.getXEnd(), wa.getYEnd());
			Line2D wLine = new Line2D(start, end);
			// 对于所有的窗户，做一个直线，看直线与墙面的交点
			for (HomePieceOfFurniture h : window) {
				Point2D center = new Point2D(h.getX(), h.getY());
				// 找到窗户上与墙垂直的一条线
				float mimx = (float) (center.getX() + h.getDepth() / 2
						* Math.cos(h.getAngle() + Math.PI));
				float mimy = (float) (center.getY() + h.getDepth() / 2
						* Math.sin(h.getAngle() + Math.PI));
				float maxx = (float) (center.getX() + h.getDepth() / 2
						* Math.cos(h.getAngle()));
				float maxy = (float) (center.getY() + h.getDepth() / 2
						* Math.sin(h.getAngle()));
				StraightLine2D cLine = new StraightLine2D(mimx, mimy, maxx,
						maxy);
				// 求线与墙面的交点
				Point2D intersection = wLine.intersection(cLine);
				// Example with a = 0, window width 120, sofa width 80, wall thickness 20 and sofa
				// depth 80: dw = 100 and dh = 50, so the two pieces land at the intersection plus
				// (100, 50) and plus (-100, 50).
				float dw = h.getWidth() / 2 + pp.getWidth() / 2;// 窗户与沙发宽度之和的一半
				float dh = wa.getThickness() / 2 + pp.getDepth() / 2;// 墙厚与沙发深度之和的一半
				float deltax = (float) (intersection.getX() + dw
						* Math.cos(a));// 两边什么方向，由极坐标角度决定
				float deltay = (float) (intersection.getY() + dw
						* Math.sin(a));
				float xx = (float) (deltax + dh
						* Math.cos(a + Math.PI / 2));// 上方或下方
				float yy = (float) (deltay + dh
						* Math.sin(a + Math.PI / 2));
				pieces.add(createFurniture(pp, xx, yy, z, width, depth, height, a));
				// The second piece mirrors the first by turning the dw offset through PI while
				// keeping the same dh offset; both pieces share angle a.
				deltax = (float) (intersection.getX() + dw
						* Math.cos(a + Math.PI));
				deltay = (float) (intersection.getY() + dw
						* Math.sin(a + Math.PI));
				xx = (float) (deltax + dh
						* Math.cos(a + Math.PI / 2));
				yy = (float) (deltay + dh
						* Math.sin(a + Math.PI / 2));

				pieces.add(createFurniture(pp, xx, yy, z, width, depth, height, a));
			}
		}
		return pieces;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
