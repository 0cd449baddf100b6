/*
 * Uses the same reference search as the "chuang" layout: the first visible door or window of that
 * class and the last merged wall side whose wall contains it. The difference is the anchor, which
 * is the fifth entry of the wall side's points. getPutchugui only pushes the centre half a depth
 * off that point, with no shift along the wall. The result holds at most one piece and is empty
 * when no wall side is found.
 */
package org.zenretec.glue.template.layout.zhiwu;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 挨着的墙
 * 
 */
public class zhiwu3 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "chuang" };

	private Logger log = Logger.getLogger(getClass().getName());

	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		HomeController controller = getHomeController(params);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wallsides = getMergedWallsides(home, controller, room);
		// getRefer takes the room but does not use it. The search covers the whole home.
		WallSide refer = getRefer(wallsides, home, room);
		if (refer != null) {
			HomePieceOfFurniture furniture = getPutchugui(piece, refer);

			// createFurniture's return value is checked before it is added, so a null never
			// reaches the result list.
			if (furniture != null) {
				furnitureList.add(furniture);
			}
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		result.setResult(furnitureList);
		return result;
	}

	/**
	 * 靠墙面第五个点摆放
	 * 
	 * @param piece
	 * @param wallSide
	 */
	private HomePieceOfFurniture getPutchugui(HomePieceOfFurniture piece,
			WallSide wallSide) {
		float[][] points = wallSide.getWallSidePoints();
		float width = piece.getWidth();
		float depth = piece.getDepth();
		float elevation = 0;
		float height = piece.getHeight();
		float angle;
		float x,y;
		// Requires the wall side's point array to have at least five entries. Otherwise this
		// indexing throws ArrayIndexOutOfBoundsException.
		x = points[4][0];
		y = points[4][1];

		angle = (float) getFurnitureAngleByWallside(wallSide);
		// For example, with angle 0, anchor (200, 0) and depth 30, the centre is (200, 15).
		x = (float) (x - depth/2 * Math.sin(angle));
		y = (float) (y + depth/2 * Math.cos(angle));
		return createFurniture(piece, x, y, elevation, width, depth, height,
				angle);
	}

	/**
	 * 获取参考物所在的墙面
	 * 
	 * @param wallsides
	 * @param home
	 * @param room
	 */
	private WallSide getRefer(List<WallSide> wallsides, Home home, Room room) {
		// 找到门窗
		List<HomePieceOfFurniture> doorOrWindows = getVisibleDoorsAndWindows(home
				.getFurniture());
		HomePieceOfFurniture refFurniture = null;
		// Stops at the first door or window whose clazz equals "chuang".
		for (HomePieceOfFurniture door : doorOrWindows) {// 目前只取第一个参考
			if (door.getClazz() != null
					&& door.getClazz().equals(refClazzs[0])) {
				refFurniture = door;
				break;
			}
		}
		WallSide result = null;
		if (refFurniture != null) {
			// 找到墙
			for (WallSide vanillaWall : wallsides) {
				// 找到门或窗所在的墙
				if (vanillaWall.getWall()
						.getShape()
						.contains(refFurniture.getX(), refFurniture.getY(), 3, 3)) {
					result = vanillaWall;
				}

			}
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
