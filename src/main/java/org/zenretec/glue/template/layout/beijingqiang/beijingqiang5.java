/*
 * Places two copies of the supplied piece beside each "zhaopianqiang" in the room, one past each
 * end along its width axis. layout collects those pieces and locateFurnitures builds the copies
 * without any overlap check, so the result holds exactly two per "zhaopianqiang".
 */
package org.zenretec.glue.template.layout.beijingqiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class beijingqiang5 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "zhaopianqiang" };

	@Override
	public LayoutResult layout(Map<String, Object> info) {
		Home home = getHome(info);
		Room room = getRoom(info);
		HomePieceOfFurniture f = getHomePieceOfFurniture(info);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> zhaopianqiangs = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture zhaopianqiang : fs) {
			if (zhaopianqiang.getClazz() != null && !zhaopianqiang.getClazz().isEmpty()) {
				if (zhaopianqiang.getClazz().equals("zhaopianqiang")) {
					zhaopianqiangs.add(zhaopianqiang);
				}
			}
		}

		List<HomePieceOfFurniture> rs = locateFurnitures(home, f, zhaopianqiangs);
		result.setResult(rs);
		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(Home home, HomePieceOfFurniture f,
			List<HomePieceOfFurniture> zhaopianqiangs) {
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();

		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture zhaopianqiang : zhaopianqiangs) {
			float angle = zhaopianqiang.getAngle();

			float distance = width / 2 + zhaopianqiang.getWidth() / 2;
			// Shifts first by the half-depth difference along (-sin, cos) so the copies line up
			// with the "zhaopianqiang" edge on the -y side of its frame; both sideways steps start
			// from this shifted point.
			float sX = (float) (zhaopianqiang.getX() - (depth / 2 - zhaopianqiang.getDepth() / 2) * Math.sin(angle));
			float sY = (float) (zhaopianqiang.getY() + (depth / 2 - zhaopianqiang.getDepth() / 2) * Math.cos(angle));

			// For a "zhaopianqiang" at (0,0) with width 120, depth 4 and angle 0, and a copy of
			// width 60 and depth 10, distance is 90 and sY is 3, so the copies land at (90,3) and
			// (-90,3).
			float firstX = (float) (sX + distance * Math.cos(angle));
			float firstY = (float) (sY + distance * Math.sin(angle));

			// Both copies take the elevation and angle of the "zhaopianqiang".
			float elevation = zhaopianqiang.getElevation();
			results.add(createFurniture(f, firstX, firstY, elevation, width, depth, height, angle));

			float secondX = (float) (sX - distance * Math.cos(angle));
			float secondY = (float) (sY - distance * Math.sin(angle));
			results.add(createFurniture(f, secondX, secondY, elevation, width, depth, height, angle));
		}
		return results;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
