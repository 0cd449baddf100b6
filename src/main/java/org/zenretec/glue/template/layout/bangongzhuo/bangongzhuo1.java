/*
 * Places one copy of the given piece beside each zhengtichuanglian in the room. layout filters the
 * room furniture by class and asks getPutBangongzhuo for one placement per match. It collects the
 * non-null results, so no match yields an empty result list.
 */
package org.zenretec.glue.template.layout.bangongzhuo;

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

public class bangongzhuo1 extends AssitCalculate implements Layout{
	private String[] refClazzs = {"zhengtichuanglian"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	
	@Override
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home = this.getHome(parameters);
		Room room = this.getRoom(parameters);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(parameters);
		
		
		LayoutResult layoutResult = new LayoutResult();
		// 首先筛选同clazz的家具
		List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> fitList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> findList = new ArrayList<HomePieceOfFurniture>();
		
		for(HomePieceOfFurniture f : furnitures) {
			if(f.getClazz() != null && !f.getClazz().isEmpty()) {
				
				if(f.getClazz().equals(this.refClazzs[0])) {
					// 按clazz直接匹配
					findList.add(f);
				}
					
			}
		}
		if(!findList.isEmpty()){
			
			// Each match gets its own placement, so two matches produce two pieces.
			for(HomePieceOfFurniture ohp : findList){
				
				HomePieceOfFurniture bangongzhuo = getPutBangongzhuo(furniture,ohp);
				if(bangongzhuo!=null){
					fitList.add(bangongzhuo);
				}else{
					log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
				}
			}
		}
		layoutResult.setResult(fitList);
		
		return layoutResult;
	}
	
	
	private HomePieceOfFurniture getPutBangongzhuo(HomePieceOfFurniture furniture,HomePieceOfFurniture douor){
		
		//布置是以被布置对象中心为原点进行放置的
		float d1 = douor.getX(); //被布置家具中心点x轴坐标
		float d2 = douor.getY(); //被布置家具中心点y轴坐标
		float d3 = douor.getAngle(); //被布置家具旋转角angle
		float l1 = furniture.getWidth(); //布置家具宽
		float l2 = furniture.getDepth(); //布置家具深
		float d4 = douor.getElevation(); //被布置家具离地高度
		float b1= furniture.getHeight(); //布置家具高
		
	 	// The centre moves half the placed width along (-sin d3, cos d3), perpendicular to the
	 	// reference's width axis. A reference at (200, 300) with angle 0 and width 120 gives (200,
	 	// 360).
	 	float x = (float)(d1-l1/2.0*Math.sin(d3));
		float y = (float)(d2+l1/2.0*Math.cos(d3));
		
		// The quarter turn lays the placed width along that step, so the piece's near edge lands
		// on the reference's centre.
		float angle = (float) (d3-(Math.PI/2.0));
		
		// Elevation copies the reference's elevation, not its top.
		HomePieceOfFurniture fitFurniture = createFurniture(furniture,x,y, d4, l1, l2, b1, angle);
		
		return fitFurniture;
	}
	
	
	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
