/*
 * Places four copies of the resource piece diagonally around each piece of class "chaji" in the
 * room given in params. layout collects those references and passes them to locateFurnitures. For
 * each reference, locateFurnitures pushes a point from the reference centre through each footprint
 * corner out to a circle and puts a copy there. With no reference, layout only logs and returns an
 * empty result.
 */
package org.zenretec.glue.template.layout.canyi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canyi2 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "chaji" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture resourceFurniture = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : furnitures) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()) {
				if (furniture.getClazz().equals(refClazzs[0]))
					refs.add(furniture);
			}
		}
		if (!refs.isEmpty()) {
			results.addAll(locateFurnitures(resourceFurniture,refs));
		} else {
			log.log(Level.INFO, this.getClass().getName()
					+ "can't found refer!");
		}

		layoutResult.setResult(results);
		return layoutResult;
	}
	
	private List<HomePieceOfFurniture> locateFurnitures(
			HomePieceOfFurniture furniture, List<HomePieceOfFurniture> refs) {
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
		for(HomePieceOfFurniture ref : refs){
			float elevation = ref.getElevation();
			float[][] points = ref.getPoints();
			Point2D center = new Point2D(ref.getX(), ref.getY());
			// 圆心到第一个角点的距离，外加间隔和半个深度
			float radius = (float) (center.distance(points[0][0], points[0][1]) + 5 + depth/2.F);
			Circle2D circle = new Circle2D(center, radius);
			for (int i = 0; i < points.length; i++) {
				// The ray starts at the centre, which is inside the circle, so it meets the circle
				// once, on the line through corner i.
				Collection<Point2D> iterables = circle.intersections(new Ray2D(center, points[i][0]-ref.getX(), points[i][1]-ref.getY()));
				double xev = -Math.PI/4;
				// The angle starts at the reference angle minus π/4 and steps a quarter turn per
				// corner, so copies at neighbouring corners are turned 90 degrees apart.
				float angle = (float)(ref.getAngle()+xev+i*Math.PI/2);
				for(Point2D iters : iterables){
					float x = (float)iters.getX();
					float y = (float)iters.getY();
					furnitures.add(createFurniture(furniture, x, y,
							elevation, width, depth, height, angle));
				}
			}
		}
		return furnitures;
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
