/*
 * Places one right curtain against the first window found on the room's merged wall sides. layout
 * takes the home, room, template piece and controller from the parameter map. getWindowWallSide
 * then finds the wall side and stores the window's position, size and elevation in instance
 * fields, which locateFurnitures reads, so locateFurnitures needs an earlier successful
 * getWindowWallSide call. When no window is found, or no piece comes back, the result list is
 * empty and a message is logged.
 */
package org.zenretec.glue.template.layout.youchuanglian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 右窗帘布局
 * 参照refClazzs[0]:窗户
 */
public class youchuanglian1 extends AssitCalculate implements Layout{
	
	//定义原件参照的归类id
	private String[] refClazzs = new String[]{"chuang"};
	//原件位置高度
	private float elevation = 238;
	/**
	 * These fields carry the window found by getWindowWallSide into locateFurnitures; they are
	 * only overwritten on a hit, so they keep their values between layout calls on the same
	 * instance.
	 */
	private float winWidth = 0;
	private float winHeight = 0;
	private float toWinHeight = (float) 35;
	private Point2D winPoint = null;
	private Logger log = Logger.getLogger(getClass().getName());
	
	public LayoutResult layout(Map<String, Object> parameters) {
		Home home = getHome(parameters);
		Room room = getRoom(parameters);
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(parameters);
		HomePieceOfFurniture result = null;
		HomeController homeController = getHomeController(parameters);
		LayoutResult layoutResult = new LayoutResult();
		
		//查找房间墙面
		List<WallSide> wallSides = getMergedWallsides(home, homeController, room);
		WallSide windowWallSide = getWindowWallSide(home, wallSides);
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		if(windowWallSide!=null){
			result = locateFurnitures(furniture, windowWallSide);
			if(result != null)
				results.add(result);
			else{
				log.log(Level.INFO, getClass().getName()+"can't create object!");
			}
		}else{
			log.log(Level.INFO, getClass().getName()+ "can't found refer!");
		}
		layoutResult.setResult(results);
		return layoutResult;
	}
	
	/**
	 * 给出对应的窗户墙面,并记录窗户的位置和尺寸
	 * 查找窗户墙面不考虑窗户和房间的关系.
	 * @param home
	 * @param wallSides
	 * @return 窗户所在的墙面,找不到时为null
	 */
	private WallSide getWindowWallSide(Home home , List<WallSide> wallSides){
		for (WallSide wallSide : wallSides) {
			Shape shape = wallSide.getWall().getShape();
			// The first wall side in list order whose wall shape contains the centre of a visible
			// piece of clazz chuang wins; later sides and windows are not looked at.
			List<HomePieceOfFurniture> doors = getVisibleDoorsAndWindows(home.getFurniture());
			Iterator<HomePieceOfFurniture> iterator = doors.iterator();
			while (iterator.hasNext()) {
				HomePieceOfFurniture temp= iterator.next();
				if(temp.getClazz()==null||(!temp.getClazz().equals(refClazzs[0]))){
					continue;
				}
				if (shape.contains(temp.getX(), temp.getY())) {
					elevation = temp.getElevation();
					winPoint = new Point2D(temp.getX(), temp.getY());
					winWidth = temp.getWidth();
					winHeight = temp.getHeight();
					return wallSide;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据窗户的位置摆放原件
	 * @param furniture 
	 * @param wallSide
	 * @return
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, WallSide wallSide){
		double angle = getFurnitureAngleByWallside(wallSide);
		float pointx = (float) winPoint.getX();
		float pointy = (float) winPoint.getY();
		//原件的宽
		float width = furniture.getWidth();
		// The piece stands at the window's own elevation and is the window height plus 35 tall.
		float height = winHeight+toWinHeight;
		float depth = furniture.getDepth();
		// offspace slides the piece along angle so its edge lines up with the window's edge: a
		// window 120 wide and a piece 40 wide give 60 - 20 = 40.
		float offspace = winWidth/2-width/2;
		// sizeSpace, half the piece depth plus half the wall thickness, is applied below along
		// (-sin, cos) of angle to move the centre off the wall.
		float sizeSpace =  depth/2+wallSide.getWall().getThickness()/2;
		//横移
		pointx = (float) (pointx+offspace*Math.cos(angle));
		pointy = (float) (pointy+offspace*Math.sin(angle));
		//往墙内平移
		pointx = (float) (pointx-sizeSpace*Math.sin(angle));
		pointy = (float) (pointy+sizeSpace*Math.cos(angle));
		return createFurniture(furniture, pointx, pointy, elevation, width, depth, height, (float)angle);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
