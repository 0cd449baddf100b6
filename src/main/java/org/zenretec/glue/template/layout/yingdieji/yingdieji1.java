/*
 * For every piece in the room whose class is listed in refClazzs, places a copy of the reference
 * piece from paramMap on top of it. layout gathers the matching pieces, and localFurniture builds
 * one new piece per match with the reference piece's own size and the matched piece's x, y and
 * angle. aroundRoom only ever holds the single room from paramMap, so the outer loop runs once.
 */
package org.zenretec.glue.template.layout.yingdieji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yingdieji1 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = new String []{"dianshigui"};
	public LayoutResult layout(Map<String,Object> paramMap) {
		LayoutResult layoutResult = new LayoutResult();
		Home currentHome = getHome(paramMap);
		HomePieceOfFurniture refitem = getHomePieceOfFurniture(paramMap);
		Room room = getRoom(paramMap);
		List<Room> aroundRoom = new ArrayList<Room>();
		aroundRoom.add(room);
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> dianshiguis = new ArrayList<HomePieceOfFurniture>();
		// refClazzs has the single entry "dianshigui", so it is the only class that matches.
		List<String> clazzNames = Arrays.asList(refClazzs);
		
		for(Room r: aroundRoom) {
			for(HomePieceOfFurniture f: getFurnituresInRoom(currentHome,r)) {
				String c = f.getClazz();
				// Pieces with a null or empty class are skipped before the lookup.
				if(c != null && !c.isEmpty() && clazzNames.contains(c)) {
					dianshiguis.add(f);
				}
				
			}
			// With no matching piece, result stays the empty list built above, and an empty result
			// is returned.
			if(!dianshiguis.isEmpty()) {
				// put something around
				result = localFurniture(dianshiguis, result, refitem, r);
			}
		}
		layoutResult.setResult(result);
		return layoutResult;
		
	}
	
	/**
	 * Appends to the result list it is given and returns that same list, one new piece per entry
	 * of iterms; r is not used here.
	 */
	private List<HomePieceOfFurniture> localFurniture(List<HomePieceOfFurniture> iterms, List<HomePieceOfFurniture> result, HomePieceOfFurniture refitem, Room r) {
		for(HomePieceOfFurniture h: iterms) {
			float width;
			float depth;
			float height;
			width = refitem.getWidth();
			depth = refitem.getDepth();
			height = refitem.getHeight();
			float angle = h.getAngle();
			// placed on top of the cabinet
			float elevation = h.getElevation() + h.getHeight();
			float posX = h.getX();
			float posY = h.getY();
			// The width, depth and height come from refitem, so the placed piece keeps the
			// reference size whatever the size of h.
			result.add(createFurniture(refitem, posX, posY, elevation , width, depth, height, angle));
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
