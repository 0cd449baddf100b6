/*
 * Places a copy of the source piece on top of each "bangongzhuo" piece in the room, offset from
 * one of its corners. layout filters the room's pieces whose clazz equals refClazzs[0]; with no
 * match it only logs the class name, otherwise locateFurnitures builds one positioned copy per
 * match. The result list is empty when nothing matched.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 
* 测试案例： 摆件放在办公桌正面，桌子子正对的是桌面
* 摆件到桌面右边边界 20cm 到正面边界5 正对方向
* 最终position(摆件，参照物)=(参照物角点+20+摆件深度/2,5+摆件宽/2,参照物顶部标高,参照物angle+0.5*Math.PI)
 */
public class baijian10 extends AssitCalculate implements Layout{

	private String[] refClazzs = {"bangongzhuo"};
	private Logger log = Logger.getLogger(getClass().getName());
	/**
	 * toRight feeds the shift along the reference's angle and toFace the perpendicular shift in
	 * locateFurnitures, each added to half a source dimension.
	 */
	private float toRight = 20f;
	private float toFace = 5f;

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params); 
	 	HomePieceOfFurniture origin = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> origins = new ArrayList<>();
		List<HomePieceOfFurniture> locatedOrigins = new ArrayList<>();  //已处理好的配饰
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture f : furnituresInRoom) {
			if (f.getClazz()!=null && !f.getClazz().isEmpty() && f.getClazz().equals(refClazzs[0])) {
				origins.add(f);
			}
		}
		if (origins.isEmpty()) {
			// Only the class name is logged; the result stays an empty list.
			log.log(Level.INFO, this.getClass().getName()+"");
		}else{
			locatedOrigins.addAll(this.locateFurnitures(origins, origin));
		} 
		layoutResult.setResult(locatedOrigins);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> origins, HomePieceOfFurniture origin) {
		List<HomePieceOfFurniture>  locatedOrigin = new ArrayList<>();
		float[][] points = null;  //参照物 的四个角点
		//待处理的饰品
		float originWidth = origin.getWidth();
		float originDepth = origin.getDepth();
		float originHeight = origin.getHeight();
		float x,y,z;
		for (HomePieceOfFurniture o : origins) {
			points = o.getPoints();
			// Elevation is the reference's top: its elevation plus its height.
			z = o.getElevation()+o.getHeight();
			float oAngle =(float) o.getAngle();
			// Example: source depth 10 and width 30 give moveFace 20 + 5 = 25 and moveRight 5 + 15
			// = 20.
			float moveFace = toRight+originDepth/2; 
			float moveRight = toFace+originWidth/2; 
			// From corner points[3], step moveFace along (cos a, sin a), then moveRight along (sin
			// a, -cos a); at angle 0 with the example values the copy lands at (x3 + 25, y3 - 20).
			x = (float)(points[3][0]+moveFace*Math.cos(oAngle));
			y = (float)(points[3][1]+moveFace*Math.sin(oAngle));
			x = (float)(x+ moveRight*Math.sin(oAngle));
			y = (float)(y- moveRight*Math.cos(oAngle));
			// The copy is turned a quarter turn past the reference's angle.
			locatedOrigin.add(createFurniture(origin,
					x,y,z, 
	 				originWidth,originDepth,originHeight,(float)(oAngle + Math.PI/2)));
		}  
		return locatedOrigin;
	}
	

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
