/*
 * Hangs a copy of the context's piece on the nearest wall side behind each "dianshigui" reference
 * in the room. layout collects the references and fetches the merged wall sides through the
 * inherited getMergedWallsides only when at least one reference exists. getPutPiece then casts a
 * ray from each reference's x/y center, turned back a quarter turn from its angle. The nearest hit
 * and the reference angle decide where the piece goes. References whose ray hits no side produce
 * nothing, and with no reference at all, only an INFO line is logged.
 */
package org.zenretec.glue.template.layout.guajian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 挂件：以电视柜为参照，放置在其背后最近的墙面上
 *
 */

public class guajian2 extends AssitCalculate implements Layout {
	private Logger log = Logger.getLogger(this.getClass().getName());
	private String[] refClazzs = new String[] {"dianshigui"};
	public LayoutResult layout(Map<String, Object> ctx) {
		Home home = getHome(ctx);
		Room room = getRoom(ctx);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(ctx);
		HomeController homeController = getHomeController(ctx);
		LayoutResult result = new LayoutResult();
		List<Room>  zeroadd = new ArrayList<Room>();
		zeroadd.add(room);
		// 保存布局完成的挂件
		List<HomePieceOfFurniture> createList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture homePiece : furnitures) {
			String clazz = homePiece.getClazz();
			if (clazz != null && !clazz.isEmpty() && clazz.equals(refClazzs[0])) {
				refs.add(homePiece);
			}
		}
		if (!refs.isEmpty()) {
			List<WallSide> mergeAllWallInRoom = getMergedWallsides(home, homeController, room);
			createList.addAll(getPutPiece(mergeAllWallInRoom, refs, homePieceOfFurniture));
		} else {
			log.log(Level.INFO,this.getClass().getName()+"can't find refer!");
		}
		result.setResult(createList);
		return result;
	}
	/**
	 * 获取挂件的位置
	 */
	private List<HomePieceOfFurniture> getPutPiece(List<WallSide> mergeAllWallInRoom,
			List<HomePieceOfFurniture> refs,HomePieceOfFurniture homePieceOfFurniture){
		List<HomePieceOfFurniture> createList = new ArrayList<HomePieceOfFurniture>();
		float width = homePieceOfFurniture.getWidth();
		float depth = homePieceOfFurniture.getDepth();
		float x = 0.0f;
		float y =0.0f;
		// Elevation stays 0 for every placed piece; it is never taken from the reference.
		float elevation = 0.0f;
		float height = homePieceOfFurniture.getHeight();
		for(HomePieceOfFurniture ref : refs){
			Point2D centerPoint = new Point2D(ref.getX(),ref.getY());
			// 保存最近的点
			Point2D cloasetPoint =null;
			// 保存wallside
			WallSide cloasetWallSide = null;
			float wallSide_start_x =0.0F;
			float wallSide_start_y =0.0F;
			float wallSide_end_x =0.0F;
			float wallSide_end_y =0.0F;
			double distance_back=0.0F;
			float angle = ref.getAngle();
			// Unlike a corner-based ray, this one starts at the reference center, so the hit point
			// lies straight behind the middle of the reference.
			Ray2D ray2D = new Ray2D(centerPoint,angle-Math.PI/2);
			for(WallSide wallSide : mergeAllWallInRoom){
				float[][] points = wallSide.getWallSidePoints();
				wallSide_start_x =points[0][0];
				wallSide_start_y=points[0][1];
				wallSide_end_x=points[1][0];
				wallSide_end_y=points[1][1];
				Line2D new_line2D = new Line2D(wallSide_start_x,wallSide_start_y, wallSide_end_x,wallSide_end_y);
				Point2D intersection = ray2D.intersection(new_line2D);
				if(intersection!=null){
					// 第一个最近的点
					if(cloasetPoint==null){
						cloasetPoint=intersection;
						cloasetWallSide=wallSide;
						distance_back=cloasetPoint.distance(centerPoint);
					}else{
						// 最短的判断
						if(distance_back>intersection.distance(centerPoint)){
							cloasetPoint=intersection;
							distance_back=cloasetPoint.distance(centerPoint);
							cloasetWallSide=wallSide;
						}
					}
				}
			}
			if(cloasetWallSide!=null){
				// The position starts from the hit point behind the reference. For example, width
				// 100 and depth 4 at angle 0 with hit point (px,py) give a model at (px-50, py+2).
				x=(float) (cloasetPoint.getX()-width/2*Math.cos(angle));
				y=(float) (cloasetPoint.getY()-width/2*Math.sin(angle));
				// 沿朝向偏移半个厚度，使挂件贴墙
				float modelX=(float) (x-depth/2*Math.sin(angle));
				float modelY =(float) (y+depth/2*Math.cos(angle));
				// The piece takes the reference angle, not an angle derived from the wall side it
				// was placed against.
				createList.add(createFurniture(homePieceOfFurniture, modelX, modelY, elevation, width, depth, height, angle));
			}
			
		}
		return createList;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
