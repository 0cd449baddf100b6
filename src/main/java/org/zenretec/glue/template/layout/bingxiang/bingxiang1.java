/*
 * Places the selected piece in a corner of the room next to a wall side that is found through
 * pieces of class "chuang" among the home's visible doors and windows. layout reads the home,
 * room, selected piece and controller from the map through the inherited getters and gets the
 * room's merged wall sides. It asks getReferWallSide for the neighbouring sides and hands only the
 * first of them to locateFurnitures. The result holds zero or one piece, and refClazzs is both the
 * class filter and what getRefClazzs reports.
 */
package org.zenretec.glue.template.layout.bingxiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bingxiang1 extends AssitCalculate implements Layout {
	/**
	 * Index 0 is the class tested in getReferWallSide, and getRefClazzs returns this same array.
	 */
	private String[] refClazzs = new String[] { "chuang" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture selFur = getHomePieceOfFurniture(map);
		HomeController hc = getHomeController(map);
		LayoutResult lr = new LayoutResult();
		// find a wall
		List<RoomController.WallSide> retWs = getMergedWallsides(home, hc,
				room);
		// A side can appear more than once here, once per matching piece and neighbour, and only
		// index 0 is used below.
		List<RoomController.WallSide> referWs = getReferWallSide(home, retWs);

		List<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		// to locate bingxiang
		if (!referWs.isEmpty()) {
			HomePieceOfFurniture furniture = locateFurnitures(selFur,
					referWs.get(0));
			if (furniture != null) {
				targets.add(furniture);
			} else {
				log.log(Level.INFO, getClass().getName()
						+ "can't found refer!");
			}
		}
		lr.setResult(targets);
		return lr;
	}

	/**
	 * For each wall side, it looks for pieces of class refClazzs[0] lying on that side's wall. For
	 * each hit it takes the wall's end point for RIGHT_SIDE or its start point otherwise, and
	 * collects every other side in retWs whose wall shape touches a small square around that
	 * point. The door and window list is fetched again for every side.
	 */
	private List<RoomController.WallSide> getReferWallSide(Home home,
			List<RoomController.WallSide> retWs) {
		List<RoomController.WallSide> references = new ArrayList<RoomController.WallSide>(); // 参照物所有者
		for (RoomController.WallSide ws : retWs) {
			Shape s = ws.getWall().getShape();
			List<HomePieceOfFurniture> furs = getVisibleDoorsAndWindows(home
					.getFurniture());
			for (HomePieceOfFurniture fur : furs) {
				if (fur.getClazz() != null
						&& fur.getClazz().equals(refClazzs[0])) {
					// Shape.contains with a width and height needs the whole 0.5 x 0.5 box from
					// the piece centre toward +x and +y to lie inside the wall outline, so a
					// centre right on the wall's edge can fail.
					if (s.contains(fur.getX(), fur.getY(), 0.5, 0.5)) {
						float var_x = 0; // 计算偏移量 x轴
						float var_y = 0; // y轴
						float valueTo_x = 0; // 准确值 相对于墙面边界（末位）
						float valueTo_y = 0;
						if (ws.getSide() == RoomController.WallSide.RIGHT_SIDE) {
							valueTo_x = ws.getWall().getXEnd();
							valueTo_y = ws.getWall().getYEnd();
						} else {
							valueTo_x = ws.getWall().getXStart();
							valueTo_y = ws.getWall().getYStart();
						}

						for (RoomController.WallSide wsReference : retWs) {
							if (ws != wsReference) {
								// TODO 直接通过相交方式 可能存在问题
								if (wsReference.getWall()
										.getShape()
										.intersects(valueTo_x - 1, valueTo_y - 1, 2, 2)) {
									references.add(wsReference);
								}
							}
						}
					}
				}
			}
		}
		return references;
	}

	/**
	 * Puts hpof at the wall's end point for RIGHT_SIDE or its start point otherwise, turned to the
	 * angle from getFurnitureAngleByWallside. It steps back along the wall direction by c =
	 * width/2 + thickness/2, then sideways along (-sin, cos) by v = depth/2 + thickness/2.
	 * Example: angle 0, end (300, 0), width 60, depth 70 and thickness 10 give c = 35, v = 40 and
	 * centre (265, 40). Elevation is 0, and the returned object is whatever createFurniture gives
	 * back.
	 */
	@SuppressWarnings("unused")
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture hpof,
			RoomController.WallSide ws) {
		/************** 物品信息 **************/
		float height = hpof.getHeight();
		float depth = hpof.getDepth();
		float width = hpof.getWidth();
		/************** 物品信息 **************/

		// rectangle edge centre distance
		double var_angle = getFurnitureAngleByWallside(ws);
		Wall wall = ws.getWall();
		float c = width / 2 + wall.getThickness() / 2;
		float v = depth / 2 + wall.getThickness() / 2;
		float var_x = 0; // 计算偏移量
		float var_y = 0;
		float valueTo_x = 0; // 准确值
		float valueTo_y = 0;
		if (ws.getSide() == RoomController.WallSide.RIGHT_SIDE) {
			valueTo_x = wall.getXEnd();
			valueTo_y = wall.getYEnd();
		} else {
			valueTo_x = wall.getXStart();
			valueTo_y = wall.getYStart();
		}
		valueTo_x = (float) (valueTo_x - c * Math.cos(var_angle));
		valueTo_y = (float) (valueTo_y - c * Math.sin(var_angle));

		hpof = createFurniture(hpof, (float) (valueTo_x - v * Math.sin(var_angle)),
				(float) (valueTo_y + v * Math.cos(var_angle)), 0, width, depth,
				height, (float) var_angle);
		return hpof;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
