/*
 * Places one piece of furniture against a room wall found from a door. layout first collapses the
 * room's collinear wall sides into longer ones: mergeAllWallInRoom repeats isCouldMergeOrNot and
 * mergeWallSide until no pair can join. getReferWallSide then collects the sides that touch a
 * chosen endpoint of any side crossed by a door of class "men". locateFurnitures computes the
 * piece's centre from the first of those sides. The merge has to run first, since the door search
 * and the placement both work on the merged sides.
 */
package org.zenretec.glue.template.layout.chuangtougui;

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

public class chuangtougui3 extends AssitCalculate implements Layout {

	/**
	 * Compared with equals against the class of each visible door or window, so only pieces whose
	 * class is exactly "men" act as references.
	 */
	private String[] refClazzs = new String[] { "men" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		// 0. 获取信息。

		// 这个家
		Home home = getHome(params);
		// 这个房间
		Room room = getRoom(params);
		// 现在要插入的家具
		HomePieceOfFurniture pieceOfFurniture = getHomePieceOfFurniture(params);
		// 房间控制器
		RoomController roomController = getRoomController(params);
		// 返回的结果
		LayoutResult result = new LayoutResult();

		//I. 1.算法前提是合并所有共线墙体

		List <RoomController.WallSide> wallSides= mergeAllWallInRoom(roomController, room);
		// -1. 构造返回结果并且初始化
		List<HomePieceOfFurniture> tgs = new ArrayList<HomePieceOfFurniture>();

		//1.房间内所有跟门在一条平面上的墙都算。 我叫门为参照物。
		List <RoomController.WallSide> referWallSides= getReferWallSide(home,wallSides);
		//2.找到创投柜放好的位置，并且传回结果
		if(!referWallSides.isEmpty()) {
			//放在中间的
			HomePieceOfFurniture tg=locateFurnitures(pieceOfFurniture,referWallSides.get(0));
			// locateFurnitures returns whatever createFurniture returns, so a null here means
			// nothing is placed and the miss is only logged; the result then holds an empty list,
			// as it does when no reference side exists.
			if(tg != null) {tgs.add(tg);}
			else {
				log.log(Level.INFO, this.getClass().getName()+"can't found refer!");
			}
		}
		//3.返回结果
		result.setResult(tgs);
		return result;
	}

	/**
	 * For each wall side crossed by a matching door, adds every other side that touches that
	 * side's chosen endpoint. A side can be added more than once, once per matching door and per
	 * neighbour hit, and the list is empty when no door matches.
	 */
	private List <WallSide> getReferWallSide(Home home, List <WallSide>  wallSides) {
		List<WallSide> referWallSides = new ArrayList<WallSide>();
		for (WallSide wallSide : wallSides) {
			// 2.2I.singleWall：被比较的线
			Wall wall = wallSide.getWall();
			Shape wallLine = wall.getShape();
			// 2.2II.把房间里面所有门窗取出来，只保留和这面墙相交的门
			List<HomePieceOfFurniture> windows = getVisibleDoorsAndWindows(home.getFurniture());

			// The door list is built from the whole home's furniture for every wall side, so only
			// isIntersectionOnPlat limits it to doors on this wall.
			for (HomePieceOfFurniture homePieceOfFurniture : windows) {
				Shape rectangle = homePieceOfFurniture.getShape();
				if (homePieceOfFurniture.getClazz()!=null && homePieceOfFurniture.getClazz().equals(refClazzs[0]) && isIntersectionOnPlat(wallLine, rectangle)) {
					//选出自己的的一个点。
					float VectorX = 0;
					float VectorY = 0;
					// Side 0 takes the wall's end point and any other side its start point, the
					// same rule locateFurnitures uses. A neighbour counts when its wall shape
					// meets the 2 by 2 square centred there; for example, end point (300,0) gives
					// the square from (299,-1) to (301,1).
					if (wallSide.getSide() == 0) {
						//选出墙面正面起始点
						VectorX= wallSide.getWall().getXEnd();
						VectorY= wallSide.getWall().getYEnd();
					} else {
						//选出墙面反面起始点
						VectorX= wallSide.getWall().getXStart();
						VectorY= wallSide.getWall().getYStart();
					}
					//4.遍历自己，获取交点，看看谁也有这个点。
					for (WallSide wallSide2 : wallSides) {
						// 2.1I.singleWall：被比较的线
						if(wallSide!= wallSide2 && wallSide2.getWall().getShape().intersects(VectorX-1, VectorY -1, 2, 2) ) {
							//5.找到了。拿出来存着。
							referWallSides.add(wallSide2);
						}
					}
				}
			}
		}
		return referWallSides;
	}

	/**
	 * Places the piece at elevation 0, rotated by getFurnitureAngleByWallside. From the side's
	 * endpoint it moves half the width plus half the wall thickness along the angle. It then moves
	 * half the depth plus half the thickness along that direction turned 90 degrees
	 * counter-clockwise (-sin, cos). Example: endpoint (100,0), angle 0, width 40, depth 50,
	 * thickness 10 give delta1 25 and delta2 30, so the centre is (125,30).
	 */
	public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture tg, WallSide wallSide) {
		// 1. 计算高度，深度，宽度
		float height = tg.getHeight();
		float depth = tg.getDepth();
		float width = tg.getWidth();
		// 2. 计算角度
		double furnitureAngle = getFurnitureAngleByWallside(wallSide);
		// 3. 计算：物体的中心点。
		Wall wall = wallSide.getWall();
				
		float delta1 = width / 2   + wall.getThickness()/2 ;
		float delta2 = depth / 2   + wall.getThickness()/2 ;
		// 3.1 找到初心的终点。就是开始放的的出发点。
		float VectorStartX = 0;
		float VectorStartY = 0;
		if (wallSide.getSide() == 0) {
			//选出墙面正面起始点
			VectorStartX= wallSide.getWall().getXEnd();
			VectorStartY= wallSide.getWall().getYEnd();
		} else {
			//选出墙面反面起始点
			VectorStartX= wallSide.getWall().getXStart();
			VectorStartY= wallSide.getWall().getYStart();
		}
		// 3.2 向量运算，找到物体的中点。
		// 3.2.1 先找到第一个说明的矩形的中点。（在墙面上，面朝自己的位置，没调整的矩形的中点）
		float X1 = (float) (VectorStartX + delta1 * Math.cos(furnitureAngle));
		float Y1 = (float) (VectorStartY + delta1 * Math.sin(furnitureAngle));
		// 3.2.2 再找到调整的位移向量(然后位移大。加一起就行了。方向就是逆时针垂直于你要放的矩形的方向。)
		float X2 = (float) (X1 - delta2 * Math.sin(furnitureAngle));
		float Y2 = (float) (Y1 + delta2 * Math.cos(furnitureAngle));

		return createFurniture(tg, X2, Y2, 0, width, depth, height, (float) furnitureAngle);

	}

	/**
	 * 创建wallside对象，并且为了合并，房间内所有共线的墙合并，并且返回所有合并后的wallside
	 * 
	 * @param rc
	 * @param selectedRoom
	 * @return
	 */
	private List <WallSide> mergeAllWallInRoom(RoomController rc, Room selectedRoom) {
		// 0. 创建Wallside对象
		List<Room> rooms = Arrays.asList(new Room[] { selectedRoom });
		// wallSides is changed in place and returned. wallSidesCopy is the pool of partners
		// scanned by the inner loop.
		List <WallSide> wallSides = rc.getRoomsWallSides(rooms, null);
		List <WallSide> wallSidesCopy = new ArrayList <WallSide>(wallSides);
		WallSide mayAdd = null;
		WallSide mayRemove1 = null;
		WallSide mayRemove2 = null;

		// 1. 如果本来就没有可以合并的，就不执行。
		do {
			// 2. 两层循环找本来就可以合并的
			for (WallSide wallSide1 : wallSides) {
				// Taking wallSide1 out of the copy keeps a side from pairing with itself and skips
				// pairs already tried from the other end. That is why both argument orders of
				// isCouldMergeOrNot are tested.
				wallSidesCopy.remove(wallSide1);
				for (WallSide wallSide2 : wallSidesCopy) {
					if (isCouldMergeOrNot(wallSide1, wallSide2) || isCouldMergeOrNot(wallSide2, wallSide1)) {
						mayAdd = mergeWallSide(rc, wallSide1, wallSide2);
						mayRemove1 = wallSide1;
						mayRemove2 = wallSide2;
						break;
					}
				}
				// Only one pair is merged per pass. Leaving both loops before the lists change
				// avoids a ConcurrentModificationException from the for-each iterators.
				if(mayRemove2 != null) {break;}
			}

			// The merged side replaces both parts in both lists. The markers are reset so a later
			// pass that finds no pair does not repeat this merge.
			if(mayRemove1 != null && mayRemove2 != null) {
				// 3. 移除旧的墙面，加入合并后的墙面
				wallSides.add(mayAdd);
				wallSidesCopy.add(mayAdd);

				wallSides.remove(mayRemove1);
				wallSidesCopy.remove(mayRemove1);

				wallSides.remove(mayRemove2);
				wallSidesCopy.remove(mayRemove2);

				mayRemove1 = null;
				mayRemove2 = null;
			}
			// 4. 重复以上内容
		} while (isCouldMergeOrNotInRoom(wallSides));

		return wallSides;
	}

	/**
	 * Returns true at the first ordered pair of distinct sides that passes isCouldMergeOrNot.
	 * Every ordered pair is visited, so both argument orders are covered. An empty or one-element
	 * list gives false.
	 */
	private boolean isCouldMergeOrNotInRoom(List <WallSide> wallSides) {

		boolean result = false;

		List<WallSide> wallSides2 = wallSides;

		List<WallSide> wallSidesCopy1 = new ArrayList<WallSide>(wallSides2);
		int flag = 0;

		for(WallSide wallSide1 : wallSides2) {
			for(WallSide wallSide2 : wallSidesCopy1) {

				if(wallSide1 != wallSide2 && isCouldMergeOrNot(wallSide1,wallSide2)) {
					// 1. 如果有一个共线，那么就是共线房子
					flag ++;
					break;
				}
			}
			// 1. 任意一个共线可以合并，其实就直接停止
			if(flag != 0) {
				result = true;
				break;
			}

		}

		return result;
	}

	/**
	 * The radius-2 circles around both endpoints of wallSide2 must cross the infinite line through
	 * wallSide1, and at least one must cross wallSide1's segment itself. Example: side1
	 * (0,0)-(100,0) accepts (100,1)-(200,1), but rejects (150,0)-(250,0) although it is collinear.
	 * The test is not symmetric.
	 */
	private boolean isCouldMergeOrNot(WallSide wallSide1, WallSide wallSide2) {
		boolean result = false;
		float[][] point1 = wallSide1.getWallSidePoints();
		// 2.1I.singleWall：被比较的线
		Line2D wallLine1 = new Line2D(point1[0][0], point1[0][1], point1[1][0], point1[1][1]);
		StraightLine2D wallStraightLine1 = wallLine1.supportingLine();

		// 2.2II.otherWall：比较的线
		float startX2,startY2,endX2,endY2;
		float[][] point2 = wallSide2.getWallSidePoints();
		startX2 = point2[0][0];
		startY2 = point2[0][1];
		endX2 = point2[1][0];
		endY2 = point2[1][1];

		// 2.2III.选出2个端点的圆，观察是否在目标的直线上。
		Circle2D circleStart = new Circle2D(startX2, startY2, 2);
		Circle2D circleEnd = new Circle2D(endX2, endY2, 2);


		if (circleStart.intersections(wallStraightLine1) != null && circleStart.intersections(wallStraightLine1).size() != 0 && circleEnd.intersections(wallStraightLine1) != null && circleEnd.intersections(wallStraightLine1).size() != 0) {
			// 4.中心线在中线之上，线上有点，但不是因为延长线有点交叉。
			if (circleStart.intersections(wallLine1).size() >0 || circleEnd.intersections(wallLine1).size() >0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Keeps wallSide1's side, height and thickness. For equal sides it compares start1-end2 with
	 * end1-start2, otherwise start1-start2 with end1-end2, and the farther pair becomes the new
	 * ends. Example: wall1 (0,0)-(100,0) and wall2 (100,0)-(200,0) on the same side give 200
	 * against 0, so the result is (0,0)-(200,0).
	 */
	private WallSide mergeWallSide(RoomController rc, WallSide wallSide1, WallSide wallSide2) {

		// 0. 获取wallSide1位置参数
		float mayAddXStart, mayAddYStart, mayAddXEnd, mayAddYEnd;
		int side = wallSide1.getSide();
		Wall wall = null;
		WallSide mayAdd = null;
		Wall wall1 = wallSide1.getWall();
		Wall wall2 = wallSide2.getWall();
		float height = wall1.getHeight();
		float thickness = wall1.getThickness();

		// 1.
		// 1.1 1.1 情况1：两个一个方向。那么就是要通过计算，找出其中距离大的端点。然后就是距离大的两点。
		if (side == wallSide2.getSide()) {
			double distenceStart = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXEnd(), wall2.getYEnd());
			double distenceEnd = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXStart(), wall2.getYStart());

			// 1.1 1.1.1 距离上将startXY的组合
			if (distenceStart > distenceEnd) {
				mayAddXStart = wall1.getXStart();
				mayAddYStart = wall1.getYStart();
				mayAddXEnd =wall2.getXEnd();
				mayAddYEnd = wall2.getYEnd();
			} else {
				mayAddXStart = wall2.getXStart();
				mayAddYStart = wall2.getYStart();
				mayAddXEnd = wall1.getXEnd();
				mayAddYEnd = wall1.getYEnd();
			}
		}
		// 1.1 2 情况2：两个两个方向。那么就是要通过计算，找出其中距离大的两个xstart。然后就是两个xstart进行组合
		else { 
			double distenceStart = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall2.getXStart(), wall2.getYStart());
			double distenceEnd = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall2.getXEnd(), wall2.getYEnd());

			// 1.1 2.1 距离上将startXY的组合
			if (distenceStart > distenceEnd) {
				mayAddXStart = wall1.getXStart();
				mayAddYStart = wall1.getYStart();
				mayAddXEnd =wall2.getXStart();
				mayAddYEnd = wall2.getYStart();
			} else {
				mayAddXStart = wall2.getXEnd();
				mayAddYStart = wall2.getYEnd();
				mayAddXEnd = wall1.getXEnd();
				mayAddYEnd = wall1.getYEnd();
			}
		}

		// 2.1 打包墙面对象。
		wall = new Wall(mayAddXStart, mayAddYStart, mayAddXEnd, mayAddYEnd, thickness, height);

		// WallSide is an inner class of RoomController, so it is created through the controller
		// instance.
		mayAdd = rc.new WallSide(wall, side);

		return mayAdd;
	}


	/**
	 * Returns the field's array itself, so a caller that changes it also changes the class layout
	 * matches.
	 */
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
