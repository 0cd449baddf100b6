/*
 * Hangs a copy of the resource beneath each "zhengtidiaoding" or "shigaobandiaoding" piece in its
 * room. The copy's top meets that piece's base. Horizontally it goes to the last piece of the
 * zhuozis group, or to the room's centre when that group is empty. calculate fills both groups
 * from the room's pieces and hands them to locateFurnitures. With no ceiling piece, it returns one
 * piece at the resource's own position, size and angle.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 *
 * 餐厅吊灯定位单元
 *
 * <pre>
 * 本计算单元是正对（根据桌子、整体吊顶、石膏板吊顶）进行放置
 * 
 * </pre>
 *
 */
public class cantingdiaodeng extends AssitCalculate implements Calculate {
	public cantingdiaodeng() {
		super();
	}

	private String[] refClazzs = new String[]{"", "zhengtidiaoding", "shigaobandiaoding"};

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture furniture = resource.getResource();
		List<Room> rooms = new ArrayList<>();
		Room calRoom = getCacluateRoom(furniture, references.getHome());
		rooms.add(calRoom);
		//当前房间内的所有桌子
		List<HomePieceOfFurniture> zhuozis = new ArrayList<>();
		//当前房间内的所有吊顶
		List<HomePieceOfFurniture> diaos = new ArrayList<>();
		// Both lists are declared outside the loop; rooms holds only the one room, so they hold
		// just that room's matches.
		for (Room room : rooms) {
			// 收集房间内的桌子和吊顶
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz() != null && !hfurniture.getClazz().isEmpty()
						&& hfurniture.getClazz().equals("")) {
					zhuozis.add(hfurniture);
				}
				
				if (hfurniture.getClazz() != null && !hfurniture.getClazz().isEmpty()
						&& (hfurniture.getClazz().equals("zhengtidiaoding") || hfurniture.getClazz().equals("shigaobandiaoding"))) {
					diaos.add(hfurniture);
				}

			}
			// Only the ceiling list decides the fallback; an empty zhuozis list still leads to
			// placement at the room centre.
			if (diaos.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(furniture, furniture.getX(), furniture.getY(),
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			} else {
				// locateFurnitures appends to and returns this same results list.
				results = locateFurnitures(zhuozis, diaos, results, furniture, room);
			}
		}
		calResult.setResult(results);
		return calResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> zhuozis,
			List<HomePieceOfFurniture> diaoding, List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture,
			Room room) {

		// One copy per ceiling piece; all copies share the same X and Y, since the table scan does
		// not depend on fn.
		for (HomePieceOfFurniture fn : diaoding) {
			float X = room.getXCenter();
			float Y = room.getYCenter();
			// The copy's top meets the ceiling piece's base: base 280 and height 60 give 220.
			float Elevation = fn.getElevation() - furniture.getHeight();
			float Width = furniture.getWidth();
			float Depth = furniture.getDepth();
			float Height = furniture.getHeight();
			// Keeps the resource's own angle, not the ceiling piece's.
			float Angle = furniture.getAngle();
			// Each pass overwrites X and Y, so the last entry of zhuozis wins; with an empty list
			// the room-centre values stand.
			for (HomePieceOfFurniture ht : zhuozis) {
				if ((zhuozis) != null) {
					X = ht.getX();
					Y = ht.getY();
					
					
				}
				if (zhuozis == null) {
					Y = room.getYCenter();
					X = room.getXCenter();
				}
			}
			HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height, Angle);
			result.add(f);
		}
		return result;
	}

	

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
