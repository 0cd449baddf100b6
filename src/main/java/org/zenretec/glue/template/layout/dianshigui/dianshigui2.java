/*
 * Places the source piece against the wall side that each shuangrenchuang in the room points at.
 * layout collects the reference pieces by exact class match and the wall sides from
 * getMergedWallsides, and getPutDianshigui returns one piece for each reference whose ray meets a
 * wall side; a room without that class yields an empty result.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 具体规则：无沙发有床--电视柜放置于床正对的墙面
 */
public class dianshigui2 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "shuangrenchuang" };

	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		Home home = getHome(resource);
		Room room = getRoom(resource);
		HomePieceOfFurniture pieceOfFurniture = getHomePieceOfFurniture(resource);
		HomeController homeController = getHomeController(resource);

		LayoutResult calculateResult = new LayoutResult();
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);

		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> refFurniture = new ArrayList<>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);

		List<RoomController.WallSide> wallsides = this.getMergedWallsides(home, homeController, room);
		
		for (HomePieceOfFurniture pos : furnitures) {
			if (pos.getClazz() != null && !pos.getClazz().isEmpty() && pos.getClazz().equals(refClazzs[0])) {
				refFurniture.add(pos);
			}
		}

		if (!refFurniture.isEmpty()) {
			result.addAll(this.getPutDianshigui(wallsides, refFurniture, pieceOfFurniture));
		}
		//返回结果
		calculateResult.setResult(result);

		return calculateResult;
	}
	
	private List<HomePieceOfFurniture> getPutDianshigui(List<RoomController.WallSide> wallsides,
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture pieceOfFurniture) {
		List<HomePieceOfFurniture> result = new ArrayList<>();
		for (HomePieceOfFurniture re : refs) {
			// 参考，生成直线
			Ray2D ray2d = new Ray2D(re.getX(), re.getY(), re.getAngle() + Math.PI / 2);
			// 离参考物最近的交点
			Point2D nearestP = null;
			// The nearest hit is tracked with a null nearestP as the nothing-yet marker; a later
			// hit replaces it only when strictly closer, so ties keep the earlier wall side.
			float dis = 0;
			RoomController.WallSide tws = null;
			for (RoomController.WallSide ws : wallsides) {
				// 获得每一个墙面的顶点
				float[][] wp = ws.getWallSidePoints();
				// 依据顶点生成直线
				Line2D l2d = new Line2D(wp[0][0], wp[0][1], wp[1][0], wp[1][1]);
				// 计算point
				Point2D p = ray2d.intersection(l2d);
				if (p != null) {
					if (nearestP == null) {
						nearestP = p;
						dis = (float) p.distance(re.getX(), re.getY());
						tws = ws;
					} else {
						if (dis > p.distance(re.getX(), re.getY())) {
							nearestP = p;
							dis = (float) p.distance(re.getX(), re.getY());
							tws = ws;
						}
					}

				}
			}

			// A reference whose ray meets no wall side adds nothing.
			if (nearestP != null) {
				float z = re.getElevation();
				float x = (float) nearestP.getX();
				float y = (float) nearestP.getY();
				// The angle comes from the chosen wall side, not from the reference, while the
				// elevation is the reference's. The center steps half the depth along (-sin a, cos
				// a): depth 40 at a = 0 gives the hit x and the hit y plus 20.
				float angle = (float) getFurnitureAngleByWallside(tws);

				result.add(createFurniture(pieceOfFurniture,
						(float) (x - pieceOfFurniture.getDepth() / 2 * Math.sin(angle)),
						(float) (y + pieceOfFurniture.getDepth() / 2 * Math.cos(angle)), z, pieceOfFurniture.getWidth(),
						pieceOfFurniture.getDepth(), pieceOfFurniture.getHeight(), angle));
			}

		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
