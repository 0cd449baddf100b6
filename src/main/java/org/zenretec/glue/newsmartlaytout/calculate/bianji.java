/*
 * Places copies of the resource piece beside reference pieces of the listed classes found in the
 * same room. calculate finds the room holding the resource's centre and gathers that room's pieces
 * whose class is in refClazzs. When there are none it returns one unchanged copy; otherwise
 * locateFurnitures gives candidate positions on each side of every reference piece.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 根据房间内沙发的位置定位编辑中的家具
 * 
 * */
public class bianji extends AssitCalculate implements Calculate {

	/**
	 * Class names that count as reference pieces; getRefClazzs returns this same array, so a
	 * caller's changes affect later matching.
	 */
	private String[] refClazzs = {"sanrenshafa", "shuangrenshafa"};
	
	@Override
	public CalculateResult calculate(CalculateResource cr) {
		
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();

		CalculateReferences references = cr.getReferences();
		HomePieceOfFurniture furniture = cr.getResource();
		//获取房间
		List<Room> rooms = new ArrayList<Room>();
		// The list holds this one room, which is null when the resource's centre lies in no room.
		Room room = this.getCacluateRoom(furniture, references.getHome());
		rooms.add(room);
		//获取房间内参照家具集合
		List<HomePieceOfFurniture> sameFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<String> clazzs = Arrays.asList(this.refClazzs);
		for (Room _room : rooms){
			List<HomePieceOfFurniture> homePieceOfFurnitures = this.getFurnituresInRoom(references.getHome(), _room);
			for (HomePieceOfFurniture hpof : homePieceOfFurnitures){
				String _clazz = hpof.getClazz();
				if (_clazz != null && !_clazz.isEmpty() && clazzs.contains(_clazz)){
					sameFurnitures.add(hpof);
				}
			}
			if (sameFurnitures.isEmpty()){
				// With no reference piece the result is a single copy at the resource's own
				// position, size and angle.
				HomePieceOfFurniture _tmp = createFurniture(furniture, furniture.getX(), furniture.getY(), 
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				resultFurnitures.add(_tmp);
			}else {
				resultFurnitures.addAll(locateFurnitures(sameFurnitures, _room, furniture, homePieceOfFurnitures));
			}
		}
		result.setResult(resultFurnitures);
		return result;
	}

	/**
	 * 定位家具
	 * @param collections  参照家具集合
	 * @param room  房间
	 * @param furniture 编辑中包含的家具
	 * @param allObjects 房间内所有家具
	 * */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> collections, Room room, HomePieceOfFurniture furniture, List<HomePieceOfFurniture> allObjects) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		
		float height = furniture.getHeight();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		for (HomePieceOfFurniture items : collections){
			
			// Midpoints of the side through corners 0 and 3 and the side through corners 1 and 2;
			// candidates are placed on the line through them.
			float[][] points = items.getPoints();
			float[][] ps = new float[2][2];
			ps[0][0] = (points[0][0]+points[3][0])/2;
			ps[0][1] = (points[0][1]+points[3][1])/2;
			ps[1][0] = (points[1][0]+points[2][0])/2;
			ps[1][1] = (points[1][1]+points[2][1])/2;
			//求出半径：参照家具半宽 + 间距 + 编辑中家具半宽
			float r = items.getWidth()/2 + 10 + width/2;
			float angle = items.getAngle();
			//圆心坐标
			float center_x = items.getX();
			float center_y = items.getY();
			//参照家具两侧中点所在直线与圆的交点即为摆放位置
			StraightLine2D line = new Line2D(ps[0][0], ps[0][1], ps[1][0], ps[1][1]).supportingLine();
			// When the line passes through the reference's centre it meets the circle twice, r
			// away on either side, and each point becomes a candidate.
			Collection<Point2D> intersections = new Circle2D(center_x, center_y, r).intersections(line);
			for (Point2D point : new ArrayList<Point2D>(intersections)){
				// Candidates take the reference piece's elevation and angle but the edited piece's
				// width, depth and height, which apply only if it is resizable.
				result.add(createFurniture(furniture, (float) point.getX(), (float) point.getY(), 
						items.getElevation(), width, depth, height, angle));
			}
		}
		
		return result;
	}

	private boolean isIntersection(HomePieceOfFurniture furnitrue, List<HomePieceOfFurniture> objects) {
		boolean result = true;
		Shape hpof = furnitrue.getShape();
		for (HomePieceOfFurniture d : objects){
			Shape _shape = d.getShape();
			float elevation_obj = furnitrue.getElevation();
			float elevation_d = d.getElevation();
			float height = d.getHeight();
			float height_obj = furnitrue.getHeight();
			if (elevation_obj >  elevation_d + height || elevation_obj + height_obj < elevation_d)
			{
				result = true;
			}else {
				if (isIntersectionOnPlat(hpof, _shape)) return false;
			}
		}
		return result;
	}
	 /**
	  * Overrides the inherited test with the same Area check: true when the two plan shapes
	  * overlap in a non-empty area.
	  */
	 public boolean isIntersectionOnPlat(Shape s1,Shape s2){
	    	Area a1 = new Area(s1);
	    	Area a2 = new Area(s2);
	    	a1.intersect(a2);
	    	if (!a1.isEmpty()) return true;
	    	return false;
	    }
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
