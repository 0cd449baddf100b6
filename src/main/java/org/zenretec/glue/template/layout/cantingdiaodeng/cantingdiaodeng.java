/*
 * Works out where the resource piece goes relative to the ceiling pieces of its room. calculate
 * collects room pieces of class "zhengtidiaoding" or "shigaobandiaoding". With none, it returns
 * one piece built from the resource's own position, size and angle. Otherwise locateFurnitures
 * hangs one copy under each such piece. The result list is then wrapped in a CalculateResult.
 */
package org.zenretec.glue.template.layout.cantingdiaodeng;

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

public class cantingdiaodeng extends AssitCalculate implements Calculate {

	private String[] refClazzs = { "" ,"zhengtidiaoding","shigaobandiaoding" };


	public CalculateResult calculate(CalculateResource resource) {
		
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		
		HomePieceOfFurniture resourceFurniture = resource.getResource();
		
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// The room returned by getCacluateRoom for the resource is the only entry, so the loop
		// runs once.
		rooms.add(getCacluateRoom(resourceFurniture, home));
		
		List<HomePieceOfFurniture> chaji = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zhengtidiaoding = new ArrayList<HomePieceOfFurniture>();
		
		for (Room room : rooms) {
			List<HomePieceOfFurniture> targetFurnitures = getFurnituresInRoom(home, room);
			for (HomePieceOfFurniture targetFurniture : targetFurnitures) {
				if(targetFurniture.getClazz() != null && !targetFurniture.getClazz().isEmpty()){
					if(targetFurniture.getClazz().equals(""))
						chaji.add(targetFurniture);
				}
				if(targetFurniture.getClazz() != null && !targetFurniture.getClazz().isEmpty()){
					if(targetFurniture.getClazz().equals("zhengtidiaoding") || targetFurniture.getClazz().equals("shigaobandiaoding"))
						zhengtidiaoding.add(targetFurniture);
				}
			}
			// The default layout keeps every value of the resource unchanged.
			if (zhengtidiaoding.isEmpty()) {
				// 默认布局
				final float x = resourceFurniture.getX();
				final float y = resourceFurniture.getY();
				final float elevation = resourceFurniture.getElevation();
				final float width = resourceFurniture.getWidth();
				final float depth = resourceFurniture.getDepth();
				final float height = resourceFurniture.getHeight();
				final float angle = resourceFurniture.getAngle();
				furnitures.add(createFurniture(resourceFurniture, x, y, elevation, width, depth, height, angle));
			} else {
				furnitures = locateFurnitures(chaji, zhengtidiaoding,furnitures, resourceFurniture, room);
			}
		}
		calculateResult.setResult(furnitures);
		return calculateResult;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> chaji,List<HomePieceOfFurniture> zhengtidiaoding, List<HomePieceOfFurniture> furnitures,
			HomePieceOfFurniture furniture, Room room) {
		// There is one copy per ceiling piece; with several ceiling pieces the copies share x and
		// y and differ only in elevation.
		for (HomePieceOfFurniture zhengti : zhengtidiaoding) {
			// The elevation puts the copy's top at the ceiling piece's bottom: a ceiling piece at
			// 260 with a resource 80 high gives 220.
			float elevation = zhengti.getElevation()-furniture.getHeight();
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
			float angle = furniture.getAngle();
			float x = room.getXCenter();
			float y = room.getYCenter();
			// x and y start at the room centre. Each entry of chaji overwrites them, so the last
			// entry's position wins, and an empty list leaves the copy at the centre.
			for(HomePieceOfFurniture cj : chaji){
				if(chaji!= null){
					 x = cj.getX();
					 y = cj.getY();
				}
				if(chaji==null){
					y = room.getYCenter();
					x = room.getXCenter();
				}
			}
			furnitures.add(createFurniture(furniture, x, y, elevation, width,
					depth, height, angle));
		}
		return furnitures;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
