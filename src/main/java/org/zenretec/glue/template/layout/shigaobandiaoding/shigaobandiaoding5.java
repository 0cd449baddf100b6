/*
 * Places one piece near the top of the walls, spanning from the wall that holds the widest
 * reference opening of class chuang to the side that meets that wall. The reference is found
 * first, then the merged wall side containing it, then the neighboring side at its corner;
 * locateFurnitures measures the span and builds the piece. When no reference or no neighboring
 * side is found, a log line is written and the result list stays empty.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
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

public class shigaobandiaoding5 extends AssitCalculate implements Layout {
	private String [] refClazzs = new String[]{"chuang"};

	@Override
	public LayoutResult layout(Map<String, Object> args) {
		// 获取参数值进行必要计算得出参数
		Home home = this.getHome(args);
		Room selectedRoom = this.getRoom(args);
		HomePieceOfFurniture piece = this.getHomePieceOfFurniture(args);
		RoomController rc = this.getRoomController(args);
		HomeController controller = this.getHomeController(args);
		
		LayoutResult result = new LayoutResult();
		
		List<RoomController.WallSide> wallsides = getMergedWallsides(home,controller,selectedRoom);
		
		HomePieceOfFurniture refObject = getReferPiece(home, rc, selectedRoom);
		
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		if(refObject !=null){
			RoomController.WallSide windowSide = getWindowWallSide(home,wallsides,refObject);
			RoomController.WallSide putSide = getRightOftWallSide(windowSide,wallsides);
			
			HomePieceOfFurniture pp = putSide == null ? null : locateFurnitures(piece,windowSide,putSide);
			if(pp != null){
				pieces.add(pp);
			}else{
				log.log(Level.INFO, getClass().getName()+"can't create object!");
			}
		}else{// 需提示没有参照物
			log.log(Level.INFO, getClass().getName()+"can't found refer window!");
		}
		
		result.setResult(pieces);
		
		return result;
	}
	
	/**
	 * Takes the window side's wall end as the corner for side 0 and the wall start otherwise. It
	 * returns the first other side in the list whose wall shape touches a 2 by 2 square around
	 * that corner, or null when none does.
	 */
	private WallSide getRightOftWallSide(WallSide windowSide,
			List<WallSide> wallsides) {
		
		WallSide result = null;
		Wall wall = windowSide.getWall();
		float x = 0f;
		float y = 0f;
		if(windowSide.getSide()==0){
			x = wall.getXEnd();
			y = wall.getYEnd();
		}else{
			x = wall.getXStart();
			y = wall.getYStart();
		}
		for(WallSide wall1 : wallsides ){
			if( wall1 == windowSide ){
				continue;
			}
			if(wall1.getWall().getShape().intersects(x-1,y-1,2,2)){
				result = wall1;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Scans wall sides from the room controller rather than the merged list. It keeps the widest
	 * candidate from getVisibleDoorsAndWindows whose class is refClazzs[0] and whose 1 by 1 square
	 * at its center lies inside a side's wall. On equal widths the first one found is kept, and
	 * null means nothing matched.
	 */
	private HomePieceOfFurniture getReferPiece(Home home, RoomController rc,
			Room selectedRoom) {
		HomePieceOfFurniture result = null;
		List<HomePieceOfFurniture> candidateReferPieces = getVisibleDoorsAndWindows(home.getFurniture());
		List<WallSide> wallsides = rc.getRoomsWallSides(Arrays.asList(selectedRoom), null);
		float refValue = 0.0f;
		for(WallSide ws : wallsides){
			Shape shape = ws.getWall().getShape();
			for(HomePieceOfFurniture candidate : candidateReferPieces){
				if(candidate.getClazz()!=null && candidate.getClazz().equals(refClazzs[0]) && shape.contains(candidate.getX(), candidate.getY(), 1, 1 )){
					//判断大小,取最大值
					if( refValue == 0.0f || refValue < candidate.getWidth() ){
						refValue = candidate.getWidth();
						result = candidate;
					}
				}
			}
		}
		return result;
	}
	
	private WallSide getWindowWallSide(Home home,List<WallSide> wallsides,HomePieceOfFurniture refObject){
		WallSide  result = null;
		for(WallSide ws : wallsides){
			// The 0.5 square at the opening's center must lie wholly inside the wall shape, and
			// the first such side wins.
			if(ws.getWall().getShape().contains(refObject.getX(), refObject.getY(), 0.5, 0.5)){
				result = ws;
				break;
			}
		}
		return result;
	}

	/**
	 * Casts a ray from the put side's corner along that side's angle onto the infinite line
	 * through the reference side, so the ray need not reach the side's own endpoints. The distance
	 * to the hit becomes the span across the room, and null is returned when the ray misses that
	 * line.
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture origPiece,WallSide refWallSide, WallSide putWallSide) {
		// 获取墙面放置的所需信息
		// 计算wallside的角度，距离y的距离
		// 距离y = wall的height - 距离y值
		float x = 0, y = 0;
		Wall wall = putWallSide.getWall();
		double degree = getFurnitureAngleByWallside(putWallSide);
		if (putWallSide.getSide() == 0) {
			x = wall.getXEnd();
			y = wall.getYEnd();
		} else {
			x = wall.getXStart();
			y = wall.getYStart();
		}

		Wall refwall = refWallSide.getWall();
		float[][] refpoints = refWallSide.getWallSidePoints();
		double refdegree = getFurnitureAngleByWallside(refWallSide);
		
		Ray2D ray = new Ray2D(x,y,degree);
		float startX = refpoints[0][0]/2+refpoints[1][0]/2;
		float startY = refpoints[0][1]/2+refpoints[1][1]/2;
		
		Line2D refLineString2 = new Line2D(refpoints[0][0],refpoints[0][1],refpoints[1][0],refpoints[1][1]);
		Point2D interPoint = ray.intersection(refLineString2.supportingLine());
		if( interPoint != null ){
			// Example: a reference wall 400 long and 20 thick gives width 380. A hit 300 from the
			// corner puts the center 150 off the side midpoint along (-sin, cos) of refdegree, so
			// with refdegree 0 it moves 150 in +y. A wall 250 high gives an elevation of 250 - 35
			// = 215.
			float furnitureWidth = refwall.getLength() - refwall.getThickness()  ;
			float furnitureHeight = (float) interPoint.distance(x,y);
			float furnitureDepth = toHeight ;// TODO: 设定家具厚度,有待商榷
			double middleDegree = refdegree ;
			return createFurniture(origPiece,  (float)(startX - furnitureHeight/2 * Math.sin(refdegree)) ,(float)(startY + furnitureHeight/2 * Math.cos(refdegree)), (float)(refwall.getHeight()-toTop), furnitureWidth, furnitureHeight,
					furnitureDepth, (float) ( middleDegree ));
		}else{
			return null;
		}
	}
	
	private float toTop = 35f;
	
	private Logger log = Logger.getLogger(getClass().getName());
	
	private float toHeight = 30f;


	public String[] getRefClazzs() {
		return refClazzs;
	}

}
