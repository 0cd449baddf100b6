/*
 * Places copies of the menu piece beside each window classed chuang in the room. For each wall
 * side of the room, it checks every visible door or window whose shape intersects the wall's
 * shape. It then finds the points on the wall side's line at a set distance from the window centre
 * and creates one piece at each, turned to the angle taken from that wall side. layout only
 * gathers the inputs and wraps the pieces in a LayoutResult.
 */
package org.zenretec.glue.template.layout.zuochuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class zuochuanglian1 extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[]{"chuang"};

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult rst=new LayoutResult();
		Home home =getHome(params);
		HomePieceOfFurniture menu = getHomePieceOfFurniture(params);
		Room room =getRoom(params);
		RoomController roomController = getRoomController(params);
		List<HomePieceOfFurniture> pieces=locateFurnitures(home,menu,room,roomController);
		rst.setResult(pieces);
		return rst;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home,HomePieceOfFurniture menu,Room room,RoomController roomController){
		float w = menu.getWidth();
		float h = menu.getHeight();
		float d = menu.getDepth();
		
		float x=0;
		float y=0;

		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		List<WallSide> wallsides = roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> homePieceOfFurnitures=getVisibleDoorsAndWindows(home.getFurniture());
		
		for(WallSide wallSide:wallsides){
			Wall wall =wallSide.getWall();
			Shape wallShape = wall.getShape();
			for(HomePieceOfFurniture piece:homePieceOfFurnitures){
				Shape shape = piece.getShape();
				//窗户和墙相交
				if(piece.getClazz()!=null&&piece.getClazz().equals("chuang")&&isIntersectionOnPlat(wallShape, shape)){
				float[][] wallSidePoints = wallSide.getWallSidePoints();
				Point2D middle = new Point2D(piece.getX(),piece.getY());
				// The line runs through the wall side's first two points and is extended without
				// end, so an intersection may lie beyond the wall side's ends.
				StraightLine2D line = new Line2D(wallSidePoints[0][0],wallSidePoints[0][1],wallSidePoints[1][0],wallSidePoints[1][1]).supportingLine();
				// The radius puts each piece's centre half the piece's width beyond the window's
				// half width. A window 120 wide and a piece 40 wide give 80. When the window
				// centre is on the line, the points sit 80 to either side and the pieces meet the
				// window edges.
				float dis = piece.getWidth()/2+menu.getWidth()/2;
				Circle2D c = new Circle2D(middle, dis);
				// A circle and a line meet in zero, one or two points, so a window yields no
				// piece, one or two.
				Collection<Point2D> intersections = c.intersections(line);
				List<Point2D> points = new ArrayList<Point2D>(intersections);
				double furnitureAngleByWallside = getFurnitureAngleByWallside(wallSide);
				for(int t=0;t<points.size();t++){
					Point2D point2d = points.get(t);
					//窗户两侧的交点各生成一个家具，沿墙面法向内移半个深度
					switch(t){
						case 0:
							x = (float) (point2d.getX()-(d/2+4)*Math.sin(furnitureAngleByWallside));
							y = (float) (point2d.getY()+(d/2+4)*Math.cos(furnitureAngleByWallside));
							break;
						case 1:
							x = (float) (point2d.getX()-(d/2+4)*Math.sin(furnitureAngleByWallside));
							y = (float) (point2d.getY()+(d/2+4)*Math.cos(furnitureAngleByWallside));
							break;
						}
					
					pieces.add(createFurniture(menu, x, y, 0, w, d, h, (float)furnitureAngleByWallside));
				}
			}
			
		}
			
		}
		
		return pieces;
		
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	
}
