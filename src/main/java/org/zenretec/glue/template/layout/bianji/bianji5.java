/*
 * Places the given piece in the corner next to the room's largest "chuang" window, on a wall
 * adjoining the window's wall, set back by the depth of the curtain pieces. layout gathers the
 * "zuochuanglian" and "zuochuangsha" pieces, the merged wall sides and the largest window.
 * getPutSanrenshafa then takes each wall side under the window, picks one end of its wall, looks
 * for other wall sides whose wall contains that end, and places one piece along each of them.
 */
package org.zenretec.glue.template.layout.bianji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 边几计算--正三带窗
 * 
 * 
 */
public class bianji5 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "chuang", "zuochuanglian", "zuochuangsha" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		RoomController roomController = getRoomController(params);
		HomeController homeController = getHomeController(params);
		LayoutResult layoutResult = new LayoutResult();

		List<Room> rooms = new ArrayList<>();
		rooms.add(room);// 计算边几摆放的房间(放置边几所在的房间)
		List<HomePieceOfFurniture> results = new ArrayList<>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home,room);
		List<HomePieceOfFurniture> zuochuanglian = new ArrayList<>();
		List<HomePieceOfFurniture> zuochuangsha = new ArrayList<>();
		// Wall sides of the room after walls are merged, used both to find the window wall and to
		// find the walls adjoining it.
		List<RoomController.WallSide> wallsides = getMergedWallsides(home,homeController, room);//合并后房间的墙
		HomePieceOfFurniture largestWindow = getLargestWindow(getDoorOrWindowInRoom(home, room,roomController), "chuang");// 基准窗(一般没有门而且是最大的窗)
		for (HomePieceOfFurniture furnitureR : furnituresInRoom) {
			String clazz = furnitureR.getClazz();
			if (clazz != null && !clazz.isEmpty()) {// clazz不为空
				if (clazz.equals("zuochuanglian")) {// 是我们模板提供的
					zuochuanglian.add(furnitureR);
				}
			}
			if (clazz != null && !clazz.isEmpty()) {// clazz不为空
				if (clazz.equals("zuochuangsha")) {// 是我们模板提供的
					zuochuangsha.add(furnitureR);
				}
			}
		}
		// Without a window there is no placement and the result is empty.
		if (largestWindow != null) {// largestWindow没有窗直接返回null
			List<HomePieceOfFurniture> smrenshafas = getPutSanrenshafa(wallsides,
					piece, largestWindow,zuochuanglian,zuochuangsha);
			if (!smrenshafas.isEmpty()) {
				results.addAll(smrenshafas);
			}
		}

		layoutResult.setResult(results);
		return layoutResult;
	}

	private List<HomePieceOfFurniture> getPutSanrenshafa(List<RoomController.WallSide> wallsides,
			HomePieceOfFurniture sofa, HomePieceOfFurniture window,List<HomePieceOfFurniture> zuochuanglian,List<HomePieceOfFurniture> zuochuangsha) {// 在基准窗所在墙端点相邻的墙上，让出窗纱和窗帘的厚度后摆放
		List<HomePieceOfFurniture> result = new ArrayList<>();
		float height = sofa.getHeight();
		float depth = sofa.getDepth();
		float width = sofa.getWidth();
		for (RoomController.WallSide wallside : wallsides) {// 每个房间的墙
			// Only a wall whose shape overlaps the window shape in plan is used as the base wall.
			boolean intersectWindow = isIntersectionOnPlat(wallside.getWall().getShape(), window.getShape());// 是否在基准窗的下方（是否相交）
			if (intersectWindow) {// 在才有放沙发的可能
				double angle = 0;
				float x = 0;
				float y = 0;
				float x1 = 0;
				float y1 = 0;
				float[][] wallSidePoints = wallside.getWallSidePoints();
				// Side 0 takes point 1 of the wall side with the wall end; any other side takes
				// point 0 with the wall start.
				if (wallside.getSide() == 0) {// 左侧
					x = wallSidePoints[1][0];
					y = wallSidePoints[1][1];
					x1 = wallside.getWall().getXEnd();
					y1 = wallside.getWall().getYEnd();
				} else {
					x = wallSidePoints[0][0];
					y = wallSidePoints[0][1];
					x1 = wallside.getWall().getXStart();
					y1 = wallside.getWall().getYStart();

				}
				for (RoomController.WallSide wallsideOther : wallsides) {// 寻找其他的wallside，判断是否坐标点与单墙的两个端点之一重合
					// A 2×2 square around the wall endpoint tolerates small gaps; every other wall
					// side whose wall meets it adds one placement, so one corner can produce more
					// than one piece.
					if (wallside != wallsideOther
							&& wallsideOther.getWall()
									.getShape()
									.intersects(x1 - 1, y1 - 1, 2, 2)) {// 判断墙的端点是否在另一面墙中
						// The angle comes from the adjoining wall side and is used in radians by
						// Math.cos and Math.sin below.
						angle = getFurnitureAngleByWallside(wallsideOther);//弧度
						float[][] wallSidePoints2 = wallsideOther.getWallSidePoints();
						Point2D S_p1 = new Point2D(wallSidePoints2[0][0],wallSidePoints2[0][1]);
						Point2D S_p2 = new Point2D(wallSidePoints2[1][0],wallSidePoints2[1][1]);
						float za_Depth = 0;
						float lian_Depth = 0;
						// Only the last piece's depth in list order is kept; with no pieces the
						// value stays 0.
						for (HomePieceOfFurniture zuochuangsha2 : zuochuangsha) {
							za_Depth = zuochuangsha2.getDepth();
						}
						for (HomePieceOfFurniture zuochuanglian2 : zuochuanglian) {
							lian_Depth = zuochuanglian2.getDepth();
						}
						// Distance from the corner point to the piece centre along the adjoining
						// wall. Example: gauze depth 10, curtain depth 15 and piece width 80 give
						// 10 + 15 + 40 = 65.
						float sum = za_Depth+lian_Depth+ width/2;// 沙发偏移位置
						float a_L = 0;
						float b_L = 0;
						float a_R = 0;
						float b_R = 0;
						Point2D location = new Point2D(x,y);//基准墙边的端点
						float ax = 0;
						float ay = 0;
						// The point of the adjoining wall side nearer to the base side point is
						// taken as the corner.
						if(S_p1.distance(location)< S_p2.distance(location)){//S_p1距离端点更近
							ax = (float) S_p1.getX();
							ay= (float) S_p1.getY();
						}else{
							ax = (float) S_p2.getX();
							ay= (float) S_p2.getY();
						}
						
						// Steps by sum against the angle direction, starting from the corner
						// point.
						float sofaX = (float) (ax - (sum * Math.cos(angle)));
						float sofaY = (float) (ay - (sum * Math.sin(angle)));
						
						// Moves the centre half the piece depth along (−sin, cos), perpendicular
						// to the wall side, and fixes the elevation at 0.
						HomePieceOfFurniture putSanrenshafa = createFurniture(
								sofa,
								(float) (sofaX - depth / 2 * Math.sin(angle)),
								(float) (sofaY + depth / 2 * Math.cos(angle)),
								0,
								width,
								depth,
								height,
								(float) angle);
						result.add(putSanrenshafa);
					}
				}
			}
		}
		return result;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
