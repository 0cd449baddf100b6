/*
 * Places hanging ceiling lamps in the room that holds the resource piece. Every piece in that room
 * whose class contains "diaoding" is read as a four-cornered ceiling piece. Lamps are spread along
 * all four of its sides, offset 30 from each edge, and lamps that clash at a corner are dropped.
 * With no such piece, lamps are lined along each wall side of the room instead.
 * mathDistanceFurniture picks a lamp count and pitch for one span and leaves the count in the
 * numFurniture field, so each placement call must read that field straight after the call that set
 * it. All created pieces go into one result list.
 */
package org.zenretec.glue.template.layout.tongdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 吊顶铃铛类
 */
public class tongdeng extends AssitCalculate implements Calculate{
	private String [] refClazzs= {"pingpudiaoding","shigaobandiaoding","zhengtidiaoding"};//参照家具的数组
	private double distanceTongdeng = 30;//灯距参照边的偏移距离
	/**
	 * Margin at each end of a span: mathDistanceFurniture takes 2 × 50 = 100 off the length, and
	 * getPutFurniture starts its first lamp this far along a side.
	 */
	private double distanceBoundsTongdeng = 50;//第一个灯距边端的距离
	private double distanceMax = 100;//两个灯间的最大距离
	private double distanceMin = 80;//两个灯间的最小距离
	/**
	 * Overwritten in locaFurnituresNoCeiling with the lamp width plus 10; getPutFurnitures uses a
	 * local of the same name instead.
	 */
	private float furnitureWidth = 30;//灯占用的宽度
	private int numFurniture = 1;//默认为1个灯
	/**
	 * Pitch from the latest mathDistanceFurniture call; each side or wall overwrites it before it
	 * is used.
	 */
	private double finalDis;//最后两个灯间的距离
	
	/**
	 * Only the single room found from the resource piece and the home is processed; whether it
	 * holds ceiling pieces decides which placement path runs.
	 */
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult cr = new CalculateResult();
		//存储要摆放的家具
		List<HomePieceOfFurniture> furnituresList = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture resFurniture =  resource.getResource();
		List<Room> rooms = new ArrayList<Room>() ;//保存房间
		Home home = references.getHome();
		rooms.add(getCacluateRoom(resFurniture, home));
		List<HomePieceOfFurniture> listFurnitures = new ArrayList<HomePieceOfFurniture>();//保存房间内的吊顶
		
		//遍历房间
		for (Room room : rooms) {
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home,room);
			for (HomePieceOfFurniture furniture : furnitures) {
				String clazz = furniture.getClazz();
				// A null class is skipped; any class containing the substring matches, which
				// includes all three reference classes.
				if(clazz != null && clazz.contains("diaoding")) {
					listFurnitures.add(furniture);
				}
			}
			//有吊顶
			if(!listFurnitures.isEmpty()) {
				Iterator<HomePieceOfFurniture> liKeIt = listFurnitures.iterator();
				while(liKeIt.hasNext()) {
					// Each ceiling piece gets its own four sides of lamps; lamps from different
					// ceiling pieces are not checked against each other.
					List<HomePieceOfFurniture> putFurnitures = locateFurnitures(liKeIt.next(), furnitures,resFurniture,room);
					for (HomePieceOfFurniture furniture : putFurnitures) {
						furnituresList.add(furniture);
					}
				}
			}else {//没有吊顶
				List<HomePieceOfFurniture> putLacer = locaFurnituresNoCeiling(references,furnitures,resFurniture,rooms,room) ;
				for (HomePieceOfFurniture lacer : putLacer) {
					furnituresList.add(lacer);
				}
			}
		}
		cr.setResult(furnituresList);
		return cr;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(HomePieceOfFurniture f, List<HomePieceOfFurniture> furnitures, HomePieceOfFurniture resFurniture, Room room){
		List<HomePieceOfFurniture> putFurnitures = getPutFurnitures(resFurniture, f);//摆放家具返回
		return putFurnitures;
	}
	
	/**
	 * 计算支持将多个对象
	 * @param length 吊顶总长度
	 * @return 家具之间的间隔
	 * @Param width 增加家具的宽度
	 * 
	 */
	public double mathDistanceFurniture(double length,float width) {
		// The shared count is reset here and raised by one on each pass, so callers read
		// numFurniture after the return.
		numFurniture = 0;//家具的个数
		boolean tag = true;
		//家具之间的间隔
		double dis = 0;
		while(tag) {
			numFurniture++;
			if(numFurniture == 1) {//判断间隔
				// Count 1: if the span less 100 of margins and two widths is under 80, one lamp is
				// used and the return is the offset that centres it. For example, length 200 and
				// width 30 give 200 - 100 - 60 = 40, so dis = 85. Otherwise the loop goes on to
				// count 2.
				if((length - (distanceBoundsTongdeng*2) - (width*2)) < distanceMin && (length - (distanceBoundsTongdeng*2)-20 - (width*2)) < distanceMin) {
					//增加家具的个数为一个，直接在中心位置
					dis = (length - width)/2;
					tag =false;
				}else if((length - (distanceBoundsTongdeng*2) - (width*2)) < distanceMin && (length - (distanceBoundsTongdeng*2)-20 - (width*2)) >= distanceMin) {
					numFurniture = 2;
					tag =false;
					dis = distanceMin+width;
				} 
			}else {
				// The loop stops at the first count whose even gap drops under distanceMin; count
				// and pitch (gap plus width) then come from the count before it. Example: length
				// 500, width 30: counts 2, 3, 4 give gaps 340, 155, 93.3; count 5 gives 62.5, so 4
				// lamps at pitch 123.3, filling 100 + 120 + 280 = 500 exactly.
				if(((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1)) >= distanceMin && ((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1)) <= distanceMax) {
					dis = ((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1))+width;
				}else if(((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1)) < distanceMin) {
					if(((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1)) >= distanceMin) {
						dis = ((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1))+width;
						tag =false;
					}else {
						tag =false;
						numFurniture--;
						dis = ((length-(distanceBoundsTongdeng*2) - (width*numFurniture))/(numFurniture-1))+width;
					}
				}
			}
			
		}
		// Rounded to three decimals, so 123.3333 becomes 123.333.
		return Math.round(dis*1000)/1000d;
	}
	/**
	 * 获取放置的家具
	 * @return List<HomePieceOfFurniture>
	 */
	public List<HomePieceOfFurniture> getPutFurnitures(HomePieceOfFurniture resFurniture,HomePieceOfFurniture ceilFurniture){
		List<HomePieceOfFurniture> furnituresList = new ArrayList<HomePieceOfFurniture>();//存储摆放家具
		// The four points are read in order; the sides run 1→2, 2→3, 3→4 and 4→1, and each side's
		// lamps are turned a further quarter turn.
		float [][] pointList = ceilFurniture.getPoints();//获取参照家具的点
		Point2D pt1 = new Point2D(pointList[0][0],pointList[0][1]);
		Point2D pt2 = new Point2D(pointList[1][0],pointList[1][1]);
		Point2D pt3 = new Point2D(pointList[2][0],pointList[2][1]);
		Point2D pt4 = new Point2D(pointList[3][0],pointList[3][1]);
		Line2D line1 = new Line2D(pt1,pt2);
		Line2D line2 = new Line2D(pt2,pt3);
		Line2D line3 = new Line2D(pt3,pt4);
		Line2D line4 = new Line2D(pt4,pt1);
		float furnitureWidth = resFurniture.getWidth();//要摆放家具的宽度
		float angle = ceilFurniture.getAngle();
		// Each side recomputes count and pitch from its own length, and numFurniture must be
		// passed on before the next side's call replaces it.
		finalDis = mathDistanceFurniture(line1.length(), furnitureWidth);
		List<HomePieceOfFurniture> pufu1 = getPutFurniture(resFurniture, angle, numFurniture, line1, ceilFurniture,finalDis,1); //第一边的灯
		finalDis = mathDistanceFurniture(line2.length(), furnitureWidth);
		List<HomePieceOfFurniture> pufu2 = getPutFurniture(resFurniture, (float) (ceilFurniture.getAngle()+(Math.PI/2)), numFurniture, line2, ceilFurniture,finalDis,2); //第二边的灯
		// When the last lamp of one side and the first lamp of the next have overlapping bounding
		// boxes at their shared corner, one lamp is removed from the side with more lamps, or from
		// the earlier side on a tie.
		if(pufu1.get(pufu1.size()-1).getShape().getBounds2D().intersects((pufu2.get(0).getShape()).getBounds2D())) {
			if(pufu1.size() >= pufu2.size()) {
				pufu1.remove(pufu1.size()-1);
			}else {
				pufu2.remove(0);
			}
		}
		finalDis = mathDistanceFurniture(line3.length(), furnitureWidth);
		List<HomePieceOfFurniture> pufu3 = getPutFurniture(resFurniture, (float) (ceilFurniture.getAngle()+Math.PI), numFurniture, line3, ceilFurniture,finalDis,3); //第三边的灯
		if(pufu2.get(pufu2.size()-1).getShape().getBounds2D().intersects((pufu3.get(0).getShape()).getBounds2D())) {
			if(pufu2.size() >= pufu3.size()) {
				pufu2.remove(pufu2.size()-1);
			}else {
				pufu3.remove(0);
			}
		}
		finalDis = mathDistanceFurniture(line4.length(), furnitureWidth);
		List<HomePieceOfFurniture> pufu4 = getPutFurniture(resFurniture, (float) (ceilFurniture.getAngle()+(Math.PI*1.5)), numFurniture, line4, ceilFurniture,finalDis,4); //第四边的灯
		if(pufu3.get(pufu3.size()-1).getShape().getBounds2D().intersects((pufu4.get(0).getShape()).getBounds2D())) {
			if(pufu3.size() >= pufu4.size()) {
				pufu3.remove(pufu3.size()-1);
			}else {
				pufu4.remove(0);
			}
		}
		// pufu1 is tested for emptiness because a tie at the first corner can remove its only
		// lamp, as with one lamp on each of sides 1 and 2.
		if(!pufu1.isEmpty() && pufu4.get(pufu4.size()-1).getShape().getBounds2D().intersects((pufu1.get(0).getShape()).getBounds2D())) {
			if(pufu4.size() >= pufu1.size()) {
				pufu4.remove(pufu4.size()-1);
			}else {
				pufu1.remove(0);
			}
		}
		// The result is ordered side 1 to side 4.
		for (HomePieceOfFurniture hf : pufu1) {
			furnituresList.add(hf);
		}
		for (HomePieceOfFurniture hf : pufu2) {
			furnituresList.add(hf);
		}
		for (HomePieceOfFurniture hf : pufu3) {
			furnituresList.add(hf);
		}
		for (HomePieceOfFurniture hf : pufu4) {
			furnituresList.add(hf);
		}
		
		return furnituresList;
	}
	/**
	 * line 参照点线段
	 * furniture 制定要摆放的家具
	 * angle 吊顶铃铛的角度
	 * ceilFurniture 参照吊顶
	 * num 吊顶铃铛的个数
	 * finalDis 两个吊顶铃铛间的距离
	 * side 第几个边
	 */
	public List<HomePieceOfFurniture> getPutFurniture(HomePieceOfFurniture furniture,float angle,int num,Line2D line,HomePieceOfFurniture ceilFurniture,double finalDis,int side){
		List<HomePieceOfFurniture> furnituresList = new ArrayList<HomePieceOfFurniture>();
		double x = 0;
		// The elevation is the ceiling piece's elevation less the lamp's own height, so the lamp's
		// top reaches the ceiling piece's elevation.
		double height = (ceilFurniture.getElevation() - furniture.getHeight());//吊顶铃铛的高度
		
		for(int i=0;i<num;i++) {
			// Distance to lamp i's centre: the 50 margin, half a width, then i pitches; a single
			// lamp sits at the side's middle. Example: width 30, pitch 92.5 gives 65, 157.5, 250.
			Point2D point2d = getPointStroke(line, num == 1 ? line.length()/2 : distanceBoundsTongdeng+(furniture.getWidth()/2)+(finalDis*i), angle, ceilFurniture.getAngle(),side);
			HomePieceOfFurniture piece = createFurniture(furniture, (float)point2d.getX(), (float)point2d.getY(),
					(float)height, furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
					angle);
			furnituresList.add(piece);
		}
		return furnituresList;
	}
	
	/**
	 * 获取基准线的内放置点
	 * @param line 基准线
	 * @param distance 要摆放家具的各种 即：两个家具之间的分割 + 第一个家具到基准点的距离
	 * @param angle 吊顶家具角度
	 * @param angleCeil 基准家具角度
	 * @param side 第几个边
	 */
	
	public Point2D getPointStroke(Line2D line, double distance,float angle,float angleCeil,int side) {
		Point2D point = null;
		double x=0;
		double y=0;
		double x1 = 0;
		double y1 = 0;
		
		if(angle>2*Math.PI) {
			angle = (float) (angle-2*Math.PI );
		}
			// An unrotated ceiling uses fixed axis steps per side. Side 1 runs along +x with its
			// offset in +y, side 2 along +y with offset -x, side 3 along -x with offset -y, and
			// side 4 along -y with offset +x.
			if(angleCeil == 0) {//角度为0时
				if(side == 1) {
					x = line.getX1()+distance;
					y = line.getY1()+distanceTongdeng;
				}else if(side == 2) {
					x = line.getX1()-distanceTongdeng;
					y = line.getY1()+distance;
				}else if(side == 3) {
					x = line.getX1()-distance;
					y = line.getY1()-distanceTongdeng;
				}else {
					x = line.getX1()+distanceTongdeng;
					y = line.getY1()-distance;
				}
			}else {//角度不为0的情况
				// Otherwise the point moves distance along (cos a, sin a) and 30 along (-sin a,
				// cos a), a quarter turn of that direction. For a = π/2 this gives x1 - 30, y1 +
				// distance, the same as side 2 above.
				x = line.getX1() + (distance) * Math.cos(angle);
				y = line.getY1() + (distance) * Math.sin(angle);
				x1 = distanceTongdeng * Math.sin(angle);
				y1 = distanceTongdeng * Math.cos(angle);
				x= x-x1;
				y =y+y1;
			}
		point = new Point2D(x, y);
		return point;
	}
	
	/**
	 * 处理无吊顶情况
	 */
	public List<HomePieceOfFurniture> locaFurnituresNoCeiling(CalculateReferences references,List<HomePieceOfFurniture> furnitures,HomePieceOfFurniture resFurniture,List<Room> rooms,Room room) {
		List<HomePieceOfFurniture> putFurnitures = new ArrayList<HomePieceOfFurniture>();
		RoomController roomController = references.getRoomController();
		// This room is passed to the controller as a one-element list, and each returned wall side
		// gets its own row of lamps.
		List<RoomController.WallSide> wallside = roomController.getRoomsWallSides(rooms,null);
		List<HomePieceOfFurniture> tempList = new ArrayList<HomePieceOfFurniture>();
		for (RoomController.WallSide w : wallside) {
			Wall wall = w.getWall();
			int side = w.getSide();
			Point2D startWall = new Point2D(wall.getXStart(),wall.getYStart());
			Point2D endWall = new Point2D(wall.getXEnd(),wall.getYEnd());
			Line2D line = new Line2D(startWall, endWall);
			float furnitureheigth = wall.getHeight();
			// The spacing works with the lamp width padded by 10, stored in the shared field.
			furnitureWidth = (float) ((resFurniture.getWidth()) + 10);
			float height = furnitureheigth - resFurniture.getHeight();//铃铛的高度
			float angleWall = 0;
			float angle = 0;
			// If the wall angle can't be read, the stack trace is printed and the angle stays 0.
			try {
				angleWall = wall.getWallAngle();
			} catch (GlueException e) {
				e.printStackTrace();
			}
			if(side == 0) {
				angle = (float) (Math.PI - angleWall );
			}else {
				angle = Math.abs(angleWall);
			}
			double changShu = wall.getLength();
			// Example: a wall 400 long and lamp width 20 (padded to 30) give a gap of 60 at count
			// 4, under 80, so 3 lamps at pitch 135. They are placed 45, 180 and 315 from the wall
			// start.
			finalDis = mathDistanceFurniture(changShu,furnitureWidth);
			for(int i=0;i<numFurniture;i++) {
				// On walls the first lamp starts 30 plus half the padded width from the wall
				// start, not the 50 margin used on ceilings.
				Point2D point2d = getPointPut(line, distanceTongdeng+(furnitureWidth/2)+(finalDis*i), angleWall,side,room);
				HomePieceOfFurniture piece = createFurniture(resFurniture, (float)point2d.getX(), (float)point2d.getY(),
						height, resFurniture.getWidth(), resFurniture.getDepth(), resFurniture.getHeight(), angle);
				putFurnitures.add(piece);
			}
		}
		return putFurnitures;
	}
	
	/**
	 * 获取铃铛放置的位置
	 */
	public Point2D getPointPut(Line2D line,double distance,float angle,int side,Room room){
		Point2D point = null;
		double x = 0;
		double y = 0;
		double offset1 = 0;
		double offset2 = 0;
		double offset = 0;
		// The angle is mapped into 0..2π: a positive angle becomes 2π minus itself and a negative
		// one its absolute value. For example, π/2 becomes 3π/2 (270°) and -π/2 becomes π/2 (90°).
		float angle1 = angle;
		if(angle1>0) {
			angle1 = (float) (2*Math.PI-angle1);
		}else {
			angle1 = Math.abs(angle1);
		}
		// Whole degrees, truncated. A wall within 5° of 0, 90, 180 or 270 is placed as if it lay
		// exactly on that axis.
		int angle2 = (int) (angle1*180/Math.PI);
		int xOffset = 300;
		if((angle2<=5&&angle2>=0) || angle2>=355&& angle2<360 ) {
			x = line.getX1()+distance;
			y = line.getY1();
			// Side 0 and the other side put the lamp 30 to opposite sides of the wall line.
			if(side == 0) {
				y = y-distanceTongdeng;
			}else {
				y = y+distanceTongdeng;
			}
		}else if(angle2<=95 && angle2 >=85) {
			x = line.getX1();
			y = line.getY1()+distance;
			if(side == 0) {
				x = x + distanceTongdeng;
			}else {
				x = x - distanceTongdeng;
			}
		}else if(angle2 <= 185 && angle2 >=175) {
			x = line.getX1()-distance;
			y = line.getY1();
			if(side == 0) {
				y = y+distanceTongdeng;
			}else {
				y = y-distanceTongdeng;
			}
		}else if(angle2 <=275 && angle2 >=265) {
			x = line.getX1();
			y = line.getY1()-distance;
			if(side == 0) {
				x = x-distanceTongdeng;
			}else {
				x = x + distanceTongdeng;
			}
		}else {
			// Any other slant moves along (cos, sin) of the mapped angle. Side 1 is then offset 30
			// along (-sin, cos) and any other side along the reverse.
			x = line.getX1() + distance * Math.cos(angle1);
			y = line.getY1() + distance * Math.sin(angle1);
			if(side == 1) {
				x = x - (distanceTongdeng)*Math.sin(angle1);
				y = y + (distanceTongdeng)*Math.cos(angle1);
			}else {
				x = x + (distanceTongdeng)*Math.sin(angle1);
				y = y - (distanceTongdeng)*Math.cos(angle1);
			}
		}
		point = new Point2D(x, y);
		return point;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
