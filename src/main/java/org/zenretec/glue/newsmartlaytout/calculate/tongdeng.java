/*
 * Places copies of the source piece in equal steps along the edges of ceiling pieces in its room,
 * or along the walls when no ceiling piece is there. calculate finds the room and picks every
 * piece whose class contains "diaoding". It sends each one that is not gypsum board to
 * getPutFurnitures, which handles the four corner-to-corner edges; with no ceiling piece,
 * locaFurnituresNoCeiling handles each wall side. For every edge or wall, mathDistanceFurniture
 * returns the centre spacing and leaves the count in numFurniture, which the placement loop must
 * read before the next call overwrites it. getPointStroke and getPointPut turn a distance along a
 * line into a point shifted 30 to one side.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.geom.Rectangle2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

//沿吊顶边缘或墙边等间距布置灯具
public class tongdeng extends AssitCalculate implements Calculate {
	/**
	 * Only index 1, the gypsum-board class, is read in this class; calculate matches ceilings by
	 * the substring "diaoding", so any class containing it counts, not only these three.
	 */
	private String[] refClazzs = { "pingpudiaoding", "shigaobandiaoding","zhengtidiaoding" };
	
	private double distanceTongdeng=30;              //灯距离轨迹线的偏移距离  
	private double distanceBoundsTongdeng =50;       //第一个灯距离轨迹线起点的距离
	private double distanceMax = 100;                //布置灯中心距离的最大距离
	private double distanceMin = 80;                 //布置灯中心距离的最小距离
	/**
	 * Set to the source width plus 10 for each wall, so the spacing sum gives every slot 10 extra
	 * units; the created pieces still get the source width.
	 */
	private float furnitureWidth =30;
	/**
	 * A side output of mathDistanceFurniture; each placement loop reads it straight after its own
	 * call, so any call in between would change the count it uses.
	 */
	private int numFurniture=1;     //布置灯的所需数量
	/**
	 * Spacing last returned by mathDistanceFurniture; like numFurniture, it is shared by every
	 * placement call on the instance.
	 */
	private double finalDis;
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		//需要放置的灯
		HomePieceOfFurniture resourceFurniture = resource.getResource();
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// The list holds one room, so the loop body runs once; k and diaodings live outside the
		// loop and are not cleared per room.
		rooms.add(getCacluateRoom(resourceFurniture, home));
		List<HomePieceOfFurniture> furnituresInRoom;
		//天花板上含有diaoding家居集合
		List<HomePieceOfFurniture> diaodings = new ArrayList<HomePieceOfFurniture>();
		int k = 0;
		//对房间中的灯饰进行处理
		for (Room room : rooms) {
			furnituresInRoom = getFurnituresInRoom(home, room);
			//当前房间中所有含有diaoding的家居存入diaodings集合中
			for (HomePieceOfFurniture homePieceOfFurniture : furnituresInRoom) {
				
				String clazz = homePieceOfFurniture.getClazz();
				// A null class is skipped.
				if(clazz !=null && clazz.contains("diaoding")){
					diaodings.add(homePieceOfFurniture);
				}
			}
			//判断当前房间内是否含有吊顶
			if(!diaodings.isEmpty()){
				//循环吊顶，若是石膏板吊顶，则只计数，作为标志参与最后灯的放置
				for (HomePieceOfFurniture item : diaodings) {
					// Gypsum-board ceilings get no edge pieces; k counts them so the test after
					// this branch can tell whether every ceiling was gypsum board.
					if(item.getClazz().equals(refClazzs[1])){
						k += 1;
						continue;
					}
					// Each other ceiling gets pieces along all four of its edges, appended in edge
					// order.
					List<HomePieceOfFurniture> put = locateFurnitures(item, furnituresInRoom, resourceFurniture, room);
					for (HomePieceOfFurniture homePieceOfFurniture : put) {
						furnitures.add(homePieceOfFurniture);
					}
				}
			}else{
				//当房间内没有吊顶时执行此方法
				List<HomePieceOfFurniture> locaFurnituresNoCeiling = locaFurnituresNoCeiling(references, furnituresInRoom, resourceFurniture,rooms, room);
				
				for (HomePieceOfFurniture itemfur : locaFurnituresNoCeiling) {
					
					furnitures.add(itemfur);
				}
			}
			//当房间内的吊顶全是石膏板吊顶时，向furnitures中插入默认灯
			if(k!=0&&k==diaodings.size()){
				furnitures.add(createFurniture(resourceFurniture, resourceFurniture.getX(), resourceFurniture.getY(), resourceFurniture.getElevation(), resourceFurniture.getWidth(), resourceFurniture.getDepth(), resourceFurniture.getHeight(), resourceFurniture.getAngle()));
			}
		}
		//返回结果集合
		result.setResult(furnitures);
		return result;
	}

	
	/**
	 * 沿吊顶的四条边布置灯
	 * 
	 * @param Furniture
	 *            作为放置目标的吊顶
	 * @param Furnitures
	 *            当前房间内所有家居的集合
	 * @param resourceFurniture
	 *            需要放置的灯
	 * @return 放置的灯的集合
	 */
	public List<HomePieceOfFurniture> locateFurnitures(HomePieceOfFurniture Furniture,List<HomePieceOfFurniture> Furnitures, HomePieceOfFurniture resourceFurniture, Room room){ 
		// Only the ceiling and the source piece are used; the room and the list of pieces are
		// passed in but not read.
		List<HomePieceOfFurniture> putFurnitures = getPutFurnitures(resourceFurniture, Furniture);
		return putFurnitures;
	}
	
	/**
	 * 石膏板型吊顶，具有特殊性。所以需要做其特殊处理
	 * @param Furnituretarget
	 * @param Furnitures
	 * @param resourceFurniture
	 * @param room
	 */
	public List<HomePieceOfFurniture> locateFurnituresByShigaoban(HomePieceOfFurniture Furnituretarget,List<HomePieceOfFurniture> Furnitures, HomePieceOfFurniture resourceFurniture, Room room){ 
		List<HomePieceOfFurniture> shigaoDin = new ArrayList<HomePieceOfFurniture>();
		// Needs at least four corner points; only the edges from point 0 to 1 and from 1 to 2 are
		// built.
		float[][] points = Furnituretarget.getPoints();
		
		Point2D p1 = new Point2D(points[0][0], points[0][1]);
		Point2D p2 = new Point2D(points[1][0], points[1][1]);
		Point2D p3 = new Point2D(points[2][0], points[2][1]);
		Point2D p4 = new Point2D(points[3][0], points[3][1]);
		Line2D l1 = new Line2D(p1, p2);
		Line2D l2 = new Line2D(p2, p3);
		float angle = Furnituretarget.getAngle();
		float width = resourceFurniture.getWidth();
		// 两个矩形的较长边为矩形放置点的绘制轨迹线
		if (l1.length() > l2.length()) {
			// numFurniture, read on the next line, comes from this call.
			finalDis = mathDistanceFurniture(l1.length(), width);
			List<HomePieceOfFurniture> putFurniture1 = getPutFurniture(resourceFurniture, angle, numFurniture, l1, Furnituretarget,finalDis,1);
			for (HomePieceOfFurniture item : putFurniture1) {
				shigaoDin.add(item);
			}
		}else{
			finalDis = mathDistanceFurniture(l2.length(), width);
			List<HomePieceOfFurniture> putFurniture2 = getPutFurniture(resourceFurniture, (float) (Furnituretarget.getAngle()+(Math.PI/2)), numFurniture, l2, Furnituretarget,finalDis,2);
			for (HomePieceOfFurniture item : putFurniture2) {
				shigaoDin.add(item);
			}
		}
		return shigaoDin;
	}
	
	/**
	 * 求得间距
	 * @param length
	 * @param Furituerwidth
	 * @return 间距（所需数量写入numFurniture）
	 */
	public  double mathDistanceFurniture(double length,float Furituerwidth){
		// The count n grows until the free gap g = (length - 2*50 - w*n)/(n-1) drops below
		// distanceMin. The n before it is kept, and its g + w (the centre spacing) is returned,
		// rounded to 0.001. Gaps between 80 and 100 keep the loop going. For w >= 0, g shrinks as
		// n grows, so the loop ends. Example: length 400, w 30 gives g = 240 at n=2, 105 at n=3, 60
		// at n=4. It stops at n=4 and keeps n=3 with spacing 135, and 50+15+2*135+15+50 = 400, so
		// the row fills the edge exactly.
		boolean flag = true;
		double distance=0;
		// Starting from 0 makes the first pass test n=1.
		numFurniture=0;
		while(flag){
			numFurniture++;
			if(numFurniture==1){
				// If the edge is too short for two lamps, there is one lamp and the spacing is
				// (length-w)/2. getPutFurniture puts a single lamp at the middle of the edge.
				if((length-(2*distanceBoundsTongdeng)-(2*Furituerwidth))<distanceMin){
					if(((length-(2*distanceBoundsTongdeng)-20-(2*Furituerwidth))<distanceMin)){
						flag=false;
						distance=(length-Furituerwidth)/2;
					}else{
						numFurniture=2;
						distance=distanceMin+Furituerwidth;
						flag=false;
					}
				}
				
			}else{
				//求得数量 大于距离中心80小于距离中心100
				if((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1)>=distanceMin && (length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1)<=distanceMax){
					distance = ((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1))+Furituerwidth;
					
				}else if((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1)<distanceMin){
					if((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1)>=distanceMin){
						distance = ((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1))+Furituerwidth;
						flag = false;
					}else{
						flag = false;
						// The kept count is the previous n, whose gap was at least 80 but may be
						// above distanceMax, as the gap of 105 in the example shows.
						numFurniture--;
						distance = ((length-(2*distanceBoundsTongdeng)-(Furituerwidth*numFurniture))/(numFurniture-1))+Furituerwidth;
					}
				}
			}
		}
		
		// The spacing is rounded to three decimals; numFurniture keeps the count chosen.
		return  Math.round(distance * 1000.0) / 1000.0;
	}
	
	/**
	 * 获取等间距的家居集合
	 * @param FurnitureR
	 *            需要放置的灯
	 * @param Furnituret
	 *            作为放置目标的吊顶
	 * @return 沿吊顶四条边放置的灯的集合
	 */
	public List<HomePieceOfFurniture> getPutFurnitures(HomePieceOfFurniture FurnitureR, HomePieceOfFurniture Furnituret) {
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		// Edges run from corner 0 to 1, 1 to 2, 2 to 3 and 3 back to 0, so each edge starts where
		// the one before it ends and corners are shared by neighbouring edges.
		float[][] point = Furnituret.getPoints();

		Point2D p1 = new Point2D(point[0][0], point[0][1]);
		Point2D p2 = new Point2D(point[1][0], point[1][1]);
		Point2D p3 = new Point2D(point[2][0], point[2][1]);
		Point2D p4 = new Point2D(point[3][0], point[3][1]);
		Line2D l1 = new Line2D(p1, p2);
		Line2D l2 = new Line2D(p2, p3);
		Line2D l3 = new Line2D(p3, p4);
		Line2D l4 = new Line2D(p4, p1);

		float width = FurnitureR.getWidth();

		float angle = Furnituret.getAngle();
		
		// Each edge gets its count and spacing from its own length, so unequal sides get different
		// spacing; the call pairs on this and the following edges must stay adjacent.
		finalDis = mathDistanceFurniture(l1.length(), width);
		// Edge codes 1 to 4 pick the axis direction in getPointStroke for an unturned ceiling, and
		// the angle grows by π/2 per edge so the pieces turn with each edge.
		List<HomePieceOfFurniture> putFurniture1 = getPutFurniture(FurnitureR, angle, numFurniture, l1, Furnituret,finalDis,1);
		
		finalDis = mathDistanceFurniture(l2.length(), width);
		List<HomePieceOfFurniture> putFurniture2 = getPutFurniture(FurnitureR, (float) (Furnituret.getAngle()+(Math.PI/2)), numFurniture, l2, Furnituret,finalDis,2);
		
		// 前一个矩形放置点的最后一个点与后一个矩形放置点的第一个点碰撞时,排除其中一个点
		HomePieceOfFurniture homePieceOfFurniture1 = putFurniture1.get(putFurniture1.size() - 1);
		Shape shape1 = homePieceOfFurniture1.getShape();
		Rectangle2D shape12 = shape1.getBounds2D();
		
		HomePieceOfFurniture homePieceOfFurniture2 = putFurniture2.get(0);
		Shape shape2 = homePieceOfFurniture2.getShape();
		Rectangle2D shape22 = shape2.getBounds2D();
		
		if (shape12.intersects(shape22)) {
			if (putFurniture1.size() >= putFurniture2.size()) {
				putFurniture1.remove(putFurniture1.size() - 1);
			} else {
				putFurniture2.remove(0);
			}
		}

		finalDis = mathDistanceFurniture(l3.length(), width);
		List<HomePieceOfFurniture> putFurniture3 = getPutFurniture(FurnitureR, (float) (Furnituret.getAngle()+Math.PI), numFurniture, l3, Furnituret,finalDis,3);
		
		// Edge 2 still has a piece here: its first is removed only when it outnumbers edge 1, so
		// it had at least two.
		HomePieceOfFurniture homePieceOfFurniture3 = putFurniture2.get(putFurniture2.size() - 1);
		Shape rec1 = homePieceOfFurniture3.getShape();
		Rectangle2D rec2 = rec1.getBounds2D();
		
		HomePieceOfFurniture homePieceOfFurniture4 = putFurniture3.get(0);
		Shape shape3 = homePieceOfFurniture4.getShape();
		Rectangle2D shape32 = shape3.getBounds2D();
		
		if (rec2.intersects(shape32)) {

			if (putFurniture2.size() >= putFurniture3.size()) {
				putFurniture2.remove(putFurniture2.size() - 1);
			} else {
				putFurniture3.remove(0);
			}
		}
		finalDis = mathDistanceFurniture(l4.length(), width);
		List<HomePieceOfFurniture> putFurniture4 = getPutFurniture(FurnitureR, (float) (Furnituret.getAngle()+((3*Math.PI)/2)), numFurniture, l4, Furnituret,finalDis,4);
		
		// Edge 3 keeps at least one piece, since its first goes only when it outnumbers edge 2.
		HomePieceOfFurniture homePieceOfFurniture5 = putFurniture3.get(putFurniture3.size() - 1);
		Shape shape4 = homePieceOfFurniture5.getShape();
		Rectangle2D shape42 = shape4.getBounds2D();
		
		HomePieceOfFurniture homePieceOfFurniture6 = putFurniture4.get(0);
		Shape shape5 = homePieceOfFurniture6.getShape();
		Rectangle2D shape52 = shape5.getBounds2D();
		
		if (shape42.intersects(shape52)) {
			if (putFurniture3.size() >= putFurniture4.size()) {
				putFurniture3.remove(putFurniture3.size() - 1);
			} else {
				putFurniture4.remove(0);
			}
		}

		// Edge 4 keeps at least one piece for the same reason, so this read always finds one.
		HomePieceOfFurniture homePieceOfFurniture7 = putFurniture4.get(putFurniture4.size() - 1);
		Shape shape6 = homePieceOfFurniture7.getShape();
		Rectangle2D shape62 = shape6.getBounds2D();
		
		// Edge 1 is empty here when its only lamp gave way at the 1-2 corner.
		if (!putFurniture1.isEmpty()) {
			HomePieceOfFurniture homePieceOfFurniture8 = putFurniture1.get(0);
			Shape shape7 = homePieceOfFurniture8.getShape();
			Rectangle2D shape72 = shape7.getBounds2D();
			if (shape62.intersects(shape72)) { 
				if (putFurniture4.size() >= putFurniture1.size()) {
					putFurniture4.remove(putFurniture4.size() - 1);
				} else {
					putFurniture1.remove(0);
				}
			}
		}

		// The result lists edges 1 to 4 in order.
		for (HomePieceOfFurniture homePieceOfFurniture : putFurniture1) {
			furnitures.add(homePieceOfFurniture);
		}
		for (HomePieceOfFurniture homePieceOfFurniture : putFurniture2) {
			furnitures.add(homePieceOfFurniture);
		}
		for (HomePieceOfFurniture homePieceOfFurniture : putFurniture3) {
			furnitures.add(homePieceOfFurniture);
		}
		for (HomePieceOfFurniture homePieceOfFurniture : putFurniture4) {
			furnitures.add(homePieceOfFurniture);
		}
		return furnitures;
	}
	/**
	 * 获取家居集合，生成家居对象返回到集合中
	 * @param resourceFurniture 需要放置的家居
	 * @param furnitureAngle  源数据旋转角度
	 * @param num 需要放置的家居数量
	 * @param line 本次生成的放置灯的轨迹线
	 * @param Furnitureelevation 作为放置目标的家居
	 * @param Jianjv 灯之间的间距
	 * @param caozuo 放置的轨迹
	 */
	public List<HomePieceOfFurniture> getPutFurniture(HomePieceOfFurniture resourceFurniture, float furnitureAngle,int num, Line2D line,
			HomePieceOfFurniture Furnitureelevation,double Jianjv,int caozuo) {
		double elevation = 0;
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		double distances = 0;
		// The piece's top meets the target's bottom: a ceiling at elevation 260 and a piece 10
		// high give 250.
		elevation = Furnitureelevation.getElevation()-resourceFurniture.getHeight();
		
		for (int i = 0; i < num; i++) {
			// Centre i sits at 50 + w/2 + Jianjv*i from the edge start, a single lamp at the
			// edge's middle. For w 30 and Jianjv 90, the centres are 65, 155, 245, 335.
			Point2D stroke = getPointStroke(line, num == 1 ? line.length()/2 : distanceBoundsTongdeng+resourceFurniture.getWidth() / 2 + (Jianjv*i), furnitureAngle, Furnitureelevation.getAngle(),caozuo);
			// Each copy keeps the source's size and takes the edge angle.
			HomePieceOfFurniture homePieceOfFurniture = createFurniture(resourceFurniture, (float) stroke.getX(),
					(float) stroke.getY(), (float) elevation, resourceFurniture.getWidth(), resourceFurniture.getDepth(),
					resourceFurniture.getHeight(), furnitureAngle);
			furnitures.add(homePieceOfFurniture);
		}
		return furnitures;
	}
	/**
	 * 计算该轨迹放置家居的所需点
	 * @param line  轨迹线
	 * @param distance   沿轨迹线的距离
	 * @param furnitureAngle   旋转角度
	 * @param FurnitureAngle   目标家居的旋转角度
	 * @param caozuo 放置的轨迹
	 */
	public Point2D getPointStroke(Line2D line, double distance, float furnitureAngle,float FurnitureAngle,int caozuo) {
		Point2D position = null;
		double x1 = 0;
		double x2 = 0;
		double y1 = 0;
		double y2 = 0;
		// Angles up to 4π are brought back by one subtraction of 2π; the 3π/2 edge on a turned
		// ceiling can exceed 2π.
		if (furnitureAngle > (Math.PI*2)) {
			furnitureAngle = (float) (furnitureAngle - (Math.PI*2));
		}
		// Exact float test on the ceiling's angle; any other value, even a tiny one, takes the
		// rotated path.
		if (FurnitureAngle==0) {
			// Example for an unturned ceiling: edge 1 from (0,0) with distance 65 gives (65, 30);
			// edge 2 from (400,0) gives (370, 65).
			if (caozuo==1) {
				x1 = line.getX1() + distance;
				y1 = line.getY1() + distanceTongdeng;
			} else if (caozuo==2) {
				x1= line.getX1()-distanceTongdeng ;
				y1= line.getY1() +distance ;
			} else if (caozuo==3) {
				x1 = line.getX1() - distance;
				y1 = line.getY1() - distanceTongdeng;
			}else{
				x1 = line.getX1() +  distanceTongdeng;
				y1 = line.getY1() - distance;
			}
		}else{
			// Steps along furnitureAngle rather than the line's own direction, then shifts 30
			// along (-sin, cos). Example: angle π/2, start (0,0), distance 65 gives (0,65) and
			// then (-30,65).
			x1 = line.getX1() + distance*Math.cos(furnitureAngle);
			y1 = line.getY1() + distance*Math.sin(furnitureAngle);
			
			x1= x1-(distanceTongdeng)*Math.sin(furnitureAngle);
			y1= y1+(distanceTongdeng)*Math.cos(furnitureAngle);
		}
		
		position = new Point2D(x1, y1);
		
		return position;
	}
	/**
	 * 该方法是对无吊顶的房间沿墙进行灯布置
	 * @param references
	 * @param furnitures
	 * @param resourceFurniture
	 * @param rooms
	 * @param room
	 */
	public List<HomePieceOfFurniture> locaFurnituresNoCeiling(CalculateReferences references,List<HomePieceOfFurniture> furnitures, HomePieceOfFurniture resourceFurniture,List<Room> rooms, Room room) {
		float elevation;
		List<HomePieceOfFurniture> homePieceOfFurnitures = new ArrayList<HomePieceOfFurniture>();
		// The wall sides come for the one-room list built in calculate.
		List<RoomController.WallSide> roomsWallSides = references.getRoomController().getRoomsWallSides(rooms, null);
		
		Point2D stroke = null;

		List<Point2D> points = new ArrayList<Point2D>();
		for (RoomController.WallSide wallSide : roomsWallSides) {
			Wall wall = wallSide.getWall();
			// The side sets both the piece's angle and the direction of the sideways shift in
			// getPointPut.
			int isWallSide = wallSide.getSide();
			//获取放置家居的平面图中对应的墙
			Point2D p1 = new Point2D(wall.getXStart(), wall.getYStart());
			Point2D p2 = new Point2D(wall.getXEnd(), wall.getYEnd());
			Line2D l1 = new Line2D(p1, p2);
			float height = wall.getHeight();
			furnitureWidth=resourceFurniture.getWidth() + 10;
			// The piece's top is at the wall's top.
			elevation = height - resourceFurniture.getHeight();
			float angle = 0;
			float pi = 0;
			// If the angle lookup throws, the trace is printed and pi stays 0, so the wall is
			// handled as running along +x.
			try {
				pi =wall.getWallAngle();
			} catch (GlueException e) {
				e.printStackTrace();
			}
			// Example: wall angle π/6 gives side 0 an angle of 5π/6 and side 1 an angle of π/6.
			if (wallSide.getSide() == 0) {
				angle=(float) (Math.PI-pi);
			}else{
				angle=Math.abs(pi);
			}
			finalDis = mathDistanceFurniture(wall.getLength(), furnitureWidth);
			for (int i = 0; i < numFurniture; i++) {
				
				// The first centre is 30 + w'/2 from the wall start, where w' is the widened
				// width. Example: length 400, source width 20 (w' 30) gives 3 pieces with spacing
				// 135 at 45, 180, 315. A single piece also sits at 30 + w'/2, not at the middle.
				// The raw wall angle pi is passed, not the adjusted angle.
				stroke = getPointPut(l1, distanceTongdeng + furnitureWidth / 2 + (finalDis*i), pi,isWallSide,room);
				//偏移的话，要根据当前轨迹线是否是垂直的，如不是 偏移值用sin 和 cos 重新获取
				HomePieceOfFurniture homePieceOfFurniture = createFurniture(resourceFurniture, (float) stroke.getX(), (float) stroke.getY(),
						elevation, resourceFurniture.getWidth(), resourceFurniture.getDepth(),
						resourceFurniture.getHeight(), angle);

				homePieceOfFurnitures.add(homePieceOfFurniture);
				
			}
		}

		return homePieceOfFurnitures;
	}
	/**
	 * 
	 * @param l1 当前墙对应的轨迹线
	 * @param distance 沿轨迹线的距离
	 * @param angle 墙的角度
	 * @param side  0  和 1  ，墙有两面
	 * @param room
	 */
	public Point2D getPointPut( Line2D l1,double distance,float angle,int side,Room room){
		
		Point2D position = null;
		double x1= 0;
		double x2= 0;
		double y1= 0;
		double y2= 0;
		double cross = 0;
		double cross1 = 0;

		// Maps the angle to its negation within [0, 2π) for inputs between -2π and 2π: π/6 becomes
		// 11π/6, and -π/2 becomes π/2.
		if (angle>0) {
			angle=(float) ((Math.PI*2)-angle);
		}else{
			angle=Math.abs(angle);
		}
		// The cast truncates, so 5.9° becomes 5 and still falls in the first band.
		int degrees=(int) ((angle*180)/Math.PI);
				int a =300;
				// Within about 5° of an axis, the point moves along that exact axis and the shift
				// is applied straight to the other coordinate.
				if((degrees<=5 && degrees>=0)||(degrees>=355 && degrees<360)){
					
					x1 = l1.getX1() + distance;
					y1 = l1.getY1() ;
					
					// Side 0 shifts toward -y here; the other axis bands flip the sign the same
					// way for their own axis.
					if (side==0) {
						y1= y1-distanceTongdeng;
					} else {
						y1= y1+distanceTongdeng;
					}
				
				}else if(degrees<=95 && degrees>=85 ){
					x1 = l1.getX1() ;
					y1 = l1.getY1() + distance;
					
					if (side==0) {
						x1= x1+distanceTongdeng;
					} else {
						x1= x1-distanceTongdeng;
					}
				}else if(degrees<=185 && degrees>=175){
					x1 = l1.getX1() - distance;
					y1 = l1.getY1() ;
					if (side==0) {
						y1= y1+distanceTongdeng;
					} else {
						y1= y1-distanceTongdeng ;
					}
				}else if(degrees<=275 && degrees>=265){
					x1 = l1.getX1() ;
					y1 = l1.getY1() - distance;
					if (side==0) {
						x1= x1-distanceTongdeng;
					} else {
						x1= x1+distanceTongdeng;
					}
				}else{
					// Example: converted angle 30°, distance 100 gives a step of (86.6, 50); side
					// 1 then adds (-15, 25.98) and side 0 adds (15, -25.98).
					x1 = l1.getX1() + distance*Math.cos(angle);
					y1 = l1.getY1() + distance*Math.sin(angle);
					if (side==1) {
						x1= x1-distanceTongdeng*Math.sin(angle);
						y1= y1+distanceTongdeng*Math.cos(angle);
					} else {
						x1= x1+distanceTongdeng*Math.sin(angle);
						y1= y1-distanceTongdeng*Math.cos(angle);
					}
				}
				
		position = new Point2D(x1, y1);
		
		return position;
	}
	
	/**
	 * Returns the field's own array, not a copy.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
