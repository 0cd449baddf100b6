/*
 * Places one copy of the supplied piece flush beside each "beijingqiang" in the room, along that
 * piece's width axis, unless the copy would overlap any of them. layout collects the
 * "beijingqiang" pieces, locateFurnitures computes one candidate per piece, and isPut tests each
 * candidate against the whole list before it is kept.
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class beijingqiang4 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "beijingqiang" };

	@Override
	public LayoutResult layout(Map<String, Object> info) {
		Home home = getHome(info);
		Room room = getRoom(info);
		HomePieceOfFurniture f = getHomePieceOfFurniture(info);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> beijingqiangs = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : fs) {
			if (furniture.getClazz() != null && !furniture.getClazz().isEmpty()) {
				if (furniture.getClazz().equals("beijingqiang")) {
					beijingqiangs.add(furniture);
				}
			}
		}

		List<HomePieceOfFurniture> rs = locateFurnitures(home, f, beijingqiangs);
		result.setResult(rs);
		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture f,
			List<HomePieceOfFurniture> beijingqiangs) {
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();

		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture beijingqiang : beijingqiangs) {
			float angle = beijingqiang.getAngle();

			// Centres sit (width + other width) / 2 apart along (cos, sin) of the shared angle, so
			// the two touch edge to edge; with an existing piece at (0,0) of width 200 and a copy
			// of width 100 at angle 0, resX is 150.
			float resX = (float) (beijingqiang.getX() + (width / 2 + beijingqiang.getWidth() / 2) * Math.cos(angle));
			float resY = (float) (beijingqiang.getY() + (width / 2 + beijingqiang.getWidth() / 2) * Math.sin(angle));

			// The half-depth difference moves the copy along (-sin, cos) so that both pieces'
			// edges on the -y side of their frame coincide: a copy of depth 40 beside one of depth
			// 20 at angle 0 gives sY = 10, and both edges lie at y = -10.
			float sX = (float) (resX - (depth / 2 - beijingqiang.getDepth() / 2) * Math.sin(angle));
			float sY = (float) (resY + (depth / 2 - beijingqiang.getDepth() / 2) * Math.cos(angle));

			HomePieceOfFurniture res = createFurniture(f, sX, sY, beijingqiang.getElevation(), width, depth, height,
					angle);
			// Candidates are checked only against the "beijingqiang" pieces, never against each
			// other.
			boolean isPut = isPut(res, beijingqiangs);
			if (!isPut) {
				results.add(res);
			}
		}
		return results;
	}

	/**
	 * @return true : 新放入的家具与已有的背景墙有交集 false : 与其他背景墙无交集
	 */
	public boolean isPut(HomePieceOfFurniture home, List<HomePieceOfFurniture> beijingqiangs) {
		boolean result = false;
		for (HomePieceOfFurniture beijingqiang : beijingqiangs) {
			Shape shape1 = home.getShape();
			Shape shape2 = beijingqiang.getShape();
			boolean isIntersection = isIntersectionOnPlat(shape1, shape2);
			if (isIntersection) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
