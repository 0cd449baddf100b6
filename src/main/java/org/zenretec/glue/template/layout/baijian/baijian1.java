/*
 * Places copies of the source piece relative to reference pieces in the room. layout reads the
 * home, source piece and room from the map, splits the room's pieces into a reference list
 * ("dianshigui") and a pending list by a second clazz test, and only when references exist calls
 * localFurniture. localFurniture appends one copy for every (reference, pending) pair to the
 * shared result list, which the LayoutResult then carries, possibly empty.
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
 * 电视柜 向 编号1摆件靠齐
 * 摆件与电视柜保持中线一线到底
 *
 */
public class baijian1 extends AssitCalculate implements Layout {

	/**
	 * Index 0 is the clazz matched as reference in layout; getRefClazzs returns this same array,
	 * not a copy.
	 */
	private String[] refClazzs = {"dianshigui", ""};
	
	@Override
	public LayoutResult layout(Map<String, Object> params) { 
		LayoutResult layoutResult = new LayoutResult();
		Home home = getHome(params);
		HomePieceOfFurniture origin = getHomePieceOfFurniture(params);  
		Room room = getRoom(params);
		
		// A one-element list, so the loop below runs exactly once, for the room taken from the
		// map.
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);
		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> reference = new ArrayList<>();
		List<HomePieceOfFurniture> pendingDecor = new ArrayList<>();
		for (Room r : rooms) {
			for (HomePieceOfFurniture furniture : getFurnituresInRoom(home, r)) {
				String clazz = furniture.getClazz(); 
				if (clazz!=null && !clazz.isEmpty() && clazz.equals("dianshigui")) {
					reference.add(furniture); 
				}
				if (clazz!=null && !clazz.isEmpty() && clazz.equals("")) {
					pendingDecor.add(furniture); 
				}
			}
			if (!reference.isEmpty())  //如果参照物品存在
				result = localFurniture(reference,pendingDecor,result,origin,r); 
		} 
		layoutResult.setResult(result);
		return layoutResult;
	} 
	
	/**
	 * 根据定义规则进行摆件摆放
	 * @param reference 参照物列表
	 * @param pendingDecor 待摆放的摆件
	 * @param result 结果列表
	 * @param origin 源饰品
	 * @param r 房间
	 * @return List<HomePieceOfFurniture>
	 */
	private List<HomePieceOfFurniture> localFurniture(List<HomePieceOfFurniture> reference,
			List<HomePieceOfFurniture> pendingDecor,
			List<HomePieceOfFurniture> result,
			HomePieceOfFurniture origin,
			Room r) {
		
		for (HomePieceOfFurniture line : reference) {
			float originWidth = origin.getWidth();
			float originDepth = origin.getDepth();
			float originHeight = origin.getHeight();
			
			//参照物所在的angle
			float lineAngle = line.getAngle();
			
			//参照物半宽 - 空隙5 - 摆件半宽
			float moveX = line.getWidth()/2 - 5f - 0.5f*originWidth;
			
			// moveX shifts each copy along the reference's width axis; a 100-wide reference and a
			// 20-wide source give 50 - 5 - 10 = 35.
			for (HomePieceOfFurniture decor : pendingDecor) {
				// Since sin(a + π/2) = cos a and cos(a + π/2) = -sin a, each copy sits at the
				// pending piece minus moveX·(cos a, sin a); at angle 0 and moveX 35 that is (x -
				// 35, y). The reference's height is passed as the fourth value and its angle as
				// the last.
				result.add(createFurniture(origin,
						(float)(decor.getX()-moveX*Math.sin(lineAngle+Math.PI/2)),
						(float)(decor.getY()+moveX*Math.cos(lineAngle+Math.PI/2)),
						line.getHeight(),originWidth,originDepth,originHeight,
						lineAngle));
			}
		}
		
		// The same list object that came in, now extended, so layout keeps working on one list.
		return result;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	} 
	

}
