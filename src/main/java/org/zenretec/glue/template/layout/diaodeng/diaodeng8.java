/*
 * Replaces two ceiling panels of class "pingpudiaoding" with one lamp. layout finds the merged
 * wall side that carries a window of class "chuang" and passes it, together with the panels, to
 * locateFurnitures. That method draws a line from a point of the window wall side and measures how
 * far along it each panel's first edge is crossed. It picks one panel at about one panel depth and
 * one at about two depths. Both chosen panels are deleted from the home and a lamp is created
 * midway between their centres; if either panel is not found, nothing changes.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 根据有窗户的墙面，找到与其距离合适的两块平铺吊顶，删除它们并在两者中间放置吊灯
 * 
 */
public class diaodeng8  extends AssitCalculate implements Layout {

	private String[] refClazzs = { "pingpudiaoding" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> device) {
		Home home = getHome(device);
		Room room = getRoom(device);
		LayoutResult ret = new LayoutResult();
		HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(device);

		// 判断当前房间内是否存在参照类型物件
		// 过滤出当前房间的所有家具
		List<HomePieceOfFurniture> filterFurnitures = getFurnituresInRoom(home,room);
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> created = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture filterFurniture : filterFurnitures) {
			if (filterFurniture.getClazz() != null&& !filterFurniture.getClazz().isEmpty()&& filterFurniture.getClazz().equals(refClazzs[0])) {
				refs.add(filterFurniture);
			}
		}
		// 计算放置参照物件的地方
		// 获取当前房间的clone
		Room roomC = getCloneRoom(home, room);
		// 获取merge后的一条条线
		List<RoomController.WallSide> mergedWallSides = getMergedWallsides(home, getHomeController(device), roomC);
		RoomController.WallSide windowWallSide = null;
		// 过滤出所有可见的门和窗
		List<HomePieceOfFurniture> doorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
		for (HomePieceOfFurniture doorWindow : doorsAndWindows) {
			for (RoomController.WallSide wsTemp : mergedWallSides) {
				Shape wallSideshape = wsTemp.getWall().getShape();
				Shape doorWindowshape = doorWindow.getShape();
				// Only pieces of class "chuang" count. When several windows or wall sides match,
				// the last match in loop order wins, because each later hit overwrites
				// windowWallSide.
				if (doorWindow.getClazz() != null&& doorWindow.getClazz().equals("chuang")&& isIntersectionOnPlat(wallSideshape, doorWindowshape)) {
					windowWallSide = wsTemp;
				}
			}
		}
		// 如果房间有参照物件和window
		if (refs.isEmpty()||windowWallSide==null) {
			// 如果没有参照空间在房间内，则记录日志
			log.log(Level.INFO, this.getClass().getName() + "can't create object!");
		}else{
			created.addAll(locateFurnitures(refs,refFurniture,windowWallSide,home));
		}
		ret.setResult(created);
		return ret;
	}

	
	/**
	 * @param refs 
	 *            当前房间内已经存在的所有参照物件 
	 * @param refFurniture
	 *            新增模板物件
	 * @param windowWallSide  有窗户的墙面
	 * @return 创建的物件
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture refFurniture, RoomController.WallSide windowWallSide,Home home) {
		// 定义一个容器装所有的创建的家具
        List<HomePieceOfFurniture> created =new ArrayList<HomePieceOfFurniture>();
		Point2D left = null;
		Point2D right = null;
		HomePieceOfFurniture leftPanel = null;
		HomePieceOfFurniture rightPanel = null;
		float depth = 0;
		float width = 0;
		float height = refFurniture.getHeight();
		float elevation = 0;
		float angle = 0;
		// furniture 所有平铺吊顶
		for (HomePieceOfFurniture furniture : refs) {
			// These size and elevation values are overwritten by each panel in turn, so the values
			// from the last panel in refs are the ones given to the new lamp.
			depth = furniture.getDepth() * 2;
			width = furniture.getWidth();
			elevation = furniture.getElevation();
		    float[][] wallSidePoints = windowWallSide.getWallSidePoints();	
			double test=Math.PI/2;
			// The line's direction is the angle derived from the wall side, turned by a quarter
			// turn. It is recomputed for each panel but does not depend on the panel.
			angle = (float) (getFurnitureAngleByWallside(windowWallSide)-test);
			Point2D windowTopoint = new Point2D(wallSidePoints[4][0], wallSidePoints[4][1]);
			StraightLine2D line2d = new StraightLine2D(windowTopoint, angle);
			float[][] furniturePoints = furniture.getPoints();
			// Only the panel's edge between its first two points is tested against the line.
			Line2D topPoint = new Line2D(furniturePoints[0][0], furniturePoints[0][1],furniturePoints[1][0],furniturePoints[1][1]);
		    Point2D pointTemp = topPoint.intersection(line2d);
			if (pointTemp != null) {
				float distance = (float) pointTemp.distance(windowTopoint);
				// Both distance bands are open and ±2 wide. For example, a panel depth of 60
				// selects the first panel at distances between 58 and 62 and the second between
				// 118 and 122. A later panel in either band replaces an earlier one.
				if (distance >furniture.getDepth()-2 && distance < furniture.getDepth()+2) {
					left = new Point2D(furniture.getX(), furniture.getY());
					leftPanel = furniture;
				}
				if (distance > furniture.getDepth()*2-2 && distance < furniture.getDepth()*2+2) {
					right = new Point2D(furniture.getX(), furniture.getY());
					rightPanel = furniture;
				}
			}
		}
		if(left!=null&&right!=null){
			// Deleting the panels changes the home directly, before the lamp is created, and
			// happens only when both panels were found.
			home.deletePieceOfFurniture(leftPanel);
			home.deletePieceOfFurniture(rightPanel);
			float x = (float)((left.getX() + right.getX()) / 2);
			float y = (float)((left.getY() + right.getY()) / 2);
			// The lamp sits at the last-read panel elevation rather than at ceiling height. For
			// example, panel centres at (100,0) and (160,0) put the lamp at (130,0).
			HomePieceOfFurniture newfurniture = createFurniture(refFurniture,x,y, elevation, depth, width,height,angle);
	        created.add(newfurniture);
		}
		return created;
	}


	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
