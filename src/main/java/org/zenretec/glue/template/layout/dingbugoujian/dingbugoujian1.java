/*
 * Places ceiling-height box pieces along every wall around one room, each as long as its wall,
 * with the top level with the wall top. getWallRoundRoom reads the room's wall sides and fills the
 * shared fields mapSide and doubleSide, so it must run before layout reads them. A wall reported
 * once gets one piece on its recorded side. A wall reported twice gets one piece on each side
 * through putDoubleSideWall. dingbugoujian turns a wall and a side into a facing angle, and
 * getPutPoint offsets the wall midpoint along that angle to find the piece center.
 */
package org.zenretec.glue.template.layout.dingbugoujian;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

//顶部柜箱:沿房间四周墙体布置，顶面与墙顶齐平
public class dingbugoujian1 extends AssitCalculate implements Layout {
	private float furnitureDepth=50;//厘米,柜箱深度
	private float furnitureHeight=10;//厘米,柜箱厚度
	/**
	 * Keyed by Wall, it holds the side reported for walls seen once; filled in getWallRoundRoom
	 * and read in layout.
	 */
	private Map<Object, Integer>mapSide=new HashMap<Object, Integer>();//保存墙体装饰面朝向
	/**
	 * Walls whose two sides were both reported for the room; each of these gets two pieces.
	 */
	private List<Wall> doubleSide=new ArrayList<Wall>();//保存布置两面的墙
	private String[] refClazzs=new String[0];
	
	public LayoutResult layout(Map<String, Object> map) {
		LayoutResult layoutResult=new LayoutResult();
		//1、获取资源			
		this.getHome(map);
		HomePieceOfFurniture resource=this.getHomePieceOfFurniture(map);		
		Room room=this.getRoom(map);
		List<Room> rooms=new ArrayList<Room>();
		rooms.add(room);
		RoomController roomController=this.getRoomController(map);
		List<HomePieceOfFurniture> result=new ArrayList<HomePieceOfFurniture>();
		//获取房间四周的墙体列表
		for (Room room2 : rooms) {
			// Must run before the doubleSide check below, because it fills doubleSide and mapSide
			// as it goes.
			List<Wall> walls=getWallRoundRoom(roomController,rooms);		
      		if(!walls.isEmpty()){
				for (Wall wall : walls) {
					HomePieceOfFurniture tempFur=null;
					// The unboxing holds here because a wall stays in the list only while its
					// mapSide entry exists; both are added together and removed together.
					int side=mapSide.get(wall);
					tempFur=dingbugoujian(wall,resource, room2, side);
					result.add(tempFur);
				}
      		}   		
			if(!doubleSide.isEmpty()){
				result.addAll(putDoubleSideWall(resource,room2));
			}
		}		
	
		//解析结果，并添加至家具列表中
		layoutResult.setResult(result);	
		return layoutResult;
	}
	//对单面墙进行定位
	private HomePieceOfFurniture dingbugoujian(Wall resilt, HomePieceOfFurniture resource, Room room2, int side) {		
		Point2D startPoint=new Point2D(resilt.getXStart(), resilt.getYStart());
		Point2D endPoint=new Point2D(resilt.getXEnd(), resilt.getYEnd());
		float wallAngle=0;
		Room room=null;
		// If the angle can't be read, the stack trace is printed and wallAngle stays 0, so the
		// piece is placed as for a wall at angle 0.
		try {
			wallAngle = resilt.getWallAngle();
		} catch (GlueException e) {
			e.printStackTrace();
		}    		
		Point2D center=null;
		float newAngle=0;
		// For side 0 all three branches give PI minus wallAngle, e.g. wallAngle 0.5 gives about
		// 2.64. For side 1 the result is minus wallAngle, wrapped to a positive value, so the two
		// sides face opposite ways.
		if(side==0){
			// Reversing the endpoints leaves unchanged the midpoint that getPutPoint uses.
			Line2D line = new Line2D(endPoint, startPoint);
    		if(wallAngle>0){
    			newAngle=(float) (Math.PI-wallAngle);
    		}else if(wallAngle==0.0){
    			newAngle=(float) Math.PI;
    		}else{
    			newAngle=(float)(Math.PI*2-((Math.PI+wallAngle)));
    		}
    		center=getPutPoint(resilt, newAngle, line);
		}else{
    		Line2D line = new Line2D(startPoint, endPoint);
    		if(wallAngle<0){
    			newAngle=(float)Math.abs(wallAngle);
    		}else{
    			newAngle=(float)(2*Math.PI-wallAngle);
    		}
    		center=getPutPoint(resilt, newAngle, line);
		}	
		float length=resilt.getLength();
		// The bottom sits furnitureHeight below the wall top, e.g. a wall of height 280 gives
		// elevation 270, so the top is level with the wall top.
		float elevation=resilt.getHeight()-this.furnitureHeight;
		return this.createFurniture(resource, (float)center.getX(), (float)center.getY(), elevation, length, furnitureDepth, furnitureHeight, newAngle);
	}	
	/**
	 * Moves the wall midpoint by half the piece depth plus half the wall thickness along (-sin,
	 * cos) of newAngle, which sets the piece just off the wall face. With depth 50, thickness 20
	 * and angle 0, the center moves 35 in +y.
	 */
	private Point2D getPutPoint(Wall resilt, float newAngle, Line2D line) {
		double x=(line.getX1()+line.getX2())/2;
		double y=(line.getY1()+line.getY2())/2;
		x=x-(furnitureDepth/2+resilt.getThickness()/2)*Math.sin(newAngle);
		y=y+(furnitureDepth/2+resilt.getThickness()/2)*Math.cos(newAngle);
		Point2D result=new Point2D(x, y);
		return result;
	}
	
	//获取墙体列表
	private List<Wall> getWallRoundRoom(RoomController roomController, List<Room> rooms){
		List<RoomController.WallSide> wallSides=roomController.getRoomsWallSides(rooms, null);
		List<Wall> wallList=new ArrayList<Wall>();
		Wall wall=null;
		for (RoomController.WallSide wallSide : wallSides) {
			wall=wallSide.getWall();
			if(mapSide.containsKey(wall)){
				doubleSide.add(wall);
				mapSide.remove(wall);
				wallList.remove(wall);
			}else{
				wallList.add(wall);
				mapSide.put(wall, wallSide.getSide());
			}
		}
		return wallList;		
	}
	//对双面墙进行定位
	private List<HomePieceOfFurniture> putDoubleSideWall(HomePieceOfFurniture resource, Room room2) {
		List<HomePieceOfFurniture> result=new ArrayList<HomePieceOfFurniture>();
		for (Wall wall : doubleSide) {
			HomePieceOfFurniture tempFur1=dingbugoujian(wall,resource, room2, 0);
			HomePieceOfFurniture tempFur2=dingbugoujian(wall,resource, room2, 1);
			result.add(tempFur1);
			result.add(tempFur2);
		}
		System.out.println(result.size());
		return result;
	}	
	public String[] getRefClazzs() {
		return null;
	}
	

}
