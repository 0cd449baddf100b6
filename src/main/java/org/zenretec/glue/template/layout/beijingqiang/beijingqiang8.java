/*
 * Places one copy of the supplied piece next to the end of a wall side reached by stepping from
 * the window wall. layout merges the room's wall sides, and getReferSide takes the side holding a
 * "chuang" window and walks it through getPartOftWallSide three times. locateFurnitures then sets
 * the piece beside that side's end point, turned to the side's angle. When no side or no piece
 * results, layout logs the reason and returns an empty result.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/** 窗台：
以含窗的墙面为起点查找参考墙面，
平行于墙的方向为正面**/
 public class beijingqiang8 extends AssitCalculate  implements Layout{
	/**参考窗*/
	private String[] refClazzs =new String[]{"chuang"};
	/**
	 * This is an extra gap added past half the width along the wall. It stays 0, so the piece's
	 * edge starts at the side's end point.
	 */
	private float toRight =  0;
	private Logger log = Logger.getLogger(getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home =getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture furniture =  getHomePieceOfFurniture(map);
		List<HomePieceOfFurniture> all = new ArrayList<HomePieceOfFurniture>();
		HomeController homeController = getHomeController(map);
		LayoutResult result = new LayoutResult();
		WallSide referSide = getReferSide(home, room, getMergedWallsides(home, homeController, room));
		if(referSide!=null){
			HomePieceOfFurniture pieceOfFurniture = locateFurnitures(furniture, referSide);
			if(pieceOfFurniture!=null){
				all.add(pieceOfFurniture);
			}else{
				log.log(Level.INFO,"can't create object!");
			}
		}else{
			log.log(Level.INFO,"can't find refer WallSide!");
		}
		result.setResult(all);
		return result;
	}
	private WallSide getReferSide(Home home, Room room,List<WallSide> allWalls){
		WallSide  windowInRoomSide =  null;
		List<HomePieceOfFurniture>  allDoors = getVisibleDoorsAndWindows(home.getFurniture());
		// The inner break ends only the window scan for the current side, and the outer loop goes
		// on. The last side in list order whose wall contains the 1x1 square just before a
		// window's center therefore wins.
		for(WallSide wallSide : allWalls){
			Shape wallShape = wallSide.getWall().getShape();
			for (HomePieceOfFurniture wd : allDoors) {
				String clazz = wd.getClazz();
				if(clazz!=null &&clazz.equals(refClazzs[0])){
					if (wallShape.contains(wd.getX()-1, wd.getY()-1, 1,1)) {
						windowInRoomSide =  wallSide;
						break;
					}
				}
			}
		
		}
		WallSide p = null;
		// Each of the three getPartOftWallSide calls with argument 0 starts from the previous
		// result, and the third result is returned.
		WallSide p2 = getPartOftWallSide(windowInRoomSide, allWalls,0);
		WallSide p4 = getPartOftWallSide(p2, allWalls,0);
		p = getPartOftWallSide(p4, allWalls,0);
		return p;
	}
	
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture,WallSide side){
		float elevation = 0;
		float height = furniture.getHeight();
		float depth = furniture.getDepth();
		float width = furniture.getWidth();
		float angle = (float) getFurnitureAngleByWallside(side);
		float[][] wPoints =  side.getWallSidePoints();
		float x = wPoints[1][0];
		float y = wPoints[1][1];
		
		// For example, at angle 0 with end point (100, 0), width 80 and depth 30, the width step
		// gives x = 140 and the depth step gives y = 15. The center thus lies half the width past
		// the end point and half the depth off the side.
		x = (float) (x+(furniture.getWidth()/2+toRight)*Math.cos(angle));
		y = (float) (y+(furniture.getWidth()/2+toRight)*Math.sin(angle));
		x = (float) (x-(furniture.getDepth()/2)*Math.sin(angle));
		y = (float) (y+(furniture.getDepth()/2)*Math.cos(angle));
		
	
		HomePieceOfFurniture f = createFurniture(furniture, x, y, elevation, width, depth, height, angle);
	 return f;
	}
	
	@Override
	public String[] getRefClazzs() {	
		return this.refClazzs;
	}
}
