/*
 * Places a copy of the resource in front of each dressing table (class "shuzhuangtai") in the room
 * chosen for it, turned to face the table. calculate picks the room, filters its furniture by
 * class and hands the matches to locateFurnitures, which computes each copy's position. When no
 * table is found, the result holds one copy of the resource at its own position and size.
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

public class shuzhuangdeng extends AssitCalculate implements Calculate {
    private String[] refClazzs = new String[]{ "shuzhuangtai" };

    /*
      1:Get room
      2:Find dressing tables in the room
      3:Put furniture beside each of them and rotate
    */
    public CalculateResult calculate(CalculateResource calculateResource) {
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences references = calculateResource.getReferences();
        HomePieceOfFurniture resource = calculateResource.getResource();

        // The list holds just the one chosen room, so the loop runs once.
        List<Room> rooms = new ArrayList<Room>();
        Home home = references.getHome();
        Room room = getCacluateRoom(resource, home);
        rooms.add(room);
       
        
        //Need put on desk, find the coordinate which can put item
        for (Room r : rooms) {
        	List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, r);
        	//find coordinate which can be put
        	List<HomePieceOfFurniture> futureUseableSet2 = new ArrayList<HomePieceOfFurniture>();
            for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
             // Null or empty classes are skipped before the exact comparison.
             if (homePieceOfFurniture.getClazz() != null && !homePieceOfFurniture.getClazz().isEmpty()
                 && homePieceOfFurniture.getClazz().equals("shuzhuangtai")) {
                    futureUseableSet2.add(homePieceOfFurniture);
                }
            } 
            //no table top found, self putoff
            if(!futureUseableSet2.isEmpty()) {
            	//table top found
                ArrayList<HomePieceOfFurniture> locateFurnitures = new ArrayList<HomePieceOfFurniture>();
            	locateFurnitures(futureUseableSet2, locateFurnitures, resource, r);
            	//calculate desk items, merge them
            	items.addAll(locateFurnitures);
            }else{
            	//no table top, self put
            	items.add(createFurniture(resource, resource.getX(), resource.getY(), resource.getElevation(), resource.getWidth(), resource.getDepth(), resource.getHeight(), resource.getAngle()));
            }
        }
    
        result.setResult(items);
        return result;
    }

    /**
     * For each table, moves out from its centre along its front direction (-sin a, cos a) by half
     * the table depth plus half the piece depth, so the two touch. For example, a table at
     * (100,100) with angle 0 and depth 50, and a piece of depth 30, give (100,140) with angle PI.
     * Elevation is the table's, so the piece stands at its base level. Appends to currentList and
     * returns it.
     */
    private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetDesks, List<HomePieceOfFurniture> currentList, HomePieceOfFurniture over, Room room) {
    	for(HomePieceOfFurniture desk : targetDesks) {
    		float width = over.getWidth();
    		float depth = over.getDepth();
    		float height = over.getHeight();
    		float angle = (float) (desk.getAngle() + Math.PI);
    		
    		float elevation = desk.getElevation();
    		float offset = desk.getDepth() / 2 + depth / 2;
    		float xx = (float) (desk.getX() - offset * Math.sin(desk.getAngle()));
    		float yy = (float) (desk.getY() + offset * Math.cos(desk.getAngle()));
    		currentList.add(createFurniture(over, xx, yy, elevation, width, depth, height, angle));
    	}
    	return currentList;
    }

    /**
     * 获取需要依赖的家具查询类型
     * @return
     */
	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
