/*
 * Places two copies of the template piece beside every piece in the room whose class is
 * "shuangrenchuang", one on each side, turned to that piece's angle and set at its elevation.
 * layout collects those pieces with getFurnituresInRoom, getAllChuangtougui loops over them, and
 * getChuangtouguiOneSide computes each position. With no such piece the result is empty.
 */
package org.zenretec.glue.template.layout.woshichuwugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class woshichuwugui2 extends AssitCalculate implements Layout{
	
	/**
	 * layout matches the literal "shuangrenchuang" itself and does not read this array.
	 */
	private String[] refClazzs=new String[]{"shuangrenchuang"};
	public String[] getRefClazzs() {
		return refClazzs;
	}
	@Override
	public LayoutResult layout(Map<String, Object> input) {
		Home home=getHome(input);
		Room room=getRoom(input);
		HomePieceOfFurniture needPutFurniture=getHomePieceOfFurniture(input);
		LayoutResult layoutResult=new LayoutResult();
		List<HomePieceOfFurniture> result=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> modelFurnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> avialableFurnis=getFurnituresInRoom(home,room);
		for(HomePieceOfFurniture hpf:avialableFurnis){
			if(hpf.getClazz()!=null&&!hpf.getClazz().isEmpty()&&hpf.getClazz().equals("shuangrenchuang")){
				modelFurnitures.add(hpf);
			}
		}
		if(!modelFurnitures.isEmpty()){
			result.addAll(getAllChuangtougui(needPutFurniture,modelFurnitures));
		}
		layoutResult.setResult(result);
		return layoutResult;
	}
	
	private List<HomePieceOfFurniture> getAllChuangtougui(HomePieceOfFurniture needPutFurniture,List<HomePieceOfFurniture> modelFurnitures) {
		List<HomePieceOfFurniture> result=new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture bedFurniture:modelFurnitures){
			// Side 0 comes before side 1 for each matching piece, so the result holds two pieces
			// per match in that order.
			result.add(getChuangtouguiOneSide(needPutFurniture,bedFurniture,0));
			result.add(getChuangtouguiOneSide(needPutFurniture,bedFurniture,1));
		}
		return result;
	}
	
	private HomePieceOfFurniture getChuangtouguiOneSide(
			HomePieceOfFurniture needPutFurniture,
			HomePieceOfFurniture bedFurniture, int whichSide) {
		HomePieceOfFurniture result=null;
		float xBed=bedFurniture.getX();
		float yBed=bedFurniture.getY();
		float alpha=bedFurniture.getAngle();
		float yDepth=needPutFurniture.getDepth();
		float xWidth=needPutFurniture.getWidth();
		float zHeight=needPutFurniture.getHeight();
		float zElevation=bedFurniture.getElevation();
		
		// This offset lines up the new piece's edge with the matching piece's edge. Moving the
		// centre by deltaD1 along (sin alpha, -cos alpha) puts the new edge at deltaD1 + depth/2,
		// which equals the matching piece's half depth. For example, depths 200 and 50 give 75. A
		// deeper template makes deltaD1 negative and reverses the shift.
		float deltaD1=(float) (bedFurniture.getDepth()/2-needPutFurniture.getDepth()/2);
		float xVerticalSpace = (float) (deltaD1
				* Math.sin(alpha+Math.PI));
		float yVerticalSpace = (float) (deltaD1
				* Math.cos(alpha+Math.PI));
		float xTempBed=(float) (xBed-xVerticalSpace);
		float yTempBed=(float) (yBed+yVerticalSpace);
		
		// This sideways offset makes the two pieces touch. For example, widths 180 and 40 give
		// 110; with alpha 0, side 0 lands at x + 110 and side 1 at x - 110.
		float deltaW1=(float) (bedFurniture.getWidth()/2+needPutFurniture.getWidth()/2);
		float x=0;
		float y=0;
		if(whichSide==0){
			x = (float) (xTempBed + deltaW1
					* Math.cos(alpha));
			y = (float) (yTempBed + deltaW1
					* Math.sin(alpha));
		}else{
			x = (float) (xTempBed + deltaW1
					* Math.cos(alpha+Math.PI));
			y = (float) (yTempBed + deltaW1
					* Math.sin(alpha+Math.PI));
		}
		
		result=createFurniture(needPutFurniture, x, y, zElevation, xWidth, yDepth, zHeight, alpha);
		return result;
	}
	
}
