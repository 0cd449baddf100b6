/*
 * Places the selected piece at the middle of a wall side that touches one end of a wall carrying a
 * door or window of the reference class. layout gets the room's merged wall sides, and
 * getReferWallSide maps each side whose wall holds such a door or window to the neighbouring sides
 * at one wall end. locateFurnitures then centres the piece on the first of those sides, so at most
 * one piece is returned.
 */
package org.zenretec.glue.template.layout.matong;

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

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/* 麻桶摆放在与参照门窗所在墙面相邻的墙面中间
*/
public class matong3 extends AssitCalculate implements Layout{
	private String[] refClazzs={""};
	private Logger log;
	public matong3(){
		log=Logger.getLogger( this.getClass().getName() );
	}
	@Override
	public LayoutResult layout(Map<String, Object> bag) {
		Home home=getHome(bag);
		Room room=getRoom(bag);
		HomePieceOfFurniture selectedPiece=getHomePieceOfFurniture(bag);
		HomeController hc=getHomeController(bag);
		LayoutResult result=new LayoutResult();	
		
		List<WallSide> mergedWallsides=getMergedWallsides(home, hc, room);	
		//墙面上找到参照物
		List<WallSide> referReference=getReferWallSide(home, mergedWallsides);

		List<HomePieceOfFurniture> result1=new ArrayList<HomePieceOfFurniture>();		
		// Only the first neighbouring side is used; when none is found the result list stays
		// empty.
		if(!referReference.isEmpty()){
			HomePieceOfFurniture location=locateFurnitures(selectedPiece, referReference.get(0));
			if(location!=null)
				result1.add(location);
			else log.log(Level.INFO, 
					this.getClass().getName()+"can't found refer!");
		}
		result.setResult(result1); 
		return result;
	}
	private List<WallSide> getReferWallSide(Home home,List<WallSide> sides){
		List<WallSide> result=new ArrayList<WallSide>();

		for (WallSide one : sides) {
			Wall wall=one.getWall();		
			Shape wallShape=wall.getShape();		
			// Doors and windows come from the whole home, and the list is fetched again for each
			// wall side. One counts when its class matches and its shape meets the wall shape.
			List<HomePieceOfFurniture> list1=getVisibleDoorsAndWindows(home.getFurniture());
			for (HomePieceOfFurniture doorOreWindow : list1) {
				Shape doorOreWindowShape=doorOreWindow.getShape();
				if(doorOreWindow.getClazz() != null 
						&& doorOreWindow.getClazz().equals(refClazzs[0])
						&& isIntersectionOnPlat(wallShape, doorOreWindowShape)){
				    float x=0,y=0;
				    float neighborX, neighborY;
				    // Side 1 looks at the wall's end point; any other side value uses its start
				    // point.
				    if ( one.getSide() ==1 ) {
				        neighborX = wall.getXEnd();
				        neighborY = wall.getYEnd();
				    } else {
				        neighborX = wall.getXStart();
				        neighborY = wall.getYStart();
				    }
					for (WallSide wallSide : sides) {
					    // A neighbour is any other side, compared by reference, whose wall shape
					    // touches a 2 by 2 square centred on that point. The same side is added
					    // again for each further matching door or window.
					    if( one != wallSide 
					            && wallSide.getWall().getShape()
					                        .intersects( neighborX-1, neighborY-1, /*width*/2D, /*height*/2D ))
							result.add(wallSide);
					}														
				}
			}
						
		}
		
		return result;
	}
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture selectedPiece,
			WallSide referWallSide) {
		float height = selectedPiece.getHeight();
		float depth = selectedPiece.getDepth();
		float width = selectedPiece.getWidth();
		
		double angle=getFurnitureAngleByWallside( referWallSide );
		float corrDepth=depth/2f;
		
		float[][] point2d = referWallSide.getWallSidePoints();
		// Midpoint of the first two wall side points: for (0,0) and (200,0), with angle 0 and
		// depth 50, the piece lands at (100,25) with elevation 0.
		float x=point2d[0][0]/2+point2d[1][0]/2; 
		float y=point2d[0][1]/2+point2d[1][1]/2;
		HomePieceOfFurniture result = createFurniture(selectedPiece, (float)(x-corrDepth*Math.sin(angle)), (float)(y+corrDepth*Math.cos(angle)), 0, width, depth, height, (float) angle);
		
		return result;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
