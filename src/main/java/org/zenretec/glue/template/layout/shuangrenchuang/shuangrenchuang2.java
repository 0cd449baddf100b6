/*
 * Places one copy of the incoming piece along a wall side of the selected room, next to the first
 * furniture of clazz "chuangtougui" found in the home. All geometry is read from a clone of the
 * home. The selected room is found again in the clone by uuid. A wall side shared with rooms typed
 * "阳台" leads to a reference wall side. The reference piece's distance from that side's first point
 * sets how far along the wall the new piece goes. The result holds one created piece, and the
 * method returns null if the room is not found in the clone.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/* 放置双人床 布局2：沿与阳台相邻的墙面，挨着床头柜摆放 */
public class shuangrenchuang2 extends AssitCalculate implements Layout
{
	//参考的家具类型
	private String[] refClazzs = new String[]{"chuangtougui"};
	@Override
	public LayoutResult layout(Map<String, Object> params)
	{
		//参数提取
		Home svHome = getHome(params);
		HomeController controller = getHomeController(params);
		Room selectedRoom = getRoom(params);
		HomePieceOfFurniture svChuang = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();
		
		//备份一份新home
		Home newHome = svHome.clone();
		Room cloneSelectedRoom = null;
		String id = selectedRoom.getUuid();
		List<Room> allRooms = newHome.getRooms();
		for (Room room : allRooms)
		{
			// Matching by uuid makes the walls and furniture read below come from newHome rather
			// than from svHome.
			if(room.getUuid().equals(id))
			{
				cloneSelectedRoom = room;
			}
		}
		//新工程的home controller
		HomeController newController = getNewHomeController(controller,newHome);
		//新工程的房间controller
		RoomController roomController = null;
		if(cloneSelectedRoom ==null)
		{
			return null;
		}

		List<WallSide> roomWallSides = getMergedWallsides(newHome, newController, cloneSelectedRoom);
		List<Room> balcony = getTypedRoom(newHome, "阳台");
		List<Room> room = new ArrayList<Room>();
		room.add(cloneSelectedRoom);
		List<WallSide> roomIntersionWallSides = getPublicWallSides(newController, room, balcony);
		// Only the first side shared with a "阳台" room is used; getPartOftWallSide, given 1, picks
		// from the merged room sides the side that every position below is measured on.
		WallSide balconyWallSide = roomIntersionWallSides.get(0);
		WallSide referWallSide = getPartOftWallSide(balconyWallSide, roomWallSides, 1);
		
		
		List<HomePieceOfFurniture> allRefChuangTougui = new ArrayList<>();
		List<HomePieceOfFurniture> allFurniture = newHome.getFurniture();
		List<String> refList = Arrays.asList(refClazzs);
		// The whole cloned home is searched, not only the selected room, and only the first match
		// is used.
		for (HomePieceOfFurniture fur : allFurniture)
		{
			if(refList.contains(fur.getClazz())){
				allRefChuangTougui.add(fur);
			}
		}
		//收集床的尺寸
		float svChuangWidth = svChuang.getWidth();
		float svChuangHigth = svChuang.getHeight();
		float svChuangDepth = svChuang.getDepth();
		//墙面的第一个点
		float leftX = referWallSide.getWallSidePoints()[0][0];
		float leftY = referWallSide.getWallSidePoints()[0][1];
		float[][] chuangPoints = allRefChuangTougui.get(0).getPoints();
		
		// This is the midpoint of the reference's edge between corners 0 and 1. Its distance to
		// the wall side's first point, plus half the reference width and half the piece width,
		// gives dis; for example 50 + 40/2 + 160/2 = 150.
		float distanceFromRefEdgeMiddleX = (chuangPoints[0][0]+chuangPoints[1][0])/2;
		float distanceFromRefEdgeMiddleY = (chuangPoints[0][1]+chuangPoints[1][1])/2;
		float dis = new Double(Point.distance(
				distanceFromRefEdgeMiddleX, 
				distanceFromRefEdgeMiddleY,
				referWallSide.getWallSidePoints()[0][0],
				referWallSide.getWallSidePoints()[0][1])).floatValue();
		
		dis+=(allRefChuangTougui.get(0).getWidth()/2+svChuangWidth/2);

		Line2D line = new Line2D(
				referWallSide.getWallSidePoints()[0][0], 
				referWallSide.getWallSidePoints()[0][1], 
				referWallSide.getWallSidePoints()[1][0], 
				referWallSide.getWallSidePoints()[1][1]);
		// Cutting this circle with the wall side's segment gives the point at distance dis from
		// the first point. If the side is shorter than dis there is no intersection, and the
		// side's midpoint is used instead.
		Circle2D refChuangTouguiCircle = new Circle2D(
				referWallSide.getWallSidePoints()[0][0],
				referWallSide.getWallSidePoints()[0][1], 
				dis);
		Collection intersectionPoints = refChuangTouguiCircle.intersections(line);
		float calculateX = 0;
		float calculateY = 0;
		if(intersectionPoints!=null && !intersectionPoints.isEmpty()){
			List<Point2D> points = new ArrayList<>(intersectionPoints);
			calculateX = (float)points.get(0).getX();
			calculateY = (float)points.get(0).getY();
		}else{
			//默认是中点
			calculateX = (referWallSide.getWallSidePoints()[0][0]+referWallSide.getWallSidePoints()[1][0])/2;
			calculateY = (referWallSide.getWallSidePoints()[0][1]+referWallSide.getWallSidePoints()[1][1])/2;
		}
		
		//计算旋转角度，并从墙面上的点向房间内偏移半个床深得到床的中心点
		List<HomePieceOfFurniture> furnitures = new ArrayList<>();
		float rotateAngle = new Double(getFurnitureAngleByWallside(referWallSide)).floatValue();
		// The wall direction is (cos a, sin a). Stepping depth/2 along (-sin a, cos a) moves the
		// centre off the wall point, perpendicular to the wall. With a = 0 and depth 200, the
		// centre is 100 higher in y than the wall point.
		float chuangPutX = (float) (calculateX - svChuangDepth/2f * Math.sin(rotateAngle));
		float chuangPutY = (float) (calculateY + svChuangDepth/2f * Math.cos(rotateAngle));
		HomePieceOfFurniture put = createFurniture(svChuang, chuangPutX, chuangPutY,svChuang.getElevation(), svChuangWidth, svChuangDepth, svChuangHigth, rotateAngle);
		furnitures.add(put);
		
		layoutResult.setResult(furnitures);
		
		
		return layoutResult;
	}
	@Override
	public String[] getRefClazzs()
	{
		return null;
	}


}
