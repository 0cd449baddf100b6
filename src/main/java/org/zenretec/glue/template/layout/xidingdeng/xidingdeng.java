/*
 * Lays out a ceiling-lamp template relative to the ceiling pieces in the room that contains it,
 * through the Calculate interface. calculate finds the template's room with getCacluateRoom and
 * sorts that room's pieces into two groups by class. If both groups are empty it recreates the
 * template unchanged. Otherwise it asks locateFurnitures1 for a copy centred in the room and hung
 * just below a reference. Each non-empty group yields one centred copy, so a room holding both
 * kinds gets two. locateFurnitures instead places one copy at each reference's own x and y.
 */
package org.zenretec.glue.template.layout.xidingdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 规则 ： 
 * 1. 如果所在房间内无参考物体，按模板原有位置创建。 
 * 2. 如果所在房间内有参考物体，将吊顶放到房间中心，高度与（正体吊顶/石膏板吊顶/平铺吊顶）相对应。
 */
public class xidingdeng extends AssitCalculate implements Calculate{
	
	/**
	 * 该变量表示参考物体类别
	 */
	private  String refClazzs[]={"pingpudiaoding","shigaobandiaoding","zhengtidiaoding"};
	
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult result = new CalculateResult();
		List< HomePieceOfFurniture > resultFurnitures = new ArrayList<HomePieceOfFurniture>(); 
		//获取模板信息
		CalculateReferences references = resource.getReferences();
		//获取模板内容
		HomePieceOfFurniture homeFurniture = resource.getResource();
		//辅助变量 保存需要计算的房间
		List< Room > hasFurnitureRooms = new ArrayList<Room>();
		Room room ;
		//获取创建所在的房间
		Home home = references.getHome();
		room = getCacluateRoom(homeFurniture, home);
		hasFurnitureRooms.add(room);
		List< HomePieceOfFurniture> tempFurnitures = null;
		List< HomePieceOfFurniture > furnituresZT = new ArrayList<HomePieceOfFurniture>();
		List< HomePieceOfFurniture > furnituresSG = new ArrayList<HomePieceOfFurniture>();
		// The list only ever holds the one room added above, so this loop runs once; the two group
		// lists are created outside the loop and are never cleared inside it.
		for (Room tempRoom : hasFurnitureRooms) {
			//获取当前房间内所有的物体
			tempFurnitures = getFurnituresInRoom(home, tempRoom);
			for(HomePieceOfFurniture furniture:tempFurnitures){
				// Each check repeats the null and empty guard so equals is never reached for a
				// piece without a class; whole and gypsum-board ceilings go into furnituresZT,
				// flat-laid ceilings into furnituresSG.
				if(furniture.getClazz() != null && !furniture.getClazz().isEmpty()){
					if(furniture.getClazz().equals("zhengtidiaoding") || furniture.getClazz().equals("shigaobandiaoding")){
						furnituresZT.add(furniture);
					}
				}
				if(furniture.getClazz() != null && !furniture.getClazz().isEmpty()){
					if(furniture.getClazz().equals("pingpudiaoding")){
						furnituresSG.add(furniture);
					}
				}
			}
			// With no reference ceiling the copy keeps the template's own position, elevation,
			// size and angle, and continue skips the centred placement.
			if(furnituresZT.isEmpty() && furnituresSG.isEmpty()){
				//创建当前物品的model
				HomePieceOfFurniture template =  createFurniture(homeFurniture, homeFurniture.getX(),homeFurniture.getY(), homeFurniture.getElevation(),homeFurniture.getWidth(),homeFurniture.getDepth(),homeFurniture.getHeight(),homeFurniture.getAngle());
				resultFurnitures.add(template);
				continue;
			}else{
				//判断指定房间是否有正体吊顶或石膏板吊顶 
				//如果有那么加入到结果集中
				if(furnituresZT != null && !furnituresZT.isEmpty()){
					// Runs once per non-empty group, so with both groups present the result gains
					// two centred copies, possibly at different heights.
					resultFurnitures = locateFurnitures1(furnituresZT,resultFurnitures,homeFurniture,room);
				}
				//判断指定房间是否有平铺吊顶 
				//如果有那么加入到结果集中
				if(furnituresSG != null && !furnituresSG.isEmpty()){
					resultFurnitures = locateFurnitures1(furnituresSG,resultFurnitures,homeFurniture,room);
				}
			}
		}
		result.setResult(resultFurnitures);
		return result;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture homeFurniture,Room room) {
		for (HomePieceOfFurniture furniture : refFurniture) {
			float x = furniture.getX();
			float y = furniture.getY();
			// Puts the copy's top at the reference's elevation: a reference at 280 with a template
			// 20 high gives 260.
			float elevation = furniture.getElevation() - homeFurniture.getHeight();
			float width = homeFurniture.getWidth();
			float depth = homeFurniture.getDepth();
			float height = homeFurniture.getHeight();
			float angle = homeFurniture.getAngle();
			//创建当前物品的model
			HomePieceOfFurniture template =  createFurniture(homeFurniture, x, y, elevation, width, depth, height, angle);
			result.add(template);
		}
		return result;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures1(List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture homeFurniture,Room room) {
		float x;
		float y;
		float elevation = 0;
		// Each pass overwrites elevation, so the height comes from the last reference in the list;
		// with an empty list it would stay 0, though calculate only calls this with non-empty
		// lists.
		for (HomePieceOfFurniture furniture : refFurniture) {
			//设置当前物品高度
			elevation = furniture.getElevation() - homeFurniture.getHeight();
		}
		// The copy goes to the room centre wherever the references sit, so one copy is made
		// however many references there are.
		x = room.getXCenter();
		y = room.getYCenter();
		
		float width = homeFurniture.getWidth();
		float depth = homeFurniture.getDepth();
		float height = homeFurniture.getHeight();
		float angle = homeFurniture.getAngle();
		HomePieceOfFurniture template =  createFurniture(homeFurniture, x, y, elevation, width, depth, height, angle);
		result.add(template);
		return result;
	}

	/**
	 * 获取参考物体类别
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
