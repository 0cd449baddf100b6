/*
 * Places one copy of the supplied piece on the wall the room shares with a balcony. layout
 * collects rooms of type "阳台" and asks getPublicWallSides for the sides they share with the
 * current room. It maps those sides onto the room's merged sides with getPartOftWallSide. The
 * chosen side, together with the room's doors and windows, goes to getPutbeijingqiang, which
 * computes the position and angle. If no side results, the layout returns an empty list.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/** 阳台物品bejingqiang：放在与阳台相邻的墙面上，位于墙面端点与最近门窗边缘的中点；墙上无门窗时放在墙面中点**/
public class beijingqiang9  extends AssitCalculate implements Layout{

	/**
	 * The array is empty because this layout names no reference class; the balcony match uses the
	 * room type instead.
	 */
	private String[] refClazzs =  new String[]{};
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomeController homeController= getHomeController(map);
		HomePieceOfFurniture furniture =  getHomePieceOfFurniture(map);
		RoomController roomController = getRoomController(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> all =new  ArrayList<HomePieceOfFurniture>();
		List<WallSide> pWallSides= getMergedWallsides(home, homeController, room);
		String fClass = "阳台";
		List<Room> cRooms= new ArrayList<Room>();
		List<Room> arooms=new ArrayList<Room>();
		cRooms.add(room);
		List<Room> rooms =home.getRooms();
		WallSide attachSide = null;
		for(Room r:rooms){//获取系统中含义为阳台的对象
			if(fClass.equals(r.getType())){
				arooms.add(r);
			}
		}
		if(arooms!=null){
			List<WallSide>	publicWallSides  =  getPublicWallSides(homeController, cRooms, arooms);
			if(publicWallSides!=null){
				// Each pass overwrites attachSide, so the last shared side decides, even when its
				// lookup yields null.
				for( WallSide publicSide : publicWallSides){
					WallSide findWallSide = getPartOftWallSide(publicSide,pWallSides,0);
					attachSide = findWallSide;
				}
			}
		}
		if(attachSide!=null){
			List<HomePieceOfFurniture> souce = getDoorOrWindowInRoom(home, room, roomController);
			HomePieceOfFurniture f = getPutbeijingqiang(furniture, attachSide, souce);
			if(f!=null){
				all.add(f);
			}
		
		}
		result.setResult(all);
		return result;
	}
	/** 计算物品在参考墙面上的摆放位置 */
	private HomePieceOfFurniture getPutbeijingqiang(HomePieceOfFurniture furniture,WallSide attachSide,List<HomePieceOfFurniture> inhomePieceOfFurnitures){
		float elevation = 0;
		float height = furniture.getHeight();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float angle = (float) getFurnitureAngleByWallside(attachSide);
		float[][] wallSidePoints = attachSide.getWallSidePoints();
		float x = wallSidePoints[0][0]/2+wallSidePoints[1][0]/2;
		float y = wallSidePoints[0][1]/2+wallSidePoints[1][1]/2;
		double distance = 0;
		// The side's end point [1] is the anchor. The piece goes between the anchor and the
		// nearest opening on this wall, or at the side's midpoint when there is none.
		Point2D attachPoint = new Point2D(wallSidePoints[1][0],wallSidePoints[1][1]);
		HomePieceOfFurniture closestFurniture = null;
		for(HomePieceOfFurniture fur :inhomePieceOfFurnitures){
			Shape wallShape = attachSide.getWall().getShape();
			Shape prodShape = fur.getShape();
			if(isIntersectionOnPlat(wallShape, prodShape)){
				Point2D potentialPoint = new Point2D(fur.getX()  , fur.getY());
				double minDis = potentialPoint.distance(attachPoint);
				// A distance of 0 means nothing has been found yet. An opening replaces the
				// current one only when its center is strictly nearer the anchor.
				if(distance==0){
					distance = minDis;
					closestFurniture=fur;
				}else if(distance>minDis){
					closestFurniture=fur;
					distance = minDis;
				}
			}
		}
		double closest = 0;
		if(closestFurniture!=null){
			float[][] furniturePoints = closestFurniture.getPoints();
			// Corners 2–1 and 0–3 form two opposite edges of the opening. Extended as lines and
			// met with the wall segment, they give the points where those edges reach the wall.
			StraightLine2D line = new StraightLine2D(furniturePoints[2][0],furniturePoints[2][1],furniturePoints[1][0],furniturePoints[1][1]);
			StraightLine2D line2 = new StraightLine2D(furniturePoints[0][0],furniturePoints[0][1],furniturePoints[3][0],furniturePoints[3][1]);
			Line2D wallline =  new Line2D(wallSidePoints[0][0], wallSidePoints[0][1], wallSidePoints[1][0], wallSidePoints[1][1]);
			Point2D  aa =   wallline.intersection(line);
			Point2D  bb =   wallline.intersection(line2);
			// If only one edge meets the wall, both points take that value. If neither does, x and
			// y stay at the midpoint.
			if(aa==null){
				aa = bb;
			}
			if(bb==null){
				bb = aa;
			}
			// The edge point nearer the anchor is used, and the center goes halfway between it and
			// the anchor. For example, with the anchor at (0,0) and edge points at (120,0) and
			// (200,0), x becomes 60.
			if(aa!=null && aa.distance(attachPoint)>bb.distance(attachPoint)){
				x =  (float) ((bb.getX()+attachPoint.getX())/2 );
				y =  (float) ((bb.getY()+attachPoint.getY())/2);
			}else if(aa!=null){
			
				x =  (float) ((aa.getX()+attachPoint.getX())/2 );
				y =  (float) ((aa.getY()+attachPoint.getY())/2);
			}
		}
		// Shifts the point by half the depth along (-sin, cos) of the wall angle, so the back of
		// the piece rests on the wall side.
		x = (float) (x-(depth/2)*Math.sin(angle));
		y = (float) (y+(depth/2)*Math.cos(angle));
		
	
		HomePieceOfFurniture f = createFurniture(furniture, x, y, elevation, width, depth, height, angle);
	 return f;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs ;
	}

}
