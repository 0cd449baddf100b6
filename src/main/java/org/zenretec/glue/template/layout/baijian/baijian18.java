/*
 * Finds the room's pieces of the first reference class and wraps them in one HomeFurnitureGroup.
 * It then places a single copy of the supplied piece on the group's top, near the end that lies in
 * the direction of the group's angle. layout calls locateFurnitures only when at least one match
 * exists; otherwise it logs, and the returned result holds an empty list.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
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

public class baijian18 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "ketingchuwugui" };
	private Logger log = Logger.getLogger(baijian18.class.getName());

	@Override
	public LayoutResult layout(Map<String, Object> paraMap) {
		// get home
		Home home = getHome(paraMap);
		// get room
		Room r1 = getRoom(paraMap);
		// get current piece
		HomePieceOfFurniture oldPiece = getHomePieceOfFurniture(paraMap);
		// The result object is returned whether or not a placement is made; only its list contents
		// differ.
		LayoutResult ret = new LayoutResult();

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zwjFixture = new ArrayList<HomePieceOfFurniture>();
		// step1. get all furniture in one Room
		List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, r1);

		for (HomePieceOfFurniture pieceOfFurniture : furnitures) {
			if (pieceOfFurniture.getClazz() != null
					&& !pieceOfFurniture.getClazz().isEmpty()) {
				if (pieceOfFurniture.getClazz().equals(refClazzs[0])) {
					zwjFixture.add(pieceOfFurniture);
				}
			}
		}

		if (!zwjFixture.isEmpty()) {
			// locate result
			result.addAll(locateFurnitures(zwjFixture, oldPiece));
		} else {
			log.log(Level.INFO, this.getClass().getName()
					+ "");
		}

		// ret
		ret.setResult(result);
		return ret;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture targte) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float zwjWidth = targte.getWidth();
		float zwjDepth = targte.getDepth();
		float zwjHeight = targte.getHeight();

		// create one furnituregroup
		HomeFurnitureGroup group = new HomeFurnitureGroup(refs, null);

		float angle = group.getAngle();
		// Inset only 3 units from the group's end: group width 200 and target width 40 give 100 -
		// 20 - 3 = 77.
		float disX = (float) group.getWidth() / 2 - zwjWidth / 2 - 3;
		// The plus sign picks the end the angle points to; at angle 0 and center (500, 300) the
		// copy lands at (577, 300).
		float zwjX = (float) (group.getX() + disX * Math.cos(angle));
		float zwjY = (float) (group.getY() + disX * Math.sin(angle));
		// Stacked on the group: its elevation plus its height.
		float zwjElevation = group.getElevation() + group.getHeight();
		result.add(this.createFurniture(targte, zwjX, zwjY, zwjElevation,
				zwjWidth, zwjDepth, zwjHeight, angle));
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
