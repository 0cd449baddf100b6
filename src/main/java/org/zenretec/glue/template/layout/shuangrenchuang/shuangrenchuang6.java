/*
 * Places one piece of furniture on a wall side found from a "chuang" door or window, shifted along
 * that side by the width of the largest "bianji" item. layout picks the side with getReferSide and
 * stores the shift in toLeft. It then calls locateFurnitures, which reads toLeft, so the field
 * must be set before each placement. If either reference is missing, a message is logged and the
 * result list comes back empty.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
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

public class shuangrenchuang6 extends AssitCalculate implements Layout {

	/**
	 * Index 0 picks the door or window that fixes the reference side in getReferSide, and index 1
	 * is the clazz passed to getLargestWindow.
	 */
	private String[] refClazzs = { "chuang" ,"bianji"};
	/**
	 * Written by layout and read by locateFurnitures, so calling locateFurnitures before any
	 * layout run places the piece with no shift.
	 */
	private float toLeft = 0;
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> infos) {
		Home home = this.getHome(infos);
		Room room = this.getRoom(infos);
		HomePieceOfFurniture furniture = this.getHomePieceOfFurniture(infos);

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		HomeController homeController = this.getHomeController(infos);
		List<HomePieceOfFurniture> itemsInRoom = this.getItemsInRoom(infos);

		LayoutResult layoutResult = new LayoutResult();
		HomePieceOfFurniture furniture2 = getLargestWindow(itemsInRoom,refClazzs[1]);
		// 获取下一个面
		RoomController.WallSide wallSide2 = this.getReferSide(home, room,
				this.getMergedWallsides(home, homeController, room));
		if (wallSide2!=null&&furniture2!=null) {
			// 计算从左边开始的距离
			toLeft =  furniture2.getWidth();
			HomePieceOfFurniture newFurniture2 = this.locateFurnitures(furniture, wallSide2);
			if (newFurniture2 != null) {
				result.add(newFurniture2);
			} else {
				log.log(Level.INFO, "can't create object!");
			}

		} else {
			log.log(Level.INFO, "can't find refer WallSide!");
		}
		layoutResult.setResult(result);
		return layoutResult;
	}

	// 根据门窗家具获取参照的wallside，然后获取另外某个wallside
	private WallSide getReferSide(Home home, Room room, List<WallSide> roomWallSides) {
		WallSide theWallSide = null;

		List<HomePieceOfFurniture> furnitures = this.getVisibleDoorsAndWindows(home.getFurniture());
		for (WallSide wallSide : roomWallSides) {
			Shape wallShape = wallSide.getWall().getShape();
			for (HomePieceOfFurniture furniture : furnitures) {
				String clazz = furniture.getClazz();
				// An item matches when the 1x1 square ending at its centre lies inside the wall
				// shape. The break only leaves the inner loop, so a later side that also matches
				// replaces an earlier one.
				if(clazz!=null)
					if (clazz.equals(refClazzs[0])
						&& wallShape.contains(furniture.getX() - 1, furniture.getY() - 1, 1, 1)) {
					theWallSide = wallSide;
					break;
				}
			}
		}
		// The matched side goes through getPartOftWallSide three times, each time with argument 1,
		// and layout uses the last result.
		theWallSide = getPartOftWallSide(theWallSide, roomWallSides, 1);
		theWallSide = getPartOftWallSide(theWallSide, roomWallSides, 1);
		theWallSide = getPartOftWallSide(theWallSide, roomWallSides, 1);
		return theWallSide;
	}

	// 定位所提供的曾经被选定的目标
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide refSide) {

		float height = furniture.getHeight();
		float depth = furniture.getDepth();
		float width = furniture.getWidth();

		float angle = ((Double) getFurnitureAngleByWallside(refSide)).floatValue();

		float targetX = 0;// 目标的位置
		float targetY = 0;
		float[][] wallSidePoints = refSide.getWallSidePoints();
		// Steps back from the first side point along the angle by half the width plus toLeft. For
		// example, angle 0, point (100, 200), width 160 and toLeft 60 give (-40, 200).
		targetX = (float) (wallSidePoints[0][0] - (width / 2 + toLeft) * Math.cos(angle));
		targetY = (float) (wallSidePoints[0][1] - (width / 2 + toLeft) * Math.sin(angle));
		float elevation = 0;
		// Moves the point half the depth at right angles to the side, so depth 200 in that example
		// gives (-40, 300).
		float[] furniturePos = { (float) (targetX - depth / 2 * Math.sin(angle)),
				(float) (targetY + depth / 2 * Math.cos(angle)) };

		HomePieceOfFurniture created = createFurniture(furniture, furniturePos[0],
				furniturePos[1], elevation, width, depth, height, angle);
		return created;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
