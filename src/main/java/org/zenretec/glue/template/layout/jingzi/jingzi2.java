/*
 * Places one copy of the chosen item on each room piece whose class is "xishutai". The copy is
 * centered on the midpoint of the reference's first and second corners and stepped half the item's
 * depth along the reference angle. layout filters the room furniture and passes the references to
 * locateFurnitures, which builds all the copies. When nothing matches, an info message is logged
 * and the result is empty.
 */
package org.zenretec.glue.template.layout.jingzi;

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

public class jingzi2 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "xishutai" };
	/**
	 * Subtracted from the reference's height to get the copy's elevation; a reference 85 high
	 * gives 65.
	 */
	private float inBottom = 20;
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> param) {
		Home home = getHome(param);
		Room room = getRoom(param);
		HomePieceOfFurniture choosedItem = getHomePieceOfFurniture(param);

		LayoutResult result = new LayoutResult();

		List<HomePieceOfFurniture> referPieces = new ArrayList<>();
		List<HomePieceOfFurniture> resultPieces = new ArrayList<>();

		List<HomePieceOfFurniture> ftrSetInRoom = getFurnituresInRoom(home, room);

		for (HomePieceOfFurniture ftr : ftrSetInRoom) {
			if (ftr.getClazz() != null && !ftr.getClazz().isEmpty() && ftr.getClazz().equals(this.refClazzs[0])) {
				referPieces.add(ftr);
			}
		}
		if (!referPieces.isEmpty()) {

			resultPieces.addAll(locateFurnitures(referPieces, choosedItem));

		} else {
			log.log(Level.INFO, this.getClass().getName() + "could not find refer!");
		}

		result.setResult(resultPieces);
		return result;
	}

	/**
	 * 在参照物第一、二个角点连线的中点处，向前偏移半个深度放置物品
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refers,
			HomePieceOfFurniture choosedItem) {

		List<HomePieceOfFurniture> locatedPieces = new ArrayList<>();
		float width = choosedItem.getWidth();
		float deep = choosedItem.getDepth();
		float zHeight = choosedItem.getHeight();

		for (HomePieceOfFurniture ref : refers) {

			// The step is half the chosen item's depth and is the same for every reference.
			float move = choosedItem.getDepth() / 2;
			// Only the reference's height is used here; its own elevation is not added.
			float z = ref.getHeight() - this.inBottom;
			float angle = ref.getAngle();
			float[][] points = ref.getPoints();
			// Each coordinate is halved before adding, which gives the same midpoint as adding and
			// then halving.
			float x = points[0][0] / 2 + points[1][0] / 2;
			float y = points[0][1] / 2 + points[1][1] / 2;

			// The step runs along (-sin, cos) of the reference angle; at angle 0 with depth 30 the
			// y grows by 15.
			float doorInnerX = (float) (x - move * Math.sin(angle));
			float doorInnerY = (float) (y + move * Math.cos(angle));

			// The copy keeps the chosen item's size and takes the reference's angle.
			locatedPieces.add(createFurniture(choosedItem, doorInnerX, doorInnerY, z, width, deep, zHeight, angle));

		}
		return locatedPieces;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
