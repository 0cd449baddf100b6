/*
 * Puts one copy of the source piece at the centre of its room, hung below a ceiling piece, or
 * keeps it where it is when the room has no ceiling piece. calculate sorts the room's pieces by
 * class into a gypsum-board and integral list and a flat-ceiling list, and passes the first
 * non-empty list to locateFurnitures1, which takes the elevation from that list and appends the
 * copy.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 吸顶灯：房间内有吊顶时放在房间中心，否则保持原位置
 *
 */
public class xidingdeng extends AssitCalculate implements Calculate {
	/**
	 * calculate compares against literal class names, not this array.
	 */
	private String[] refClazzs = { "pingpudiaoding", "shigaobandiaoding","zhengtidiaoding" };
	
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		//需要放置的吸顶灯
		HomePieceOfFurniture resourceFurniture = resource.getResource();
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		//取吸顶灯所在的房间
		rooms.add(getCacluateRoom(resourceFurniture, home));
		// Collects gypsum-board and integral ceilings; pingpuList collects flat ones.
		List<HomePieceOfFurniture> zhengtiList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> pingpuList = new ArrayList<HomePieceOfFurniture>();
		//对房间中的吊顶进行处理
		for (Room room : rooms) {
			 List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
			 for (HomePieceOfFurniture furniture : furnituresInRoom) {
				 // && binds tighter than ||, so the gypsum test stands on its own, and putting the
				 // literal first keeps it from failing on a null class.
				 if (furniture.getClazz()!=null && !furniture.getClazz().isEmpty() 
						 && furniture.getClazz().equals("zhengtidiaoding") || "shigaobandiaoding".equals(furniture.getClazz())) {
					 zhengtiList.add(furniture);
				}
				 if (furniture.getClazz()!=null && !furniture.getClazz().isEmpty() && furniture.getClazz().equals("pingpudiaoding")) {
					 pingpuList.add(furniture);
				}
			}
			 if (zhengtiList.isEmpty() && pingpuList.isEmpty()) {
				 furnitures.add(createFurniture(resourceFurniture, resourceFurniture.getX(), resourceFurniture.getY(), resourceFurniture.getElevation(), resourceFurniture.getWidth(), resourceFurniture.getDepth(), resourceFurniture.getHeight(), resourceFurniture.getAngle()));
				 continue;
			}
			 // One lamp is added at the room centre; when both kinds of ceiling are present,
			 // the gypsum-board or integral ceiling sets its height.
			 // locateFurnitures1 appends to and returns the same list.
			 if (zhengtiList!=null && !zhengtiList.isEmpty())
				 furnitures = locateFurnitures1(zhengtiList, furnitures, resourceFurniture, room);
			 else if (pingpuList!=null && !pingpuList.isEmpty())
				 furnitures = locateFurnitures1(pingpuList, furnitures, resourceFurniture, room);
		}
		result.setResult(furnitures);
		return result;
	}
	
	/**
	 * 在每个目标家居的位置下方放置一个吸顶灯
	 * @param Furnituretargets 作为放置目标的家居集合
	 * @param Furnitures      结果集合
	 * @param resourceFurniture 需要放置的吸顶灯
	 * @return 添加了吸顶灯后的结果集合
	 */
   public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> Furnituretargets,List<HomePieceOfFurniture> Furnitures, HomePieceOfFurniture resourceFurniture, Room room){ 
		float elevation = 0;

		// One copy per target, at the target's x and y, with its top at the target's elevation:
		// target 260 and height 10 give 250. An empty target list leaves Furnitures as it was.
		for (HomePieceOfFurniture target : Furnituretargets) {
			
			elevation = target.getElevation()-resourceFurniture.getHeight();
			
		float x = target.getX();
		float y =target.getY();
		float width = resourceFurniture.getWidth();
		float depth = resourceFurniture.getDepth();
		float height = resourceFurniture.getHeight();
		float angle = resourceFurniture.getAngle();
		Furnitures.add(createFurniture(resourceFurniture, x, y, elevation, width, depth, height, angle));
			}
			 
		// The list passed in is returned.
		return Furnitures;
	}
   
   /**
    * 在房间中心放置一个吸顶灯，高度取最后一个目标家居的底部
    */
   public List<HomePieceOfFurniture> locateFurnitures1(List<HomePieceOfFurniture> Furnituretargets,List<HomePieceOfFurniture> Furnitures, HomePieceOfFurniture resourceFurniture,  Room room){ 
		float elevation = 0;

		// Only the last target's elevation survives the loop; an empty list would leave elevation
		// 0, but calculate passes only non-empty lists.
		for (HomePieceOfFurniture target : Furnituretargets) {
			
			elevation = target.getElevation()-resourceFurniture.getHeight();
		}
			
		float x = room.getXCenter();
		float y =room.getYCenter();
		float width = resourceFurniture.getWidth();
		float depth = resourceFurniture.getDepth();
		float height = resourceFurniture.getHeight();
		float angle = resourceFurniture.getAngle();
		Furnitures.add(createFurniture(resourceFurniture, x, y, elevation, width, depth, height, angle));
			 
		return Furnitures;
	}


	/**
	 * Returns the field's own array, not a copy.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
