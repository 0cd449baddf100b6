/*
 * Places copies of the given piece beside sofa pieces in its room, keeping only spots that overlap
 * no other furniture. calculate finds the room of the input piece, gathers the pieces whose clazz
 * is listed in refClazzs, and hands them to getPutBianji; when there is no such piece it returns
 * one copy at the input's own position. getPutBianji offers two candidate spots per sofa, one past
 * each end, and isIntersection drops any candidate that meets another piece both in plan, through
 * isIntersectionOnPlat, and in height.
 */
package org.zenretec.glue.template.layout.bianji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 边几摆放计算
 * 
 *
 */
public class bianji extends AssitCalculate implements
		Calculate {
	/**
	 * Clazz values that count as reference furniture; they are also exposed through getRefClazzs.
	 */
	private String[] refClazzs = {"sanrenshafa","shuangrenshafa"};

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture piece = resource.getResource();
		List<Room> rooms = new ArrayList<>();
		Home home = references.getHome();
		Room calculateRoom = getCacluateRoom(piece, home);
		rooms.add(calculateRoom);// 计算边几摆放的房间(放置边几所在的房间)
		List<HomePieceOfFurniture> refFurniture = new ArrayList<>();
		List<String> referenceClazz = Arrays.asList(refClazzs);
		// The list only ever holds the single computed room, so this loop body runs once.
		for (Room room : rooms) {
			List<HomePieceOfFurniture> furnitureInRoom = getFurnituresInRoom(home, room);
			for (HomePieceOfFurniture furnitureR : furnitureInRoom) {
				String clazz = furnitureR.getClazz();
				if(clazz!=null&&!clazz.isEmpty()){//clazz不为空
					if(referenceClazz.contains(clazz)){//是我们模板提供的
						refFurniture.add(furnitureR);
					}
				}
			}
			// With no reference furniture the piece is returned unmoved, so the caller still gets
			// exactly one result.
			if(refFurniture.isEmpty()){//参照家具为空，则返回原始的位置
				HomePieceOfFurniture createFurniture = createFurniture(piece,//创建
						piece.getX(),
						piece.getY(), 
						piece.getElevation(), 
						piece.getWidth(), 
						piece.getDepth(), 
						piece.getHeight(), 
						piece.getAngle());
				results.add(createFurniture);
			}else{
				List<HomePieceOfFurniture> bianjies = getPutBianji(refFurniture, room,piece,furnitureInRoom);
				results.addAll(bianjies);
			}
		}
		
		calculateResult.setResult(results);
		return calculateResult;
	}

	private List<HomePieceOfFurniture> getPutBianji(
			List<HomePieceOfFurniture> referenceFurn, Room room, HomePieceOfFurniture bianji, List<HomePieceOfFurniture> furnituresInRoom) {//在沙发中线两端各生成一个边几，只保留不与其他家具相交的
		List<HomePieceOfFurniture> result = new ArrayList<>();
		float height = bianji.getHeight();
		float width = bianji.getWidth();
		float depth = bianji.getDepth();
		for (HomePieceOfFurniture homePieceOfFurniture : referenceFurn) {
			float[][] points = homePieceOfFurniture.getPoints();
			float[][] lineXY = new float[2][2];
			// The midpoints of edges 0–3 and 1–2 of the getPoints outline define the sofa's width
			// axis, which passes through its centre for a rectangle.
			float lineStartX = (points[0][0]+points[3][0])/2;
			float lineStartY = (points[0][1]+points[3][1])/2;
			float lineEndX = (points[1][0]+points[2][0])/2;
			float lineEndY = (points[1][1]+points[2][1])/2;
			lineXY[0][0] = lineStartX;
			lineXY[0][1] = lineStartY;
			lineXY[1][0] = lineEndX;
			lineXY[1][1] = lineEndY;
			// Radius from the sofa centre to a candidate centre is half the sofa width, a 10-unit
			// gap, then half the bianji width. Example: sofa width 200 and bianji width 50 give r
			// = 100 + 10 + 25 = 135, leaving a 10-unit gap between the sofa end and the bianji.
			float r =  (homePieceOfFurniture.getWidth()/2 + 10  //homePieceOfFurniture.getWidth()/2长度方向的平均值，10为间隙，width/2为边几的摆放方向
					+ width / 2);// 半径
			float angle = homePieceOfFurniture.getAngle();
			float x = homePieceOfFurniture.getX();
			float y = homePieceOfFurniture.getY();
			Line2D line2d = new Line2D(lineXY[0][0], lineXY[0][1], lineXY[1][0], lineXY[1][1]);
			StraightLine2D line = line2d.supportingLine();
			
			Circle2D circle = new Circle2D(x, y, r);
			// A line through the circle's centre meets it in two points, one past each end of the
			// sofa.
			Collection<Point2D> intersections = circle.intersections(line);//线和圆的交点
			List<Point2D> intersectionList = new ArrayList<>(intersections);
			for (Point2D point2d : intersectionList) {
				// Each candidate takes the sofa's elevation and angle, so it sits level with the
				// sofa and turned the same way.
				HomePieceOfFurniture putBianji = createFurniture(bianji, (float)point2d.getX(), (float)point2d.getY(), homePieceOfFurniture.getElevation(), width, depth, height, angle);
				// furnituresInRoom also holds the reference sofa; the 10-unit gap keeps a
				// candidate clear of it in plan.
				boolean intersectionFurn = isIntersection(putBianji, furnituresInRoom);
				// A true result means no overlap, so only clear spots are kept.
				if(intersectionFurn){
					result.add(putBianji);
				}
			}
		}
		
		return result;
	}

	/**
	 * 判断边几是否与其他家具相交
	 * @param bianji 摆放的边几
	 * @param furnitures 房间内的所有家具
	 * @return true=确实与其他家具不相交
	 */
	private boolean isIntersection(HomePieceOfFurniture bianji,List<HomePieceOfFurniture> furnitures){
		// flag is never changed; the method returns true only when the candidate overlaps none of
		// the furnitures.
		boolean flag = true;
		Shape bianjiShape = bianji.getShape();
		for (HomePieceOfFurniture furni : furnitures) {
			Shape furniShape = furni.getShape();
			float EL_B = bianji.getElevation();//边几离地高度
			float EL_F = furni.getElevation();//摆放家具离地高度
			float H_F = furni.getHeight();//摆放家具高度
			float H_B = bianji.getHeight();//边几高度
			// Height ranges count as separate only when one lies wholly above the other; ranges
			// that merely touch still go on to the plan test. Example: a bianji at elevation 0
			// with height 50 is skipped against a piece at elevation 60, since 0 + 50 < 60.
			if(!(EL_B>EL_F+H_F || EL_B+H_B<EL_F)){//需要判断高度，平面和高度都相交，才算相交
				if(isIntersectionOnPlat(bianjiShape,furniShape)){//说明平面相交
					// The first overlapping piece ends the scan.
					return false;//不可摆放
				}
			}
		}
		
		return flag;
	}
	
	@Override
	public boolean isIntersectionOnPlat(Shape shape,Shape otherShape){
		// Fresh Area objects are built because intersect changes the Area it is called on.
		Area one = new Area(shape);
		Area other = new Area(otherShape);
		one.intersect(other);//返回形状为一个数据(属性)，与one和other属性都不同，这是修改one的值
		// Shapes that only share an edge give an empty intersection, so they do not count as
		// intersecting.
		return !one.isEmpty();//empty:true说明不相交
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
