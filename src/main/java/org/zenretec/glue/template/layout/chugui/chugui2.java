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
 * Places two copies of the piece side by side next to the first corner point of each penjing in the room.
 */
public class chugui2 extends AssitCalculate implements Layout {

	private String []refClazzs={"penjing"};
	
	private Logger log=Logger.getLogger(this.getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture reference=getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture>uis=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture>furnitures=getFurnituresInRoom(home, room);
		//layout data
		List<HomePieceOfFurniture>refers=new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture items:furnitures){
			if(items.getClazz()!=null&&
					!items.getClazz().isEmpty()&&
					items.getClazz().equals(refClazzs[0])){
				refers.add(items);
			}
		}
		if(!refers.isEmpty()){
			for(HomePieceOfFurniture item:refers){
				List<HomePieceOfFurniture>ilItems=getPutChugui(reference, item);
				if(!ilItems.isEmpty()){
					uis.addAll(ilItems);
				}else{
					log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
				}
			}
		}
		result.setResult(uis);
		return result;
	}

	/**
	 * Creates two pieces placed one after the other along the reference's direction,
	 * starting from the reference's first corner point.
	 * @param ichugui the piece to place
	 * @param jchugui the reference piece
	 * @return the created pieces
	 */
	private List<HomePieceOfFurniture>getPutChugui(HomePieceOfFurniture ichugui,HomePieceOfFurniture jchugui){
		List<HomePieceOfFurniture>chuguis=new ArrayList<HomePieceOfFurniture>();
		float []jchugui_xy=jchugui.getPoints()[0];
		float jchugui_x=jchugui_xy[0];
		float jchugui_y=jchugui_xy[1];
		float jchugui_angle=jchugui.getAngle();
		//get need set data
		float ichugui_width=ichugui.getWidth();
		float ichugui_height=ichugui.getHeight();
		float ichugui_elevation=jchugui.getElevation();
		float ichugui_depth=ichugui.getDepth();
		//use the jchugui angle
		float ichugui_angle=jchugui_angle;
		//one point
		float juichugui_x=(float) (jchugui_x-(ichugui_width/2)*Math.cos(jchugui_angle));
		float juichugui_y=(float) (jchugui_y-(ichugui_width/2)*Math.sin(jchugui_angle));
		//two point
		float zuoxia_uchuigui_x=(float) (juichugui_x-(ichugui_depth/2)*Math.sin(jchugui_angle));
		float zuoxia_uchuigui_y=(float) (juichugui_y+(ichugui_depth/2)*Math.cos(jchugui_angle));
		
		HomePieceOfFurniture zuoxia_chugui=createFurniture(ichugui, zuoxia_uchuigui_x, zuoxia_uchuigui_y, ichugui_elevation, ichugui_width, ichugui_depth, ichugui_height, ichugui_angle);
		float zuoshang_uchuigui_x=(float) (zuoxia_uchuigui_x-(ichugui_width)*Math.cos(jchugui_angle));
		float zuoshang_uchuigui_y=(float) (zuoxia_uchuigui_y-(ichugui_width)*Math.sin(jchugui_angle));
		chuguis.add(createFurniture(ichugui, zuoshang_uchuigui_x,zuoshang_uchuigui_y , ichugui_elevation, ichugui_width, ichugui_depth, ichugui_height, ichugui_angle));
		chuguis.add(zuoxia_chugui);
		return chuguis;
		
	}
	
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
