/*
 * Places one copy of the furniture passed in the map under the ceiling above every piece in the
 * room whose class equals refClazzs[0]. layout filters the room's furniture. locateFurnitures then
 * casts two rays from each matched piece's center, perpendicular to its angle on both sides.
 * iuntersection returns the closest point where a ray crosses a wall side of the room. Each copy
 * goes at the midpoint of the two hits, keeps the piece's angle, and is raised so its top reaches
 * the room height at the piece.
 */
package org.zenretec.glue.template.layout.tongdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class tongdeng2 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs; only index 0 is used for matching.
	 */
	private String[] refClazzs = new String[]{"sanrenshafa"};
	
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		RoomController roomController = getRoomController(map);
		HomeController homeController = getHomeController(map);
		HomePieceOfFurniture refFur = getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> targetFurns = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> resultFurns = new ArrayList<HomePieceOfFurniture>();
		//筛选房间内模板中包含指定对象的对象
		List<HomePieceOfFurniture> furnitureList = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : furnitureList) {
			// The null check keeps equals from being called on pieces that have no class.
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				targetFurns.add(f);
			}
		}
		//根据目标家具信息来计算指定对象的添加
		if (targetFurns.isEmpty()) {
			// When nothing matches, only the class name is logged and the result holds an empty
			// list.
			log.log(Level.INFO, this.getClass().getName()+"");
		}else {
			resultFurns.addAll(locateFurnitures(targetFurns, refFur, room, homeController, roomController));
		}
		
		result.setResult(resultFurns);
		return result;
	}

	/**
	 * 定位并生成符合位置要求的指定家具
	 * @param targetFurns
	 * @return
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetFurns, 
			HomePieceOfFurniture refFur, Room room, HomeController homeContriller, RoomController controller) {
		
		float ele = 0;
		float angle = 0;
		float x = 0;
		float y = 0;
		List<HomePieceOfFurniture> fs = new ArrayList<HomePieceOfFurniture>();
		float width = refFur.getWidth();
		float depth = refFur.getDepth();
		float height = refFur.getHeight();
		
		for (HomePieceOfFurniture fur : targetFurns) {
			// Example: a room height of 250 at the piece and a copy 30 high give an elevation of
			// 220.
			ele = homeContriller.getRoomHeightAt(fur.getX(), fur.getY(), room)-height;
			angle = fur.getAngle();
			Ray2D r1 = new Ray2D(fur.getX(), fur.getY(), angle-Math.PI/2);
			Ray2D r2 = new Ray2D(fur.getX(), fur.getY(), angle+Math.PI/2);
			Point2D left = iuntersection(room, controller, r1, fur);
			Point2D right = iuntersection(room, controller, r2, fur);
			// A piece with no wall hit on either side is skipped and gets no copy.
			if (left == null || right == null) continue;
			// Halving each coordinate before adding gives the midpoint; hits at (0,100) and
			// (400,100) give (200,100).
			x = (float)(left.getX()/2+right.getX()/2);
			y = (float)(left.getY()/2+right.getY()/2);
			
			fs.add(createFurniture(refFur, x, y, ele, width, depth, height, angle));
		}
		
		return fs;
	}
	
	/**
	 * 返回指定射线与房间的最近交点
	 * @return
	 */
	public Point2D iuntersection(Room room ,RoomController controller, Ray2D ray, HomePieceOfFurniture fur) {
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// Wall sides of this single room are fetched anew on every call, once per ray.
		List<RoomController.WallSide> wallSides = controller.getRoomsWallSides(rooms,  null);
		float tempdis = 0;
		Point2D p = null;
		for (RoomController.WallSide wallSide : wallSides) {
			float[][] xy = wallSide.getWallSidePoints();
			// Only the first two points of each wall side are used as the segment tested against
			// the ray.
			Line2D lineStd = new Line2D(xy[0][0], xy[0][1], xy[1][0], xy[1][1]);
			Point2D point = lineStd.intersection(ray);
			if (point!=null) {
				float dis = (float)point.distance(new Point2D(fur.getX(),fur.getY()));
				// A tempdis of 0 means no hit has been kept yet; after that, a hit replaces p only
				// if it lies closer to the piece's center.
				if (tempdis==0 || dis<tempdis) {
					tempdis = dis;
					p = point;
				}
			}
		}
		
		// Null when the ray crosses no wall side.
		return p;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
