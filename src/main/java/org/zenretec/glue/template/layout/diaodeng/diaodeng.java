/*
 * Computes where the piece f goes, using ceiling pieces found in the room that getCacluateRoom
 * picks for f in the home. calculate puts zhengtidiaoding and shigaobandiaoding pieces in one list
 * and pingpudiaoding pieces in another. When both lists are empty it returns a copy of f at its
 * own position, elevation, size and angle. Otherwise locateFurnitures1 adds one piece at the room
 * centre, hung just below a ceiling piece, preferring the first list. locateFurnitures instead
 * centres one piece under each source.
 */
package org.zenretec.glue.template.layout.diaodeng;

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

public class diaodeng extends AssitCalculate implements Calculate{
	/**
	 * Clazz names returned by getRefClazzs; calculate matches these strings itself.
	 */
	private String[] refClazzs = new String[] {"zhengtidiaoding","shigaobandiaoding","pingpudiaoding"};


	@Override
	public CalculateResult calculate(CalculateResource args) {
		CalculateResult calculateResult = new CalculateResult();
		// 直接出结果的
		List<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		// 资源对象(目标摆放家具, 摆放的房间,依赖家具,家具在模型加中的控制器)
		CalculateReferences references = args.getReferences();
		// 当前模型对象
		HomePieceOfFurniture f = args.getResource();		
		// 吊顶只需要一个房间，默认第一个就是当前房间
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// The room is derived from f and the home rather than from the references; it is the only
		// entry in rooms, so the loop below runs once.
		Room cacluateRoom = getCacluateRoom(f, home);
		rooms.add(cacluateRoom);
		ArrayList<HomePieceOfFurniture> zhengtidiaodinglList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> pingpudiaodingList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> shigaobandiaodingList = new ArrayList<HomePieceOfFurniture>();
		// 获取房间内家具
		for (Room r : rooms) {
			for (HomePieceOfFurniture p : getFurnituresInRoom(home, r)) {
				if (p.getClazz() != null && !p.getClazz().isEmpty()) {
					// zhengtidiaoding and shigaobandiaoding pieces share one list and are handled
					// alike.
					if (p.getClazz().equals("zhengtidiaoding") | p.getClazz().equals("shigaobandiaoding")) {
						zhengtidiaodinglList.add(p);
					}				
				}			
				if (p.getClazz() != null && !p.getClazz().isEmpty()) {
					if (p.getClazz().equals("pingpudiaoding")) {
						pingpudiaodingList.add(p);
					}				
				}		
				if (p.getClazz() != null && !p.getClazz().isEmpty()) {
					if (p.getClazz().equals("pingpudiaoding")) {
						shigaobandiaodingList .add(p);
					}				
				}			
			}
			// Both branches add exactly one piece, so the result always holds one piece.
			if (zhengtidiaodinglList.isEmpty() && pingpudiaodingList.isEmpty()) {
				HomePieceOfFurniture target=createFurniture(f, f.getX(),f.getY() ,f.getElevation(), f.getWidth(),f.getDepth(), f.getHeight(), f.getAngle());
				targets.add(target);
			}else {
				// zhengtidiaoding and shigaobandiaoding pieces take precedence over pingpudiaoding
				// when both kinds exist.
				if (zhengtidiaodinglList != null && !zhengtidiaodinglList.isEmpty()) {
					// 放在房间中心，吊顶下方
					targets=locateFurnitures1(zhengtidiaodinglList, targets, f, r);
				}
				else if (pingpudiaodingList != null && !pingpudiaodingList.isEmpty()) {
					// 放在房间中心，吊顶下方
					targets=locateFurnitures1(pingpudiaodingList, targets, f, r);
				}
			}
		}
		calculateResult.setResult(targets);
		return calculateResult;
	}
	
	/**
	 * Adds one piece per source, centred under it with its top at the source's elevation; e.g.
	 * elevation 260 and f height 40 give z 220, while f keeps its own size and angle.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sources, List<HomePieceOfFurniture> targets, HomePieceOfFurniture f, Room room) {
		for(HomePieceOfFurniture source : sources) {
			float x = source.getX();
			float y = source.getY();
			float z = source.getElevation()- f.getHeight();
			float width = f.getWidth();
			float depth = f.getDepth();
			float height = f.getHeight();
			float angle = f.getAngle();
			HomePieceOfFurniture target = createFurniture(f, x, y ,z, width, depth, height, angle);
			targets.add(target);
		}
		return targets;
	}

	/**
	 * Adds a single piece at the room centre, whatever the number of sources; z stays 0 when
	 * sources is empty.
	 */
	public List<HomePieceOfFurniture> locateFurnitures1(List<HomePieceOfFurniture> sources, List<HomePieceOfFurniture> targets, HomePieceOfFurniture f, Room room) {
		float z = 0f;
		// 高度取最后一个吊顶的底面
		for(HomePieceOfFurniture source : sources) {
			 // Each pass overwrites z, so only the last source counts; e.g. sources at 250 and
			 // then 270 with f height 30 give z 240.
			 z = source.getElevation()- f.getHeight();
		}
		float x = room.getXCenter();
		float y = room.getYCenter();
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
		float angle = f.getAngle();
		HomePieceOfFurniture target = createFurniture(f, x, y ,z, width, depth, height, angle);
		targets.add(target);
		return targets;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
}
