/*
 * Places one copy of the piece passed in params on top of every piece of class "chaji" in the room
 * given in params, and returns the copies as the layout result. layout collects these references
 * and then passes them to locateFurnitures. locateFurnitures builds each copy from the reference's
 * position, angle and top height, but it keeps the resource's own width, depth and height. When no
 * reference is found, only a log line is written and the result list stays empty.
 */
package org.zenretec.glue.template.layout.canju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canju6 extends AssitCalculate implements Layout{

	
	private String[] refClazzs = { "chaji" };
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult layoutResult = new LayoutResult();
		Home home = getHome(params);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(params);
		Room caculateRoom = getRoom(params);
		// The list only ever holds one room, so the loop below runs once and refFurnitures holds
		// only that room's matches.
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(caculateRoom);
		// 需要定位的家居
		List<HomePieceOfFurniture> layoutFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<String> clazz = Arrays.asList(refClazzs);
		for (Room room : rooms) {
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home,
					room);
			for (HomePieceOfFurniture furniture : furnitures) {
				String targetClazz = furniture.getClazz();
				// Pieces with a null or empty class are skipped before the lookup in the reference
				// class list.
				if(targetClazz != null && !targetClazz.isEmpty()){
					if(clazz.contains(targetClazz))
						refFurnitures.add(furniture);
				}
			}
			if (!refFurnitures.isEmpty()) {
				layoutFurnitures = locateFurnitures(refFurnitures,
						layoutFurnitures, resource, room);
			}else{
				log.log(Level.INFO, this.getClass().getName() +  "can't find refer!");
			}
		}
		layoutResult.setResult(layoutFurnitures);
		return layoutResult;
	}
	
	/**
	 * Stacks the resource on each reference. The elevation is the reference's elevation plus its
	 * height, so a reference at 0 that is 45 high gives 45. Each copy takes the reference's x, y
	 * and angle and is appended to the list passed in, which is also returned.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> furnitures,
			HomePieceOfFurniture furniture, Room room) {
		for (HomePieceOfFurniture refFurniture : refFurnitures) {
			// x
			float x = refFurniture.getX();
			// y
			float y = refFurniture.getY();
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
			float elevation = refFurniture.getElevation()
					+ refFurniture.getHeight();
			float angle = refFurniture.getAngle();
			furnitures.add(createFurniture(furniture, x, y, elevation, width,
					depth, height, angle));
		}
		return furnitures;
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
