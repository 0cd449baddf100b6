/*
 * Fills each piece in the room whose class contains "shigaobandiaoding" with one row of lamps
 * along its first side, corner 0 to corner 1, set half the piece's depth in from that side. The
 * lamps are spaced at a pitch of 150 plus the lamp width. A side shorter than the lamp width plus
 * 160 gets a single lamp at the piece's centre instead. mathDistanceFurniture leaves the lamp
 * count in the numFurniture field and returns the first lamp's offset, so getPutFurniture must
 * receive that count before another calculation changes it. Every lamp's elevation is the ceiling
 * piece's elevation minus 1.
 */
package org.zenretec.glue.template.layout.tongdeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/*
 * 同灯 加满
 */
public class tongdeng1 extends AssitCalculate implements Layout{
	private String [] refClazzs= {"shigaobandiaoding"};//参照家具的数组
	/**
	 * Gap between neighbouring lamps; the pitch is this plus the lamp width.
	 */
	private double distance = 150;//两个灯间的间隔
	/**
	 * End margin: two of these plus a width make the shortest side that gets a row, and the count
	 * stops before the leftover drops below it.
	 */
	private double leftDistance = 80;
	private int numFurniture = 1;//铃铛的个数
	/**
	 * Last result of mathDistanceFurniture, kept in a field shared between calls.
	 */
	private double firstPutDis;//开始第一个铃铛放置的位置
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture resFurniture = getHomePieceOfFurniture(params);
		LayoutResult cr = new LayoutResult();
		//存储要摆放的家具
		List<HomePieceOfFurniture> furnituresList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> listFurnitures = new ArrayList<HomePieceOfFurniture>();//保存房间内的石膏板吊顶
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home,room);
		for (HomePieceOfFurniture furniture : furnitures) {
			String clazz = furniture.getClazz();
			if(clazz != null && clazz.contains("shigaobandiaoding")) {//提取室内石膏板吊顶
				listFurnitures.add(furniture);
			}
		}
		if(!listFurnitures.isEmpty()) {
			Iterator<HomePieceOfFurniture> liKeIt = listFurnitures.iterator();
			while(liKeIt.hasNext()) {
				List<HomePieceOfFurniture> putFurnitures = locateFurnituresByShigaoban(liKeIt.next(), resFurniture,room);
				for (HomePieceOfFurniture furniture : putFurnitures) {
					furnituresList.add(furniture);
				}
				
			}
		}
		cr.setResult(furnituresList);
		return cr;
	}
	
	/*
	 * 根据吊顶封装添加同灯
	 */
	public List<HomePieceOfFurniture> locateFurnituresByShigaoban(HomePieceOfFurniture shigaoban, HomePieceOfFurniture resFurniture,Room room){
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();//要添加的家具
		float [][] pointList = shigaoban.getPoints();//获取吊顶石膏板点
		Point2D pt1 = new Point2D(pointList[0][0],pointList[0][1]);//第一个点
		Point2D pt2 = new Point2D(pointList[1][0],pointList[1][1]);//第二个点
		Line2D line = new Line2D(pt1,pt2);//吊顶石膏板的第一边
		float angle = shigaoban.getAngle();//吊顶石膏板角度
		float furnitureWidth = resFurniture.getWidth();
		// For example, a lamp width of 30 needs a side of at least 190 for the row path; a shorter
		// side gets one lamp at the piece's own x and y.
		if(line.length() < (furnitureWidth + leftDistance*2)) {//直接就在正中
			HomePieceOfFurniture piece = createFurniture(resFurniture, (float)shigaoban.getX(), (float)shigaoban.getY(),
					(shigaoban.getElevation()-1), resFurniture.getWidth(), resFurniture.getDepth(), resFurniture.getHeight(), angle);
			furnitures.add(piece);
		}else {
			float furnitureDepth = shigaoban.getDepth();//吊顶石膏板的深度
			firstPutDis = mathDistanceFurniture(line.length(), furnitureWidth,furnitureDepth);
			List<HomePieceOfFurniture> putFurnitures = getPutFurniture(resFurniture, shigaoban.getAngle(), numFurniture, line, shigaoban,firstPutDis);
			for (HomePieceOfFurniture putFurniture : putFurnitures) {
				furnitures.add(putFurniture);
			}
		}
		return furnitures;
	}
	
	
	/**
	 * 计算支持将多个对象
	 * @param length 吊顶石膏板长度
	 * @return 第一个家具的放置距离
	 * @Param width 增加家具的宽度
	 * @param depth 吊顶石膏板的深度
	 */
	public double mathDistanceFurniture(double length,float width,float depth) {
		// Counting starts at 2 with pitch 150 + width, and the row is centred. Example: length
		// 600, width 30, pitch 180: 4 lamps leave 60, so the count falls back to 3, first lamp at
		// (60+180)/2 = 120, then 300 and 480. Length 250 falls back to 1 lamp at 125.
		numFurniture = 1;//家具的个数
		//家具之间的间隔
		boolean tag = true;
		double dis = 0;
		while(tag) {
			numFurniture++;
			double disBetweenFur = (numFurniture-1)*(distance+width);
			if(((length-disBetweenFur) > ((2*leftDistance)+width))) {
				//家具的长度大于家具间距
				if(((length-disBetweenFur)-(distance+width)) < 0) {
					//重新计算
					//间距为1时
					if(((length-disBetweenFur)/2) < leftDistance && numFurniture > 2) {
						numFurniture--;
						dis = (length-disBetweenFur+distance+width)/2;
					}else {
						dis = ((length-disBetweenFur))/2;
					}
					tag = false;
					break;
				}
			}else {
				//间距不为1时 重新计算
				if(dis < leftDistance && numFurniture > 1) {
					numFurniture--;
					dis = (length-disBetweenFur+distance+width)/2;
				}else {
					dis = (length-disBetweenFur)/2;
				}
				tag = false;
				break;
			}
		}
		return Math.round(dis*1000)/1000d;
	}
	/**
	 * 获取放置的家具
	 * @return List<HomePieceOfFurniture>
	 */
	public List<HomePieceOfFurniture> getPutFurniture(HomePieceOfFurniture furniture,float angle,int num,Line2D line,HomePieceOfFurniture shigaoban,double finalDis){
		List<HomePieceOfFurniture> furnituresList = new ArrayList<HomePieceOfFurniture>();
		double x = 0;
		double height = (shigaoban.getElevation() - 1);//吊顶铃铛的高度
		for(int i=0;i<num;i++) {
			// Lamp i sits finalDis plus i pitches from corner 0.
			Point2D point2d = getPointStroke(line, finalDis+(distance+furniture.getWidth())*i, angle, shigaoban.getDepth());
			HomePieceOfFurniture piece = createFurniture(furniture, (float)point2d.getX(), (float)point2d.getY(),
					(float)height, furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
					angle);
			furnituresList.add(piece);
		}
		return furnituresList;
	}
	
	/**
	 * 获取基准线的内放置点
	 * @param line 基准线
	 * @param distance 要摆放家具的各种 即：两个家具之间的分割 + 第一个家具到基准点的距离
	 * @param angle 吊顶家具角度
	 * @param shigaoDepth 吊顶石膏板的深度
	 */
	public Point2D getPointStroke(Line2D line, double distance,float angle,float shigaoDepth) {
		Point2D point = null;
		double x=0;
		double y=0;
		double x1 = 0;
		double y1 = 0;
		// The step runs along the piece's own angle rather than the side's direction, then half
		// the depth along (-sin, cos). For example, angle 0, depth 200 and distance 120 give (x1 +
		// 120, y1 + 100).
		x = line.getX1() + (distance) * Math.cos(angle);
		y = line.getY1() + (distance) * Math.sin(angle);
		x1 = shigaoDepth/2 * Math.sin(angle);
		y1 = shigaoDepth/2 * Math.cos(angle);
		x= x-x1;
		y =y+y1;
		point = new Point2D(x, y);
		return point;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
