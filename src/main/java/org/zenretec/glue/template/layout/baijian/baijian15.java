/*
 * Places a copy of the source piece on each "xishutai" piece, flush with the end of its width
 * opposite to the one the other "xishutai" rule uses, and at a fixed height above its base. layout
 * filters the room's pieces by refClazzs[0]; with no match it only logs the class name, otherwise
 * locateFurnitures makes one copy per match. The result list is empty when nothing matched.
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
 * 测试案例： 摆件在洗手台上
* 摆件放在洗手台的时候放在边上 
* 最终position(摆件，参照物)=(参照物宽/2-摆件宽/2,参照物底部标高+75,参照物angle)
 */
public class baijian15 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = {"xishutai"};
	/**
	 * Fixed rise above the reference's base, used instead of the reference's own height.
	 */
	private float toElevation = 75f;
	private Logger log = Logger.getLogger(getClass().getName());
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
			log.log(Level.INFO, this.getClass().getName()+"");
		}else{
			locatedOrigins.addAll(this.locateFurnitures(origins, origin));
		}
		layoutResult.setResult(locatedOrigins);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> origins, HomePieceOfFurniture origin) {
		List<HomePieceOfFurniture>  locatedOrigin = new ArrayList<>(); 
		float originWidth = origin.getWidth();
		float originDepth = origin.getDepth();
		float originHeight = origin.getHeight(); 
		float x,y,z;
		for (HomePieceOfFurniture o : origins) {
			float oAngle =(float) o.getAngle();
			// Example: reference width 120 and source width 20 give moveFace 60 - 10 = 50.
			float moveFace = o.getWidth()/2-originWidth/2; 
			// The offset is added here, so at angle 0 with moveFace 50 the copy centre is (x + 50,
			// y), flush with the end on the positive side of the reference's angle.
			x = (float)(o.getX()+moveFace*Math.cos(oAngle)); //这是沿着角度摆件马上摆
			y = (float)(o.getY()+moveFace*Math.sin(oAngle));
			// With a reference base of 0 the copy sits at z = 75, whatever the reference's height.
			z = o.getElevation()+toElevation;
			locatedOrigin.add(createFurniture(origin,
					x,y,z,
					originWidth,originDepth,originHeight,oAngle)); //这种用于将摆件的正面和参照物的正面对齐 ,这样前面的坐标是对的，后面的摆件的角度也是对的。
		}  
		return locatedOrigin;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
