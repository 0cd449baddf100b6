/*
 * Mirrors bangongzhuo3 for the other neighbouring wall side. It finds the reference with
 * getLargestWindow and getReferSide and takes the index 1 neighbour from getPartOftWallSide. It
 * places one piece at that side's midpoint, turned a quarter turn forward from the side angle.
 * DecideRule selects it for room shape 2. A missing reference or neighbour is logged, and the
 * result list stays empty.
 */
package org.zenretec.glue.template.layout.bangongzhuo;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bangongzhuo4 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "" };
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	@Override
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home = this.getHome(parameters);
		Room room = this.getRoom(parameters);
		HomePieceOfFurniture furniture = this
				.getHomePieceOfFurniture(parameters);
		HomeController homec = this.getHomeController(parameters);
		RoomController rController = this.getRoomController(parameters);

		LayoutResult layoutResult = new LayoutResult();
		List<WallSide> mergeList = getMergedWallsides(home, homec, room);

		List<HomePieceOfFurniture> fitList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> windowDoorList = this.getDoorOrWindowInRoom(
				home, room, rController);
		HomePieceOfFurniture referFur= getLargestWindow(windowDoorList,"");
		if(referFur!=null){
			WallSide refSide = getReferSide(mergeList, referFur);
			// Index 1 is the neighbour DecideRule compares as its second side.
			WallSide targetSide = getPartOftWallSide(refSide, mergeList, 1);
			if(targetSide!=null){
				HomePieceOfFurniture fitFurniture = locateFurnitures(furniture, targetSide,referFur);
				if (fitFurniture != null)
					fitList.add(fitFurniture);
			}else{
				log.log(Level.INFO, this.getClass().getName()+"can't found refer WallSide!");
			}
			
		}else{
			log.log(Level.INFO, this.getClass().getName()+"can't found refer door!");
		}
		
		layoutResult.setResult(fitList);

		return layoutResult;
	}
	
	private WallSide getReferSide(List<WallSide> mergeWallSideList, HomePieceOfFurniture referFur) {
		WallSide refSide = null;
		for (WallSide side : mergeWallSideList) {
			// Takes the first side in list order whose wall holds the 1x1 square ending at the
			// reference centre, or null when none does.
			if(side.getWall().getShape().contains(referFur.getX()-1, referFur.getY()-1, 1, 1)){
				refSide=side;
				break;
			}
		}
		return refSide;
	}
	
	public HomePieceOfFurniture locateFurnitures(
			HomePieceOfFurniture furniture, WallSide referList,HomePieceOfFurniture referFur) {
		
		float b1 = furniture.getHeight();
		float l1 = furniture.getDepth();
		float l2 = furniture.getWidth();

		double myAngle = getFurnitureAngleByWallside(referList);

		float[][] b = referList.getWallSidePoints();
		// With side points (0, 0) and (400, 0), angle 0 and width 120, the centre lands at (200,
		// 60). That is the same spot bangongzhuo3 would use for that side.
		double x = l2 / 2.0 * Math.sin(myAngle);
		double y = l2 / 2.0 * Math.cos(myAngle);
		float z = b[0][0] / 2.0f + b[1][0] / 2.0f;
		float m = b[0][1] / 2.0f + b[1][1] / 2.0f;

		float fitX = (float) (z - x);
		float fitY = (float) (m + y);
		float d3 = 0;

		// Adding the quarter turn, where bangongzhuo3 subtracts it, turns the piece half a turn
		// from that layout. Angle 0 gives π/2 here against -π/2 there.
		float angle = (float) (myAngle + (Math.PI / 2.0));

		HomePieceOfFurniture fitFurniture = createFurniture(furniture, fitX,
				fitY, d3, l2, l1, b1, angle);

		return fitFurniture;

	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
