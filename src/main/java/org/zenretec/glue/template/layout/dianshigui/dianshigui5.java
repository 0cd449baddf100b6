/*
 * Places one copy of the piece f against a wall for each ditan piece in the current room. layout
 * gathers the ditan pieces and hands them, with the room wrapped in a list, to getPutDianshigui.
 * That method casts a ray from each ditan centre at its angle plus a quarter turn and finds the
 * closest wall side the ray hits. It then sets the new piece half its depth off that point, turned
 * half a turn from the ditan. A ditan whose ray hits no wall side adds nothing, and with no ditan
 * at all the result is empty and a message is logged.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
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

/**
 * 电视柜沿地毯方向靠最近的墙摆放
 *
 */
public class dianshigui5 extends AssitCalculate implements Layout {
	/**
	 * layout uses only element 0 to select reference pieces.
	 */
	private String[] refClazzs = new String[]{"ditan"};

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> args) {
		// 当前布局的模型对象(资源对象)
		Home home = getHome(args);
		// 当前正在布局的房间
		Room room = getRoom(args);
		// 当前模型对象
		HomePieceOfFurniture f = getHomePieceOfFurniture(args);
		RoomController roomController = getRoomController(args);
		LayoutResult layoutResult = new LayoutResult();

		// The wall-side query takes a list of rooms, so the single current room is wrapped in one.
		ArrayList<Room> rooms=new ArrayList<>();
		rooms.add(room);

		ArrayList<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> refList = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture p : getFurnituresInRoom(home, room)) {
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals(refClazzs[0])) {
					refList.add(p);
				}
			}
		}
		if (!refList.isEmpty()) {
			targets.addAll(getPutDianshigui(roomController, rooms, refList, f));
		} else {
			log.log(Level.INFO, getClass().getName() + "can't find refer!");
		}
		layoutResult.setResult(targets);
		return layoutResult;
	}
	

	private List<HomePieceOfFurniture> getPutDianshigui(RoomController roomController, List<Room> rooms, List<HomePieceOfFurniture> sources, HomePieceOfFurniture f) {
		List<HomePieceOfFurniture> result= new ArrayList<HomePieceOfFurniture>();
		float x = 0f;
		float y = 0f;
		float angle=0f;
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
		for(HomePieceOfFurniture source : sources) {
			//反方向
			angle = (float) (source.getAngle()+Math.PI);
			Point2D ds = new Point2D(source.getX(),source.getY());
			Point2D tempRet = null;
			double distanse = 0;
			float angle2 = source.getAngle();
			// 从地毯中心垂直于其朝向发出射线，求最近的墙面交点
			Ray2D ray0 = new Ray2D(ds,angle2+Math.PI/2);
			// Wall sides are fetched again for every ditan inside the loop.
			List<RoomController.WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
			for(RoomController.WallSide wallSide : wallSides) {
				float[][] points = wallSide.getWallSidePoints();
				Point2D ip0 = ray0.intersection(new Line2D(points[0][0],points[0][1],points[1][0],points[1][1]));
				if(ip0!=null) {
					// The first hit seeds distanse; later hits replace it only when strictly
					// closer, so on a tie the earlier wall side is kept.
					if(tempRet == null) {
						distanse = ip0.distance(ds);
						tempRet = ip0;
					}else {
						if(distanse > ip0.distance(ds)) {
							distanse = ip0.distance(ds);
							tempRet = ip0;
						}
					}
				}
			}
			if(tempRet != null) {
				// For a ditan at angle 0 the piece angle is PI, so sin is 0 and cos is -1. With
				// depth 40 the centre then lands 20 units in -y from the hit point, back toward
				// the ditan, leaving the piece's back on the wall.
				x =  (float) (tempRet.getX() - (depth/2) * Math.sin(angle));
				y =  (float) (tempRet.getY() + (depth/2) * Math.cos(angle));
				// Elevation is fixed at 0 and the size comes from f.
				HomePieceOfFurniture target = createFurniture(f, x, y, 0, width, depth, height, angle);
				result.add(target);
			}
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
