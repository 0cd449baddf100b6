/*
 * Places one piece at elevation 80 against the wall that the room's shuangrenchuang points at. It
 * picks the reference piece from the room and casts a ray from its center through the midpoint of
 * its corners 2 and 3. It intersects that ray with the line of each wall side of the room, keeps
 * the nearest hit, and sets the piece half its depth off that point, turned to the angle derived
 * from the hit wall side. When a reference exists the result holds exactly one piece; with no
 * reference piece in the room, null is returned instead.
 */
package org.zenretec.glue.template.layout.dianshi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.swing.HomePane;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class dianshi5 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "shuangrenchuang" };

	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		Home home = getHome(resource);
		HomeController homeController = getHomeController(resource);
		HomePieceOfFurniture pieceOfFurniture = getHomePieceOfFurniture(resource);
		Room room = getRoom(resource);

		LayoutResult calculateResult = new LayoutResult();
		// 房间内双人床作为参考物
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		// Membership is an exact string match on getClazz(); when several pieces match, the loop
		// keeps the last one.
		List<String> refStrings = Arrays.asList(refClazzs);
		// 参考物
		HomePieceOfFurniture orginFurniture = null;
		for (HomePieceOfFurniture pofs : furnitures) {
			if (refStrings.contains(pofs.getClazz())) {
				orginFurniture = pofs;
			}
		}

		if (orginFurniture == null) {
			return null;
		}

		float x = orginFurniture.getX();
		float y = orginFurniture.getY();

		float[][] points = orginFurniture.getPoints();
		// 以参考物的朝向为基准点
		float xp = (points[2][0] + points[3][0]) / 2;
		float yp = (points[2][1] + points[3][1]) / 2;
		// 参考物朝向与墙面的交点
		Ray2D ray2d = new Ray2D(x, y, xp - x, yp - y);
		List<Room> r = new ArrayList<>();
		r.add(room);
		// 墙的size集合，这些墙组成一个房间
		List<RoomController.WallSide> wallSides = homeController.getRoomController().getRoomsWallSides(r, null);
		Rectangle2D bounds = HomePane.OBJExporter.getExportedHomeBounds(home);
		float dis = 0;
		// 距离如果大于地图大小-->大于地图对角线
		if (bounds != null) {
			float mapW = (float) bounds.getWidth();
			float mapH = (float) bounds.getHeight();
			dis = (float) Math.sqrt(mapW * mapW + mapH * mapH);
		} else {
			dis = 10000;
		}
		float gx = 0, gy = 0, angle = 0;
		// 计算交点，交点距离越小越放在墙面，则该墙面就是目标墙面
		for (RoomController.WallSide ws : wallSides) {
			// 获得每一个墙面的顶点
			float[][] wp = ws.getWallSidePoints();
			// 依据顶点生成直线
			Line2D l2d = new Line2D(wp[0][0], wp[0][1], wp[1][0], wp[1][1]);
			Point2D p = ray2d.intersection(l2d);
			if (p != null) {
				float d = (float) Point.distance(x, y, p.getX(), p.getY());
				// Using <= means a later wall side at the same distance replaces an earlier one.
				if (d <= dis) {
					dis = d;
					gx = (float) p.getX();
					gy = (float) p.getY();
					angle = (float) this.getFurnitureAngleByWallside(ws);
				}
			}
		}

		// 放置点电视为对象Home对象
		List<HomePieceOfFurniture> result = new ArrayList<>();
		float depth = pieceOfFurniture.getDepth();
		// The shift (-sin a, cos a) is the unit vector at angle a + pi/2; for depth 40 and a =
		// pi/2 the piece center lands 20 less in x than the hit point, with y unchanged.
		float tmpX = (float) (gx - (depth / 2) * Math.sin(angle));
		float tmpY = (float) (gy + (depth / 2) * Math.cos(angle));
		float elevation = 80;
		float width = pieceOfFurniture.getWidth();
		float height = pieceOfFurniture.getHeight();
		result.add(createFurniture(pieceOfFurniture, tmpX, tmpY, elevation, width, depth, height, angle));

		calculateResult.setResult(result);

		// 返回算法计算结果
		return calculateResult;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
