/*
 * Places one rug for each sanrenshafa in the room, each pushed from the sofa center by half the
 * rug depth. layout collects the sofas and hands them to locateFurnitures, which fills the empty
 * list passed as its first argument.
 */
package org.zenretec.glue.template.layout.ditan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class ditan1 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{"sanrenshafa"};

	public LayoutResult layout(Map<String, Object> map)  {
		//1、获取资源		
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture resource=this.getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> sanrens=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refs=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> inRoom=getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture homePieceOfFurniture : inRoom) {
			if(homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty()&&homePieceOfFurniture.getClazz().equals(refClazzs[0])){
				refs.add(homePieceOfFurniture);
			}
		}
		// sanrens starts empty and receives the new rugs; refs holds the sofas and is passed as
		// the parameter named result.
		furnitures.addAll(locateFurnitures(sanrens, refs, resource));
		//解析结果，并添加至家具列表中
		result.setResult(furnitures);
		return result;
	}
	//三人沙发定位
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sanrens, List<HomePieceOfFurniture> result, HomePieceOfFurniture resource){
		float w=resource.getWidth();
		float d=resource.getDepth();
		float h=resource.getHeight();
		for (HomePieceOfFurniture homePieceOfFurniture : result) {			
			float angle=homePieceOfFurniture.getAngle();
			float x=0,y=0;
			x=(float) (homePieceOfFurniture.getX()-(resource.getDepth()/2*Math.sin(angle)));
			y=(float) (homePieceOfFurniture.getY()+(resource.getDepth()/2*Math.cos(angle)));
			HomePieceOfFurniture item=createFurniture(resource, x, y, homePieceOfFurniture.getElevation(), w, d, h, angle);
			sanrens.add(item);
		}
		return sanrens;
	}
	


	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
