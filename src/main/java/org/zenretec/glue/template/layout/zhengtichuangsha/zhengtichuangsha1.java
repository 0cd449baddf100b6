/*
 * Places curtain copies against each window of class "chuang" that meets a wall of the given room.
 * layout reads the home, room, piece and room controller from the resource map and passes them to
 * locateFurnitures. That method walks each wall side of the room and projects each matching
 * window's centre onto that side's line. It then sets one or two copies there, depending on how
 * the window and curtain widths compare.
 */
package org.zenretec.glue.template.layout.zhengtichuangsha;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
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

public class zhengtichuangsha1 extends AssitCalculate implements Layout {

	/**
	 * Class this layout refers to, returned by getRefClazzs.
	 */
	private String[] refClazzs = { "chuang" };

	/**
	 * 正体窗帘_居中
	 */
	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		LayoutResult layoutResult = new LayoutResult();
		Home home = getHome(resource);
		Room room = getRoom(resource);
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(resource);
		RoomController newRoomController = getRoomController(resource);
		layoutResult.setResult(locateFurnitures(home, furniture, room,newRoomController));
		return layoutResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture furniture, Room room,
			RoomController roomController) {

		float width = furniture.getWidth();
		float height = furniture.getHeight();
		float depth = furniture.getDepth();

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();

		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		RoomController newRoomController = roomController;
		List<WallSide> wallSides = newRoomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> doorAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		for (WallSide side : wallSides) {
			Shape sideShape = side.getWall().getShape();
			for (HomePieceOfFurniture door : doorAndWindows) {
				Shape doorShape = door.getShape();
				if (door.getClazz() == null || !door.getClazz().equals("chuang")) {
					continue;
				}
				// Skips windows whose shape does not meet this side's wall shape by
				// isIntersectionOnPlat, so a window is handled for each side whose wall it
				// touches.
				if (!isIntersectionOnPlat(sideShape, doorShape)) {
					continue;
				}
				float[][] xys = side.getWallSidePoints();
				Point2D centre = new Point2D(door.getX(), door.getY());
				
				// Line through the side's first two points; projecting the window centre onto it
				// puts the curtains on the wall face instead of at the window's own centre.
				StraightLine2D wallSideLine = new Line2D(xys[0][0], xys[0][1], xys[1][0], xys[1][1]).supportingLine();
				centre = wallSideLine.point(wallSideLine.project(centre));
				
				float x = 0;
				float y = 0;
				float radius = 0;
				// Every copy stands on the floor and keeps the curtain's own width, depth and
				// height.
				float elevation = (float)0.0;
				
				double angle = getFurnitureAngleByWallside(side);
				
				// Radius is half the width difference, and the circle around the window centre's
				// projection on the wall line meets that line at two centres. Example: window 200
				// and curtain 60 give radius 70, so the outer curtain edges sit at ±100.
				if(door.getWidth() > furniture.getWidth()){
					radius = door.getWidth()/2 - furniture.getWidth()/2;
					//求窗帘位置
					Collection<Point2D> intersections = new Circle2D(centre, radius).intersections(wallSideLine);
					List<Point2D> intersectionPoints = new ArrayList<Point2D>(intersections);
					for(int i=0;i<intersectionPoints.size();i++){
						Point2D intersection = intersectionPoints.get(i);
						// Each point on the wall line is shifted by half the curtain depth along
						// (−sin, cos) of the side angle, so the curtain's back edge sits on the
						// line.
						result.add(createFurniture(furniture, (float)(intersection.getX() - depth/2*Math.sin(angle)),(float)( intersection.getY()+depth/2*Math.cos(angle)), elevation, width, depth, height, (float)angle));
					}
				}else if(door.getWidth() < furniture.getWidth()){
					// A curtain wider than the window uses the same construction. Window 100 and
					// curtain 160 give radius 30, so each copy, centred 30 from the window centre,
					// has one edge level with the far window edge.
					radius = furniture.getWidth()/2-door.getWidth()/2;
					//求窗帘位置
					Collection<Point2D> intersections = new Circle2D(centre, radius).intersections(wallSideLine);
					List<Point2D> intersectionPoints = new ArrayList<Point2D>(intersections);
					for(int i=0;i<intersectionPoints.size();i++){
						Point2D intersection = intersectionPoints.get(i);
						result.add(createFurniture(furniture, (float)(intersection.getX() - depth/2*Math.sin(angle)),(float)( intersection.getY()+depth/2*Math.cos(angle)), elevation, width, depth, height, (float)angle));
					}
				}else{
					// Equal widths skip the circle and give one copy, placed from the window's own
					// centre instead of its projection and offset by the full curtain depth.
					result.add(createFurniture(furniture, (float)(door.getX() - depth*Math.sin(angle)), (float)(door.getY()+depth*Math.cos(angle)), elevation, width, depth, height, (float)angle));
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
