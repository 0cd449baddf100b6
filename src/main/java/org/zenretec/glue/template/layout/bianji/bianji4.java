/*
 * For each "sanrenshafa" sofa in the room, places two copies of the given piece flush against its
 * ends, one on each side along the sofa's width axis. getPutBianji anchors on the midpoint of one
 * long edge of the sofa outline, steps outward by half the sofa width plus half the piece width,
 * then moves by half the piece depth perpendicular to that edge so the piece's edge lies along it.
 */
package org.zenretec.glue.template.layout.bianji;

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
 * 边几计算--正二带沙发
 * 
 *
 */
public class bianji4 extends AssitCalculate implements Layout {
	private String[] refClazzs = {"sanrenshafa"};

	@Override
	public LayoutResult layout(Map<String,Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();

		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refFurniture = new ArrayList<>();
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			String clazz = furniture.getClazz();
			if(clazz!=null&&!clazz.isEmpty()){
				if(clazz.equals("sanrenshafa")){//模板规定的类型值
					refFurniture.add(furniture);
				}
			}
		}
		
		// When no sofa is found the result is empty; every sofa found adds two pieces.
		if(!refFurniture.isEmpty()){
			for (HomePieceOfFurniture homePieceOfFurniture : refFurniture) {
				List<HomePieceOfFurniture> putBianji = getPutBianji(piece, homePieceOfFurniture);
				if(!putBianji.isEmpty()){
					results.addAll(putBianji);
				}
			}
		}
		layoutResult.setResult(results);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> getPutBianji(HomePieceOfFurniture bianji,HomePieceOfFurniture sanrenshafa){
		List<HomePieceOfFurniture> results = new ArrayList<>();
		// Points 0 and 1 of the outline form one long edge; its midpoint is the anchor.
		float[][] points = sanrenshafa.getPoints();//沙发后侧边的中点
		float x = (points[0][0]+points[1][0])/2;
		float y = (points[0][1]+points[1][1])/2;
		float angle = sanrenshafa.getAngle();
		float widthS = sanrenshafa.getWidth();
		float widthB = bianji.getWidth();
		float depth = bianji.getDepth();
		float elevation = sanrenshafa.getElevation();
		float height = bianji.getHeight();
		// No gap is added, so each piece touches a sofa end. Example: sofa width 210 and piece
		// width 50 give an offset of 105 + 25 = 130.
		float offset = widthS/2+(widthB/2);//边几摆放在沙发两端
		//右侧
		float xR = (float) (x + (offset * Math.cos(angle)));
		float yR = (float) (y + (offset * Math.sin(angle)));
		//左侧
		float xL = (float) (x - (offset * Math.cos(angle)));
		float yL = (float) (y - (offset * Math.sin(angle)));
		
		/**
		 * 计算整体偏移量,坐标放在中间位置
		 */
		float depthOffset = bianji.getDepth() / 2;
		// The perpendicular step is (−sin, cos) times half the piece depth; at angle 0 it adds 25
		// to y for a 50-deep piece, moving the centre off the edge into the sofa's depth span.
		xR -= depthOffset * Math.sin(angle);
		yR += depthOffset * Math.cos(angle);
		xL -= depthOffset * Math.sin(angle);
		yL += depthOffset * Math.cos(angle);
		
		// The left piece is listed before the right one.
		HomePieceOfFurniture bianjiL = createFurniture(bianji, xL, yL, elevation, widthB, depth, height, angle);
		HomePieceOfFurniture bianjiR = createFurniture(bianji, xR, yR, elevation, widthB, depth, height, angle);
		results.add(bianjiL);
		results.add(bianjiR);
		return results;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
