/*
 * Places copies of the given piece at the middle of wall sides that touch one end of a wall
 * carrying a window of class "chuang". layout passes the room and its RoomController straight to
 * locateFurnitures. locateFurnitures loops over the room's wall sides and finds the first matching
 * window on each. It picks the wall's start or end point by side index, then adds one piece for
 * every other wall side whose wall overlaps a small square around that point.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 抽壁画
 */
public class bihua2 extends AssitCalculate implements Layout
{
	// 窗户编号
	private String[] refClazzs = { "chuang" };

	@Override
	public LayoutResult layout(Map<String, Object> paramMap)
	{
		LayoutResult layoutResult = new LayoutResult();
		
		Home home = getHome(paramMap);
		
		Room room = getRoom(paramMap);
		
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(paramMap);
		
		RoomController roomController = getRoomController(paramMap);
		
		List<HomePieceOfFurniture> furnitures = locateFurnitures(home, furniture, room, roomController);
		
		layoutResult.setResult(furnitures);
		
		return layoutResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture furniture, Room room, RoomController roomController)
	{
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		float x = 0;
		float y = 0;
		// 最终结果
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>(); 
		// 中间结果
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);
		// The null second argument is passed through unchanged to getRoomsWallSides.
		List<WallSide> wallSides = roomController.getRoomsWallSides(rooms, null);
		
		for (WallSide conWallSide : wallSides)
		{
			//当前窗户所在墙段
			Shape wallShape = conWallSide.getWall().getShape(); 
			// Each visible door and window of the whole home is checked, not only those of this
			// room.
			List<HomePieceOfFurniture> visibleFurnitures = getVisibleDoorsAndWindows(home.getFurniture());
			//窗户循环
			for (HomePieceOfFurniture fur : visibleFurnitures)
			{
				//当前窗
				Shape windowShape = fur.getShape(); 
				if (fur.getClazz() != null)
				{
					// 当前窗在当前墙上
					if (fur.getClazz().equals(refClazzs[0]) && isIntersectionOnPlat(wallShape, windowShape)) 
					{
						// 取出窗户所在的墙段的对侧结点
						int sidePoint = conWallSide.getSide();
						float x1 = 0,y1 = 0;
						// Side 0 takes the wall's start point and any other side takes its end
						// point.
						if(sidePoint == 0){
							x1 = conWallSide.getWall().getXStart();
							y1 = conWallSide.getWall().getYStart();
						}else{
							x1 = conWallSide.getWall().getXEnd();
							y1 = conWallSide.getWall().getYEnd();
						}
						// 循环寻找与取出点相交的其他墙段
						for (WallSide tempSide : wallSides)//墙段循环
						{
							// Compared by reference, so a different wall side on the same wall is
							// also checked.
							if(conWallSide != tempSide){
								Shape conSideShape = tempSide.getWall().getShape();
								// A wall counts as touching when its outline meets the 2 by 2
								// square centred on the chosen point.
								if(conSideShape.intersects(x1 - 1,y1 - 1,2,2)){
									//临时角度
									double al = 0 ;
									// Side 0 uses PI minus the wall angle and side 1 uses the
									// negated wall angle. If GlueException is thrown, al stays 0.
									if(tempSide.getSide() == 0)
									{
										try {
											al =  Math.PI - tempSide.getWall().getWallAngle();
										} catch (GlueException e) {
										}
									}
									else
									{
										try {
											al =  0 - tempSide.getWall().getWallAngle();
										} catch (GlueException e) {
										}
									}
									
									float[][] wallside3 = tempSide.getWallSidePoints();
									// Midpoint of the first two wall side points, stepped depth/2
									// at right angles to al. Example: (0,0) and (200,0), al 0,
									// depth 4 give (100,2).
									x = (float) ((wallside3[0][0] + wallside3[1][0]) / 2 - (depth / 2) * Math.sin(al));
									y = (float) ((wallside3[0][1] + wallside3[1][1]) / 2 + (depth / 2) * Math.cos(al));
									
									// Created at elevation 110 with rotation al.
									HomePieceOfFurniture matchChuang = createFurniture(furniture, x, y, 110f, width, depth, height, (float) al);
									result.add(matchChuang);
									
								}
							}
						}
						// Stops at the first matching window for this wall side, then moves on to
						// the next wall side.
						break;
					}
				}
			}
		}
		return result;
	}
	public String[] getRefClazzs()
	{
		return refClazzs;
	}
	   

}
