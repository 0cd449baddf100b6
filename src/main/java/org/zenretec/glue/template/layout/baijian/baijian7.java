/*
 * Places a copy of the input piece on top of every "dianshigui" piece in the room, with one edge
 * on the reference's centre. layout filters the room furniture by class and locateFurnitures
 * builds one piece per reference; a room without a reference only logs the class name and gets an
 * empty result.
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
 * 在电视机柜上摆放白件
 *
 */
public class baijian7 extends AssitCalculate implements Layout{

	private String[] refClazzs = new String[]{"dianshigui"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture bajian = getHomePieceOfFurniture(params);
		LayoutResult _result = new LayoutResult();
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> listFurnitureInRoom = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> listFurnitureRefer = new ArrayList<HomePieceOfFurniture>();
		//根据class筛选出参照物
		for (HomePieceOfFurniture piece:listFurnitureInRoom) {
			if(piece.getClazz()==null ||piece.getClazz().isEmpty()){
				continue;
			}
			if(piece.getClazz().equals("dianshigui"))//电视机柜
				listFurnitureRefer.add(piece);
		}
		if (listFurnitureRefer.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName()+"");
			
		} else {
			result.addAll(locateFurnitures(listFurnitureRefer,bajian));
		
		} 
		_result.setResult(result);
		return _result;
	}
	
	/**
	 * 按照对应的位置角度循环摆放白件
	 * @param listRefer
	 * @param bajian
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> listRefer,HomePieceOfFurniture bajian){
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		float bajianWidth=bajian.getWidth();
		float bajianDepth=bajian.getDepth();
		float bajianHeight=bajian.getHeight();
		for (HomePieceOfFurniture refer : listRefer) {
			float convertedAngle = refer.getAngle();
			// Half the piece width as offset puts the piece's edge on the reference centre;
			// example: width 40, angle 0 give centre X-20, so the piece spans X-40 to X along the
			// width axis.
			float widthHalf=bajianWidth/2;//偏移白件宽度的一半
			float newAngle =(float) (convertedAngle);
			// The offset runs along (cos, sin) of the reference angle and the piece keeps that
			// angle, so it stays lined up with the reference.
			double offsetX = widthHalf*Math.cos(convertedAngle);
			double offsetY = widthHalf*Math.sin(convertedAngle);
			float x = (float)(refer.getX()-offsetX);
			float y = (float)(refer.getY()-offsetY);
			// Elevation plus height of the reference is its top face.
			float elevation = refer.getElevation()+refer.getHeight();//参考物的摆放高度
			HomePieceOfFurniture piece = createFurniture(bajian,x,y,elevation,
					bajianWidth, bajianDepth,bajianHeight,newAngle);
			result.add(piece);
		}
		return result;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
