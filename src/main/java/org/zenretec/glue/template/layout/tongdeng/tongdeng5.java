/*
 * Fills every piece in the room whose class equals refClazzs[0] with rows of copies of the
 * furniture passed in the map, all placed 12 above that piece's elevation. For each match,
 * locateFurnitures takes the midpoints of two adjacent edges and shifts each by a fixed inset to
 * get an anchor. It then adds a second anchor the same inset from the opposite edge.
 * getLeftAndRightPoint spreads pairs of points from each anchor until they leave the piece's
 * bounding box. Every point, anchors included, becomes a copy with the piece's angle, collected in
 * the list passed in.
 */
package org.zenretec.glue.template.layout.tongdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class tongdeng5 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[]{"shigaobandiaoding"};
	
	private Logger log = Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomeController homeController = getHomeController(map);
		HomePieceOfFurniture refFur = getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> resultFurns = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> targetFurns = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> tempFurns = new ArrayList<HomePieceOfFurniture>();
		//筛选房间内模板中包含指定对象的对象
		List<HomePieceOfFurniture> furnitureList = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : furnitureList) {
			
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				targetFurns.add(f);
			}
		}
		//根据目标家具信息来计算指定对象的添加
		if (targetFurns.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName()+"can't create object!");
		}else {
			
			resultFurns.addAll(locateFurnitures(tempFurns, targetFurns, refFur, room, homeController));
		}
		
		result.setResult(resultFurns);
		return result;
	}

	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> tempFurns, List<HomePieceOfFurniture> tagertFurns, HomePieceOfFurniture refFur, Room room, HomeController homeController) {
		
		float x = 0;
		float y = 0;
		float angle = 0;
		float ele = 0;
		float width = refFur.getWidth();
		float depth = refFur.getDepth();
		float height = refFur.getHeight();
		for (HomePieceOfFurniture f : tagertFurns) {
			List<Point2D> points = new ArrayList<Point2D>();
			//计算出两条边的中点
			angle= f.getAngle();
			float[][] xy = f.getPoints();
			// (x1,y1) is the midpoint of the edge from point 0 to point 1, and (x2,y2) is the
			// midpoint of the edge from point 1 to point 2.
			float x1 = (xy[0][0]+xy[1][0])/2;
			float y1 = (xy[0][1]+xy[1][1])/2;
			float x2 = (xy[1][0]+xy[2][0])/2;
			float y2 = (xy[1][1]+xy[2][1])/2;
			// x3 is the inset from an edge, 20 plus half the copy's depth (30 for a copy 20 deep);
			// x4 is the step between copies along the row, 100 plus half the copy's width.
			float x3 = (float)(20+depth/2);
			float x4 = (float)(100+width/2);
			x = (float)(x1-x3*Math.sin(angle));
			y = (float)(y1+x3*Math.cos(angle));
			List<Point2D> plist = getLeftAndRightPoint(x, y, angle, x4, f);
			
			// Moving a further piece depth minus twice the inset places this anchor the inset from
			// the opposite edge; a piece 400 deep with an inset of 30 moves it 340 further.
			float x5 = (float)(x-(f.getDepth()-2*x3)*Math.sin(angle));
			float y5 = (float)(y+(f.getDepth()-2*x3)*Math.cos(angle));
			List<Point2D> plist1 = getLeftAndRightPoint(x5, y5, angle, x4, f);
			//添加点
			points.addAll(plist);
			points.addAll(plist1);
			//深度中点
			float x6 = (float)(100+depth/2);
			// Adding a quarter turn repeats the construction from the second midpoint across the
			// piece's width, with the step based on the copy's depth.
			float x7 = (float)(x2-x3*Math.sin(angle+Math.PI/2));
			float y7 = (float)(y2+x3*Math.cos(angle+Math.PI/2));
			plist = getLeftAndRightPoint(x7, y7, (float)(angle+Math.PI/2), x6, f);
			float x8 = (float)(x7-(f.getWidth()-2*x3)*Math.sin(angle+Math.PI/2));
			float y8 = (float)(y7+(f.getWidth()-2*x3)*Math.cos(angle+Math.PI/2));
			plist1 = getLeftAndRightPoint(x8, y8, (float)(angle+Math.PI/2), x6, f);
			
			points.addAll(plist);
			points.addAll(plist1);
			
			//设定高度
			ele = (float)(f.getElevation()+12);
			points.add(new Point2D(x, y));
			points.add(new Point2D(x7, y7));
			points.add(new Point2D(x5, y5));
			points.add(new Point2D(x8, y8));
			
			//生成家具
			for (Point2D point2d : points) {
				tempFurns.add(createFurniture(refFur, (float)point2d.getX(), (float)point2d.getY(), ele, width, depth, height, angle));
			}
		}
		
		return tempFurns;
	}
	
	
	/**
	 * 
	 * @param x1 x轴坐标
	 * @param y1 y轴坐标
	 * @param angle 家具的夹角
	 * @param c1 左右一侧的开始位置
	 * @param f 对象
	 * @return
	 */
	public List<Point2D> getLeftAndRightPoint(float x1, float y1, float angle, float c1, HomePieceOfFurniture f) {
		
		// Containment is tested against the axis-aligned integer bounding box of the shape, not
		// against the shape itself.
		Rectangle r = f.getShape().getBounds();
		ArrayList<Point2D> points = new ArrayList<Point2D>();
		int count = 1;
		// count grows 1, 2, ... and steps outward on both sides along (cos a, sin a); only the
		// point on the minus side is tested, and both points of a pair are added while it is
		// inside. Example: start x 250, step 110, box 0 to 500, angle 0 gives 140 and 360, then 30
		// and 470, then -80 falls outside, so four points are returned.
		while (count>0) {
			float x2 = (float)(x1-c1*count*Math.cos(angle));
			float y2 = (float)(y1-c1*count*Math.sin(angle));
			float x3 = (float)(x1+c1*count*Math.cos(angle));
			float y3 = (float)(y1+c1*count*Math.sin(angle));
			if (!r.contains((double)x2, (double)y2)) {
				return points;
			}else {
				Point2D point2d = new Point2D(x2, y2);
				Point2D point2d1 = new Point2D(x3, y3);
				points.add(point2d);
				points.add(point2d1);
				count++;
			}
		}
		return points;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	
	
}
