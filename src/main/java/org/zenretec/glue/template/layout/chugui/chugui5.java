/*
 * Picks the first merged wall side of the room whose wall outline holds a visible door or window
 * of class "chuang". It puts one copy of the map's piece on the floor at that side's end point,
 * turned to the angle taken from the side. layout calls getRefer and then getPutchugui; if no side
 * matches, it logs and returns an empty list.
 */
package org.zenretec.glue.template.layout.chugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * Places the piece on the floor at the end point of the first wall side
 * whose wall holds a chuang (window).
 */

public class chugui5 extends AssitCalculate implements Layout {

	private String []refClazzs={"chuang"};
	
	private Logger log=Logger.getLogger(getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture furniture=getHomePieceOfFurniture(map);
		HomeController controller=this.getHomeController(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture>uis=new ArrayList<HomePieceOfFurniture>();
		// The order of this list decides which side wins when several walls hold a window.
		List<RoomController.WallSide>fitWalls=this.getMergedWallsides(home, controller, room);
		//get wanted refer
		//layout data
		RoomController.WallSide refer=getRefer(fitWalls, home,room);	
		if(refer!=null){
			HomePieceOfFurniture putchugui=getPutchugui(furniture, refer);
			if(putchugui!=null){
				uis.add(putchugui);
			}
		}else{
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
		}

		result.setResult(uis);
		return result;
	}

	private HomePieceOfFurniture getPutchugui(HomePieceOfFurniture chuguiref,RoomController.WallSide refer){
		float [][]xys=refer.getWallSidePoints();
		float height=chuguiref.getHeight();
		float width=chuguiref.getWidth();
		float depth=chuguiref.getDepth();
		float elevation=0;//floor level
		//1 point
		float x0=xys[1][0];
		float y0=xys[1][1];
		float z0=elevation;
		float angle=(float) getFurnitureAngleByWallside(refer);//angle
		//create
		float upwindow_end_xx=(float) (x0+(width/2)*Math.cos(angle));
		float upwindow_end_xy=(float) (y0+(width/2)*Math.sin(angle));
		float upwindow_end_ux=(float) (upwindow_end_xx-(depth/2)*Math.sin(angle));
		float upwindow_end_uy=(float) (upwindow_end_xy+(depth/2)*Math.cos(angle));
		return createFurniture(chuguiref, upwindow_end_ux, upwindow_end_uy, z0, width, depth, height, angle);
	}
	
	private RoomController.WallSide getRefer(List<RoomController.WallSide>walls,Home home,Room room){
		RoomController.WallSide wallSide=null;
		// Windows come from the whole home, so only the wall-shape test below ties them to this
		// room's walls.
		List<HomePieceOfFurniture>furnitures=getVisibleDoorsAndWindows(home.getFurniture());
		boolean found=false;
		for(RoomController.WallSide ws:walls){
			Wall wall=ws.getWall();
			Shape shape=wall.getShape();
			for(HomePieceOfFurniture furniture:furnitures){
				if(furniture.getClazz()!=null&&
						furniture.getClazz().equals(this.refClazzs[0])){
					float x=furniture.getX();
					float y=furniture.getY();
					// This checks that the 1-by-1 square ending at the window's centre lies wholly
					// inside the wall outline. The inner break stops at the first such window, and
					// the outer one keeps the first matching side.
					if(shape.contains(x-1,y-1,1,1)){
						found=true;
						break;
					}
				}					
			}
			if(found){
				wallSide=ws;
				break;
			}
		}
		return wallSide;
	}
	
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
