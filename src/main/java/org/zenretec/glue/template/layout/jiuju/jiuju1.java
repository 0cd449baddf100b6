/*
 * Places one copy of the context's piece on top of the furniture in the room whose class matches a
 * fixed string. layout filters the room's furniture, and locateFurnitures merges the matches into
 * one furniture group. The new piece takes the group's center, angle and top surface as its
 * position, and keeps its own width, depth and height. The result list holds that one piece, or
 * nothing plus a log entry when no piece matches.
 */
package org.zenretec.glue.template.layout.jiuju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class jiuju1 extends AssitCalculate implements Layout {
	/**
	 * Returned as is by getRefClazzs; the class filter in layout compares against its own literal,
	 * not against this array.
	 */
	private String[] refClazzs = new String[] { "" };

	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomeController hc = getHomeController(context);
		HomePieceOfFurniture place = getHomePieceOfFurniture(context);

		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> layoutList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> locateFurnitures = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture hpof : getFurnituresInRoom(home, room)) {
			if (hpof.getClazz() == null || hpof.getClazz().isEmpty())
				continue;

			if (hpof.getClazz().equals(""))
				furList.add(hpof);
		}

		if (!furList.isEmpty()) {
			// layout them
			layoutList.addAll(locateFurnitures(locateFurnitures, furList, place, room, hc));
		} else {
			log.log(Level.INFO, getClass().getName() + "can't create object!");
		}

		result.setResult(layoutList);

		return result;
	}

	/**
	 * Appends the placed piece to locateFurnitures and returns that same list; layout passes a
	 * fresh empty list, so its result holds exactly one piece.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> locateFurnitures,
			List<HomePieceOfFurniture> furList, HomePieceOfFurniture locatePiece, Room room, HomeController hc) {
		float w = locatePiece.getWidth();
		float d = locatePiece.getDepth();
		float h = locatePiece.getHeight();
		// Grouping furList gives one box around all matches, and its elevation plus height is the
		// group's top, so elevation 40 and height 75 put the new piece at 115.
		HomeFurnitureGroup hfg = new HomeFurnitureGroup(furList, null);
		float sheltElevation = hfg.getElevation();
		float x = hfg.getX();
		float y = hfg.getY();
		float e = sheltElevation + hfg.getHeight();
		float angle = hfg.getAngle();
		HomePieceOfFurniture place = createFurniture(locatePiece, x, y, e, w, d, h, angle);
		locateFurnitures.add(place);
		return locateFurnitures;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
