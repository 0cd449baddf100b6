/*
 * Places a copy of the input piece at a corner of every piece in the room whose class is
 * "baijian", turned 45 degrees from that piece. layout filters the room's furniture by class and
 * hands the matches to locateFurnitures, which computes one position per reference. The pieces go
 * into the returned LayoutResult, which is empty, with an info log, when no reference exists.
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

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 
 * 以已摆放的白件为参照物,在其一角旋转45度摆放白件
 *
 */
public class baijian23 extends AssitCalculate implements Layout{

	/**
	 * Only the first entry is matched in layout; getRefClazzs returns this same array.
	 */
	private String[] refClazzs = new String[]{"baijian"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture bajian = getHomePieceOfFurniture(params);
		LayoutResult _result = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> listFurnitureInRoom = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> listFurnitureRefer = new ArrayList<HomePieceOfFurniture>();
		//根据class筛选出参照物
		for (HomePieceOfFurniture piece:listFurnitureInRoom) {
			if(piece.getClazz()==null ||piece.getClazz().isEmpty()){
				continue;
			}
			if(piece.getClazz().equals(refClazzs[0]))
				listFurnitureRefer.add(piece);
		}
		if (!listFurnitureRefer.isEmpty()) {
			result.addAll(locateFurnitures(bajian, listFurnitureRefer));
		
		} else {
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
			
		}
		_result.setResult(result);
		return _result;
	}
	
	/**
	 * 按照对应的位置角度循环摆放白件
	 * @param bajian
	 * @param listRefer
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(HomePieceOfFurniture bajian,List<HomePieceOfFurniture> listRefer){
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		float bajianWidth=bajian.getWidth();
		float bajianDepth=bajian.getDepth();
		float bajianHeight=bajian.getHeight();
		for (HomePieceOfFurniture refer : listRefer) {
			float Elevation=refer.getElevation();//获取高度
			float[][] referPoints = refer.getPoints();
			Point2D centerPoint = new Point2D(refer.getX(),refer.getY());
			// Distance from the reference's centre to its first outline point, used as the offset
			// radius; example: centre (100,100) and first point (70,60) give 50.
			float widthHalf = (float)centerPoint.distance(referPoints[0][0], referPoints[0][1]);
			float convertedAngle = refer.getAngle();
			// Turns the reference angle by π/4, then steps the radius along (-sin, cos) of the new
			// angle; with radius 50 and reference angle 0, sin and cos are about 0.7071, so the
			// piece lands near (64.64, 135.36).
			float newAngle =(float) (convertedAngle+Math.PI/4);
			float x =  (float)(refer.getX()-widthHalf*Math.sin(newAngle));
			float y = (float)(refer.getY()+widthHalf*Math.cos(newAngle));
			// The new piece keeps the reference's elevation and its own width, depth and height.
			HomePieceOfFurniture piece = createFurniture(bajian,x,y,Elevation,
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
