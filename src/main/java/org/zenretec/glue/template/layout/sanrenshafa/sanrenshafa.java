/*
 * Computes placements for the resource piece relative to "dianshiqiang" furniture in the room that
 * holds the resource. calculate finds that room, collects the reference pieces in it and passes
 * them to shafaFurnitures, which puts one copy of the resource in front of each reference, turned
 * to face it. If no reference exists, the resource is returned as a copy at its own position, size
 * and angle.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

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

public class sanrenshafa extends AssitCalculate implements Calculate {
	
	/**
	 * Only the first entry is used as the class to match.
	 */
	private String[] refClazzs = {"dianshiqiang"};
	
	@Override
	public CalculateResult calculate(CalculateResource r) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = r.getReferences(); 	
		HomePieceOfFurniture resource = r.getResource();
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// The rooms list only ever holds this one room, so the loop below runs once.
		Room cacluRoom = getCacluateRoom(resource, home);
		rooms.add(cacluRoom);
		String[] refClazzNames = refClazzs;
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (Room room : rooms) {
			List<HomePieceOfFurniture> furniturs = getFurnituresInRoom(home, room);
			for (HomePieceOfFurniture furniture : furniturs) {
				String clazz = furniture.getClazz();
				if((clazz != null) && !clazz.isEmpty() && clazz.equals(refClazzNames[0])) {
					refFurnitures.add(furniture);
				}
			}
			if(refFurnitures.isEmpty()) {
				//对应的参考家具不存在,在房间的适当位置放置指定的家具
				furnitures.add(createFurniture(resource, resource.getX(), resource.getY(),
						resource.getElevation(), resource.getWidth(), resource.getDepth(), resource.getHeight(), resource.getAngle()));
			}else {
				// shafaFurnitures adds to the list it is given and returns that same list.
				furnitures = shafaFurnitures(refFurnitures, furnitures, resource, room);
			}
		}
		result.setResult(furnitures);
		return result;
	}
	
	
	/**
	 * 摆放到各个地方去
	 * @param furnituresInRoom 参考家具
	 * @param result 摆放的结果
	 * @param furniture 要摆放的家具
	 * @return
	 */
	private List<HomePieceOfFurniture> shafaFurnitures(List<HomePieceOfFurniture> furnituresInRoom,  List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture, Room room) {
		for (HomePieceOfFurniture ref : furnituresInRoom) {	
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
			// Adding π turns the new piece to face back toward the reference.
			float angle = (float) (ref.getAngle() + Math.PI);
			float elevation = ref.getElevation();
			// The point lies 300 units along the reference's front direction (−sin a, cos a).
			// Example: a reference at (500,200) with angle 0 gives (500,500) and angle π.
			// Elevation comes from the reference; size comes from the resource.
			float positionx = (float) (ref.getX() - 300 * Math.sin(ref.getAngle()));
			float positiony = (float) (ref.getY() + 300 * Math.cos(ref.getAngle()));
			HomePieceOfFurniture p = createFurniture(furniture, positionx, positiony, elevation, width, depth, height, angle);
			result.add(p);
		}
		return result;
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
