/*
 * Places copies of the context's piece beside wall sides that hold a "chuang" door or window.
 * locateFurnitures walks the merged wall sides from the inherited getMergedWallsides. For the
 * first matching opening whose shape meets a wall's shape, it takes one endpoint of that wall and
 * finds every other side whose wall touches that point. On each such neighbor it places a piece
 * half its width from the neighbor side's second point, turned by the neighbor wall's angle and
 * set at a fixed elevation. If no wall side meets a matching opening, only an INFO line is logged
 * and the list is empty.
 */
package org.zenretec.glue.template.layout.guajian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class guajian3 extends AssitCalculate implements Layout {
	private Logger log = Logger.getLogger(this.getClass().getName());
	private String[] refClazzs = new String[] {"chuang"};
	public LayoutResult layout(Map<String, Object> ctx) {
		Home home = getHome(ctx);
		Room room = getRoom(ctx);
		HomeController homeController = getHomeController(ctx);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(ctx);
		RoomController roomController = getRoomController(ctx);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> locateFurnitures = locateFurnitures(home, homePieceOfFurniture, room, roomController,homeController);
		result.setResult(locateFurnitures);
		return result;
	}
	public List<HomePieceOfFurniture>  locateFurnitures(Home home,
			HomePieceOfFurniture homePieceOfFurniture, Room room,
			RoomController roomController,HomeController homeController) {
		// 待添加家具的高、宽、厚
		float height = homePieceOfFurniture.getHeight();
		float depth = homePieceOfFurniture.getDepth();
		float width = homePieceOfFurniture.getWidth();
		// 保存布局完成的挂件
		List<HomePieceOfFurniture> createList = new ArrayList<HomePieceOfFurniture>();
		List<Room> room_list = new ArrayList<Room>();
		room_list.add(room);
		// 合并后可供放置家具的所有wallside
		List<WallSide> wall_sides = getMergedWallsides(home, homeController, room);
		// Counts wall sides that met at least one matching opening; pieces are placed only when a
		// neighbor side is also found.
		int creat = 0;
		for(WallSide wall_side : wall_sides){
			Wall wall = wall_side.getWall();
			Shape wall_shape = wall.getShape();
			// Openings are taken from the whole home, not only this room, and the list is rebuilt
			// for every wall side.
			List<HomePieceOfFurniture> windowDoor = getVisibleDoorsAndWindows(home.getFurniture());
			for(HomePieceOfFurniture window : windowDoor){
				Shape window_shape = window.getShape();
				// 只处理窗
				if(window.getClazz()==null||!window.getClazz().equals(refClazzs[0]))continue;
				// 判断是否相交
				boolean intersection = isIntersectionOnPlat(wall_shape, window_shape);
				if(intersection){
					creat++;
					float robust_x=0.0F;
					float robust_y=0.0F;
					// Side 0 uses the wall's start point and any other side uses its end point as
					// the corner where a neighbor is looked for.
					if(wall_side.getSide()==0){
						robust_x=wall_side.getWall().getXStart();
						robust_y=wall_side.getWall().getYStart();
					}else{
						robust_x=wall_side.getWall().getXEnd();
						robust_y=wall_side.getWall().getYEnd();
					}
					for(WallSide newSides : wall_sides){
						if(wall_side==newSides)continue;
						Shape wall_side_shape = newSides.getWall().getShape();
						// A 2 by 2 square centered on the corner catches neighboring walls whose
						// shape reaches within about 1 unit of it.
						if(wall_side_shape.intersects(robust_x-1.0f,robust_y-1.0f, 2.0f, 2.0f)){
							// 根据相邻墙面的朝向计算家具角度
							double angle=0.0D;
							// The angle depends on the neighbor's side index; if getWallAngle
							// throws GlueException, the angle stays 0.
							if(newSides.getSide()==0){
								try {
									angle = Math.PI-newSides.getWall().getWallAngle();
								} catch (GlueException e) {
									
								}
							}else{
								try {
									angle = 0.0F-newSides.getWall().getWallAngle();
								} catch (GlueException e) {
								}
							}
							float[][] wallSidePoints = newSides.getWallSidePoints();
							float[][] wallSidePoints2 = wall_side.getWallSidePoints();
							// The guide point mixes the x midpoint of the wall with the opening
							// and the y midpoint of the neighbor side.
							Point2D temp_point = new Point2D((wallSidePoints2[0][0]+wallSidePoints2[1][0])/2,(wallSidePoints[0][1]+wallSidePoints[1][1])/2);
							Line2D line2D = new Line2D(wallSidePoints[0][0], wallSidePoints[0][1], wallSidePoints[1][0], wallSidePoints[1][1]);
							StraightLine2D supportingLine = line2D.supportingLine();
							// The circle meets the neighbor's line at the two points width/2
							// either side of its second point. Example: side (0,0)-(0,300) with
							// width 80 gives (0,260) and (0,340).
							Circle2D circle2d=new Circle2D(wallSidePoints[1][0], wallSidePoints[1][1], width/2);
							Collection<Point2D> intersections = circle2d.intersections(supportingLine);
							ArrayList<Point2D> point_list = new ArrayList<Point2D>(intersections);
							// get(1) requires two intersection points; a tangent or missed line
							// would throw IndexOutOfBoundsException here.
							Point2D point_1 = point_list.get(0);
							Point2D point_2=point_list.get(1);
							float modelX=0.0F;
							float modelY=0.0F;
							// The point nearer the guide point is kept, then shifted half the
							// depth along the angle.
							if(point_1.distance(temp_point)<point_2.distance(temp_point)){
								modelX=(float) ((float) point_1.getX()-depth/2*Math.sin(angle));
								modelY=(float) ((float) point_1.getY()+depth/2*Math.cos(angle));
							}else{
								modelX=(float) ((float) point_2.getX()-depth/2*Math.sin(angle));
								modelY=(float) ((float) point_2.getY()+depth/2*Math.cos(angle));
							}
							// Every piece gets the fixed elevation 20, whatever the opening or
							// wall height.
							HomePieceOfFurniture adjustments = createFurniture(homePieceOfFurniture, modelX, modelY, 20f,width, depth, height, (float)angle);
							createList.add(adjustments);
						}
					}
					// Only the first matching opening per wall side is used; later ones on the
					// same side are ignored.
					break;
				}
			}
		}
		if(creat==0){
			log.log(Level.INFO,this.getClass().getName()+"can't create object!");
		}
		return createList;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
