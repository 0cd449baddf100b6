/*
 * Places one copy of the given piece against each piece of class "shuangrenchuang" in the
 * parameter room, using that reference's elevation and angle. layout filters the room's furniture
 * by the first entry of refClazzs and passes the matches to locateFurnitures. With no match it
 * logs the class name at INFO and returns an empty list.
 */
package org.zenretec.glue.template.layout.chuangta;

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
 * 床塌
 * 
 *
 */
public class chuangta1 extends AssitCalculate implements Layout {
	private String[] refClazzs={"shuangrenchuang"};
	private Logger log=Logger.getLogger(chuangta1.class.getName());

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
				if(fur.getClazz().equals(refClazzs[0])){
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
			float angle = ref.getAngle();
			// d is half the reference depth plus half the copy depth, so the two just touch:
			// depths 200 and 50 give d = 125.
			float d=ref.getDepth()/2f+depth/2f;
			// The offset runs along (-sin a, cos a); at angle 0 the copy's center is at the
			// reference x and at y + 125.
			float x=(float) (ref.getX() - d*Math.sin(angle));
			float y=(float) (ref.getY() + d*Math.cos(angle));
			// Size comes from the source piece; elevation and angle come from the reference.
			HomePieceOfFurniture ff=createFurniture(src, x, y,ref.getElevation(), width, depth, height, angle);
			out.add(ff);
		}
		
		return out;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	

}
