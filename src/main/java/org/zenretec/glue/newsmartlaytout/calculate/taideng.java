/*
 * Sets a copy of the resource on top of every side table or bedside cabinet (classes "bianji" and
 * "chuangtougui") in the room chosen for it. calculate gathers the matching pieces, and
 * locateFurnitures stacks one copy centred on each. With no match, the result holds one copy of
 * the resource at its own position.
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

public class taideng extends AssitCalculate implements Calculate {
    private String[] refClazzs = new String[]{ "bianji", "chuangtougui" };

    /*
      1:Get room
      2:Find side tables and bedside cabinets in the room
      3:Put furniture on top of each of them
    */
    public CalculateResult calculate(CalculateResource calculateResource) {
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences references = calculateResource.getReferences();
        HomePieceOfFurniture resource = calculateResource.getResource();

        List<Room> rooms = new ArrayList<Room>();
        Home home = references.getHome();
        Room room = getCacluateRoom(resource, home);
        rooms.add(room);

        // Declared outside the room loop, so matches would build up across rooms; with the single
        // room here, it holds that room's matches.
        List<HomePieceOfFurniture> futureUseableSet = new ArrayList<HomePieceOfFurniture>();
        
        //Need put on desk, find the coordinate which can put item
        for (Room r : rooms) {
        	List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, r);
        	//find coordinate which can be put
            for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
                if (homePieceOfFurniture.getClazz() != null && !homePieceOfFurniture.getClazz().isEmpty()
                            && (homePieceOfFurniture.getClazz().equals("bianji") || homePieceOfFurniture.getClazz().equals("chuangtougui"))) {
                	futureUseableSet.add(homePieceOfFurniture);
                }
            } 
            //no table top found, self putoff
            if(futureUseableSet.isEmpty()) {
            	//no table top, self put
            	items.add(createFurniture(resource, resource.getX(), resource.getY(), resource.getElevation(), resource.getWidth(), resource.getDepth(), resource.getHeight(), resource.getAngle()));
            }else{
            	//table top found
            	items = locateFurnitures(futureUseableSet, items, resource, r);
            }
        }
    
        // items is either the list that locateFurnitures appended to or the single fallback copy.
        result.setResult(items);
        return result;
    }

    /**
     * Each copy sits at the target's centre x and y, at the target's elevation plus its height,
     * with the resource's own size and angle rather than the target's. For example, a cabinet at
     * elevation 0 with height 55 gives elevation 55. Appends to currentList and returns that same
     * list.
     */
    public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetDesks, List<HomePieceOfFurniture> currentList, HomePieceOfFurniture over, Room room) {
    	for(HomePieceOfFurniture desk : targetDesks) {
    		float height = desk.getHeight();

    		float width = over.getWidth();
    		float depth = over.getDepth();
    		float oHeight = over.getHeight();
    		float angle = over.getAngle();
    		
    		// The elevation is the desk's own elevation plus its height.
    		float elevation = desk.getElevation() + height;
    		float xx = desk.getX();
    		float yy = desk.getY();
    		currentList.add(createFurniture(over, xx, yy, elevation, width, depth, oHeight, angle));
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
