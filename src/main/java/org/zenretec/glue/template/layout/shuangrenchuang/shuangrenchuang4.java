/*
 * Places one copy of the incoming piece, centred, against a wall side of the selected room whose
 * wall touches an end point of a wall carrying a door or window of clazz "chuang". layout first
 * merges the room's collinear, touching wall sides into longer ones, through mergeAllWallInRoom
 * with isCouldMergeOrNot, mergeWallSide and isCouldMergeOrNotInRoom. getReferWallSide then
 * collects candidate sides, and locateFurnitures positions the piece on the first one. With no
 * candidate the result list is empty.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 位于与有窗户的墙面相邻的那面墙，床居中靠墙摆放
 * 
 */
public class shuangrenchuang4 extends AssitCalculate implements Layout
{
	// 参考的家具类型
	private String[] refClazzs = new String[] { "chuang" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params)
	{

		Home home = getHome(params);
		Room selectedRoom = getRoom(params);
		// 获取sv里的待摆放的床
		HomePieceOfFurniture svChuang = getHomePieceOfFurniture(params);
		RoomController roomController = getRoomController(params);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> puttedChuangList = new ArrayList<>();

		List<WallSide> mergedWallInRoom = this.mergeAllWallInRoom(
				roomController, selectedRoom);
		List<WallSide> referWallSide = this.getReferWallSide(home,
				mergedWallInRoom);
		HomePieceOfFurniture render = null;
		// Only the first candidate is used; when there is none, nothing is logged.
		if (!referWallSide.isEmpty())
		{
			render = this.locateFurnitures(svChuang,referWallSide.get(0));
			if(render!=null)
			{
				puttedChuangList.add(render);
			}else
			{
				log.log(Level.INFO, getClass().getName() + "can't found refer!");
			}
		}
		
		layoutResult.setResult(puttedChuangList);
		return layoutResult;
	}

	private List<WallSide> getReferWallSide(Home home,
			List<WallSide> mergedWallInRoom)
	{
		List<WallSide> referWallSide = new ArrayList<>();
		for (WallSide wallSide : mergedWallInRoom)
		{
			Shape shape1 =  wallSide.getWall().getShape();
			// The door and window list is rebuilt for every wall side. A side can be added more
			// than once when several matching pieces or walls lead to it.
			List<HomePieceOfFurniture> allDoorsAndWindow = getVisibleDoorsAndWindows(home.getFurniture());
			for (HomePieceOfFurniture homePieceOfFurniture : allDoorsAndWindow)
			{
				Shape shape2 = homePieceOfFurniture.getShape();
				if(homePieceOfFurniture.getClazz()!=null)
				if(homePieceOfFurniture.getClazz().equals(refClazzs[0]) && isIntersectionOnPlat(shape1, shape2))
				{
					float x = 0f;
					float y = 0f;
					// Side 0 takes the wall's end point and any other side its start point.
					// Another wall counts as meeting this one there when its shape touches a 2 x 2
					// square around that point.
					if(wallSide.getSide()==0)
					{
						x = wallSide.getWall().getXEnd();
						y = wallSide.getWall().getYEnd();
					}else
					{
						x = wallSide.getWall().getXStart();
						y = wallSide.getWall().getYStart();
					}
					//看其他墙是不是有通过该墙端点的
					for(WallSide other:mergedWallInRoom)
					{
						if(wallSide==other)
							continue;
						if(other.getWall().getShape().intersects(x-1, y-1, 2, 2))
						{
							referWallSide.add(other);
						}
					}
				}
			}
		}
		return referWallSide;
	}

	/**
	 * 定位摆放位置
	 * 
	 * @param svChuang
	 * 
	 * @param ws
	 * 
	 * @return
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture svChuang, WallSide ws)
	{

		// sw holds the height and sh the width, and they go back into createFurniture's height and
		// width positions, so the piece keeps its own size. The elevation is set to 0.
		float sw = svChuang.getHeight();
		float sd = svChuang.getDepth();
		float sh = svChuang.getWidth();
		double furnitureAngleByWallside = getFurnitureAngleByWallside(ws);
		Wall wall = ws.getWall();
		
		
		// This is the midpoint of the wall's centre line, not of the wall side, so the offset adds
		// half the thickness to reach the surface and half the depth to reach the piece centre.
		// Example: wall (0,0)-(400,0), thickness 20, depth 200 and angle 0 give (200, 110).
		float dx = (float) (wall.getXStart() / 2 + wall.getXEnd() / 2);
		float dy = (float) (wall.getYStart() / 2 + wall.getYEnd() / 2);

		float distanceSleepYAxis = (float) (sd / 2 + wall.getThickness() / 2);
		
		dx = (float) (dx-distanceSleepYAxis*Math.sin(furnitureAngleByWallside));
		dy = (float) (dy+distanceSleepYAxis*Math.cos(furnitureAngleByWallside));

		HomePieceOfFurniture newFurniture = createFurniture(svChuang, dx, dy,
				0f, sh, sd, sw, (float) furnitureAngleByWallside);
		return newFurniture;
	}

	/**
	 * 合并该房间中所有能合并的墙
	 * 
	 * @param roomController
	 * 
	 * @param room
	 */
	private List<WallSide> mergeAllWallInRoom(RoomController roomController,
			Room room)
	{
		// 将所有要合并墙的wallside放入临时表中
		List<WallSide> roomsWallSides = roomController.getRoomsWallSides(
				Arrays.asList(room), null);
		// Each given is removed from change before its inner scan, so within a pass a pair is not
		// tried twice. isCouldMergeOrNot is tried in both orders because it is not symmetric.
		List<WallSide> change = new ArrayList<>(roomsWallSides);
		WallSide toBeRemove1 = null;
		WallSide toBeRemove2 = null;
		WallSide created = null;
		// Each pass merges at most one pair. The loop repeats while isCouldMergeOrNotInRoom still
		// finds a mergeable ordered pair among the current sides.
		do
		{
			for (WallSide given : roomsWallSides)
			{
				change.remove(given);
				//从还没有判断过的列表里查找
				for (WallSide to : change)
				{
					if (isCouldMergeOrNot(given, to) || isCouldMergeOrNot(to, given))
					{
						// 标记要remove
						created = mergeWallSide(roomController,
								given, to);
						toBeRemove1 = given;
						toBeRemove2 = to;
						break;
					}
				}
				if (toBeRemove2 != null)
				{
					break;
				}
			}
			// Both lists are changed only after the loops have exited, so neither is modified
			// while it is iterated. The merged side replaces its two sources in both lists.
			if(toBeRemove1!=null && toBeRemove2!=null)
			{
				roomsWallSides.add(created);
				change.add(created);
				roomsWallSides.remove(toBeRemove1);
				change.remove(toBeRemove1);
				roomsWallSides.remove(toBeRemove2);
				change.remove(toBeRemove2);
				toBeRemove1 = null;
				toBeRemove2 = null;
			}
		}
		while (isCouldMergeOrNotInRoom(roomsWallSides)); //如果不能继续合并，则跳出大循环
		return roomsWallSides;
	}

	/**
	 * @param roomsWallSides 房间内所有合并成功的墙面集合
	 * @return 是否可以根据该房间内合并成功的墙面集合继续合并墙面，为true的话则还能有墙面或者内部墙面可以合并，为false则不可以合并了.
	 */
	private boolean isCouldMergeOrNotInRoom(List<WallSide> roomsWallSides)
	{
		// Pairs are compared by identity on a copied list. The method returns true at the first
		// ordered pair for which isCouldMergeOrNot holds, and false for an empty or single-element
		// list.
		List<WallSide> cloneList = roomsWallSides;
		cloneList = new ArrayList<>(cloneList);
		boolean flag = false;
		int cnt = 0;
		for (WallSide roomWS : roomsWallSides)
		{
			for (WallSide roomWS1 : cloneList)
			{

				if (roomWS == roomWS1)
				{
					continue;
				} else
				{
					if (isCouldMergeOrNot(roomWS, roomWS1))
					{
						cnt+=1;
						break;
					}
				}
			}
			if(cnt!=0)
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * @param given --
	 *            支墙，被对照的墙
	 * @param to
	 *            --依赖墙，对照墙，看是否能合并入支墙
	 * @return 根据坐标判断两个墙面是否能合并 true or false
	 */
	private boolean isCouldMergeOrNot(WallSide given, WallSide to)
	{
		boolean flag = false;
		float[][] wallSidePoints1 = given.getWallSidePoints();
		// to can merge into given when both of to's endpoints lie within 2 of the infinite
		// supporting line and at least one lies within 2 of given's bounded segment. Example:
		// given (0,0)-(100,0) and to (101,1)-(200,1) give true, since both points are 1 off the
		// line and (101,1) is about 1.41 from (100,0).
		Line2D supline1 = new Line2D(wallSidePoints1[0][0], wallSidePoints1[0][1],wallSidePoints1[1][0], wallSidePoints1[1][1]);
		//支撑直线
		StraightLine2D verLine1 = supline1.supportingLine();
		float[][] wallSidePoints2 = to.getWallSidePoints();
		//两个to的点的缓冲圆
		float p1x = wallSidePoints2[0][0];
		float p1y = wallSidePoints2[0][1];
		float p2x = wallSidePoints2[1][0];
		float p2y = wallSidePoints2[1][1];
		Circle2D circleP1 = new Circle2D(p1x, p1y, 2);
		Circle2D circleP2 = new Circle2D(p2x, p2y, 2);
		boolean p1hasIntersection = ((circleP1.intersections(verLine1) != null) && (circleP1.intersections(verLine1).size()!=0));
		boolean p2hasIntersection = ((circleP2.intersections(verLine1) != null) && (circleP2.intersections(verLine1).size()!=0));
		if(p1hasIntersection&&p2hasIntersection)
		{
			if((circleP1.intersections(supline1).size()>0 || circleP2.intersections(supline1).size()>0))
			flag = true;;
		}
		return flag;
	}

	/**
	 * @param roomController
	 * @param given
	 *            --支墙，被对照的墙
	 * @param to
	 *            --依赖墙，对照墙，看是否能合并入支墙所属房间的
	 * @return 合并后的新墙面
	 */
	private WallSide mergeWallSide(RoomController roomController,
			WallSide given, WallSide to)
	{
		WallSide ws = null;
		float roomSubX1 = 0f;
		float roomSubY1 = 0f;
		float roomSubX2 = 0f;
		float roomSubY2 = 0f;
		
		float more1 = 0f;
		float more2 = 0f;
		float more3 = 0f;
		float more4 = 0f;
		//支墙面
		int ori = given.getSide();
		Wall wall = null;
		
		Wall base  =given.getWall();
		Wall created = to.getWall();
		
		float thickness = base.getThickness();
		float height = base.getHeight();
		// With equal sides, base's start is paired with to's end and base's end with to's start,
		// and the farther pair gives the new wall's ends. Example: base (0,0)-(100,0) and to
		// (100,0)-(200,0) give da1 = 200 > da2 = 0, so the result is (0,0)-(200,0).
		if (ori == to.getSide())
		{
			//用距离来判断
			double da1 = Point2D.distance(base.getXStart(), base.getYStart(), created.getXEnd(), created.getYEnd());
			double da2 = Point2D.distance(base.getXEnd(), base.getYEnd(), created.getXStart(), created.getYStart());
			if(da1>da2)
			{
				//tos从小指向支
				more1 = base.getXStart();
				more2 = base.getYStart();
				more3 = created.getXEnd();
				more4 = created.getYEnd();
			}else
			{
				//from从大指向支
				more1 = created.getXStart();
				more2 = created.getYStart();
				more3 = base.getXEnd();
				more4 = base.getYEnd();
			}
		} else
		{
			// With different sides, starts are paired with starts and ends with ends. Example:
			// base (0,0)-(100,0) and to (200,0)-(100,0) give da1 = 200 > da2 = 0, so the result is
			// (0,0)-(200,0).
			double da1 = Point2D.distance(base.getXStart(), base.getYStart(), created.getXStart(), created.getYStart());
			double da2 = Point2D.distance(base.getXEnd(), base.getYEnd(), created.getXEnd(), created.getYEnd());
			if(da1>da2)
			{
				//小指向小
				more1 = base.getXStart();
				more2 = base.getYStart();
				more3 = created.getXStart();
				more4 = created.getYStart();
			}else
			{
				//大指向大
				more1 = created.getXEnd();
				more2 = created.getYEnd();
				more3 = base.getXEnd();
				more4 = base.getYEnd();
			}
		}
		
		// The new wall takes base's thickness and height, and the returned side keeps given's side
		// value.
		wall = new Wall(more1, more2, more3, more4, thickness,
				height);
		// 支墙原来的方向也就是新墙的方向
		ws = roomController.new WallSide(wall, ori);
		return ws;
	}

	@Override
	public String[] getRefClazzs()
	{
		return refClazzs;
	}

}
