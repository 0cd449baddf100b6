/*
 * Places one copy of the incoming piece against a wall side found from the widest door or window
 * of clazz "chuang" on the selected room's walls. getReferPiece picks that piece and stores its
 * wall side's angle in the angle field, which getReferWallSide reads, so the two must run in that
 * order. getReferWallSide casts a ray from the piece, perpendicular to its wall, to a merged side
 * far enough away, then switches to a side meeting that wall's end. locateFurnitures sets the
 * piece off that side's second point. Missing references are logged and give an empty result.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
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
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shuangrenchuang5 extends AssitCalculate implements Layout{

	// 参考的家具类型
	private String[] refClazzs = new String[] { "chuang" };
	//判断是否位于尽头墙面参照
	private float disJudge = 200f;
	/**
	 * angle is instance state written by getReferPiece, so it keeps the value from the last call.
	 */
	private float angle = 0f;
	//左边留出多少缝隙
	private float toLeft = 50f;
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room selectedRoom = getRoom(params);
		// 获取sv里的待摆放的床
		HomePieceOfFurniture svChuang = getHomePieceOfFurniture(params);
		RoomController roomController = getRoomController(params);
		 HomeController homeController = getHomeController(params);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> puttedChuangList = new ArrayList<>();
		//首先获取最长的窗户
		HomePieceOfFurniture refChuang = this.getReferPiece(home, roomController, selectedRoom);
		if(refChuang!=null)
		{
			List<WallSide> mergedWallsides = this.getMergedWallsides(home, homeController, selectedRoom);
			WallSide referWallSide = this.getReferWallSide(refChuang, mergedWallsides);
			if(referWallSide!=null)
			{
				HomePieceOfFurniture render = this.locateFurnitures(svChuang, referWallSide);
				if(render!=null)
				{
					puttedChuangList.add(render);
				}
				
			}else
			{
				log.log(Level.INFO, getClass().getName() + "can't found refer wallside!");
			}
		}else
		{
			log.log(Level.INFO, getClass().getName() + "can't found refer chuang!");
		}
		
		layoutResult.setResult(puttedChuangList);
		return layoutResult;
	}

	/**
	 * 获取最宽的窗户，并记录其所在墙面的角度
	 * @param home
	 * 
	 * @param roomController
	 * 
	 * @param selectedRoom
	 * 
	 * @return 一个参照的家具
	 */
	private HomePieceOfFurniture getReferPiece(Home home, RoomController roomController ,Room selectedRoom)
	{
		//使用一面墙来占边界，更好判断位置，然后看包含某个家具点坐标的墙面
		List<WallSide> roomsWallSides = roomController.getRoomsWallSides(
				Arrays.asList(selectedRoom), null);
		
		// 全部门窗
		List<HomePieceOfFurniture> allFurniture = this.getVisibleDoorsAndWindows(home.getFurniture());
		HomePieceOfFurniture farthest = null;
		float farthestWith = 0;
		// The room's unmerged wall sides are used here. A piece counts when the 1 x 1 square at
		// its centre lies inside the wall's shape. After a first choice of nonzero width, only a
		// strictly wider piece replaces it.
		for(WallSide ws:roomsWallSides)
		{
			Shape shape1 =  ws.getWall().getShape();
			for(HomePieceOfFurniture ho:allFurniture)
			{
				if(ho.getClazz()!=null && ho.getClazz().equals(refClazzs[0]) && shape1.contains(ho.getX(), ho.getY(), 1, 1) && ((farthestWith == 0 || farthestWith < ho.getWidth())))
				{
					farthestWith = ho.getWidth();
					farthest = ho;
					angle = new Double(getFurnitureAngleByWallside(ws)).floatValue();
				}
					
			}
		}
		return farthest;
	}
	
	/**
	 * @param chuang
	 * @param wallSides
	 * @return 根據窗戶和墻面的距離和角度来判斷位於哪个墙面
	 */
	private WallSide getReferWallSide(HomePieceOfFurniture chuang , List<WallSide> wallSides) {
		// The ray starts at the piece centre and points along angle + π/2. The first merged side
		// in list order that it hits at a distance of at least disJudge (200) is taken, and nearer
		// hits are skipped.
		Ray2D ray = new Ray2D(chuang.getX(), chuang.getY(), angle+Math.PI/2);
		float[][] points = null;
		WallSide result = null;
		for(WallSide ws:wallSides)
		{
			points = ws.getWallSidePoints();
			Line2D line = new Line2D(points[0][0], points[0][1], points[1][0], points[1][1]);
			Point2D intersection = ray.intersection(line);
			if(intersection!=null)
			{
				if(((float)intersection.distance(chuang.getX(), chuang.getY()))>=disJudge)
				{
					result = ws;
					break;
				}
			}
		}
		
		//公共点处有其他墙面，则选择其他墙面
		if(result!=null)
		{
			Wall wall = result.getWall();
			Point2D point2d = null;
			// The end point is the wall's end for side 0 and its start otherwise. The first other
			// side whose wall centre line passes within 0.5 of that point replaces the result; if
			// none does, the ray's side is kept.
			if(result.getSide()==0)
			{
				point2d = new Point2D(wall.getXEnd(), wall.getYEnd());
			}else
			{
				point2d = new Point2D(wall.getXStart(), wall.getYStart());
			}
			Circle2D circle2d = new Circle2D(point2d, 0.5);
			for(WallSide other:wallSides)
			{
				if(other==result)
					continue;
				Wall wall2 = other.getWall();
				Line2D line = new Line2D(wall2.getXStart(), wall2.getYStart(), wall2.getXEnd(), wall2.getYEnd());
				if((circle2d.intersections(line) != null) && (circle2d.intersections(line).size()!=0))
				{
					result = other;
					break;
				}
					
			}
			
		}
		
		return result;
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
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture svChuang, WallSide ws) {

		float sw = svChuang.getHeight();
		float sd = svChuang.getDepth();
		float sh = svChuang.getWidth();
		double furnitureAngleByWallside = getFurnitureAngleByWallside(ws);
		float[][] wallSidePoints = ws.getWallSidePoints();
		// The anchor is the side's second point. The centre lies width/2 + toLeft along (cos a,
		// sin a) and depth/2 along (-sin a, cos a). Example: point (400, 0), a = 0, width 160 and
		// depth 200 give (530, 100).
		float dx = 0f;
		float dy = 0f;
		
		//点移动
		//沿着墙面向左移动,距离
		float leftX = sh/2f + toLeft;
		float leftY = sd/2f;
		
		dx = (float) (wallSidePoints[1][0] + leftX * Math.cos(furnitureAngleByWallside));
		dy = (float) (wallSidePoints[1][1] + leftX * Math.sin(furnitureAngleByWallside));
		float finalX = (float) (dx - leftY * Math.sin(furnitureAngleByWallside));
		float finalY = (float) (dy + leftY * Math.cos(furnitureAngleByWallside));

		HomePieceOfFurniture newFurniture = createFurniture(svChuang, finalX,
				finalY, 0f, sh, sd, sw, (float) furnitureAngleByWallside);
		return newFurniture;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
