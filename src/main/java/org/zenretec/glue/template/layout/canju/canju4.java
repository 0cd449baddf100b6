/*
 * Puts a copy of the selected piece on top of each "chaji" piece in the room, set into the corner
 * at that piece's first point with fixed margins. layout collects the matching pieces and calls
 * locateFurnitures when any are found; otherwise it logs only the class name and returns an empty
 * result.
 */
package org.zenretec.glue.template.layout.canju;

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

public class canju4 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] {"chaji" };
	/**
	 * Gap added to half the selected width, measured from corner 0 along the reference piece's
	 * angle.
	 */
	private float toRight = 20; // 右侧偏移量
	/**
	 * Gap added to half the selected depth, measured along (-sin, cos) of the reference angle.
	 */
	private float toBack = 20; // 下方偏移量
	private Logger log = Logger.getLogger(canju4.class.getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture selFur = getHomePieceOfFurniture(map);
		LayoutResult lr = new LayoutResult();
		
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> referes = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> hpofs = getFurnituresInRoom(home, room);// 房间内家具
		for (HomePieceOfFurniture hpof : hpofs) {
			if (hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals(refClazzs[0])) {
				referes.add(hpof);
			} 
		}
		if(referes.isEmpty()) {
			log.log(Level.INFO, getClass().getName()+ "");
		}else{
			furnitures.addAll(locateFurnitures(referes, selFur));
		}
		lr.setResult(furnitures);
		return lr;
	}

	/**
	 * Starts at corner 0 of each reference, moves c = width/2 + toRight along (cos a, sin a), then
	 * v = depth/2 + toBack along (-sin a, cos a). Example: angle 0, corner (0, 0) and a selected
	 * piece 30 wide and 20 deep give c = 35, v = 30 and centre (35, 30). The copy takes the
	 * reference's angle, and z is the reference's elevation plus height.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referes, HomePieceOfFurniture selFur) {
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		float width = selFur.getWidth();
		float depth = selFur.getDepth();
		float height = selFur.getHeight();
		for (HomePieceOfFurniture homePieceOfFurniture : referes) {
			float angle = homePieceOfFurniture.getAngle();
			float[][] points = homePieceOfFurniture.getPoints();
			float valueOne_x = points[0][0];
			float valueOne_y = points[0][1];

			float c = width / 2 + toRight;
			float v = depth / 2 + toBack;
			float valueTo_x = (float) (valueOne_x + c * Math.cos(angle));
			float valueTo_y = (float) (valueOne_y + c * Math.sin(angle));

			// candi z
			float valueTo_z = homePieceOfFurniture.getElevation() + homePieceOfFurniture.getHeight();
			list.add(createFurniture(selFur, (float) (valueTo_x - v * Math.sin(angle)),
					(float) (valueTo_y + v * Math.cos(angle)), valueTo_z, width, depth, height, angle));
		}
		return list;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
