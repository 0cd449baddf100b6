/*
 * Creates one copy of the given piece for each "sanrenshafa" piece in the room. Each copy is
 * centered near the midpoint of that piece's first edge, at a fixed elevation and the same angle;
 * with no match the result is empty.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua6 extends AssitCalculate implements Layout {

	/**
	 * Elevation given to every created piece, whatever the reference's own height.
	 */
	private float furnitureEleva = 110;
	private String[] refClazzs = { "sanrenshafa" };// 参考家具
	
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult re = new LayoutResult();
		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> all = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> clazzPieces = new ArrayList<>();
		for (HomePieceOfFurniture p : all) {
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("sanrenshafa")) {
					clazzPieces.add(p);
				}
			}
		}
		if (!clazzPieces.isEmpty()) {
			for (HomePieceOfFurniture p : clazzPieces) {
				HomePieceOfFurniture handle = getPutBihua(piece, p);
				// Null results from getPutBihua are dropped, so the list holds only created
				// pieces.
				if (handle != null) {
					result.add(handle);
				}
			}
		}
		re.setResult(result);
		return re;
	}

	private HomePieceOfFurniture getPutBihua(HomePieceOfFurniture pieces, HomePieceOfFurniture p) {
		float[][] bins = p.getPoints();
		// Midpoint between corners points[0] and points[1]; corners (0, 0) and (200, 0) give (100,
		// 0).
		float x = bins[0][0] / 2 + bins[1][0] / 2;
		float y = bins[0][1] / 2 + bins[1][1] / 2;
		float angle = p.getAngle();
		float w = pieces.getWidth();
		float d = pieces.getDepth();
		float h = pieces.getHeight();
		float e = furnitureEleva;
		// Moves the midpoint by half the new depth along (-sin, cos), perpendicular to that edge;
		// angle 0 and depth 4 give (100, 2).
		float newX = (float) (x - d / 2 * Math.sin(angle));
		float newY = (float) (y + d / 2 * Math.cos(angle));
		
		return createFurniture(pieces, newX,  newY,  e,  w, d, h, angle);

	}

	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
