/*
 * Places a piece on the wall behind each room item whose class is the first refClazzs entry. For
 * each such reference, getPutZhuangshiqiang casts a ray from its centre at its angle minus π/2 and
 * takes the first wall side whose wall is hit just behind it. getPutPoint then slides along that
 * wall toward its far end, stopping toEdge plus half the piece width short of it. It also pushes
 * the point off the wall by half the wall thickness plus half the piece depth. Each piece keeps
 * its own elevation and size and takes the reference's angle; references with no fitting wall add
 * nothing.
 */
package org.zenretec.glue.template.layout.zhuangshiqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * @ClassName: zhuangshiqiang1
 * @Description:放置在背景墙面的合适位置
 */
public class zhuangshiqiang1 extends AssitCalculate implements Layout{

	private String[] refClazzs=new String[]{"beijingqiang"};
	/**
	 * Gap left between the placed piece's side edge and the end of the wall it is slid along.
	 */
	private float toEdge=50;//离边界参考墙面的距离
	public LayoutResult layout(Map<String, Object> environment) {
		Home home=getHome(environment);
		Room room=getRoom(environment);
		HomePieceOfFurniture furnitureilter=getHomePieceOfFurniture(environment);
		RoomController roomController=getRoomController(environment);
		
		LayoutResult result=new LayoutResult();
		List<Room> rooms=new ArrayList<Room>();
		rooms.add(room);
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		
		List<HomePieceOfFurniture> doorOrWindowList=new ArrayList<HomePieceOfFurniture>();//背景墙
		List<WallSide> roomWallSides=roomController.getRoomsWallSides(rooms, null);
		// Only furniture inside the room is scanned, and only items whose class equals
		// refClazzs[0] become references.
		List<HomePieceOfFurniture> firunitureInRoom=getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture furniture : firunitureInRoom) {
			String clazz=furniture.getClazz();
			if(clazz!=null && !clazz.isEmpty() && clazz.equals(this.refClazzs[0])){
				doorOrWindowList.add(furniture);
			}
		}
		if(!doorOrWindowList.isEmpty()){
			for (HomePieceOfFurniture doorOrwindow : doorOrWindowList) {
				HomePieceOfFurniture pieceOfFurniture=getPutZhuangshiqiang(furnitureilter,roomWallSides,doorOrwindow);
				if(pieceOfFurniture!=null){
					furnitures.add(pieceOfFurniture);
				}
			}
		}
		result.setResult(furnitures);
		return result;
	}
	
	/**
	 * @Method: getPutZhuangshiqiang
	 * @Description:获得放置的家具
	 * @param furniture 需要放置的饰品墙
	 * @param wallSides
	 * @param doorOrwindow :参考物
	 * @return
	 */
	private HomePieceOfFurniture getPutZhuangshiqiang(HomePieceOfFurniture furniture,List<WallSide> wallSides,HomePieceOfFurniture doorOrwindow){
		float score = 0;
		float score_dis_toInterestPoint=0;// 家具中心点距离目标点的距离
		float diff=0;
		float score_dis = 0;// 待排布物体中心点距离兴趣点的距离与其深度之和的差距绝对值越小得分越高
		
		Point2D putPoint=null;
		float x=doorOrwindow.getX();
		float y=doorOrwindow.getY();
		float wallAngle=doorOrwindow.getAngle();
		
		Ray2D ray=new Ray2D(x, y, wallAngle-Math.PI/2);
		Point2D hitPoint=null;
		double dis=0;
		Wall wall=null;
		// Half the reference depth, the smallest hit distance at which a wall is accepted.
		double hatewall=doorOrwindow.getDepth()/2;
		for (WallSide wallSide : wallSides) {
			wall=wallSide.getWall();
			float startx=wall.getXStart();
			float starty=wall.getYStart();
			float endx=wall.getXEnd();
			float endy=wall.getYEnd();
			Point2D startPoint=new Point2D(startx, starty);
			Point2D endPoint=new Point2D(endx, endy);
			Line2D line2D=new Line2D(startPoint, endPoint);
            hitPoint=ray.intersection(line2D);
           
            if(hitPoint!=null && !hitPoint.isEmpty()){
            	dis=hitPoint.distance(x, y);//获得到交点的距离
            	// A wall is accepted when the hit lies from half depth up to half depth plus half
            	// thickness plus 5; for depth 10 and thickness 20 that is 5 up to but not
            	// including 20. The first accepted wall ends the search.
            	double maybeHate=hatewall+wall.getThickness()/2+5;//目前猜测的距离
            	if(dis>=hatewall && dis<maybeHate){
            		putPoint=getPutPoint( doorOrwindow,wall, hitPoint, startPoint, endPoint,furniture);
            		break;
            	}
            }
			
		}
		float placeElevation=furniture.getElevation();
		float placeFurnitureWidth=furniture.getWidth();
		float placeFurnitureDepth=furniture.getDepth();
		float placeFurnitureHeight=furniture.getHeight();
		float placeAngle=doorOrwindow.getAngle();
		// With no accepted wall or no point on it, null is returned and the caller adds nothing.
		if(putPoint!=null && !putPoint.isEmpty()){
			return createFurniture(furniture, (float)putPoint.getX(), (float)putPoint.getY(), placeElevation, placeFurnitureWidth, placeFurnitureDepth, placeFurnitureHeight, placeAngle);
		}else{
			System.out.println("");
		}
		return null;//默认返回null
	}
	/**
	 * @Method: getPutPoint
	 * @Description:获得放置点，按照参考物体的角度放置在墙面的某个位置上
	 * @param hitPoint
	 * @param start
	 * @param end
	 * @param placeFurniture 需要放置的饰品
	 * @return
	 */
	private Point2D getPutPoint(HomePieceOfFurniture doorOrWindow,Wall wall,Point2D hitPoint,Point2D start,Point2D end,HomePieceOfFurniture placeFurniture){
		double dis1=start.distance(hitPoint);
		double dis2=end.distance(hitPoint);
		// Distance from the hit point to the piece centre: the longer distance to a wall end minus
		// toEdge and half the width. Wall (0,0)-(400,0), hit (100,0) and width 60 give 300-50-30 =
		// 220.
		double radius=Math.max(dis1, dis2)-toEdge-placeFurniture.getWidth()/2;
		Circle2D circle2d=new Circle2D(hitPoint, radius);
		Line2D line2d=new Line2D(start, end);
		// Intersecting that circle with the wall line gives the candidate centres along the wall;
		// none means null.
		Collection<Point2D> intersections=circle2d.intersections(line2d);
		List<Point2D> ints=new ArrayList<Point2D>(intersections);
		if(ints.isEmpty()) return null;
		float doorOrWindoowAngel=doorOrWindow.getAngle();
		float placeX=0;
		float placeY=0;
		float toWallThickDis=placeFurniture.getDepth()/2+wall.getThickness()/2;
		Point2D betterWallSidePoint=null;
		float betterWallSideX=0;
		float betterWallSideY=0;
		//选择离交点较远的墙端点
		if(dis1<dis2){
			betterWallSidePoint=end;
		}else {
			betterWallSidePoint=start;
		}
		//选择中心点坐标点
		if(ints.size()==1){
			betterWallSideX=(float) ints.get(0).getX();
			betterWallSideY=(float) ints.get(0).getY();
		}else if (betterWallSidePoint.distance(ints.get(0))>(betterWallSidePoint.distance(ints.get(1)))) {
			betterWallSideX=(float) ints.get(1).getX();
			betterWallSideY=(float) ints.get(1).getY();
		}else {
			betterWallSideX=(float) ints.get(0).getX();
			betterWallSideY=(float) ints.get(0).getY();
		}
		//进行偏移，是家具在墙上或者放在墙面
		placeX=(float) (betterWallSideX-(toWallThickDis)*Math.sin(doorOrWindoowAngel));
		// Offset by half depth plus half thickness along (-sin, cos) of the reference angle: angle
		// 0, depth 10 and thickness 20 move (320,0) to (320,15).
		placeY=(float) (betterWallSideY+(toWallThickDis)*Math.cos(doorOrWindoowAngel));
		return new Point2D(placeX, placeY);
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
