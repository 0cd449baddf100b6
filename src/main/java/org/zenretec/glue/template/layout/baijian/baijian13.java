/*
 * Places a copy of the source piece where two 2D lines cross. Each "zhongbiao" piece gives a line
 * through its centre turned a quarter turn from its angle; each piece matching refClazzs[0] gives
 * a line through its centre along its own angle. layout needs both lists non-empty, else it only
 * logs. locateFurnitures pairs every element of one list with every element of the other and
 * builds a copy at each crossing point, at the top of the refClazzs[0] piece and with its angle.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 测试案例： 
 * 挂钟、钟表 在墙 面上找 点
* 最终position(摆件，参照物)=(过钟表中心的垂线与参照物所在直线的交点,参照物顶部标高,参照物angle)
 */
public class baijian13 extends AssitCalculate implements Layout{

	/**
	 * Index 0 selects the pieces whose line carries the result and whose top and angle it takes,
	 * index 1 the "zhongbiao" pieces; getRefClazzs returns this array itself.
	 */
	private String[] refClazzs = {"","zhongbiao"};
	private Logger log = Logger.getLogger(getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
	 	Room room = getRoom(params); 
	 	HomePieceOfFurniture origin = getHomePieceOfFurniture(params);  
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> locatedOrigins = new ArrayList<>();  //已处理好的配饰
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> wall = new ArrayList<>();
		List<HomePieceOfFurniture> zb = new ArrayList<>(); //zb 钟表
		
		for (HomePieceOfFurniture f : furnituresInRoom) {
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				wall.add(f);
			} 
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[1])) {
				zb.add(f);
			} 
		}
		
		
		if (wall.isEmpty()||zb.isEmpty()) { 
			log.log(Level.INFO, this.getClass().getName()+"");
		}else{
			locatedOrigins.addAll(this.locateFurnitures(wall,zb, origin));
		}
		layoutResult.setResult(locatedOrigins);
		return layoutResult;
	}
	
	/**
	 * 
	 * @param wall 墙上
	 * @param zb 钟表
	 * @param cz 钟针
	 * @return 摆放好的摆件
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> wall,List<HomePieceOfFurniture> zb,HomePieceOfFurniture cz) {
		List<HomePieceOfFurniture>  locatedOrigin = new ArrayList<>();
		//待处理的饰品
		float originWidth = cz.getWidth();
		float originDepth = cz.getDepth();
		float originHeight = cz.getHeight(); 
		
		
		// W pieces from the first list and Z from the second give W × Z line pairs, each adding
		// one copy per point the intersection returns.
		for (HomePieceOfFurniture w : wall) {
			for (HomePieceOfFurniture z : zb) {
				Point2D p1 = new Point2D(z.getX(),z.getY());
				// Example: a "zhongbiao" piece at angle 0 gives a line at π/2, along the y axis
				// through its centre; a reference at angle 0 gives a line along the x axis, so
				// they cross at (clock x, reference y).
				double angle1 = z.getAngle() + Math.PI/2;
				StraightLine2D sl1 = new StraightLine2D(p1,angle1);
				
				Point2D p2 = new Point2D(w.getX(),w.getY());
				double angle2 = w.getAngle();
				StraightLine2D sl2 = new StraightLine2D(p2,angle2);
				
				Collection<Point2D> intersections = sl1.intersections(sl2);
				for (Point2D point2d : intersections) {
					// z is the reference's top, and the copy takes the reference's angle, not the
					// clock's.
					locatedOrigin.add(createFurniture(cz,
							(float)point2d.getX(),(float)point2d.getY(),w.getElevation()+w.getHeight(), 
			 				originWidth,originDepth,originHeight,(float)w.getAngle())); 
				}
			} 
		}
		
		return locatedOrigin;
	}

	

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
