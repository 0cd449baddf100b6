/*
 * Places a copy of the context's piece beside each piece in the room whose class matches the
 * single reference class. layout gathers the matches and calls getPutPiece once per match.
 * getPutPiece starts from the reference's second corner from getPoints and shifts along the
 * reference's own axes, keeping the reference's elevation and angle. Every reference gives one
 * placed piece; with no reference the result is empty and a log entry is written.
 */
package org.zenretec.glue.template.layout.juanzhiqi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 卷纸器布局：放置在马桶的一侧
 * 
 *
 */
public class juanzhiqi1 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "matong" };
	/**
	 * Gap, in model units, between the reference corner and the near side of the placed piece,
	 * measured along the reference's width axis.
	 */
	private float toleft = 20.0f;
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomePieceOfFurniture place = getHomePieceOfFurniture(context);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> layoutList = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> refPieces = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> rpfList = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture piece : refPieces) {
			if (piece.getClazz() == null || piece.getClazz().isEmpty())
				continue;
			if (piece.getClazz().equals(refClazzs[0]))
				rpfList.add(piece);
		}
		if (!rpfList.isEmpty()) {
			// layout them
			for (HomePieceOfFurniture homePieceOfFurniture : rpfList) {
				HomePieceOfFurniture p = getPutPiece(place, homePieceOfFurniture);
				if (p != null)
					layoutList.add(p);
			}

		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}

		result.setResult(layoutList);

		return result;
	}

	private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture place, HomePieceOfFurniture homePieceOfFurniture2) {
		float[][] rectangle = homePieceOfFurniture2.getPoints();
		float mx = rectangle[1][0];
		float my = rectangle[1][1];
		float e = homePieceOfFurniture2.getElevation();
		float angle = homePieceOfFurniture2.getAngle();
		float fw = place.getWidth();
		float fd = place.getDepth();
		float fh = place.getHeight();
		// The center moves the gap plus half its own width along the angle direction, then half
		// its depth along the perpendicular. Angle 0, corner (100, 50), width 12 and depth 10 give
		// (126, 50), then (126, 55).
		float offsetL = toleft + fw / 2;
		float offsetW = fd / 2;
		float x = (float) (mx + offsetL * Math.cos(angle));
		float y = (float) (my + offsetL * Math.sin(angle));
		x = (float) (x - offsetW * Math.sin(angle));
		y = (float) (y + offsetW * Math.cos(angle));
		HomePieceOfFurniture re = createFurniture(place, x, y, e, fw, fd, fh, angle);
		return re;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
