/*
 * Places a copy of the source piece beside each "shuben" piece in the room, at a fixed distance
 * behind its centre along its angle. layout keeps the pieces whose clazz equals refClazzs[0]; with
 * none it only logs the class name, otherwise locateFurnitures returns one copy per match. The
 * result list is empty when nothing matched.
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
* 测试案例： 摆件放在书本右(边?)
* 距离为 70  
* 注意参照物是书本时，是反面，所以向书籍右面偏移
* 最终position(摆件，参照物)=(70+摆件宽/2,参照物底部标高,参照物angle+Math.PI)
 */
public class baijian11 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = {"shuben"};
	private Logger log = Logger.getLogger(getClass().getName());
	/**
	 * Gap between the reference centre and the near edge of the copy; half the source width is
	 * added to reach the copy's centre.
	 */
	private float toShubenRight = 70f;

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
		//待处理的饰品
		float originWidth = origin.getWidth();
		float originDepth = origin.getDepth();
		float originHeight = origin.getHeight();
		float x,y,z;
		for (HomePieceOfFurniture o : origins) {
			// The reference's base, not its top, so the copy stands at the same elevation as the
			// reference.
			z = o.getElevation();
			float oAngle =(float) o.getAngle();
			// Example: source width 20 gives moveRight 70 + 10 = 80; at angle 0 the copy centre is
			// (x - 80, y), at angle π/2 it is (x, y - 80).
			float moveRight = toShubenRight+originWidth/2; 
			x = (float)(o.getX()- moveRight*Math.cos(oAngle));
			y = (float)(o.getY()- moveRight*Math.sin(oAngle));
			// Adding π turns the copy to face opposite the reference.
			locatedOrigin.add(createFurniture(origin,
					x,y,z, 
	 				originWidth,originDepth,originHeight,(float)(oAngle + Math.PI)));
		}  
		return locatedOrigin;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
