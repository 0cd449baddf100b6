/*
 * Places a copy of the resource on top of each dressing table (class "shuzhuangtai") in the room
 * chosen for it, with its back edge aligned with the table's back. calculate picks the room,
 * collects the matching tables and passes them to locateFurnitures. With no table, it returns one
 * copy of the resource where it already is.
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

public class shuzhuangjing extends AssitCalculate implements Calculate {
    private String[] refClazzs = new String[]{ "shuzhuangtai" };

    /*
      1:Get room
      2:Find dressing tables in the room
      3:Put furniture on top of each of them
    */
    public CalculateResult calculate(CalculateResource calculateResource) {
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences references = calculateResource.getReferences();
        HomePieceOfFurniture resource = calculateResource.getResource();

        // The list holds just the one chosen room, so the loop below runs once.
        List<Room> rooms = new ArrayList<Room>();
        Home home = references.getHome();
        Room room = getCacluateRoom(resource, home);
        rooms.add(room);
       
        
        //Need put on desk, find the coordinate which can put item
        for (Room r : rooms) {
        	List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, r);
        	//find coordinate which can be put
        	List<HomePieceOfFurniture> futureUseableSet2 = new ArrayList<HomePieceOfFurniture>();
            // Only exact, non-empty class matches count; other furniture in the room is ignored.
            for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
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
     * Elevation is the table top (its elevation plus height). The centre moves from the table's
     * centre towards its back, direction (sin a, -cos a), by half the table depth minus half the
     * piece depth. For example, depths 50 and 20 at angle 0 shift y by -15, so both back edges lie
     * 25 behind the table centre. A piece deeper than the table gets a negative offset and moves
     * forward instead. The copy keeps the table's angle.
     */
    private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetDesks, List<HomePieceOfFurniture> currentList, HomePieceOfFurniture over, Room room) {
    	for(HomePieceOfFurniture desk : targetDesks) {
    		float width = over.getWidth();
    		float depth = over.getDepth();
    		float height = over.getHeight();
    		float angle = desk.getAngle();
    		
    		float elevation = desk.getElevation() + desk.getHeight();

                float offset = desk.getDepth() / 2 - depth / 2;
    		float xx = (float) (desk.getX() - offset * Math.sin(desk.getAngle() + Math.PI));
    		float yy = (float) (desk.getY() + offset * Math.cos(desk.getAngle() + Math.PI));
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
