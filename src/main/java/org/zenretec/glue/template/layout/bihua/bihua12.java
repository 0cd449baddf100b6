/*
 * Places copies of the given piece at the middle of wall sides that touch one end of a wall
 * carrying a window of class "chuang". layout passes the single room to locateFurnitures.
 * locateFurnitures loops over the room's wall sides and, for each, finds the first matching window
 * on that wall. It takes the wall's start or end point depending on the side index, and adds a
 * piece for every other wall side whose wall overlaps a small square around that point.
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
public class bihua12 extends AssitCalculate implements Layout
{
    // 窗户编号
    private String[] refClazzs = {"chuang"};
    @Override
    public LayoutResult layout(Map<String, Object> paramMap)
    {
        LayoutResult layoutResult = new LayoutResult();
        Home home = getHome(paramMap);
        HomePieceOfFurniture furniture = getHomePieceOfFurniture(paramMap);
        Room room = getRoom(paramMap);
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        RoomController roomController = getRoomController(paramMap);
        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        // The list holds only the one room, so this loop runs once and furnitures is that single
        // call's result.
        for (Room r : rooms)
        {
            furnitures = locateFurnitures(home, furniture, r, roomController);
        }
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
        List<HomePieceOfFurniture> furLst = new ArrayList<HomePieceOfFurniture>(); // 最终结果
        List<Room> rooms = new ArrayList<Room>();
        rooms.add(room);
        // The null second argument is passed through unchanged to getRoomsWallSides.
        List<WallSide> wallSideLst = roomController.getRoomsWallSides(rooms, null);

        for (WallSide wallSide : wallSideLst)
        {
            Shape wallShape = wallSide.getWall().getShape(); //当前墙
            // 查看当前类型窗是否在哪个墙段，如果是则获取墙段
            List<HomePieceOfFurniture> visibleFurnitures = getVisibleDoorsAndWindows(home.getFurniture());
            for (HomePieceOfFurniture fur : visibleFurnitures) // 窗户循环
            {
                Shape windowShape = fur.getShape(); // 当前窗
                if (fur.getClazz() != null)
                {
                    // isIntersectionOnPlat decides whether the window's outline meets this wall's
                    // outline on the plan.
                    if (fur.getClazz().equals(refClazzs[0]) && isIntersectionOnPlat(wallShape, windowShape)) // 当前窗在当前墙上
                    {
                    	// 取出窗户所在的墙段的对侧结点
                		int sidePoint = wallSide.getSide();
                		float x1 = 0,y1 = 0;
                		// Side 1 takes the wall's start point and any other side takes its end
                		// point.
                		if(sidePoint == 1){
                			x1 = wallSide.getWall().getXStart();
                			y1 = wallSide.getWall().getYStart();
                		}else{
                			x1 = wallSide.getWall().getXEnd();
                			y1 = wallSide.getWall().getYEnd();
                		}
                		// 循环寻找与取出点相交的其他墙段
                		for (WallSide wallSide2 : wallSideLst)//墙段循环
                		{
                			// Compared by reference, so any other wall side object is checked,
                			// even one that shares the same wall.
                			if(wallSide != wallSide2){
                				Shape wallShape2 = wallSide2.getWall().getShape();
                				// Treats a wall as touching the chosen point when its outline
                				// meets the 2 by 2 square centred on that point.
                				if(wallShape2.intersects(x1 - 1,y1 - 1,2,2)){
                					double al = 0 ;
                					// Side 0 uses PI minus the wall angle and side 1 uses the
                					// negated wall angle. If getWallAngle throws GlueException, al
                					// stays 0.
                					if(wallSide2.getSide() == 0)
                					{
                						try {
											al =  Math.PI - wallSide2.getWall().getWallAngle();
										} catch (GlueException e) {
										}
                					}
                					else
                					{
                						try {
											al =  0 - wallSide2.getWall().getWallAngle();
										} catch (GlueException e) {
										}
                					}
                					
                					float[][] wallside3 = wallSide2.getWallSidePoints();
                					// Starts at the midpoint of the first two wall side points and
                					// steps depth/2 at right angles to al. Example: points (0,0)
                					// and (200,0) with al 0 and depth 4 give (100,2).
                					x = (float) ((wallside3[0][0] + wallside3[1][0]) / 2 - (depth / 2) * Math.sin(al));
                					y = (float) ((wallside3[0][1] + wallside3[1][1]) / 2 + (depth / 2) * Math.cos(al));
                					
                					// Then shifts 20 along al, so the example ends at (120,2).
                					x = (float) (x + 20 * Math.cos(al));
                					y = (float) (y + 20 * Math.sin(al));
                					
                					// Every piece gets elevation 110 and rotation al.
                					HomePieceOfFurniture homePieceOfFurniture = createFurniture(furniture, x, y, 110f, width, depth, height, (float) al);
                					furLst.add(homePieceOfFurniture);
                					
                				}
                			}
                		}
                		// Only the first matching window per wall side is used. A wall side
                		// touched by several such walls can still receive more than one piece.
                		break;
                        
                    }
                }
            }
        }
        return furLst;
    }
    public String[] getRefClazzs()
	{
		return refClazzs;
	}
   

}
