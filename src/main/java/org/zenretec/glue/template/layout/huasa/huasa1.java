/*
 * Builds one copy of the chosen item beside each room piece whose class equals the first
 * configured reference class. layout filters the room's furniture and calls getPutPiece for each
 * reference. getPutPiece offsets the copy from the reference's fourth corner, places it at the
 * reference's elevation and turns it a quarter turn from the reference. Null pieces are dropped,
 * and an info message is logged when no reference is found.
 */
package org.zenretec.glue.template.layout.huasa;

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

public class huasa1 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "" };

	/**
	 * Extra gap, in model units, added to half the item's width when stepping away from the
	 * corner.
	 */
	private float toForward = 50;

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {

		Home home = getHome(param);
		Room room = getRoom(param);
		HomePieceOfFurniture choosedItem = getHomePieceOfFurniture(param);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> puts = new ArrayList<>();

		List<HomePieceOfFurniture> furInRoom = getFurnituresInRoom(home, room);

		List<HomePieceOfFurniture> refItems = new ArrayList<>();
		for (HomePieceOfFurniture f : furInRoom) {
			if (f.getClazz() != null && !f.getClazz().isEmpty() && f.getClazz().equals(this.refClazzs[0])) {
				refItems.add(f);
			}
		}

		if (!refItems.isEmpty()) {
			for (HomePieceOfFurniture ref : refItems) {
				HomePieceOfFurniture p = getPutPiece(choosedItem, ref);
				if (p != null) {
					puts.add(p);
				}
			}

		} else {
			log.log(Level.INFO, this.getClass().getName() + "can't found refer!");
		}
		result.setResult(puts);
		return result;
	}

	private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture choosedItem, HomePieceOfFurniture ref) {

		float[][] points = ref.getPoints();
		float p4x = points[3][0];
		float p4y = points[3][1];

		float z = ref.getElevation();
		float angle = ref.getAngle();
		float width = choosedItem.getWidth();
		float depth = choosedItem.getDepth();
		float height = choosedItem.getHeight();
		// For width 60 the step is 30 + 50 = 80.
		float d = width / 2 + this.toForward;

		// The first step runs along (-sin, cos) of the reference angle; at angle 0 and step 80
		// this gives (p4x, p4y + 80).
		float startX = (float) (p4x - d * Math.sin(angle));
		float startY = (float) (p4y + d * Math.cos(angle));

		// The second step is half the depth along (cos, sin); at angle 0 with depth 40 the x moves
		// by 20.
		float startX2 = (float) (startX + (depth / 2) * Math.cos(angle));
		float startY2 = (float) (startY + (depth / 2) * Math.sin(angle));

		// The copy sits at the reference's elevation and is rotated by the reference angle minus
		// π/2.
		return createFurniture(choosedItem, startX2, startY2, z, width, depth, height, (float) (angle - (Math.PI / 2)));
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
