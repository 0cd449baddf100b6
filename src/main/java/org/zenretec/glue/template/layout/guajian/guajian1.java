/*
 * Hangs a copy of the context's piece on the wall side hit by a ray cast from each "xishutai"
 * reference in the room. layout first merges the room's wall sides, so collinear, touching sides
 * act as one longer side. It then calls locateFurnitures for each reference: the ray runs from a
 * corner of the reference, turned back a quarter turn from its angle, and the nearest hit decides
 * the position. The piece lands half its depth off the hit point, turned by the inherited
 * getFurnitureAngleByWallside and set at the fixed elevation. mergeAllWallInRoom,
 * isCouldMergeOrNotInRoom, isCouldMergeOrNot and mergeWallSide together build the merged list.
 */
package org.zenretec.glue.template.layout.guajian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 挂件：以洗漱台为参照，放置在最近的墙面上
 * 1.根据房间找到各个wall
 * 2.根据位置关系对wall进行合并操作
 * 3.沿射线找到最近的wallside，计算放置位置
 *
 */

public class guajian1 extends AssitCalculate implements Layout {
	private Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * Only the first entry is compared, and the getter returns this array itself.
	 */
	private String[] refClazzs = new String[] {"xishutai"};
	// 挂件离地高度
	private float elevation = 96f;
	public LayoutResult layout(Map<String, Object> ctx) {
		Home home = getHome(ctx);
		Room room = getRoom(ctx);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(ctx);
		RoomController roomController = getRoomController(ctx);
		LayoutResult result = new LayoutResult();
		// The merge runs before the references are searched, so it is done even when no reference
		// exists.
		List<RoomController.WallSide> mergedWallSides = mergeAllWallInRoom(roomController, room);
		// 保存布局完成的挂件
		List<HomePieceOfFurniture> createList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture homePiece : furnitures) {
			String clazz = homePiece.getClazz();
			// An empty class never equals the reference class, so no separate empty check is
			// needed here.
			if (clazz != null && clazz.equals(refClazzs[0])) {
				refs.add(homePiece);
			}
		}
		if (refs.isEmpty()) {
			log.log(Level.INFO,this.getClass().getName()+"can't found refer!");
		} else {
			for(HomePieceOfFurniture ref : refs){
				HomePieceOfFurniture createPiece = locateFurnitures(homePieceOfFurniture,ref,mergedWallSides);
				if(createPiece!=null){
					createList.add(createPiece);
				}
			}
		}
		result.setResult(createList);
		return result;
	}
	/**
	 * 定位家具
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture homePieceOfFurniture,HomePieceOfFurniture ref,List<RoomController.WallSide> mergedWallSides){
		float[][] points = ref.getPoints();
		// The ray starts at the third point returned by getPoints of the reference, not at its x/y
		// center.
		float center_x = points[2][0];
		float center_y = points[2][1];
		double angle = ref.getAngle();
		// Turning the angle back by a quarter turn casts the ray toward the reference's back.
		angle -= Math.PI / 2;
		Ray2D ray2d = new Ray2D(center_x,center_y,angle);
		double back = 0.0D;
		WallSide cloasestWallSide = null;
		float wallSide_start_x = 0.0f;
		float wallSide_start_y = 0.0f;
		float wallSide_end_x =0.0f;
		float wallSide_end_y =0.0f;
		float interSection_x=0.0f;
		float interSection_y=0.0f;
		// Every merged side is tested; the hit with the smallest distance from the ray origin
		// wins, and on equal distance the first side found is kept.
		for(WallSide wallSide : mergedWallSides){
			float[][] wallSidePoints = wallSide.getWallSidePoints();
			wallSide_start_x = wallSidePoints[0][0];
			wallSide_start_y = wallSidePoints[0][1];
			wallSide_end_x = wallSidePoints[1][0];
			wallSide_end_y= wallSidePoints[1][1];
			Line2D line2d = new Line2D(wallSide_start_x, wallSide_start_y, wallSide_end_x, wallSide_end_y);
			// The intersection is taken with the finite side segment, so sides the ray passes
			// beside give null and are ignored.
			Point2D interSectionPoint = ray2d.intersection(line2d);
			if(interSectionPoint!=null){
				if(cloasestWallSide==null){
					back = interSectionPoint.distance(center_x,center_y);
					cloasestWallSide = wallSide;
					interSection_x = (float) interSectionPoint.getX();
					interSection_y=(float) interSectionPoint.getY();
				}else{
					double distance = interSectionPoint.distance(center_x,center_y);
					if(distance < back){
						back = distance;
						cloasestWallSide = wallSide;
						interSection_x = (float) interSectionPoint.getX();
						interSection_y=(float) interSectionPoint.getY();
					}
				}
			}
		}
		// 没有找到可贴靠的墙面
		if(cloasestWallSide==null){
			return null;
		}
		float height = homePieceOfFurniture.getHeight();
		float depth = homePieceOfFurniture.getDepth();
		float width = homePieceOfFurniture.getWidth();
		double acture_angle = getFurnitureAngleByWallside(cloasestWallSide);
		float depth_2 = depth/2;
		
		// Example: depth 10 and a wall-side angle of 0 put the model at (ix, iy + 5), half a depth
		// off the hit point along the direction given by the angle.
		float modelX=(float) (interSection_x-depth_2*Math.sin(acture_angle));
		float modelY = (float) (interSection_y+depth_2*Math.cos(acture_angle));
		
		// The fixed elevation field is used, not the reference elevation, and the piece keeps its
		// own width, depth and height.
		HomePieceOfFurniture adjustments = createFurniture(homePieceOfFurniture, modelX, modelY, elevation, width, depth, height, (float)acture_angle);
		return adjustments;
	}
	/**
	 * 为房间内的所有的wall的合并生存List<WallSide>
	 * @Title: mergeAllWallInRoom 
	 */
	private List<WallSide> mergeAllWallInRoom(RoomController roomController,Room room){
		// Only the wall sides of this one room are fetched; the copy made next serves as the pool
		// of merge partners.
		List<WallSide> roomsWallSide = roomController.getRoomsWallSides(Arrays.asList(room), null);
		List<WallSide> mergeWallSide = new ArrayList<WallSide>(roomsWallSide);
		WallSide mergeWallside = null;
		WallSide wallside_A = null;
		WallSide wallside_B = null;
		// Each pass looks for the first ordered pair of sides that can merge. The current side is
		// taken out of the pool while it is compared, so it cannot pair with itself. The outer
		// loop is left before any list changes, so roomsWallSide is not modified while it is being
		// iterated. The body runs at least once even if nothing can merge.
		do{
			for(WallSide roomWallSide : roomsWallSide){
				// 从待比较列表中去掉当前wallside
				mergeWallSide.remove(roomWallSide);
				// 查找可以与当前wallside合并的wallside
				for(WallSide mergeWallSide2 : mergeWallSide){
						if(isCouldMergeOrNot(roomWallSide,mergeWallSide2)){
							mergeWallside = mergeWallSide(roomController,roomWallSide,mergeWallSide2);
							wallside_A = roomWallSide;
							wallside_B = mergeWallSide2;
							break;
						}
				}
				// The side goes back at the end of the pool, so the pool order can differ from
				// roomsWallSide after each pass.
				mergeWallSide.add(roomWallSide);
				if(wallside_B!=null){
					break;
				}
			}
			// 如果两个wallside可以合并，那么合并之后放入mergeWallSide 和 roomsWallSide中，并去除之前的两个wallside
			if(wallside_A!=null&&wallside_B!=null){
				roomsWallSide.add(mergeWallside);
				mergeWallSide.add(mergeWallside);
				roomsWallSide.remove(wallside_A);
				mergeWallSide.remove(wallside_A);
				roomsWallSide.remove(wallside_B);
				mergeWallSide.remove(wallside_B);
				wallside_A = null;
				wallside_B = null;
			}
		}while(isCouldMergeOrNotInRoom(roomsWallSide));
		return roomsWallSide;
	}
	/**
	 * 判断剩下的wallside还能不能继续合并
	 * @Title: isCouldMergeOrNotInRoom 
	 */
	private boolean isCouldMergeOrNotInRoom( List <WallSide> wallSides){
		// zeroadd is the caller's list itself; only the copy is a new list. The sides are compared
		// by reference, and an empty or single-element list returns false.
		List<WallSide> zeroadd = wallSides;
		List<WallSide> mergeWallSide = new ArrayList<WallSide>(zeroadd);
		int add = 0;
		for(WallSide roomWallSide : zeroadd){
			for(WallSide mergeWallSide2 : mergeWallSide){
				if(roomWallSide!=mergeWallSide2){
					if(isCouldMergeOrNot(roomWallSide,mergeWallSide2)){
						add++;
						break;
					}
				}
			}
			if(add!=0){
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断两个wallside能不能合并
	 * @Title: isCouldMergeOrNot 
	 */
	private boolean isCouldMergeOrNot(WallSide wallSide1,WallSide wallSide2){
		// The test is ordered, not symmetric. Both endpoints of wallSide2 must lie within 2 units
		// of the infinite line through wallSide1, and the boundary of at least one endpoint circle
		// must cross wallSide1's segment. Example: side1 (0,0)-(100,0) and side2 (101,1)-(200,1)
		// pass the line test, and the circle of radius 2 at (101,1) crosses the segment near x =
		// 99.27, so the result is true.
		boolean result = false;
		float[][] wallSidePoints1 = wallSide1.getWallSidePoints();
		Line2D line2d1 = new Line2D(wallSidePoints1[0][0], wallSidePoints1[0][1], wallSidePoints1[1][0],wallSidePoints1[1][1]);
		StraightLine2D supportingLine = line2d1.supportingLine();
		float[][] wallSidePoints2 = wallSide2.getWallSidePoints();
		float start_x =wallSidePoints2[0][0];
		float start_y =wallSidePoints2[0][1];
		float end_x =wallSidePoints2[1][0];
		float end_y =wallSidePoints2[1][1];
		Circle2D circle2d1 = new Circle2D(start_x, start_y, 2.0D);
		Circle2D circle2d2 = new Circle2D(end_x, end_y, 2.0D);
		if(circle2d1.intersections(supportingLine)!=null && circle2d1.intersections(supportingLine).size()!=0
				&&
				circle2d2.intersections(supportingLine)!=null && circle2d2.intersections(supportingLine).size()!=0
				&&
				(circle2d1.intersections(line2d1).size()>0|| circle2d2.intersections(line2d1).size()>0)
				){
			result = true;
		}
		return result;
	}
	/**
	 * 一个wall的一侧的与另外一个wall的某一侧进行合并
	 * 1.新wall的高度和厚度取第一个wall的
	 * 2.两个side的方向如果相同。wall-wall就需要合并两个wallside对应的两个不同wall的两个点
	 * 3.两个side的方向如果不同。wall-wall就需要合并两个wallside对应的两个不同wall的相同一个点
	 * @Title: mergeWallSide 
	 */
	private WallSide mergeWallSide(RoomController roomController,WallSide wallSide1,WallSide wallSide2){
		float start_x = 0.0F;
		float start_y =0.0F;
		float end_x =0.0F;
		float end_y =0.0F;
		int wallside = wallSide1.getSide();
		WallSide newWallSide = null;
		Wall wall = wallSide1.getWall();
		Wall mergeWall = wallSide2.getWall();
		float height = wall.getHeight();
		float thickness = wall.getThickness();
		// For sides with the same index, the wall endpoints are joined across the farther gap.
		// Example: wall (0,0)-(100,0) and mergeWall (100,0)-(200,0) give start-to-end 200 against
		// end-to-start 0, so the new wall runs (0,0)-(200,0).
		if(wallside == wallSide2.getSide()){
			//判断wall和mergewall端点距离远近
			if(Point2D.distance(wall.getXStart(),wall.getYStart(), mergeWall.getXEnd(),mergeWall.getYEnd())>Point2D.distance(wall.getXEnd(),wall.getYEnd(), mergeWall.getXStart(),mergeWall.getYStart())){
				start_x = wall.getXStart();
				start_y = wall.getYStart();
				end_x = mergeWall.getXEnd();
				end_y = mergeWall.getYEnd();
			}else{
				start_x = mergeWall.getXStart();
				start_y = mergeWall.getYStart();
				end_x = wall.getXEnd();
				end_y = wall.getYEnd();
			}
		}else{
			// For sides with different indexes, the walls are taken to run opposite ways, so the
			// starts or the ends are paired. Example: wall (0,0)-(100,0) and mergeWall
			// (200,0)-(100,0) give start-start 200 against end-end 0, so the new wall runs
			// (0,0)-(200,0).
			if(Point2D.distance(wall.getXStart(),wall.getYStart(), mergeWall.getXStart(),mergeWall.getYStart())>Point2D.distance(wall.getXEnd(),wall.getYEnd(), mergeWall.getXEnd(),mergeWall.getYEnd())){
				start_x = wall.getXStart();
				start_y = wall.getYStart();
				end_x = mergeWall.getXStart();
				end_y = mergeWall.getYStart();
			}else{
				start_x = mergeWall.getXEnd();
				start_y = mergeWall.getYEnd();
				end_x = wall.getXEnd();
				end_y = wall.getYEnd();
			}
		}
		// The new wall uses the wall endpoints rather than the side points, plus the first wall's
		// thickness and height; nothing here adds it to the home.
		Wall creatWall = new Wall(start_x,start_y,end_x,end_y, thickness, height);
		// The merged side keeps wallSide1's side index.
		newWallSide = roomController.new WallSide(creatWall, wallside);
		return newWallSide;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	
}
