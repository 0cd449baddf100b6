/*
 * Places one copy of the given piece between a "beijingqiang" piece and a "zhuangshiqiang" piece
 * in the room. layout sorts the room's furniture into the two classes by refClazzs. It calls
 * getPutBihua only when there is exactly one of each, and otherwise returns an empty result.
 * getPutBihua picks the nearer pair of facing corners of the two pieces. It places the copy at
 * their midpoint, turned to the angle of the "beijingqiang" piece.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua4 extends AssitCalculate implements Layout {
	private String[] refClazzs = {"beijingqiang","zhuangshiqiang"};
/**
 * Elevation given to the placed copy.
 */
private float elevation =100;
	@Override
	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture oldFurniture = getHomePieceOfFurniture(paramMap);
		
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> homeFurnitures =	getFurnituresInRoom(home,room);
		List<HomePieceOfFurniture> beijingQiangs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zhuangShiQiangs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> useRulerFurnitures = new ArrayList<HomePieceOfFurniture>();
		//遍历房间家具取得背景墙与装饰墙
		for(HomePieceOfFurniture furniture:homeFurnitures){
			if(furniture!=null&&furniture.getClazz()!=null){
				String clazzName = furniture.getClazz();
				if(clazzName.equals(refClazzs[0])){
					beijingQiangs.add(furniture);
					// continue skips the second class test once a piece is sorted.
					continue;
				}
				if(clazzName.equals(refClazzs[1])){
					zhuangShiQiangs.add(furniture);
					continue;
				}
			}
		}
		if(!beijingQiangs.isEmpty()&&!zhuangShiQiangs.isEmpty()){
			// Zero, two or more pieces of either class leave the result empty.
			if(beijingQiangs.size()==1&&zhuangShiQiangs.size()==1){
				HomePieceOfFurniture	furniture = getPutBihua(oldFurniture,zhuangShiQiangs.get(0),beijingQiangs.get(0));
				useRulerFurnitures.add(furniture);
				result.addAll(useRulerFurnitures);
			}
		}
		layoutResult.setResult(result);
		return layoutResult;
	}
	private HomePieceOfFurniture getPutBihua(HomePieceOfFurniture oldFurniture,
			HomePieceOfFurniture zhuangShiQiangs,
			HomePieceOfFurniture beijingQiangs) {
		float angle = beijingQiangs.getAngle();
		float sumangle = angle;
		float width = oldFurniture.getWidth();
		float depth = oldFurniture.getDepth();
		float height = oldFurniture.getHeight();
		
		float putEleva = elevation;
		float aPointX = 0,aPointY = 0,bPointX = 0,bPointY = 0;
		float[][] zqMatrix = zhuangShiQiangs.getPoints();
		float[][] bqMatrix = beijingQiangs.getPoints();
		// 选择修饰墙的一面用于算取精准位置
		double distance1 = Point2D.distance(zqMatrix[0][0],zqMatrix[0][1],bqMatrix[1][0],bqMatrix[1][1]);
		double distance2 = Point2D.distance(zqMatrix[1][0],zqMatrix[1][1],bqMatrix[0][0],bqMatrix[0][1]);
		if(distance1<distance2){
			aPointX = zqMatrix[0][0];
			aPointY = zqMatrix[0][1];
			bPointX = bqMatrix[1][0];
			bPointY = bqMatrix[1][1];
		}else{
			aPointX = zqMatrix[1][0];
			aPointY = zqMatrix[1][1];
			bPointX = bqMatrix[0][0];
			bPointY = bqMatrix[0][1];
		}
		// Midpoint of the chosen pair, stepped depth/2 at right angles to the angle. In the
		// example with angle 0 and depth 4 this gives (50,2).
		float x = (float) ((aPointX+bPointX)/2-depth/2*Math.sin(angle));
		float y = (float) ((aPointY+bPointY)/2+depth/2*Math.cos(angle));
		HomePieceOfFurniture putFurniture = createFurniture(oldFurniture,x,y,putEleva,width,depth,height,sumangle);
		return putFurniture;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
