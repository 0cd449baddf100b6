/*
 * Places a copy of the input piece beside one corner of every piece in the room whose class is
 * "dianshigui", matching that piece's angle and elevation. layout collects the references and
 * calls getPutHuaping for each; non-null results go into the returned LayoutResult.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 在电视机柜一端摆放白件
 */
public class baijian4 extends AssitCalculate implements Layout{

	private String[] refClazzs = new String[]{"dianshigui"};
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture bajian = getHomePieceOfFurniture(params);
		LayoutResult _result = new LayoutResult();
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> FurnituresInRoom = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> daogoupiece = new ArrayList<HomePieceOfFurniture>();
		//根据class筛选出参照物
		for (HomePieceOfFurniture piece:FurnituresInRoom) {
			String clazz = piece.getClazz();
			// Only null classes are skipped here; an empty class simply fails the equals test.
			if(clazz ==null ){
				continue;
			}
			if(clazz.equals(refClazzs[0])){
				daogoupiece.add(piece);
			}
		}
		if(!daogoupiece.isEmpty()){
			for (HomePieceOfFurniture hp : daogoupiece) {
				HomePieceOfFurniture piece = getPutHuaping(bajian,hp);
				if(piece!=null){
					result.add(piece);
				}
			}
		}
	    _result.setResult(result);
		return _result;
	}
	/**
	 * 
	 * 摆放的位置在参照物的一角,z坐标和参照物一样
	 * 
	 */
	private HomePieceOfFurniture getPutHuaping(HomePieceOfFurniture bajian,HomePieceOfFurniture Refer){
		float angle = Refer.getAngle();
		float bajianwidth = bajian.getWidth();
		float bajiandepth = bajian.getDepth();
		float bajianelevation = Refer.getElevation();
		float bajianheigh = bajian.getHeight();
		float[][] points = Refer.getPoints();
		// The reference's second outline point is the anchor corner.
		float ox = points[1][0];
		float oy = points[1][1];
		// Steps half the piece width along (cos, sin) of the reference angle and half its depth
		// along (-sin, cos); example: corner (200,0), angle 0, width 20, depth 10 give centre
		// (210,5).
		float dx = (float)(ox+bajianwidth/2*Math.cos(angle));
		float dy = (float)(oy+bajianwidth/2*Math.sin(angle));
		float x = (float)(dx-bajiandepth/2*Math.sin(angle));
		float y = (float)(dy+bajiandepth/2*Math.cos(angle));
		//按参照物的朝向摆放
		return createFurniture(bajian,x,
				y,bajianelevation,
				bajianwidth,bajiandepth,bajianheigh,angle);
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
