/*
 * Places a copy of the context's piece near one end of each reference piece in the room, further
 * out than the 10-unit variant. layout collects the references whose class equals the literal also
 * stored in refClazzs and passes them to locateFurnitures. locateFurnitures derives one position
 * per reference from its center, width and angle. Each new piece keeps the reference's elevation
 * and is turned PI/4 less than the reference; with no reference the result is empty.
 */
package org.zenretec.glue.template.layout.kaozhen;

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
 * 靠枕布局２
 * 
 * 参照地毯摆放，距地毯中心5０公分，偏向地毯一侧
 * 
 * 
 */
public class kaozhen2 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "ditan" };

	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomePieceOfFurniture place = getHomePieceOfFurniture(context);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> layoutList = new ArrayList<HomePieceOfFurniture>();

		List<HomePieceOfFurniture> diList = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture hpof : getFurnituresInRoom(home, room)) {
			if (hpof.getClazz() == null || hpof.getClazz().isEmpty())
				continue;
			if (hpof.getClazz().equals("ditan"))
				diList.add(hpof);
		}
		if (!diList.isEmpty()) {
			// layout them
			layoutList.addAll(locateFurnitures(diList, place));
		} else {
			log.log(Level.INFO, getClass().getName() + "");
		}

		result.setResult(layoutList);

		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> diList, HomePieceOfFurniture place) {
		List<HomePieceOfFurniture> layoutList = new ArrayList<HomePieceOfFurniture>();
		float w = place.getWidth();
		float d = place.getDepth();
		float h = place.getHeight();

		for (HomePieceOfFurniture homePieceOfFurniture : diList) {
			float e = homePieceOfFurniture.getElevation();
			float angle = (float) (homePieceOfFurniture.getAngle() - Math.PI / 4);
			// carpet angle minus PI/4
			float mx = homePieceOfFurniture.getX();
			float my = homePieceOfFurniture.getY();
			float offsetL = 50.0f;
			// The first shift is 50 along the reference's depth axis. The second moves back along
			// its width axis by half the width less 20, leaving the piece 20 in from one end.
			// Angle 0, center (200, 100) and width 160 give (200, 150), then (140, 150).
			float x = (float) (mx - offsetL * Math.sin(homePieceOfFurniture.getAngle()));
			float y = (float) (my + offsetL * Math.cos(homePieceOfFurniture.getAngle()));
			// A reference narrower than 40 makes this negative, which moves the piece past the
			// center toward the other end.
			float offsetW = homePieceOfFurniture.getWidth() / 2 - 20;
			x = (float) (x - offsetW * Math.cos(homePieceOfFurniture.getAngle()));
			y = (float) (y - offsetW * Math.sin(homePieceOfFurniture.getAngle()));
			HomePieceOfFurniture p = createFurniture(place, x, y, e, w, d, h, angle);
			layoutList.add(p);
		}
		return layoutList;

	}

	@Override
	public String[] getRefClazzs() {
		// Returns the field's own array, so a caller that changes it also changes what this layout
		// reports.
		return refClazzs;
	}

}
