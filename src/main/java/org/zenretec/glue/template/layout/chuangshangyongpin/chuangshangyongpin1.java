/*
 * Lays out two copies of the given piece for each piece of class "sanrenshafa" in the parameter
 * room, each pair raised 32 above the reference's elevation and turned to its angle. layout reads
 * the home, room and source piece from the parameter map, filters the room's furniture by class
 * and passes the matches to locateFurnitures. With no match it logs the class name at INFO and
 * returns an empty list.
 */
package org.zenretec.glue.template.layout.chuangshangyongpin;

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
 * chuangshangyongpin1 的布置规则
 * 
 *
 */
public class chuangshangyongpin1 extends AssitCalculate implements Layout {
	private String[] refClazzs={"sanrenshafa"};
	
	private Logger log=Logger.getLogger(this.getClass().getName());
	
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home=getHome(parameters); //户型图
		Room room=getRoom(parameters); //房间
		HomePieceOfFurniture src=getHomePieceOfFurniture(parameters); //模型
		
		
		LayoutResult result=new LayoutResult();
		
		
		List<HomePieceOfFurniture> out =new ArrayList<HomePieceOfFurniture>();
		
		List<HomePieceOfFurniture> ref=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> inroom = getFurnituresInRoom(home, room);
		for(HomePieceOfFurniture fur : inroom){
			if(fur.getClazz()!=null && !fur.getClazz().isEmpty()){
				if(fur.getClazz().equals("sanrenshafa")){
					//参考物品
					ref.add(fur);
				}
			}
		}
		if(ref.isEmpty()){
			//没找到参考家具
			 log.log(Level.INFO, this.getClass().getName()+"");
		}else{
			out.addAll(locateFurnitures(ref,src));
		}
		
		
		result.setResult(out);
		return result;
	}

	/**生成物品位置
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture src) {
		List<HomePieceOfFurniture> out=new ArrayList<HomePieceOfFurniture>();
		
		float width = src.getWidth();
		float depth = src.getDepth();
		float height=src.getHeight();
		
		for(HomePieceOfFurniture ref :refs){
			// The fixed 32 is added to the reference's elevation, not to its height.
			float el =ref.getElevation()+32f;
			float angle = ref.getAngle();
			
			// The reference center is first moved 14 along (sin a, -cos a); at angle 0 that is 14
			// toward smaller y.
			float d=14;
			float x=(float) (ref.getX() + d*Math.sin(angle));
			float y=(float) (ref.getY() - d*Math.cos(angle));
			
			// The two copies sit a sixth of the reference width either side of that point along
			// (cos a, sin a): width 180 gives dd = 30, so at angle 0 they land at x - 30 and x +
			// 30.
			float dd=ref.getWidth()/6;
			float x1=(float) (x -dd*Math.cos(angle));
			float y1=(float) (y -dd*Math.sin(angle));
			float x2=(float) (x +dd*Math.cos(angle));
			float y2=(float) (y +dd*Math.sin(angle));
			
			HomePieceOfFurniture ff1=createFurniture(src, x1, y1, el, width, depth, height, angle);
			HomePieceOfFurniture ff2=createFurniture(src, x2, y2, el, width, depth, height, angle);
			
			// ff2, the copy on the positive side, is added before ff1.
			out.add(ff2);
			out.add(ff1);
		}
		
		return out;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	

}
