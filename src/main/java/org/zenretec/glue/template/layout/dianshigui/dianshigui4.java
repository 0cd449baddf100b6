/*
 * Places one new copy of the piece f in front of a beijingqiang piece that a sanrenshafa piece
 * faces. layout sorts the room's pieces into sanrenshafa and beijingqiang lists and calls
 * locateFurnitures only when at least one beijingqiang exists. locateFurnitures casts a ray from
 * each sanrenshafa centre through the midpoint of its corner points 2 and 3. Across all
 * sanrenshafa pieces it keeps the single hit beijingqiang whose centre lies closest, then builds
 * one piece at that beijingqiang's angle and elevation, pushed out by half depths. The result
 * therefore holds zero or one piece.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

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
 * 电视柜对着背景墙摆放
 *
 */
public class dianshigui4 extends AssitCalculate implements Layout {
	/**
	 * Clazz names returned by getRefClazzs; layout matches the same two strings literally rather
	 * than reading this array.
	 */
	private String[] refClazzs = new String[]{"sanrenshafa","beijingqiang"};

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> args) {
		// 当前布局的模型对象(资源对象)
		Home home = getHome(args);
		// 当前正在布局的房间
		Room room = getRoom(args);
		// 当前模型对象
		HomePieceOfFurniture f = getHomePieceOfFurniture(args);
		LayoutResult layoutResult = new LayoutResult();
		ArrayList<HomePieceOfFurniture> sanrenList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> qiangList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		// 获取房间内家具
		for (HomePieceOfFurniture p : getFurnituresInRoom(home, room)) {
			// Pieces with a null or empty clazz are skipped; since the two names differ, a
			// matching piece lands in exactly one list.
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("sanrenshafa")) {
					sanrenList.add(p);
				}
				if (p.getClazz().equals("beijingqiang")) {
					qiangList.add(p);
				}
			}
		}
		// With no beijingqiang the result stays empty; an empty sanrenshafa list also gives an
		// empty result, because locateFurnitures then records no target.
		if (qiangList.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {
			// 使用沙发中心射线求交，找到最近的背景墙
			targets.addAll(locateFurnitures(sanrenList, qiangList, f));
		}
		layoutResult.setResult(targets);
		return layoutResult;
	}
	
	
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sources, List<HomePieceOfFurniture> targets, HomePieceOfFurniture f) {
		List<HomePieceOfFurniture> result= new ArrayList<HomePieceOfFurniture>();
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
		// A minDis of 0 doubles as "no hit yet", so the first intersecting target is always taken
		// and later ones only when strictly closer.
		float minDis=0f;
		HomePieceOfFurniture minTarget = null;
		for(HomePieceOfFurniture source : sources) {
			// 计算沙发的中心射线
			float[][] point=source.getPoints();
			// Midpoint of corner points 2 and 3, each coordinate halved before adding; e.g. centre
			// (100,100) with corners (80,150) and (120,150) gives midpoint (100,150) and ray
			// direction (0,50).
			float xpoint=point[2][0] /2+ point[3][0] /2;
			float ypoint=point[2][1] /2+ point[3][1] /2;
			Ray2D ray = new Ray2D(source.getX(),source.getY(),xpoint-source.getX(),ypoint-source.getY());

			for(HomePieceOfFurniture target : targets) {
				float[][] cabinetpoint=target.getPoints();
				// Only the segment between the target's corner points 0 and 1 is tested;
				// intersection yields null when the ray misses it.
				Point2D p = ray.intersection(new Line2D(cabinetpoint[0][0],cabinetpoint[0][1],cabinetpoint[1][0],cabinetpoint[1][1]));
				if(p!=null) {
					// Ranking uses the centre-to-centre distance between target and sanrenshafa,
					// not the distance to the hit point.
					float dis =(float) new Point2D(target.getX(),target.getY()).distance(source.getX(),source.getY());
					if(minDis==0) {
						minDis=dis;
						minTarget = target;
					}else {
						if(dis < minDis) {
							minDis=dis;
							minTarget = target;
						}
					}
				}
			}
		}
		if(minTarget!=null) {
			// The offset puts the two half depths back to back: a target depth of 20 and an f
			// depth of 40 give 30. At angle 0 the new centre lies 30 units in +y from the target
			// centre; sin and cos rotate that offset by the target's angle.
			float length = minTarget.getDepth()/2+f.getDepth()/2;
			float angle = minTarget.getAngle();
			float elevation = minTarget.getElevation();
			float px =(float) (minTarget.getX() - length*Math.sin(angle));
			float py =(float) (minTarget.getY() + length*Math.cos(angle));
			// The new piece keeps f's own width, depth and height, and takes the target's
			// elevation and angle.
			HomePieceOfFurniture target = createFurniture(f, px,py ,elevation, width,depth, height, angle);
			result.add(target);
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
