/*
 * Places the given piece at the middle of a wall side that meets, at a wall end, the wall holding
 * a chuang piece. layout merges the room's wall sides and has getReferWallSide collect the
 * neighbouring sides. It then places one piece against the first of them with locateFurnitures. If
 * no side is found, the result list is empty.
 */
package org.zenretec.glue.template.layout.bangongzhuo;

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

public class bangongzhuo2 extends AssitCalculate implements Layout{
	private String[] refClazzs = {"chuang"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	
	@Override
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home = this.getHome(parameters);
		Room room = this.getRoom(parameters);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(parameters);
		HomeController homec = this.getHomeController(parameters);
		
		LayoutResult layoutResult = new LayoutResult();
		List<WallSide> mergeList= getMergedWallsides(home, homec, room);
		
		List<WallSide> referList = getReferWallSide(home, mergeList);
		
		List<HomePieceOfFurniture> fitList = new ArrayList<HomePieceOfFurniture>();
		if(!referList.isEmpty()){
			
			HomePieceOfFurniture fitFurniture = locateFurnitures(furniture,referList.get(0));
			if(fitFurniture!=null)
				fitList.add(fitFurniture);
			else{
				log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
			}
		}
		layoutResult.setResult(fitList);
		
		return layoutResult;
	}
	
	// 查找与含有参考窗的墙边在端点处相接的墙边
	private  List<WallSide> getReferWallSide(Home home,List<WallSide> wallSideList){
		List<WallSide> result = new ArrayList<WallSide>();
		for(WallSide side : wallSideList){
			Shape itemShape = side.getWall().getShape();
			// Candidates come from getVisibleDoorsAndWindows over the whole home's furniture, not
			// just this room. Each is matched to a side when a 0.5 square at its centre lies
			// inside the wall shape.
			for(HomePieceOfFurniture window : this.getVisibleDoorsAndWindows(home.getFurniture())){
				if(window.getClazz()!=null){
					if(window.getClazz().equals((this.refClazzs[0]))){
						if(itemShape.contains(window.getX(), window.getY(), 0.5, 0.5)){
							float xEX = 0;
							float yEY = 0;
							// Side value 0 uses the wall's end point, and any other value uses its
							// start point.
							if(side.getSide()==0){
								xEX = side.getWall().getXEnd();
								yEY = side.getWall().getYEnd();
							}else{
								xEX = side.getWall().getXStart();
								yEY = side.getWall().getYStart();
							}
							for(WallSide ite : wallSideList){
								// Every other side whose wall touches a 2x2 square around that
								// point is added. A side can be added more than once, once per
								// matching window.
								if(side!=ite && ite.getWall().getShape().intersects(xEX-1, yEY-1, 2, 2  )){
									result.add(ite);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * 定位布置家具位置信息
	 * 
	 * @param furniture
	 * @param referList
	 * @return
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide referList) {
		
		// 布置家具默认基准为中点
		float b1 = furniture.getHeight();
		float l1 = furniture.getDepth();
		float l2 = furniture.getWidth();
		
		double myAngle = getFurnitureAngleByWallside(referList);
		
		float[][] b = referList.getWallSidePoints();
		// Half the placed width is stepped from the side's midpoint along (-sin, cos) of the side
		// angle. Points (0, 0) and (400, 0) with angle 0 and width 120 give (200, 60).
		double x = l2/2.0*Math.sin(myAngle);
		double y = l2/2.0*Math.cos(myAngle);
		float z = b[0][0]/2.0f+b[1][0]/2.0f;
		float m = b[0][1]/2.0f+b[1][1]/2.0f;
		
		float fitX = (float)(z-x);
		float fitY = (float)(m+y);
		// The elevation argument is fixed at 0 here, unlike the reference-based layouts.
		float d3 = 0;
		
		float angle = (float) (myAngle -( Math.PI/2.0));

		HomePieceOfFurniture fitFurniture = createFurniture(furniture, fitX, fitY, d3, l2, l1, b1, angle);
		
		return fitFurniture;
		
	}
	
	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
