/*
 * Places one rug beside each shuangrenchuang in the room. layout collects the beds and calls
 * getPutDitan for each one. With no bed, an info message is logged and the result is empty.
 */
package org.zenretec.glue.template.layout.ditan;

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

public class ditan3 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{"shuangrenchuang"};
	private Logger log=Logger.getLogger(this.getClass().getName());
	public LayoutResult layout(Map<String, Object> map) {
		//1、获取资源		
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture resource=this.getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> inRoom=this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refs=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : inRoom) {
			if(homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty()&&homePieceOfFurniture.getClazz().equals(refClazzs[0])){
				refs.add(homePieceOfFurniture);
			}
		}
		//3、寻找定位
		if(!refs.isEmpty()){
			HomePieceOfFurniture temp=null;
			for (HomePieceOfFurniture ref : refs) {
				temp=getPutDitan(resource, ref);
				if(temp!=null){
					furnitures.add(temp);
				}
			}
		}else{
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
		}
		//解析结果，并添加至家具列表中
		result.setResult(furnitures);	
		return result;
	}

	/**
	 * Starts from the bed's fourth outline point and shifts a third of the rug width along (cos,
	 * sin) of the bed angle. The rug is turned 105 degrees less than the bed. With angle 0 and
	 * width 150, the rug sits 50 in +x from that point at about -1.83 radians. The elevation is
	 * the bed's.
	 */
	private HomePieceOfFurniture getPutDitan(HomePieceOfFurniture resource, HomePieceOfFurniture ref) {
		float angle=ref.getAngle();
		float elevation=ref.getElevation();
		float w=resource.getWidth();
		float d=resource.getDepth();
		float h=resource.getHeight();
		float x,y;
		float dx,dy;
		float newAngle=0;
		// getPoints gives x,y pairs for the outline; the pair at index 3 is the anchor.
		float[][] points=ref.getPoints();
		x=points[3][0];
		y=points[3][1];
		dx=(float) (x+w/3*Math.cos(angle));//双人床直接定位在一端
		dy=(float) (y+w/3*Math.sin(angle));
		newAngle=(float) (angle-Math.PI*105/180);
		HomePieceOfFurniture putDitan=createFurniture(resource, dx, dy, elevation, w, d, h, newAngle);
		return putDitan;
	}

	public String[] getRefClazzs() {
		
		return refClazzs;
	}

}
