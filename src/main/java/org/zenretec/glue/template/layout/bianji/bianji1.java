/*
 * Places two copies of the given piece beside each "sanrenshafa" piece in the room given by the
 * parameters, one past each end along the sofa's width axis. Every candidate is returned without
 * any collision check, and when the room holds no such sofa the result is empty. layout filters
 * the room's furniture by refClazzs and getPutBianji does the geometry.
 */
package org.zenretec.glue.template.layout.bianji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 边几摆放计算
 * 
 *
 */
public class bianji1 extends AssitCalculate implements
		Layout {
	private String[] refClazzs = {"sanrenshafa"};
	@Override
	public LayoutResult layout(Map<String,Object> params) {
	    LayoutResult layoutResult = new LayoutResult();
		Home home = getHome(params);
		Room calculateRoom = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		

		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<HomePieceOfFurniture> refFurniture = new ArrayList<>();
		List<String> referenceClazz = Arrays.asList(refClazzs);
		
		// Home, room and piece all come from the params map through the inherited AssitCalculate
		// getters.
		List<HomePieceOfFurniture> furnitureInRoom = getFurnituresInRoom(home, calculateRoom);

			for (HomePieceOfFurniture furnitureR : furnitureInRoom) {
				String clazz = furnitureR.getClazz();
				if(clazz!=null&&!clazz.isEmpty()){//clazz不为空
					if(referenceClazz.contains(clazz)){//是我们模板提供的
						refFurniture.add(furnitureR);
					}
				}
			}
				// With an empty refFurniture the loop in getPutBianji does not run and an empty
				// list is set as the result.
				List<HomePieceOfFurniture> bianjies = getPutBianji(refFurniture, calculateRoom,piece,furnitureInRoom);
				results.addAll(bianjies);

		layoutResult.setResult(results);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> getPutBianji(List<HomePieceOfFurniture> referenceFurn, Room room,
			HomePieceOfFurniture bianji, List<HomePieceOfFurniture> furnituresInRoom) {//在沙发中线两端各生成一个边几
		List<HomePieceOfFurniture> result = new ArrayList<>();
		float height = bianji.getHeight();
		float width = bianji.getWidth();
		float depth = bianji.getDepth();
		for (HomePieceOfFurniture homePieceOfFurniture : referenceFurn) {
			float[][] points = homePieceOfFurniture.getPoints();
			float[][] lineXY = new float[2][2];
			// Joins the midpoints of the two short sides of the getPoints outline, giving a line
			// through the sofa centre along its width.
			float lineStartX = (points[0][0]+points[3][0])/2;
			float lineStartY = (points[0][1]+points[3][1])/2;
			float lineEndX = (points[1][0]+points[2][0])/2;
			float lineEndY = (points[1][1]+points[2][1])/2;
			lineXY[0][0] = lineStartX;
			lineXY[0][1] = lineStartY;
			lineXY[1][0] = lineEndX;
			lineXY[1][1] = lineEndY;
			// Example: sofa width 220 and bianji width 40 give r = 110 + 10 + 20 = 140, so each
			// copy's centre lies 140 from the sofa centre with a 10-unit gap to the sofa end.
			float r =  (homePieceOfFurniture.getWidth()/2 + 10  //homePieceOfFurniture.getWidth()/2长度方向的平均值，10为间隙，width/2为边几的摆放方向
					+ width / 2);// 半径
			float angle = homePieceOfFurniture.getAngle();
			float x = homePieceOfFurniture.getX();
			float y = homePieceOfFurniture.getY();
			Line2D line2d = new Line2D(lineXY[0][0], lineXY[0][1], lineXY[1][0], lineXY[1][1]);
			StraightLine2D line = line2d.supportingLine();
			
			Circle2D circle = new Circle2D(x, y, r);
			// Circle2D.intersections returns the points where the width axis crosses the circle,
			// one on each side of the centre.
			Collection<Point2D> intersections = circle.intersections(line);//线和圆的交点
			List<Point2D> intersectionList = new ArrayList<>(intersections);
			for (Point2D point2d : intersectionList) {
				// Copies take the sofa's elevation and angle but keep the bianji's own width,
				// depth and height.
				HomePieceOfFurniture putBianji = createFurniture(bianji, (float)point2d.getX(), (float)point2d.getY(), homePieceOfFurniture.getElevation(), width, depth, height, angle);
				result.add(putBianji);
			}
		}
		
		return result;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
