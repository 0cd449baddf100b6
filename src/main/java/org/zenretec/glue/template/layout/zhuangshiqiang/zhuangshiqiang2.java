/*
 * Places a piece beside a reference item that hangs on the same wall as an item of the first
 * class. layout sorts room furniture into two lists by the two refClazzs entries and acts only
 * when the first list has exactly one item. With one second-class item it uses that one directly;
 * with several, getBihua picks one on the same wall facing the same way. getPutZhuangshiqiang then
 * places the piece from the chosen item's second corner point, shifted along the item's direction
 * and off its back. Other list sizes give an empty result.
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
 * @ClassName:zhuangshiqiang2
 * @Description:放置在背景墙面上参考家具的旁边
 */
public class zhuangshiqiang2 extends AssitCalculate implements Layout{

	private String[] refClazzs = new String[] {
			"beijingqiang",""
	};
	/**
	 * Gap between the reference corner and the placed piece's near edge.
	 */
	private float toBihua = 20;// 距离参考家具的距离
	private Logger log = Logger.getLogger(getClass().getName());//测试log工具类
	public LayoutResult layout(Map<String, Object> environment) {
		Home home=getHome(environment);
		Room room=getRoom(environment);
		HomePieceOfFurniture furnitureilter=getHomePieceOfFurniture(environment);
		RoomController roomController=getRoomController(environment);
		
		LayoutResult result=new LayoutResult();
		List<Room> rooms=new ArrayList<Room>();
		rooms.add(room);
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> beijingqiangList=new ArrayList<HomePieceOfFurniture>();//背景墙
		List<HomePieceOfFurniture> beihuaList=new ArrayList<HomePieceOfFurniture>();//背花
		List<WallSide> roomWallSides=roomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> firunitureInRoom=getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture furniture : firunitureInRoom) {
			String clazz=furniture.getClazz();
			// An item goes into the first list when its class equals the first entry, otherwise
			// into the second list when it equals the second; null and empty classes go into
			// neither.
			if(clazz!=null && !clazz.isEmpty() && clazz.equals(this.refClazzs[0])){
				beijingqiangList.add(furniture);
			}else if (clazz!=null && !clazz.isEmpty() && clazz.equals(this.refClazzs[1])) {
				beihuaList.add(furniture);
			}
		}
		if(!beijingqiangList.isEmpty() && !beihuaList.isEmpty()){
			if(beijingqiangList.size()==1 && beihuaList.size()==1){//背景墙还有花只有一个
				HomePieceOfFurniture pieceOfFurniture=getPutZhuangshiqiang(furnitureilter,beihuaList.get(0));
				if(pieceOfFurniture!=null){
					furnitures.add(pieceOfFurniture);
				}
			}else if (beijingqiangList.size()==1 && beihuaList.size()>1) {// 背景墙只有一个,但是背花有很多个
				HomePieceOfFurniture beihua=getBihua(beijingqiangList.get(0),beihuaList,roomWallSides);
				if(beihua!=null){
					HomePieceOfFurniture pieceOfFurniture=getPutZhuangshiqiang(furnitureilter, beihua);
					if(pieceOfFurniture!=null){
						furnitures.add(pieceOfFurniture);
					}
				}else{
					log.log(Level.INFO, getClass().getName() + "can't find refer!");
				}
			}
			
		}
		result.setResult(furnitures);
		return result;
	}
	
	
	/**
	 * @Method: getBihua
	 * @Description:获得在指定背景墙的花
	 * @param bgwall
	 * @param refFurnitures
	 * @param roomWallSides
	 * @return
	 */
	private HomePieceOfFurniture getBihua(HomePieceOfFurniture bgwall,List<HomePieceOfFurniture> refFurnitures,List<WallSide> roomWallSides){
		HomePieceOfFurniture betterResult=null;
		float x=bgwall.getX();
		float y=bgwall.getY();
		float betterGoalX=0;
		float betterGoalY=0;
		float score = 0;
		float score_dis = 0;
		float bgAngel=bgwall.getAngle();
		float bgDepth=bgwall.getDepth();
		
		Ray2D ray=new Ray2D(x, y, bgAngel-Math.PI/2);//从背景墙指向墙面的射线
		// A wall is accepted when the ray hits it strictly between half the depth and half depth
		// plus half thickness plus 5, meaning the first item lies against that wall.
		double bgHate=bgwall.getDepth()/2;
		for (WallSide wallSide : roomWallSides) {
			Wall  wall=wallSide.getWall();
			float startx=wall.getXStart();
			float starty=wall.getYStart();
			float endx=wall.getXEnd();
			float endy=wall.getYEnd();
			Line2D line2D=new Line2D(startx, starty, endx, endy);
			Point2D hitPoint=ray.intersection(line2D);
            if(hitPoint!=null && !hitPoint.isEmpty()){
            	double distance=hitPoint.distance(x, y);//背景墙中心到墙面交点的距离
            	double maybeHate=bgDepth/2+wall.getThickness()/2+5;//目前猜测的距离
            	if(distance>bgHate && distance<maybeHate){//一面墙內查找背花
					float curGoalX=0;
					float curGoalY=0;
            		for (HomePieceOfFurniture bihua : refFurnitures) {//同一面墙的可能背花
						float curLineAngel=bihua.getAngle();
						// Candidates facing another way are skipped; angles are compared through
						// formatData(..., 2) rather than exactly.
						if(formatData(curLineAngel, 2)!=formatData(bgAngel, 2)){//和背景墙朝向不同的放弃
							continue;
						}
						float lineX=bihua.getX();
						float lineY=bihua.getY();
						// Each candidate casts its own ray at its angle minus π/2, which must hit
						// the same wall line and also cross the ray from the hit point along the
						// first item's angle.
						Ray2D  lineRay2d=new Ray2D(lineX, lineY, curLineAngel-Math.PI/2);
						Ray2D	 middleRay2d=new Ray2D(hitPoint, bgAngel);
						float lineHate=bihua.getDepth()/2;
						float maybeLineHate=bihua.getDepth()/2+wall.getThickness()/2+5;
						Point2D lineWallPoint=lineRay2d.intersection(line2D);
						Point2D linebgPoint=lineRay2d.intersection(middleRay2d);
						if(lineWallPoint!=null && !lineWallPoint.isEmpty() && linebgPoint!=null && !linebgPoint.isEmpty()){
							double lineBgDistance=lineWallPoint.distance(lineX, lineY);
							// Same distance range test as for the first item, so the candidate
							// lies against that wall; the first one that passes is returned and
							// ends both loops.
							if(lineBgDistance>lineHate && lineBgDistance<maybeLineHate){//背花贴在同一面墙上
								betterResult=bihua;
								break;
							}
						}
					}
            		if(betterResult!=null){
						break;
					}
            	}
            }
		}
		return betterResult;
	}
	/**
	 * @Method: getPutZhuangshiqiang
	 * @Description:在参考家具旁边找到放置的点位
	 * @param placeFurniture
	 * @param refFurniture
	 * @return
	 */
	private	HomePieceOfFurniture getPutZhuangshiqiang(HomePieceOfFurniture placeFurniture,HomePieceOfFurniture refFurniture){
		float angle=refFurniture.getAngle();//与参考家具的方向
		float dWidth = placeFurniture.getWidth();
		float dDepth =  placeFurniture.getDepth();
		float dHeight =  placeFurniture.getHeight();
		float placeElevation=placeFurniture.getElevation();
		
		// Starts from the reference's second corner as returned by getPoints.
		float[][]points=refFurniture.getPoints();
		float x=points[1][0];
		float y=points[1][1];
		// Moves along the angle by toBihua plus half the width, then by half the depth along
		// (-sin, cos): corner (200,100), angle 0, width 40 and depth 10 give (240,100), then
		// (240,105).
		float radius=toBihua+dWidth/2;//与参考家具的间距加上半个宽度
		x=(float) (x+radius*Math.cos(angle));
		y=(float) (y+radius*Math.sin(angle));
		x=(float) (x-dDepth/2*Math.sin(angle));
		y=(float) (y+dDepth/2*Math.cos(angle));
		return createFurniture(placeFurniture, x, y, placeElevation, dWidth, dDepth, dHeight, angle);
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
