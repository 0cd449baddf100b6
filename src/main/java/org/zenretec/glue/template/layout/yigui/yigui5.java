package org.zenretec.glue.template.layout.yigui;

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
 * Places one copy of the reference piece for each "shuangrenchuang" in the room, against the wall
 * side that the piece's ray meets.
 */
public class yigui5 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = new String []{"shuangrenchuang"};

	public LayoutResult layout(Map<String,Object> paramMap) {
		
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		getRoomController(paramMap);
		HomeController homeController = getHomeController(paramMap);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(paramMap);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> beiweiyigui = new ArrayList<HomePieceOfFurniture>();
		List<Room> aroundRoom = new ArrayList<Room>();;
		aroundRoom.add(room);
		List<RoomController.WallSide> obstacleWallSides = getMergedWallsides(home, homeController, room);
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> safeFurnitures = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture f: getFurnituresInRoom(home,room)){
			//if the furniture is in the room
			//and the furniture is shuangrenchuang
			if(!(f.getClazz() == null) && !f.getClazz().isEmpty()) {
				if(f.getClazz().equals("shuangrenchuang")) {
					beiweiyigui.add(f);
				}
			}
		}
		
		// the find the position for the beiweiyigui
		List<HomePieceOfFurniture> beiweiyiguiForResult = locateFurnitures(beiweiyigui, obstacleWallSides, safeFurnitures, homePieceOfFurniture);
		results.addAll(beiweiyiguiForResult);
		result.setResult(results);
		return result;
		
	}

	/**
	 * Places a copy of centerFurniture against the wall each given furniture points at.
	 * @return safeFurnitures with the placed copies added
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> furnitures, List<RoomController.WallSide> obstacleWallSides,
			List<HomePieceOfFurniture> safeFurnitures, HomePieceOfFurniture centerFurniture) {
		// Every placed copy takes its size from centerFurniture, not from the furniture it is
		// placed for.
		float refWidth = centerFurniture.getWidth();
		float refDepth = centerFurniture.getDepth();
		float refHeight = centerFurniture.getHeight();
		// These are kept across furnitures, so when no wall side is met the position from the
		// previous furniture, or 0 at the start, is used.
		float x_final = 0;
		float y_final = 0;
		
		for (HomePieceOfFurniture f : furnitures) {
			//Position of the furniture
			float angle = f.getAngle();
			float x = f.getX();
			float y = f.getY();
			float e = f.getElevation();
			float angle_n = 0;
			double nearest = Double.MAX_VALUE;
			
			// Of the wall sides the ray meets, the one nearest the furniture sets the position and
			// angle.
			for (RoomController.WallSide ws : obstacleWallSides) {
				// get the Points that we want.
				float[][] wardPoints = ws.getWallSidePoints();
				Point2D xyPoint1 = new Point2D(wardPoints[0][0],wardPoints[0][1]);
				Point2D xyPoint2 = new Point2D(wardPoints[1][0],wardPoints[1][1]);
				//get the line for the WallSide
				Line2D line = new Line2D(xyPoint1, xyPoint2);
				//get the ray for the furniture
				Ray2D ray = new Ray2D(new Point2D(x,y), angle);	
				Point2D pm = line.intersection(ray);
				float toWallOffset = 0;
				// Half the reference width minus half the furniture depth, e.g. refWidth 100 and
				// depth 200 give -50.
				toWallOffset = refWidth / 2 - f.getDepth() / 2;
				
				if (pm != null && Math.hypot(pm.getX() - x, pm.getY() - y) < nearest) {
					nearest = Math.hypot(pm.getX() - x, pm.getY() - y);
					// angle_n stays 0 when no wall side is met.
					angle_n = (float) getFurnitureAngleByWallside(ws);
					x_final = (float) (pm.getX() - toWallOffset * Math.sin(f.getAngle()));
					y_final= (float) (pm.getY() + toWallOffset * Math.cos(f.getAngle()));
				} 
				
			}
			//修改足够偏移向墙角的位置,只能移动x或者y。关键是移偏多少
			float offset = refDepth / 2;
			x_final = (float) (x_final - offset * Math.sin(angle_n));
			y_final = (float) (y_final + offset * Math.cos(angle_n));
			//给家居设置一个默认的新角度
			safeFurnitures.add(
					createFurniture(centerFurniture, x_final, y_final, e, refWidth, refDepth, refHeight, angle_n));
		}
		
		// The same list passed in is returned with the copies appended.
		return safeFurnitures;
		
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
