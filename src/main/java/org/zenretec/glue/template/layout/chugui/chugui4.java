/*
 * Creates one copy of the map's piece at the corner with index 2 from getPoints of each piece in
 * the room whose class is exactly "chugui". Each copy uses the reference's elevation and is turned
 * by +90 degrees from the reference. With no match, it logs a line and returns an empty list.
 */
package org.zenretec.glue.template.layout.chugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/*
 * Places the piece at the third corner point of each chugui in the room, turned by +90 degrees.
 */
public class chugui4 extends AssitCalculate implements Layout {

	/**
	 * getRefClazzs returns this same array, so a caller changing it changes the filter.
	 */
	private String []refClazzs={"chugui"};
	
	private Logger log=Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture reference=getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture>uis=new ArrayList<HomePieceOfFurniture>();		
		List<HomePieceOfFurniture>furnitures=getFurnituresInRoom(home, room);
		//get refers
		List<HomePieceOfFurniture>refers=new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture items:furnitures){
			if(items.getClazz()!=null&&
					!items.getClazz().isEmpty()&&
					items.getClazz().equals(refClazzs[0])){
				refers.add(items);
			}
		}
		if(refers.isEmpty()){
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
			
		}else{
			for(HomePieceOfFurniture item:refers){
				HomePieceOfFurniture uitem=getPutChugui(reference, item);
				// A null from createFurniture is skipped, so fewer pieces than references can come
				// back.
				if(uitem!=null){
					uis.add(uitem);
				}
			}
		}
		result.setResult(uis);
		return result;
	}

	private HomePieceOfFurniture getPutChugui(HomePieceOfFurniture furniture,HomePieceOfFurniture refer){
		float []xy=refer.getPoints()[2];
		float x=xy[0];
		float y=xy[1];
		float elevation=refer.getElevation();
		float angle=refer.getAngle();
		//ange use +90
		float width=furniture.getWidth();
		float height=furniture.getHeight();		
		float depth=furniture.getDepth();
		// Example: corner (100,50), angle 0, width 40, depth 60: half the width moves it to
		// (100,70), half the depth moves it back to (70,70), and the new piece gets angle PI/2.
		float upwindow_x=(float) (x-(width/2)*Math.sin(angle));
		float upwindow_y=(float) (y+(width/2)*Math.cos(angle));
		//create
		float upwindow_new_xx=(float) (upwindow_x-(depth/2)*Math.cos(angle));
		float upwindow_new_xy=(float) (upwindow_y-(depth/2)*Math.sin(angle));
		return createFurniture(furniture, upwindow_new_xx, upwindow_new_xy, elevation, width, depth, height,(float) (angle+Math.PI/2));
		
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
	
}
