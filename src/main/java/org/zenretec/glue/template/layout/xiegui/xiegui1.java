/*
 * Places a template beside each mirror (class jingzi) in the target room, through the Layout
 * interface. layout collects the mirrors, and locateFurnitures builds one copy per mirror. Each
 * copy takes its mirror's elevation and angle and is shifted sideways so the two pieces stand next
 * to each other with a gap of 6. With no mirror, layout logs the class name and returns an empty
 * result.
 */
package org.zenretec.glue.template.layout.xiegui;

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

public class xiegui1 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "jingzi" };

	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> kwargs) {

		Home home = getHome(kwargs);
		Room room = getRoom(kwargs);
		HomePieceOfFurniture template = getHomePieceOfFurniture(kwargs);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> homePieceOfFurnitures = getFurnituresInRoom(
				home, room);
		List<HomePieceOfFurniture> jingzi = new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture homeFurniture : homePieceOfFurnitures) {
			if (homeFurniture.getClazz() != null
					&& !homeFurniture.getClazz().isEmpty()) {
				if (homeFurniture.getClazz().equals("jingzi")) {
					jingzi.add(homeFurniture);
				}
			}
		}

		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();

		if (jingzi.isEmpty()) {
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {

			resultFurnitures.addAll(locateFurnitures(jingzi, template));

		}

		result.setResult(resultFurnitures);
		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> references,
			HomePieceOfFurniture template) {
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();

		// 获取自身属性
		float templateWidth = template.getWidth();
		float templateDepth = template.getDepth();
		float templateHeight = template.getHeight();
		for (HomePieceOfFurniture reference : references) {
			float elevation = reference.getElevation();
			float angle = reference.getAngle();
			
			// Moves the reference point along the mirror's depth axis, direction (−sin a, cos a),
			// by half the difference in depths, so both pieces line up on the edge on that side.
			float refRoomCenterX = (float) (reference.getX() - (templateDepth / 2 - reference.getDepth() / 2) * Math.sin(reference.getAngle()));
			float refRoomCenterY = (float) (reference.getY() + (templateDepth / 2 - reference.getDepth() / 2) * Math.cos(reference.getAngle()));
			
			// Centre-to-centre distance is half of each width plus 6. Example at angle 0: a mirror
			// at (100, 100), width 60, depth 4, and a template of width 80, depth 40 give a depth
			// shift of 18, so y = 118, and d = 76, so the copy lands at (24, 118).
			float d = reference.getWidth() / 2 + templateWidth / 2 + 6;
			
			// Subtracting along (cos a, sin a) puts the copy on the side of the mirror's negative
			// width axis.
			float x = (float) (refRoomCenterX - d * Math.cos(reference.getAngle()));
			float y = (float) (refRoomCenterY - d * Math.sin(reference.getAngle()));
			
			HomePieceOfFurniture homePieceOfFurniture = createFurniture(template, x, y, elevation, templateWidth, templateDepth, templateHeight, angle);
			resultFurnitures.add(homePieceOfFurniture);
		}

		return resultFurnitures;

	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
