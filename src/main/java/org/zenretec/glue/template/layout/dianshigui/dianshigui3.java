/*
 * Places the source piece in front of the zhaopianqiang that the room's sanrenshafa pieces point
 * at. locateFurnitures casts a ray from each sanrenshafa center through the midpoint of its
 * corners 2 and 3 and tests it against the line through corners 0 and 1 of every zhaopianqiang. It
 * keeps the single closest candidate over all sanrenshafa pieces, so the result holds at most one
 * piece.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 具体规则： 2. 沙发+照片墙（推荐物）--电视柜居中放置于照片墙面下方
 */
public class dianshigui3 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "sanrenshafa", "zhaopianqiang" };

	@Override
	public LayoutResult layout(Map<String, Object> resource) {
		Home home = getHome(resource);
		Room room = getRoom(resource);
		HomePieceOfFurniture pieceOfFurniture = getHomePieceOfFurniture(resource);
		LayoutResult calculateResult = new LayoutResult();

		List<HomePieceOfFurniture> sanrenshafa = new ArrayList<>();
		List<HomePieceOfFurniture> photoWall = new ArrayList<>();
		
		List<HomePieceOfFurniture> results = new ArrayList<>();

		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture hp : furnitures) {
			// Classes are compared as literals here; refClazzs is only read through getRefClazzs.
			if (hp.getClazz() != null && !hp.getClazz().isEmpty() && hp.getClazz().equals("sanrenshafa")) {
				sanrenshafa.add(hp);
			}

			if (hp.getClazz() != null && !hp.getClazz().isEmpty() && hp.getClazz().equals("zhaopianqiang")) {
				photoWall.add(hp);
			}
		}
		
		results.addAll(this.locateFurnitures(sanrenshafa, photoWall, pieceOfFurniture));
		calculateResult.setResult(results);
		return calculateResult;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sas,
			List<HomePieceOfFurniture> walls, HomePieceOfFurniture pieceOfFurniture) {
		List<HomePieceOfFurniture> results = new ArrayList<>();

		float wid = pieceOfFurniture.getWidth();
		float deep = pieceOfFurniture.getDepth();
		float hei = pieceOfFurniture.getHeight();

		float dis = 0;
		HomePieceOfFurniture nearestHp = null;

		for (HomePieceOfFurniture sa : sas) {
			// 沙发点集
			float[][] ps = sa.getPoints();
			// 中间点
			float cp_x = ps[2][0] / 2 + ps[3][0] / 2;
			float cp_y = ps[2][1] / 2 + ps[3][1] / 2;

			Ray2D ray2d = new Ray2D(sa.getX(), sa.getY(), cp_x - sa.getX(), cp_y - sa.getY());
			//照片墙
			for (HomePieceOfFurniture hp : walls) {
				float[][] p = hp.getPoints();
				Line2D l2d = new Line2D(p[0][0], p[0][1], p[1][0], p[1][1]);
				Point2D point = ray2d.intersection(l2d);
				if (point != null) {
					// 计算距离
					Point2D p1 = new Point2D(hp.getX(), hp.getY());
					// Distance is measured from the sanrenshafa center to the zhaopianqiang
					// center, not to the hit point, and a dis of 0 stands for nothing chosen yet.
					float dis1 = (float) p1.distance(sa.getX(), sa.getY());
					if (dis == 0) {
						dis = dis1;
						nearestHp = hp;
					} else {
						if (dis1 < dis) {
							dis = dis1;
							nearestHp = hp;
						}
					}
				}
			}

		}
		
		if(nearestHp != null){
			// The offset is half the zhaopianqiang depth plus half the piece depth: 4 and 40 give
			// 22, so at angle 0 the piece sits 22 further along y, on the floor at z 0, turned to
			// the zhaopianqiang's angle.
			float offset = nearestHp.getDepth() / 2 + pieceOfFurniture.getDepth() / 2;
			// 角度与照片墙一致，电视柜落地放置
			float angle = nearestHp.getAngle();
			float z = 0;
			
			float x = (float) (nearestHp.getX() - offset * Math.sin(angle));
			float y = (float) (nearestHp.getY() + offset * Math.cos(angle));

			results.add(createFurniture(pieceOfFurniture, x, y, z,
					wid, deep, hei, angle));
		}
		
		return results;
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
