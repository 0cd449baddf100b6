/*
 * Lays out two copies of the given piece beside each piece of class "shuangrenchuang" in the
 * parameter room, one on each side, with a gap of toChuang between copy and bed. layout filters
 * the room's furniture by the first entry of refClazzs and passes the matches to
 * getAllChuangtougui. That method calls getChuangtouguiOneSide for side 0 and side 1 of each bed.
 * With no match the result list is empty.
 */
package org.zenretec.glue.template.layout.chuangtougui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chuangtougui1 extends AssitCalculate implements Layout {
	/**床离开床头柜距离*/
	private float toChuang=14;
	
	private String[] refClazzs={"shuangrenchuang"};

	public LayoutResult layout(Map<String, Object> parameters) {
		Home home=getHome(parameters); //户型图
		Room room=getRoom(parameters); //房间
		HomePieceOfFurniture src=getHomePieceOfFurniture(parameters); //模型
		
		
		LayoutResult result=new LayoutResult();
		
		
		List<HomePieceOfFurniture> out =new ArrayList<HomePieceOfFurniture>();
		
		
		/**房间中的所有双人床*/
		List<HomePieceOfFurniture> beds=new ArrayList<HomePieceOfFurniture>();
		
		List<HomePieceOfFurniture> inroom = getFurnituresInRoom(home, room);
		for(HomePieceOfFurniture fur : inroom){
			if(fur.getClazz()!=null && !fur.getClazz().isEmpty()){
				if(fur.getClazz().equals(refClazzs[0])){
					//参考物品
					beds.add(fur);
				}
			}
		}
		if(beds.isEmpty()){
			//没找到床
		
		}else{
		
			out.addAll(getAllChuangtougui(src, beds));
		}
		result.setResult(out);
		return result;
	}
	
	private List<HomePieceOfFurniture> getAllChuangtougui(HomePieceOfFurniture src,List<HomePieceOfFurniture> beds){
		List<HomePieceOfFurniture> outs=new ArrayList<HomePieceOfFurniture>();
		
		for(HomePieceOfFurniture bed: beds){
			// Side 0 is added before side 1 for each bed, so the list alternates sides.
			outs.add(getChuangtouguiOneSide(src, bed,0));
			outs.add(getChuangtouguiOneSide(src, bed,1));
		}
		
		return outs;
	}
	
	private HomePieceOfFurniture getChuangtouguiOneSide(HomePieceOfFurniture src,HomePieceOfFurniture bed,int type){
		float x=bed.getX(); //床的定位点
		float y=bed.getY();
		float r = bed.getAngle();
		
		float depth = src.getDepth();
		float width = src.getWidth();
		float height = src.getHeight();
		float elevation =bed.getElevation(); //床的海拔
		float bd = bed.getDepth();
		
		// dz moves the bed center along (sin r, -cos r) until the copy lines up with that end of
		// the bed: bed depth 200 and copy depth 40 give dz = 80.
		float dz=bd/2f-src.getDepth()/2f;
		float xxc=(float) (x-dz * Math.sin(r+Math.PI));
		float yyc=(float) (y+dz * Math.cos(r+Math.PI));
		//床头柜中心与床中心的横向距离
		float length = bed.getWidth()/2f+toChuang+src.getWidth()/2f;
		// For bed width 160 and copy width 50, length = 80 + 14 + 25 = 119; side 0 moves that far
		// along (cos r, sin r), side 1 the opposite way.
		float xx=0,yy=0;
		if(type==0){
			xx=(float) (xxc+length * Math.cos(r));				
			yy=(float) (yyc+length * Math.sin(r));				
		}else{
			xx=(float) (xxc+length * Math.cos(r+Math.PI));				
			yy=(float) (yyc+length * Math.sin(r+Math.PI));				
		}
		

		// Elevation and angle come from the bed; size comes from the source piece.
		HomePieceOfFurniture fur=createFurniture(src, xx, yy, elevation, width, depth, height, r);
		
		
		return fur;
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	
}
