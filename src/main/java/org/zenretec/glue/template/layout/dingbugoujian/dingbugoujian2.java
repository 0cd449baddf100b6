/*
 * Places one top cabinet above the first window found on the room's walls. getWindowWallSide walks
 * the merged wall sides and looks for a visible door or window of class "chuang" whose position
 * lies inside a wall's shape. It saves that window's center, its width and a raised elevation into
 * fields. locateFurnitures then reads those fields, so its result is right only after that search
 * has run. If no window is found or no piece can be made, an info message is logged and the result
 * is empty.
 */
package org.zenretec.glue.template.layout.dingbugoujian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

//在窗户上方布置一个顶部柜
public class dingbugoujian2 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{"chuang"};	
	private Logger log=Logger.getLogger(this.getClass().getName());
	/**
	 * This default and the width below are replaced by the found window's values in
	 * getWindowWallSide before placement.
	 */
	private float elevation=238;//顶部家具高出地面的高度
	private float width=100;//顶部家具宽度
	/**
	 * Set together with elevation and width when a matching window is found.
	 */
	private float x=0.0f,y=0.0f;//窗的中心点坐标
	
	public LayoutResult layout(Map<String, Object> map) {
		//1、获取资源		
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture resource=this.getHomePieceOfFurniture(map);
		HomeController controller=this.getHomeController(map);
		LayoutResult result=new LayoutResult();
		//2、定义布置路由
		RoomController.WallSide target=getWindowWallSide(home, getMergedWallsides(home, controller, room));
		//3、寻找定位
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		if(target!=null){
			//找到了，并进行定位
			HomePieceOfFurniture tempFurniture=locateFurnitures(resource, target);
			if(tempFurniture!=null){
				furnitures.add(tempFurniture);
			}else{
				log.log(Level.INFO, this.getClass().getName()+"can't create object!");
			}
		}else{
			//找不到，进行提示
			log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
		}	
		//解析结果，并添加至家具列表中
		result.setResult(furnitures);
		return result;
	}

	//获取窗所在的墙面
	private RoomController.WallSide getWindowWallSide(Home home, List<RoomController.WallSide> wallSides) {
		List<HomePieceOfFurniture> windows=new ArrayList<HomePieceOfFurniture>();
		Shape wallShape=null;
		RoomController.WallSide result=null;
		Wall wall=null;
		HomePieceOfFurniture window=null;
		FindWall:
		for (RoomController.WallSide wallSide : wallSides) {
			wall=wallSide.getWall();
			wallShape=wall.getShape();
			// The door and window list is rebuilt for each wall side.
			windows=getVisibleDoorsAndWindows(home.getFurniture());
			Iterator<HomePieceOfFurniture> it=windows.iterator();
			while(it.hasNext()){
				window=it.next();
				// A match needs a class equal to refClazzs[0] and the window center inside the
				// wall outline. The labeled break stops both loops at the first match, so the
				// order of the wall sides decides which window wins.
				if(window.getClazz()!=null&&window.getClazz().equals(refClazzs[0])&&wallShape.contains(window.getX(), window.getY())){
					// The cabinet bottom sits 12 above the window top, e.g. elevation 90 and
					// height 140 give 242.
					this.elevation=window.getElevation()+window.getHeight()+12;
					this.width=window.getWidth();
					this.x=window.getX();
					this.y=window.getY();						
					result=wallSide;						
					break FindWall;
				}
			}
		}
		return result;
	}
	//定位
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture resource, 
			RoomController.WallSide refer){
		double wallAngle=getFurnitureAngleByWallside(refer);//墙面的朝向为壁橱的朝向
		// The cabinet height comes from the model, and its width from the window.
		float sx=this.x,sy=this.y,sd=resource.getHeight();//sd取模型高度
		float fur_dep=resource.getDepth();//传入模型的y方向深度
		float fur_width=this.width;
		// This is the distance from the wall center line to the cabinet center, e.g. depth 40 and
		// thickness 24 give 32. With angle 0 the cabinet lands 32 in +y from the window center.
		float fur_height=fur_dep/2+refer.getWall().getThickness()/2;//柜中心到墙中线的距离

		float dx=(float) (sx-fur_height*Math.sin(wallAngle));//注意y的方向，跟窗户是一样的
		float dy=(float) (sy+fur_height*Math.cos(wallAngle));
		return this.createFurniture(resource, dx, dy, elevation, fur_width, fur_dep, sd, (float)wallAngle);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}	
	
}
