/*
 * Places a bookcase against the wall side that touches the end of a window's wall side, leaving
 * room for a whole curtain. layout first merges the room's collinear wall sides with
 * mergeAllWallInRoom, which calls isCouldMergeOrNot and mergeWallSide until
 * isCouldMergeOrNotInRoom finds no pair left. getReferWallSide then picks a side adjoining one
 * that holds a "chuang" window. getPutShugui sets the bookcase at that side's end, shifted along
 * it by the depth of the first "zhengtichuanglian" curtain. An empty result means no such side was
 * found.
 */
package org.zenretec.glue.template.layout.shugui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
 * 
 * 书柜布置方案一：书柜靠在窗户所在墙面的相邻墙面上，
 * 并为整体窗帘留出位置
 *
 */
public class shugui1 extends AssitCalculate implements Layout {
	/* 参照类型 */
	private String[] refClazzs = new String[]{"zhengtichuanglian", "chuang"};
	/* 日志 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> data) {
		/*
		 * 获取家庭实例
		 */
		Home home = getHome(data);
		
		/*
		 * 获取房间实例
		 */
		Room room = getRoom(data);
		
		/*
		 * 获取需要布置的家具
		 */
		HomePieceOfFurniture fur = getHomePieceOfFurniture(data);
		
		/*
		 * 获取房间控制器
		 */
		RoomController rc = getRoomController(data);
		
		/* 
		 * 初始化返回值
		 */
		LayoutResult lr = new LayoutResult();
		
		/*
		 * 获取墙面拼接并分割后的墙面
		 */
		List<RoomController.WallSide> phamWs
			= mergeAllWallInRoom(rc, room);
			
		/*
		 * 获取参照面
		 */
		List<RoomController.WallSide> rectangelWs
			= this.getReferWallSide(home, phamWs);
		
		/*
		 * 初始化待放置家具
		 */
		List<HomePieceOfFurniture> putFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 初始化家具列表
		 */
		List<HomePieceOfFurniture> furnitures
			= getFurnituresInRoom(home, room);
		
		/*
		 * 初始化参照家具并筛选
		 */
		List<HomePieceOfFurniture> refFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		// Curtains are taken from this room's furniture, but only the first one's depth is used
		// later.
		for (HomePieceOfFurniture rangeFur : furnitures){
			String clazz = rangeFur.getClazz();
			if (clazz != null
					&& clazz.equals(this.refClazzs[0])){
				refFurnitures.add(rangeFur);
			}
		}
		
		/*
		 * 放置家具
		 */
		if (!rectangelWs.isEmpty()){
			HomePieceOfFurniture putFur = this.getPutShugui(fur,
					rectangelWs.get(0), refFurnitures);
			/*
			 * 放置成功
			 */
			if (putFur != null){
				putFurnitures.add(putFur);
			}else{
				this.log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
			}
		}else{
			this.log.log(Level.INFO, this.getClass().getName() + "can't found refer wall!");
		}
		
		lr.setResult(putFurnitures);
		
		/*
		 * 返回放置后家具
		 */
		return lr;
	}
	
	/**
	 * 
	 * @param home
	 * @param phamWs
	 * @return
	 */
	private List<RoomController.WallSide> getReferWallSide(Home home,
			List<RoomController.WallSide> phamWs) {
		/*
		 * 初始化参照面
		 */
		List<RoomController.WallSide> rectangelWs 
			= new ArrayList<RoomController.WallSide>();
		
		/*
		 * 利用笛卡尔积（两两比较）找到合适的面，找到即走
		 */
		for (RoomController.WallSide ws : phamWs){
			Shape phamWallSide = ws.getWall()
					.getShape();
			for (HomePieceOfFurniture fur
					: this.getVisibleDoorsAndWindows(home.getFurniture())){
				Shape wss = fur.getShape();
				if (fur.getClazz() != null && fur.getClazz().equals(this.refClazzs[1])
						&& this.isIntersectionOnPlat(phamWallSide, wss)){
					float x = 0, y = 0;
					// The window side's start point is used for side 0 and its end point
					// otherwise, and the neighbouring side is searched there.
					if (ws.getSide() == 0){ 
						x = ws.getWall().getXStart();
						y = ws.getWall().getYStart();
					}else{
						x = ws.getWall().getXEnd();
						y = ws.getWall().getYEnd();
					}
					/*
					 * 取与该端点相接的第一个其它面
					 */
					for (RoomController.WallSide pws : phamWs){
						// A side qualifies if its wall shape meets the 2 by 2 square centred on
						// that endpoint, and the identity test skips the window side itself.
						if (ws != pws 
								&& pws.getWall().getShape()
								.intersects(x - 1, y - 1, 2, 2)){
							rectangelWs.add(pws);
							break;
						}
					}
				}
				// This leaves only the inner loop, so later outer iterations can still append
				// sides, while layout reads just the first.
				if (!rectangelWs.isEmpty())
					break;
			}
		}
		
		return rectangelWs;
	}
	
	/**
	 * 
	 * @param fur
	 * @param rectangelWs
	 * @param refFurnitures
	 * @return
	 */
	public HomePieceOfFurniture getPutShugui(HomePieceOfFurniture fur,
			RoomController.WallSide rectangelWs,
			List<HomePieceOfFurniture> refFurnitures
			) {
		/*
		 * 缓存放置家具信息
		 */
		float fh = fur.getHeight(); // 家具高度
		float hd = fur.getDepth(); // 家具深度
		float hw = fur.getWidth(); // 家具宽度
		
		/*
		 * 初始化即将放置的参数
		 */
		float putX = 0, putY = 0;
		double angle = this.getFurnitureAngleByWallside(rectangelWs); // 放置角度
		
		/* 
		 * 坐标偏移量：X轴正方向位移的量
		 */
		float putW = 0, putD = 0,
			fae = 0; // 放置离地高度
		
		/*
		 * 确定X轴位移量
		 */
		Wall wall = rectangelWs.getWall();
		float refFurLen = 0;
		// Without a curtain, the offset along the wall drops to half the bookcase width plus half
		// the wall thickness.
		if (!refFurnitures.isEmpty()){
			refFurLen = refFurnitures.get(0).getDepth();
		}
		
		/* 沿墙方向：让出参照家具深度，再加半个书柜宽度和半个墙厚 */
		putW = refFurLen + (hw / 2 + wall.getThickness() / 2);
		
		/* 垂直墙方向：半个书柜深度加半个墙厚 */
		putD = hd / 2 + wall.getThickness() / 2;
		
		/*
		 * 将要放置家具的实际坐标位移
		 */
		if (rectangelWs.getSide() == 1){
			putX = wall.getXStart();
			putY = wall.getYStart();
		}else{
			putX = wall.getXEnd();
			putY = wall.getYEnd();
		}
		// The base is the wall's start point for side 1 and its end point otherwise. It then moves
		// putW along (cos, sin) and putD along (-sin, cos). With side 1, start (0, 0), angle 0,
		// thickness 10, a bookcase 80 wide and 40 deep, and a curtain 15 deep, putW is 15 + 40 + 5
		// = 60 and putD is 20 + 5 = 25, giving (60, 25).
		putX = (float) (putX + (putW * Math.cos(angle))); // 沿墙方向偏移putW
		putY = (float) (putY + (putW * Math.sin(angle)));
		
		/*
		 * 将要放置家具的角度旋转以及位置
		 */
		putX = (float) (putX - (putD * Math.sin(angle))); // 垂直墙方向偏移putD
		// fae is never changed, so the bookcase is created at floor level.
		putY = (float) (putY + (putD * Math.cos(angle)));

		/*
		 * 返回放置后的家具
		 */
		return createFurniture(fur, putX, putY, fae, hw, hd, fh, (float) angle);
	}

	/**
	 * 合并房间内可以连成一线的墙面
	 * @param rc
	 * @param room
	 * @return
	 */
	private List<RoomController.WallSide> mergeAllWallInRoom(RoomController rc,
			Room room) {
		
		/*
		 * 初始化WallSide列表
		 */
		List<RoomController.WallSide> wss = rc.getRoomsWallSides(
				Arrays.asList(room), null);
		// wsw is a working copy; each outer side is removed from it before its inner loop, so a
		// side is never paired with itself or with sides already tried as the outer one.
		List<RoomController.WallSide> wsw = new ArrayList<RoomController.WallSide>(wss);
		RoomController.WallSide ams = null, aew = null, bew = null;
		
		// This repeats until no ordered pair can merge. wss is the list from getRoomsWallSides
		// edited in place, so that list must accept add and remove.
		do{
			// Edits to wss wait until this loop ends, because changing a list while a for-each
			// walks it throws ConcurrentModificationException; at most one pair merges per pass.
			for (RoomController.WallSide as : wss){
				wsw.remove(as); // 将临时WallSide列表删除一个以加快比较操作
				for (RoomController.WallSide ah : wsw){
					if (this.isCouldMergeOrNot(as, ah) || this.isCouldMergeOrNot(ah, as)){
						ams = as;
						aew = this.mergeWallSide(rc, as, ah);
						bew = ah;
						break;
					}
				}
				if (bew != null)
					break;
			}
			// The merged side replaces both originals in both lists, so each pass cuts the count
			// by one.
			if (ams != null && bew != null){
				wss.add(aew);
				wsw.add(aew);
				wss.remove(ams);
				wsw.remove(ams);
				wss.remove(bew);
				wsw.remove(bew);
				ams = null;
				aew = null;
				bew = null;
			}
		}while(this.isCouldMergeOrNotInRoom(wss));
		
		return wss;
	}

	/**
	 * 判断墙面列表中是否还有可以合并的墙面
	 * @param wss
	 * @return
	 */
	private boolean isCouldMergeOrNotInRoom(
			List<RoomController.WallSide> wss) {
		/*
		 * 初始化判断项
		 */
		int count = 0;
		boolean cou = false;
		
		// a is wss itself and b is a copy, so every ordered pair of distinct sides is tried,
		// stopping at the first hit.
		List<RoomController.WallSide> a = wss,
				b = new ArrayList<RoomController.WallSide>(a);
		for (RoomController.WallSide as : a){
			for (RoomController.WallSide ah : b){
				if (as == ah){ 
					continue;
				}
				if (this.isCouldMergeOrNot(as, ah)){
					count++;
					break;
				}
			}
			if (count != 0){
				cou = true;
				break;
			}
		}
		
		return cou;
	}

	/**
	 * 判断两个墙面能否合并成一个
	 * @param as
	 * @param ah
	 * @return
	 */
	private boolean isCouldMergeOrNot(RoomController.WallSide as,
			RoomController.WallSide ah) {
		/*
		 * 缓存as信息
		 */
		float[][] aws = as.getWallSidePoints();
		/*
		 * 初始化最佳并线墙面
		 * 并获取线方程
		 */
		
		Line2D aLine = new Line2D(
				aws[0][0], // sX
				aws[0][1], // sY
				aws[1][0], // eX
				aws[1][1]); // eY
		
		// The supporting line is the infinite line through the side points of as, while the
		// segment aLine is kept for the touching test below.
		StraightLine2D aSLine = aLine.supportingLine();
		
		/*
		 * 缓存ah信息
		 */
		float[][] hws = ah.getWallSidePoints();
		
		float hsX = hws[0][0],
			hsY = hws[0][1],
			heX = hws[1][0],
			heY = hws[1][1];
		
		// Circles of radius 2 around both ends of ah give a tolerance of 2 units, since an end
		// within 2 of a line yields intersections with it.
		Circle2D sc = new Circle2D(hsX, hsY, 2),
			ec = new Circle2D(heX, heY, 2);
		Collection<Point2D> sx = sc.intersections(aSLine),
			ex = ec.intersections(aSLine);
		
		/*
		 * 两个点都必须有交集才行
		 */
		if (sx != null && sx.size() != 0){
			if (ex != null && ex.size() != 0){
				
				// Both ends of ah must lie within 2 of the line of as, and at least one must reach
				// the segment itself. For as from (0, 0) to (100, 0), ah from (101, 1) to (200, 1)
				// merges because (101, 1) is about 1.41 from (100, 0); shifted to y = 3, it fails.
				if (sc.intersections(aLine).size() > 0
						|| ec.intersections(aLine).size() > 0)
					return true;
				else
					return false;
			}
		}
		
		return false;
	}

	/**
	 * 将可合并的两个墙面合成一个新的墙面
	 * @param as
	 * @param ah
	 * @return
	 */
	private RoomController.WallSide mergeWallSide(RoomController rc, 
			RoomController.WallSide as,
			RoomController.WallSide ah) {
		/*
		 * 初始化新墙的属性
		 */
		float xStart = 0, yStart = 0, xEnd = 0, yEnd = 0, height = 0,
			thickness = 0;
		
		/*
		 * 确定合并后默认的面
		 */
		int side = as.getSide();
		
		RoomController.WallSide fin = null;
		
		Wall aWall = as.getWall(),
				hWall = ah.getWall();
		
		/*
		 * 初始化高度和厚度
		 */
		height = aWall.getHeight();
		// The merged wall takes the height, thickness and side of as, and those of ah are dropped.
		thickness = aWall.getThickness();
		
		/*
		 * 两个面在同一侧的情况
		 */
		if (side == ah.getSide())
		{
			/*
			 * 初始化提取值
			 */
			float aSX = aWall.getXStart(),
					aSY = aWall.getYStart(),
					aEX = aWall.getXEnd(),
					aEY = aWall.getYEnd(),
					hSX = hWall.getXStart(),
					hSY = hWall.getYStart(),
					hEX = hWall.getXEnd(),
					hEY = hWall.getYEnd();

			// This branch treats the walls as running the same way, so the far ends are the start
			// of as with the end of ah, or the start of ah with the end of as, and the larger gap
			// picks between them. As (0, 0)-(100, 0) and ah (100, 0)-(250, 0) give 250 against 0,
			// so the new wall runs (0, 0)-(250, 0).
			if (Point2D.distance(aSX, aSY, hEX, hEY) 
					> Point2D.distance(aEX, aEY, hSX, hSY)){
				/*
				 * 将墙起讫坐标合成一段
				 */
				xStart = aWall.getXStart();
				yStart = aWall.getYStart();
				xEnd = hWall.getXEnd();
				yEnd = hWall.getYEnd();
			}else{
				/*
				 * 将墙起讫坐标合成一段
				 */
				xStart = hWall.getXStart();
				yStart = hWall.getYStart();
				xEnd = aWall.getXEnd();
				yEnd = aWall.getYEnd();
			}
		}else{ // 墙不是同一面的情况的处理 
			/*
			 * 初始化提取值
			 */
			float aSX = aWall.getXStart(),
					aSY = aWall.getYStart(),
					aEX = aWall.getXEnd(),
					aEY = aWall.getYEnd(),
					hSX = hWall.getXStart(),
					hSY = hWall.getYStart(),
					hEX = hWall.getXEnd(),
					hEY = hWall.getYEnd();

			// Opposite sides are treated as walls running opposite ways, so starts are paired with
			// starts and ends with ends. As (0, 0)-(100, 0) and ah (250, 0)-(100, 0) give 250
			// against 0, so the new wall runs (0, 0)-(250, 0).
			if (Point2D.distance(aSX, aSY, hSX, hSY) 
					> Point2D.distance(aEX, aEY, hEX, hEY)){
				
				/*
				 * 将墙起讫坐标合成一段
				 */
				xStart = aWall.getXStart();
				yStart = aWall.getYStart();
				xEnd = hWall.getXStart();
				yEnd = hWall.getYStart();
			} else {
				/*
				 * 将墙起讫坐标合成一段
				 */
				xStart = hWall.getXEnd();
				yStart = hWall.getYEnd();
				xEnd = aWall.getXEnd();
				yEnd = aWall.getYEnd();
			}
		}
		
		/*
		 * 创建新的墙并作为最后新墙面返回
		 */
		Wall newWall = new Wall(
				xStart, 
				yStart, 
				xEnd, 
				yEnd, 
				thickness, 
				height);
		
		// WallSide is an inner class of RoomController, so the instance rc is needed to create it,
		// and the new Wall is not added to the home here.
		fin = rc.new WallSide(
				newWall, 
				side);
		
		return fin;
	}

	/*
	 * Getters & Setters
	 */
	public String[] getRefClazzs(){
		return this.refClazzs;
	}
}
