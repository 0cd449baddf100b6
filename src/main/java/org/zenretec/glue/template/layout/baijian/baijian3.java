/*
 * Places one copy of the input piece against a wall of the given room, at the end of a wall run
 * that the room shares with rooms of the type string given in layout. getRefer finds the first
 * room wall side whose Wall also bounds a room of that type, then keeps merging neighbouring wall
 * sides into it through mergeWallSide until none connects. getPutBaijian then sets the piece
 * against one end of the merged side at elevation 0. If no shared wall is found, the result list
 * is empty.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 
 * 备品摆放:备品摆放的房间,房间类型为空
 */
public class baijian3 extends AssitCalculate implements Layout{

	/**
	 * Empty: this layout matches no reference furniture class.
	 */
	private String[] refClazzs = new String[]{};
	
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture bajian = getHomePieceOfFurniture(params);
		RoomController roomController = getRoomController(params);
		LayoutResult _result = new LayoutResult();
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		List<Room> allRoom = home.getRooms();
		List<Room> rooms = new ArrayList<Room>();
		List<Room> referRooms = new ArrayList<Room>();
		rooms.add(room);
		//先选出备品室
		for (Room roompice:allRoom) {
			String type = roompice.getType();//获取类型,类型为空的是备品室
			if(type!=null&&type.equals("")){
				referRooms.add(roompice);
			}
		}
		// A null wall side means no room wall is shared with a room of that type, so nothing is
		// placed.
		WallSide wallSide = getRefer(roomController,home,room,"");
		if(wallSide!=null ){
			HomePieceOfFurniture piece = getPutBaijian(bajian,wallSide);
			if(piece!=null){
				result.add(piece);
			}
		}		
		_result.setResult(result);
		return _result;
	}
	/**
	 * 在face一端靠墙摆放备品
	 * @param bajian
	 * @param face
	 * @return
	 */
	private HomePieceOfFurniture getPutBaijian(HomePieceOfFurniture bajian,WallSide face){
		float[][] points = face.getWallSidePoints();
		int side = face.getSide();
		float bajianWidth = bajian.getWidth();
		float bajianDepth = bajian.getDepth();
		float bajianElevation = 0f;
		float bajianHeight = bajian.getHeight();
		float bajianX = 0f, bajianY = 0f;
		float bajianAngle = 0f;
		// Side 0 uses the first wall side point and an angle of π minus the wall angle; the other
		// side uses the second point and the negated wall angle. If getWallAngle throws
		// GlueException, the angle stays 0.
		if(side==0){//分左右面
			bajianX=points[0][0];
			bajianY=points[0][1];
			try {
				bajianAngle = (float)(Math.PI-face.getWall().getWallAngle());
			} catch (GlueException e) {
			}
		}else{
			bajianX=points[1][0];
			bajianY=points[1][1];
			try {
				bajianAngle = 0-face.getWall().getWallAngle();
			} catch (GlueException e) {
			}
		}
		// Moves back half the piece width along the angle's direction, then half its depth along
		// (-sin, cos), so one corner of the piece sits on the end point; example: point (0,0),
		// angle 0, width 40, depth 30 give centre (-20, 15).
		float x = (float)((float)bajianX - (float)(bajianWidth/2)*Math.cos((float)bajianAngle));
		float y = (float)((float)bajianY - (float)(bajianWidth/2)*Math.sin((float)bajianAngle));
		float newx = (float)(x-bajianDepth/2*Math.sin(bajianAngle));
		float newy = (float)(y+bajianDepth/2*Math.cos(bajianAngle));
		return createFurniture(bajian,newx,
				newy,bajianElevation,
				bajianWidth,bajianDepth,bajianHeight,bajianAngle);
	}
	/**
	 * 提取可摆放的墙
	 * @param roomController 
	 * @param home
	 * @param room
	 * @param type
	 * @return
	 */
	private WallSide getRefer(RoomController roomController,Home home,Room room,String type){
		//获取房间的墙面
		List<WallSide> allwallSides = roomController.getRoomsWallSides(Arrays.asList(room), null);
		List<Room> allRooms = home.getRooms();
		List<Room> subRooms = new ArrayList<Room>();
		//只筛选指定类型的房间
		for (Room room2 : allRooms) {
			if(room2.getType()!=null&&room2.getType().equals(type)){
				subRooms.add(room2);
			}
		}
		//备品室所有的墙面
		List<WallSide> subWallSides = roomController.getRoomsWallSides(subRooms, null);
		WallSide temWall = null;
		// Wall identity (==), not geometry, decides which room wall side is shared; the first
		// match wins.
		for (WallSide wallSide : allwallSides) {
			Wall wall = wallSide.getWall();
			for (WallSide wallSide1 : subWallSides) {
				if(wall == wallSide1.getWall()){
					temWall = wallSide;
					break;
				}
			}
			if(temWall!=null){
				break;
			}
		}
		if(temWall ==null){
			return temWall;
		}
		// Removing the starting side keeps it from being tested against itself.
		allwallSides.remove(temWall);
		// Each pass either removes one candidate side or breaks, so the loop ends once no
		// remaining side connects. Rays and line are rebuilt from temWall each pass, so after a
		// merge the search continues from the merged span.
		while(true){//从房间出发开始找,结束条件是已经没有可找的墙面
			Wall wall = temWall.getWall();
			Point2D pt1 = new Point2D(wall.getXStart(),wall.getYStart());
			Point2D pt2 = new Point2D(wall.getXEnd(),wall.getYEnd());
			float x = wall.getXStart()/2 + wall.getXEnd()/2;
			float y = wall.getYStart()/2 + wall.getYEnd()/2;
			float rayAngle=0f ;
			if(temWall.getSide()==0){
				try {
					rayAngle = (float)(Math.PI-temWall.getWall().getWallAngle());
				} catch (GlueException e) {
				}
			}else{
				try {
					rayAngle = 0-temWall.getWall().getWallAngle();
				} catch (GlueException e) {
				}
			}
			// Two opposite rays from the current wall's midpoint, using the same side-dependent
			// angle as getPutBaijian.
			Ray2D ray1= new Ray2D(x,y,rayAngle);
			double newRay = rayAngle+Math.PI;
			Ray2D ray2= new Ray2D(x,y,newRay);//把墙体当做直线,定义一条射线
			WallSide temWall2 =null;
			Line2D line2d = new Line2D(pt1,pt2);
			for (WallSide wallSide : allwallSides) {
				if(wallSide==temWall){
					continue;
				}
				Wall checkWall = wallSide.getWall();
				float wx1=checkWall.getXStart();
				float wy1=checkWall.getYStart();
				float wx2=checkWall.getXEnd();
				float wy2=checkWall.getYEnd();
				// A candidate counts as aligned when one ray passes within 2 units of both its
				// endpoints, and as adjacent when at least one of those endpoints is also within 2
				// units of line2d; only then is it merged.
				Circle2D circle1 = new Circle2D(wx1,wy1,2);
				Circle2D circle2 = new Circle2D(wx2,wy2,2);
				boolean hasIntersect1 = false;
				boolean hasIntersect2 = false;
				if((circle1.intersections(ray2)!=null && 
						circle2.intersections(ray2)!=null 
						&&circle1.intersections(ray2).size()!=0
						&&circle2.intersections(ray2).size()!=0)){
					hasIntersect1 = true;
				}
				if(((circle1.intersections(ray1)!=null && 
						circle2.intersections(ray1)!=null 
						&&circle1.intersections(ray1).size()!=0
						&&circle2.intersections(ray1).size()!=0))){
					hasIntersect2 = true;
				}
				//墙体线段里面的点	
				if(hasIntersect1||hasIntersect2){
					Collection<Point2D> points1 = circle1.intersections(line2d);
					Collection<Point2D> points2 = circle2.intersections(line2d);
					if(points1.size()>0||points2.size()>0){
						temWall = mergeWallSide(roomController,wallSide,temWall);
						temWall2 = wallSide;
						break;
					}
				}
			}
			if(temWall2!=null){
				allwallSides.remove(temWall2);
				temWall2 =null;
				continue;
			}else{
				break;
			}
		}
		return temWall;
	}
	
	/**
	 * 将两个墙面合并成一面新墙
	 * @param roomController 
	 * @param wallside1
	 * @param wallside2
	 * @return
	 */
	private WallSide mergeWallSide(RoomController roomController,WallSide wallside1,WallSide wallside2){
		// Joins the two walls by keeping their far ends: on the same side it compares first-start
		// to second-end against first-end to second-start, on opposite sides starts against ends.
		// Example: same side, wall1 (0,0)-(100,0) and wall2 (100,0)-(250,0) give 250 > 0, so the
		// new wall runs (0,0)-(250,0).
		WallSide result = null;
		float xStart = 0,yStart = 0,xEnd = 0,yEnd = 0; 
		float x1=0,y1=0,x2=0,y2=0;
		int side = wallside1.getSide();
		WallSide side1 = null,side2 = null;
		Wall wall1 = wallside1.getWall();
		Wall wall2 = wallside2.getWall();
		// Thickness, height and side come from the first argument, which getRefer passes as the
		// candidate side.
		float height = wall1.getHeight();
		float thickness = wall1.getThickness();
		if(side==wallside2.getSide()){//在保证同侧的情况下判断首尾
			if(Point2D.distance(wall1.getXStart(),wall1.getYStart(),wall2.getXEnd(),wall2.getYEnd())
					>Point2D.distance(wall1.getXEnd(),wall1.getYEnd(),wall2.getXStart(),wall2.getYStart())){
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall2.getXEnd();
				yEnd = wall2.getYEnd();
			}else{
				xStart = wall2.getXStart();
				yStart = wall2.getYStart();
				xEnd = wall1.getXEnd();
				yEnd = wall1.getYEnd();
			}
		}else{
			if(Point2D.distance(wall1.getXStart(),wall1.getYStart(),wall2.getXStart(),wall2.getYStart())
					>Point2D.distance(wall1.getXEnd(),wall1.getYEnd(),wall2.getXEnd(),wall2.getYEnd())){
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall2.getXStart();
				yEnd = wall2.getYStart();
			}else{
				xStart = wall2.getXEnd();
				yStart = wall2.getYEnd();
				xEnd = wall1.getXEnd();
				yEnd = wall1.getYEnd();
			}
		}
		Wall newWall = new Wall(xStart,yStart,xEnd,yEnd,thickness,height);
		// The merged side is built through the controller's inner WallSide class with the
		// candidate's side.
		result = roomController.new WallSide(newWall,side);
		
		return result;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
