/*
 * Places three copies of the given piece in a row beside a reference door or window found on a
 * wall side of the room. layout clones the home and collects the merged wall sides of the first
 * cloned room of the same type. getRefer then picks the first wall side whose wall contains a door
 * or window of class refClazzs[0], and stores that piece in doorRefer as a side effect. layout
 * reads doorRefer right after that call. getPutFurniture then works out the positions from the
 * wall's end points, the door position and the wall side's angle.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua11 extends AssitCalculate implements Layout {
	private String[] refClazzs = {""};
	/**
	 * Gap between neighbouring copies, added to the piece width when stepping from the middle copy
	 * to the two outer ones.
	 */
	private float toOther = 10;
	/**
	 * Written only by getRefer and read by layout straight after it, so getRefer must run first.
	 * The value is kept between layout calls.
	 */
	private HomePieceOfFurniture doorRefer = null;
	/**
	 * Elevation given to every created copy.
	 */
	private float toEleva =110f;
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(paramMap);
		HomeController homeController = getHomeController(paramMap);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture>  result = new ArrayList<HomePieceOfFurniture>();
		Home cloneHome = home.clone();
		HomeController newHomeController = getNewHomeController(homeController,cloneHome);
		// get(0) below throws IndexOutOfBoundsException when the cloned home has no room of this
		// room's type.
		List<Room> homeRooms = getTypedRoom(cloneHome,room.getType());
		List<WallSide> wallSides = getMergedWallsides(home, newHomeController, homeRooms.get(0));
		
		// Null means no wall side holds a matching door or window, and then the result stays
		// empty.
		WallSide refer = getRefer(home,wallSides);
		if(refer!=null){
			if(doorRefer!=null){
				List<HomePieceOfFurniture> putDoorSets = getPutFurniture(furniture,doorRefer,refer);
				result.addAll(putDoorSets);
			}
		}else{
			log.log(Level.INFO,this.getClass().getName() +"can't find refer!");
		}
		
		layoutResult.setResult(result);
		return layoutResult;
	}
	private List<HomePieceOfFurniture> getPutFurniture(
			HomePieceOfFurniture furniture, HomePieceOfFurniture doorRefer,
			WallSide refer) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		float doorX = doorRefer.getX();
		float doorY = doorRefer.getY();
		float elevation = toEleva;
		float angle = (float) getFurnitureAngleByWallside(refer);
		float  numX=0f,numY=0f,numZ=0f;
		Wall isWall = refer.getWall();
		Point2D aPoint = new Point2D(isWall.getXStart(),isWall.getYStart());
		Point2D bPoint = new Point2D(isWall.getXEnd(),isWall.getYEnd());
		Point2D dPoint = new Point2D(doorX,doorY);
		HomePieceOfFurniture putFurniture = null;
		HomePieceOfFurniture putLeftFurniture =  null;
		HomePieceOfFurniture putRightFurniture =  null;
		// The copies go on the longer stretch of wall between the door and a wall end. The point
		// is half that stretch away from the door. The direction sign depends on the wall end and
		// on which side of the wall this is. Example: door at (0,0), start (-400,0), end (100,0):
		// 400 > 100, so the step is 200. With angle 0 on side 0 that gives (200,0).
		if(aPoint.distance(dPoint)>bPoint.distance(dPoint)){
			float tempfloat = (float) aPoint.distance(dPoint)/2;
			if(refer.getSide()==0){
				numX = (float) (doorX+tempfloat * Math.cos(angle));
				numY = (float) (doorY+tempfloat*Math.sin(angle));
				
			}else{
				numX = (float) (doorX-tempfloat * Math.cos(angle));
				numY = (float) (doorY-tempfloat*Math.sin(angle));
			}
		}else{
			float tempfloat = (float) bPoint.distance(dPoint)/2;
			if(refer.getSide()==0){
				numX = (float) (doorX-tempfloat * Math.cos(angle));
				numY = (float) (doorY-tempfloat*Math.sin(angle));
				
			}else{
				numX = (float) (doorX+tempfloat * Math.cos(angle));
				numY = (float) (doorY+tempfloat*Math.sin(angle));
			}
			
		}
			// Moves the point off the wall's centre line by half the wall thickness plus half the
			// piece depth, at right angles to the angle. Continuing the example with thickness 10
			// and depth 4, the step is 7 and the point becomes (200,7).
			float  tempfloat = isWall.getThickness()/2 + depth/2;
			float tempx = (float)(numX - tempfloat * Math.sin(angle));
			float tempy =  (float) (numY + tempfloat*Math.cos(angle));
			putFurniture = createFurniture(furniture,tempx,tempy,elevation,width,depth,height,angle);
			// The outer copies are width + toOther away along the angle. With width 60 the step is
			// 70, giving (270,7) and (130,7) in the example.
			float tempCool = toOther+width;
			float tempLeftX =(float)(tempx + tempCool*Math.cos(angle));
			float tempLeftY = (float)(tempy + tempCool*Math.sin(angle));
			putLeftFurniture = createFurniture(furniture,tempLeftX,tempLeftY,elevation,width,depth,height,angle);
			float tempRightX =(float)(tempx - tempCool*Math.cos(angle));
			float tempRightY = (float)(tempy - tempCool*Math.sin(angle));
			putRightFurniture = createFurniture(furniture,tempRightX,tempRightY,elevation,width,depth,height,angle);
		
		// Always three pieces, in the order middle, "Left", "Right".
		result.add(putFurniture);
		result.add(putLeftFurniture);
		result.add(putRightFurniture);
		
		return result;
	}
	/**
	 * Scans the wall sides in order and stops at the first one that carries a matching piece. Only
	 * that side is returned, and the matching piece is kept in doorRefer.
	 */
	private WallSide getRefer(Home home, List<WallSide> wallSides) {
		List<WallSide> useSides = new ArrayList<WallSide>();
		for(WallSide side:wallSides){
			Wall wall = side.getWall();
			Shape wallShape = wall.getShape();
			
			for(HomePieceOfFurniture rfurniture:getVisibleDoorsAndWindows(home.getFurniture())){
				if(rfurniture.getClazz()!=null){
					if(rfurniture.getClazz().equals(refClazzs[0])){
						// A piece counts as on the wall when a 0.5 by 0.5 square at its x,y lies
						// inside the wall's outline.
						if(wallShape.contains(rfurniture.getX(),rfurniture.getY(),0.5,0.5)){
							useSides.add(side);
							// 选择一面墙
							doorRefer = rfurniture;
							break;
						}	
					}
				}
				
			}
			if(!useSides.isEmpty()){
				break;
			}
		}
		return useSides.isEmpty() ? null : useSides.get(0);
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	

}
