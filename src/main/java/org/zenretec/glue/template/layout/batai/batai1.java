/*
 * Places one copy of the given piece beside every beijingqiang piece in the room, turned a quarter
 * turn from it and at its elevation. layout keeps the room's furniture of that class and passes it
 * to locateFurnitures. When there is none, only a log line is written and the result list is
 * empty.
 */
package org.zenretec.glue.template.layout.batai;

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

public class batai1 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "beijingqiang" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> model) {
		Home home = getHome(model);
		Room room = getRoom(model);
		HomePieceOfFurniture ori_piece = getHomePieceOfFurniture(model);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> referList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> submitFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresOfRoom = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture piece : furnituresOfRoom) {
			if (piece.getClazz() != null && !piece.getClazz().isEmpty() && piece.getClazz().equals("beijingqiang")) {
				referList.add(piece);
			}
		}
		if (referList.isEmpty())
			log.log(Level.INFO, getClass().getName() + "");
		else
			submitFurnitures.addAll(locateFurnitures(referList, ori_piece));
		result.setResult(submitFurnitures);
		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referList,
			HomePieceOfFurniture ori_piece) {
		List<HomePieceOfFurniture> resultFurnitures = new ArrayList<HomePieceOfFurniture>();
		float modelSizeWidth = ori_piece.getWidth();
		float modelSizeDepth = ori_piece.getDepth();
		float modelSizeHeight = ori_piece.getHeight();

		for (HomePieceOfFurniture refer : referList) {
			float elevation = refer.getElevation();
			float modelRotation = (float) (refer.getAngle() + Math.PI / 2f);

			// pointA moves from the reference centre along (−sin θ, cos θ) by half the copy's
			// width minus half the reference depth; width 200 and depth 20 give 90.
			float depthAB = modelSizeWidth / 2f - refer.getDepth() / 2f;
			float pointAx = (float) (refer.getX() - depthAB * Math.sin(refer.getAngle()));
			float pointAy = (float) (refer.getY() + depthAB * Math.cos(refer.getAngle()));

			float depthAC = (refer.getWidth()) / 2f;
			float depthAD = modelSizeDepth / 2f;
			// The copy then moves along (cos θ, sin θ) by half the reference width, half its own
			// depth and a fixed 130; reference width 300 and copy depth 60 give 150 + 30 + 130 =
			// 310.
			float length = depthAC + depthAD + 130f;

			float newX = (float) (pointAx + length * Math.cos(refer.getAngle()));
			float newY = (float) (pointAy + length * Math.sin(refer.getAngle()));

			// One copy is made per reference, in the order furnituresOfRoom lists them.
			resultFurnitures.add(createFurniture(ori_piece, newX, newY, elevation, modelSizeWidth, modelSizeDepth,
					modelSizeHeight, modelRotation));
		}
		return resultFurnitures;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
