/*
 * Puts lamps at the two ends of each decorative cabinet ("zhuangshigui") in the room given in
 * params. layout collects the cabinets and passes them to locateFurnitures. For each cabinet,
 * locateFurnitures draws the line between the midpoints of its two side edges and intersects it
 * with a circle around the cabinet centre. The circle's radius leaves the lamp's edge flush with
 * each end. One lamp is made per intersection point, each at the cabinet-top elevation and the
 * cabinet's angle. With no cabinet, the result is empty.
 */
package org.zenretec.glue.template.layout.taideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 将台灯类组件置于装饰柜上方的左右两端。
 */
public class taideng4 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs; layout filters on the literal, not this array.
	 */
	private String[] refClazzs = new String[] { "zhuangshigui" };

	/**
	 * 将台灯类组件置于装饰柜上方的左右两端。
	 */
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		
		final Home home = getHome(params);
		final Room room = getRoom(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);
		
		LayoutResult ret = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (final HomePieceOfFurniture furniture : furnitures) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals("zhuangshigui")) {
				refFurnitures.add(furniture);
			}
		}
		List<HomePieceOfFurniture> temp = new ArrayList<HomePieceOfFurniture>();
		// locateFurnitures fills temp and returns it; its contents are then copied into result.
		result.addAll(locateFurnitures(refFurnitures, temp, hpof));

		ret.setResult(result);
		return ret;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof) {
		for (HomePieceOfFurniture refer : refFurnitures) {

			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			float angle = refer.getAngle();
			
			float elevation = refer.getElevation() + refer.getHeight();	
			// 参考家具左右两侧边中点的连线
			float[][] points_refer = refer.getPoints();	
			// Averaging corners 1 and 2, and then 0 and 3, gives the midpoints of the two side
			// edges. The line through them runs along the width through the centre.
			float point1_x = points_refer[1][0] / 2 + points_refer[2][0] / 2;
			float point1_y = points_refer[1][1] / 2 + points_refer[2][1] / 2;
			float point2_x = points_refer[0][0] / 2 + points_refer[3][0] / 2;
			float point2_y = points_refer[0][1] / 2 + points_refer[3][1] / 2;	
			Line2D line = new Line2D(point1_x,point1_y,point2_x, point2_y);
			// 平移尺寸为参考家具的width减去台灯的width后差值的一半
			float wExtend = refer.getWidth() / 2 - width / 2;
			Circle2D circle1 = new Circle2D(refer.getX(), refer.getY(), wExtend);
			// Each intersection is a point on the width line at distance wExtend from the centre,
			// one toward each side.
			Collection<Point2D> points_last = circle1.intersections(line);
			ArrayList<Point2D> points_new = new ArrayList<>(points_last);
			for( Point2D point:points_new) {
				// Every returned point becomes a separate lamp with the same size, elevation and
				// angle.
				result.add(createFurniture(hpof, (float)point.getX(),(float)point.getY(), elevation, width, depth, height, angle));
			}			
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
