/*
 * Places one piece for each reference of class shuangrenchuang found in the selected room, hung
 * below the top of a wall beside it. For each reference, getPutPiece casts rays from its center at
 * its angle minus and plus a quarter turn and keeps the nearest wall side hit in each direction.
 * The new piece is centered off the midpoint of the first side and sized from the distance to the
 * second side. References with no hit on the first ray are skipped, and when there are no
 * references only a log line is written.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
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

public class shigaobandiaoding6 extends AssitCalculate implements Layout {
	private String [] refClazzs = new String[]{"shuangrenchuang"};

	@Override
	public LayoutResult layout(Map<String, Object> args) {
		// 获取参数值进行必要计算得出参数
		Home home = this.getHome(args);
		Room selectedRoom = this.getRoom(args);
		HomePieceOfFurniture piece = this.getHomePieceOfFurniture(args);
		HomeController controller = this.getHomeController(args);
		
		LayoutResult result = new LayoutResult();
		
		List<Room> rooms = new ArrayList<>();
		rooms.add(selectedRoom);
		
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> references = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, selectedRoom);
		for(HomePieceOfFurniture f : furnituresInRoom){
			if(f.getClazz()==null || f.getClazz().isEmpty() ){
				continue;
			}
			if(f.getClazz().equals(refClazzs[0])){
				references.add(f);
			}
		}
		if(!references.isEmpty()){
			List<WallSide> wallsides = getMergedWallsides(home,controller,selectedRoom);
			List<HomePieceOfFurniture> pp = getPutPiece(wallsides,references,piece);

			pieces.addAll(pp);
		}else{
			log.log(Level.INFO, getClass().getName()+"can't find refer!");
		}
		
		result.setResult(pieces);
		
		return result;
	}
	
	/**
	 * The width carries over between loop rounds. When a reference's second ray hits no side, the
	 * width from the previous reference is used, or the original piece width for the first
	 * reference.
	 */
	private List<HomePieceOfFurniture> getPutPiece(List<WallSide> wallsides,List<HomePieceOfFurniture> referfurniture,HomePieceOfFurniture orig){
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		
		float width = orig.getWidth();
		float depth = orig.getDepth();
		float height = this.height;
		float putWidth = 0f;
		float putHeight = 0f;
		float x = 0f;
		float y = 0f;
		double putAngle = 0f;
		WallSide  putSide = null;
		for(HomePieceOfFurniture piece : referfurniture){
			// 有参数,查找放置点
			putAngle = (float) (piece.getAngle() - Math.PI/2);
			Point2D pp = new Point2D(piece.getX(),piece.getY());
			//获取指定方向存在的距离最短
			Point2D interPoint = null;
			double pointDistance = 0;
			WallSide shortSide = null;
			//沿家具角度减90度方向查找最近的墙面
			float angle = piece.getAngle() ;
			Ray2D ray = new Ray2D(pp,angle-Math.PI/2);
			for(WallSide ws : wallsides){
				float[][] refpoints = ws.getWallSidePoints();
				Line2D lineString = new Line2D(refpoints[0][0],refpoints[0][1],refpoints[1][0],refpoints[1][1]);
				// Only hits within the segment between the side's first two points count, and the
				// hit closest to the reference center wins.
				Point2D interPoint1 = ray.intersection(lineString);
				if( interPoint1 != null){
					if(interPoint == null ){
						pointDistance = interPoint1.distance(pp);
						interPoint = interPoint1;
						shortSide = ws;
					}else{
						if(pointDistance > interPoint1.distance(pp)){
							pointDistance = interPoint1.distance(pp);
							interPoint = interPoint1;
							shortSide = ws;
						}
					}
				}
			}
			//沿家具角度加90度方向查找最近的墙面
			ray = new Ray2D(pp,angle+Math.PI/2);
			Point2D farPoint = null;
			WallSide farSide = null;
			float farPointDistance = 0;
			for(WallSide ws : wallsides){
				float[][] refpoints = ws.getWallSidePoints();
				Line2D lineString = new Line2D(refpoints[0][0],refpoints[0][1],refpoints[1][0],refpoints[1][1]);
				Point2D interPoint1 = ray.intersection(lineString);
				if( interPoint1 != null){
					if(farPoint == null ){
						farPointDistance = (float) interPoint1.distance(pp);
						farPoint = interPoint1;
						farSide = ws;
					}else{
						if(farPointDistance > interPoint1.distance(pp)){
							farPointDistance = (float) interPoint1.distance(pp);
							farPoint = interPoint1;
							farSide = ws;
						}
					}
				}
			}
			if(shortSide == null){
				continue;
			}
			float[][] refpoints = shortSide.getWallSidePoints();
			
			float putPointx = refpoints[0][0]/2+refpoints[1][0]/2;
			float putPointy = refpoints[0][1]/2+refpoints[1][1]/2;
			
			if(farSide != null ){
				// Example: a hit 200 away and a reference depth of 180 give a width of 290. With
				// angle 0 the center lands 145 past the near side's midpoint in +y, since the
				// offset runs along (-sin, cos) of the reference angle.
				width = (float) (farPointDistance + piece.getDepth()/2);
			}
			putWidth = width;
			x = (float) (putPointx - putWidth/2 * Math.sin(angle));
			y = (float) (putPointy + putWidth/2 * Math.cos(angle));
			
			putHeight = shortSide.getWall().getLength();
			
			// The elevation is the near wall's height minus this.height, for example 260 - 35 =
			// 225. The size arguments are the computed width, the near wall's length and
			// this.height, and the angle is the reference's angle minus a quarter turn.
			HomePieceOfFurniture object = createFurniture(orig, x, y, shortSide.getWall().getHeight()-this.height, putWidth, putHeight, height, (float) (putAngle));
			pieces.add(object);
		}
		return pieces;
	}


	/**
	 * Used both as the gap below the wall top and as the last size argument passed before the
	 * angle.
	 */
	private float height = 35f;
	
	private Logger log = Logger.getLogger(getClass().getName());


	public String[] getRefClazzs() {
		return refClazzs;
	}

}
