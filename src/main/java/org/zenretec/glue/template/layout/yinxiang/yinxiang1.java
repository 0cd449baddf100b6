/*
 * Places two copies of the reference piece from paramMap beside each piece in the room whose class
 * is "dianshigui". getAddYinxiang reads the cabinet's corner points and hands two of them to
 * getPutPointLeft and getPutPointRight. Each of those moves its corner by half the cabinet's depth
 * and by half the new piece's width to find a centre. Both copies get elevation 0 and the
 * cabinet's angle.
 */
package org.zenretec.glue.template.layout.yinxiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yinxiang1 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = new String []{"dianshigui"};

	public LayoutResult layout(Map<String,Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(paramMap);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> dianshigui = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture f: getFurnituresInRoom(home,room)){
			//if the furniture is in the room
			//and the furniture is dianshigui
			if(!(f.getClazz() == null) && !f.getClazz().isEmpty()) {
				if(f.getClazz().equals("dianshigui")) {
					dianshigui.add(f);
				}
			}
		}
		// An empty list leaves results empty, so the result holds no pieces.
		if(!dianshigui.isEmpty()) {
			for(HomePieceOfFurniture ds: dianshigui) {
				results.addAll(getAddYinxiang(ds,homePieceOfFurniture));
			}
		}
		
		result.setResult(results);
		return result;
		
	}

	/**
	 * Returns exactly two new pieces per cabinet, the left one first.
	 */
	private List<HomePieceOfFurniture> getAddYinxiang(HomePieceOfFurniture dianhsiguis,
			HomePieceOfFurniture homePieceOfFurniture) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float angle = dianhsiguis.getAngle();
		float width = homePieceOfFurniture.getWidth();
		float depth = homePieceOfFurniture.getDepth();
		// widthDs holds the cabinet's depth, not its width, and that depth is what the shift in
		// both helpers uses.
		float widthDs = dianhsiguis.getDepth();
		float[][] pointsDs = dianhsiguis.getPoints();
		// Only the first point of each line is read later, so the left placement starts from
		// corner 3 and the right one from corner 1.
		Line2D lineleft = new Line2D(pointsDs[3][0],pointsDs[3][1],pointsDs[0][0],pointsDs[0][1]);
		Line2D lineright = new Line2D(pointsDs[1][0],pointsDs[1][1],pointsDs[2][0],pointsDs[2][1]);
		Point2D putleft = getPutPointLeft(lineleft,widthDs,angle,width,depth);
		Point2D putright = getPutPointRight(lineright,widthDs,angle,width,depth);
		// Elevation is fixed at 0, whatever the cabinet's elevation.
		result.add(createFurniture(homePieceOfFurniture, (float) putleft.getX(), (float) putleft.getY(), 0, homePieceOfFurniture.getWidth(), homePieceOfFurniture.getDepth(), homePieceOfFurniture.getHeight(), angle));
		result.add(createFurniture(homePieceOfFurniture, (float) putright.getX(), (float) putright.getY(), 0, homePieceOfFurniture.getWidth(), homePieceOfFurniture.getDepth(), homePieceOfFurniture.getHeight(), angle));
		return result;
	}

	/**
	 * The first step moves the start point of lineright by half of widthDs along (-sin a, cos a).
	 * Because sin(a-π/2) = -cos a and cos(a-π/2) = sin a, the second step moves it by half the new
	 * width along (cos a, sin a). For example, with a = 0, corner 1 at (100, 50), depth 40 and
	 * width 20, the result is (110, 70).
	 */
	private Point2D getPutPointRight(Line2D lineright, float widthDs, float angle, float width, float depth) {
		//angle右偏90度
		float rightangleDs = (float) (angle+Math.PI/2);
		float wsDs = widthDs/2;
		float w = width/2;
		if(rightangleDs>2*Math.PI) {
			rightangleDs = (float) (rightangleDs-2*Math.PI);
		}
		float x1 = (float) (lineright.getX1()-wsDs*Math.sin(angle));
		float y1 = (float) (lineright.getY1()+wsDs*Math.cos(angle));
		x1 = (float) (x1-w*Math.sin(angle-Math.PI/2));
		y1 = (float) (y1+w*Math.cos(angle-Math.PI/2));
		return new Point2D(x1,y1);
	}

	/**
	 * This mirrors getPutPointRight. The depth shift goes along (sin a, -cos a) and the width
	 * shift along (-cos a, -sin a). For example, with a = 0, corner 3 at (0, 90), depth 40 and
	 * width 20, the result is (-10, 70).
	 */
	private Point2D getPutPointLeft(Line2D lineleft, float widthDs, float angle, float width, float depth) {
		float leftangleDs = (float) (angle+3*Math.PI/2);
		float wsDs = widthDs/2;
		float w = width/2;
		if(leftangleDs>2*Math.PI) {
			leftangleDs = (float) (leftangleDs-2*Math.PI);
		}
		float x1 = (float) (lineleft.getX1()+wsDs*Math.sin(angle));
		float y1 = (float) (lineleft.getY1()-wsDs*Math.cos(angle));
		x1 = (float) (x1+w*Math.sin(angle-Math.PI/2));
		y1 = (float) (y1-w*Math.cos(angle-Math.PI/2));
		return new Point2D(x1,y1);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
