/*
 * Finds each piece in the room whose class is exactly "batai" and creates one copy of the map's
 * piece beside each match, at the match's elevation and turned by -90 degrees from it. layout
 * collects the matches and locateFurnitures works out each new position; with no match, an empty
 * list is returned.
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
 * Places the piece beside each batai (bar counter) found in the room, turned by -90 degrees.
 */
public class chugui1 extends AssitCalculate implements Layout {
	
	/**
	 * Only index 0 is read by the filter in layout, and getRefClazzs hands out this same array, so
	 * a caller changing it changes the filter.
	 */
	private String []refClazzs={"batai"};
	
	private Logger log=Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture reference=getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture>refers=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture>uis=new ArrayList<HomePieceOfFurniture>();		
		List<HomePieceOfFurniture>furnitures=getFurnituresInRoom(home, room);
		for(HomePieceOfFurniture items:furnitures){
			// The null check must come first so getClazz().isEmpty() and equals are never called
			// on null.
			if(items.getClazz()!=null&&
					!items.getClazz().isEmpty()&&
					items.getClazz().equals(refClazzs[0])){
				refers.add(items);
			}
		}
		// With no match, only the class name is logged and the result holds an empty list.
		if(refers.isEmpty()){
			log.log(Level.INFO, this.getClass().getName()+"");
		}else{
			uis.addAll(this.locateFurnitures(refers, reference));
		}
		result.setResult(uis);
		return result;
	}

	private List<HomePieceOfFurniture>locateFurnitures(List<HomePieceOfFurniture> refers,HomePieceOfFurniture ui){
		//ui data
		List<HomePieceOfFurniture>uis=new ArrayList<HomePieceOfFurniture>();
		float ui_x;
		float ui_y;
		float ui_elevation;
		float ui_width;
		float ui_depth;
		float ui_height;
		float ui_angle;
		//refer data
		float rf_x;
		float rf_y;
		float rf_elevation;
		float rf_width;
		float rf_depth;
		float rf_angle;
		//create need data
		ui_width=ui.getWidth();
		ui_depth=ui.getDepth();
		ui_height=ui.getHeight();
		//prepare
		for(HomePieceOfFurniture rf:refers){
			rf_x=(float) rf.getX();
			rf_y=(float) rf.getY();
			rf_elevation=rf.getElevation();
			rf_width=(float) rf.getWidth();
			rf_depth=(float) rf.getDepth();
			rf_angle=(float) rf.getAngle();
			
			ui_elevation=rf_elevation;
			ui_angle=(float) (rf_angle-Math.PI/2);
			float up_center_y;
			float middle_y;
			float up_center_x;
			float right_center_x;
			// Example: reference at (100,200) with angle 0, width 120 and depth 60; piece width 40
			// and depth 50. middle_y is 30+20=50, so the upper centre is (100,150), just past the
			// reference's back edge.
			middle_y=rf_depth/2+ui_width/2;
			up_center_x=(float) (rf_x+(middle_y)*Math.sin(rf.getAngle()));
			up_center_y=(float) (rf_y-(middle_y)*Math.cos(rf.getAngle()));
			// Continuing the example, right_center_x is 60-25=35, giving (65,150); once turned,
			// the piece's depth spans x 40 to 90, so its edge lines up with the reference's end at
			// x=40.
			right_center_x=rf_width/2-ui_depth/2;
			ui_x=(float) (up_center_x-(right_center_x)*Math.cos(rf.getAngle()));
			ui_y=(float) (up_center_y-(right_center_x)*Math.sin(rf.getAngle()));
			
			HomePieceOfFurniture ui_f=createFurniture(ui, ui_x, ui_y, ui_elevation, ui_width, ui_depth, ui_height, ui_angle);
			uis.add(ui_f);
		}
		return uis;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
