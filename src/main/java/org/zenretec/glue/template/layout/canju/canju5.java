/*
 * Puts a copy of the selected piece on top of each "bangongzhuo" piece in the room, near one
 * corner of that piece and inset from its edges by fixed margins. layout collects the matching
 * pieces and calls locateFurnitures when any are found; otherwise it logs only the class name and
 * returns an empty result.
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

public class canju5 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] {"bangongzhuo" };
	/**
	 * Gap between the reference's edge and the copy's edge along the reference's width axis.
	 */
	private float toRight = 40; // 右侧偏移量
	/**
	 * Gap between the reference's edge and the copy's edge along the reference's depth axis.
	 */
	private float toBack = 5; // 下方偏移量
	private Logger log = Logger.getLogger(canju5.class.getName());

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
	 * differ_x and differ_y are how far the copy's centre sits from the reference centre along the
	 * width and depth axes. The copy's centre is the reference centre - differ_x·(cos a, sin a) +
	 * differ_y·(sin a, -cos a). Example: a reference at (0, 0), angle 0, 160 x 80, and a selected
	 * piece 40 x 30 give differ_x = 80 - 20 - 40 = 20, differ_y = 40 - 15 - 5 = 20 and centre
	 * (-20, -20). The copy's edges are then 40 and 5 inside the reference's edges. A selected
	 * piece larger than the reference makes the differences negative and moves it to the opposite
	 * side.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referes, HomePieceOfFurniture selFur) {
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		float width = selFur.getWidth();
		float depth = selFur.getDepth();
		float height = selFur.getHeight();
		for (HomePieceOfFurniture homePieceOfFurniture : referes) {
			float angle = homePieceOfFurniture.getAngle();
			float differ_x = homePieceOfFurniture.getWidth()/2-width/2;
			differ_x-=toRight;
			float differ_y = homePieceOfFurniture.getDepth()/2-depth/2;
			differ_y-=toBack;
			float valueTo_x_from = (float) (homePieceOfFurniture.getX()-differ_x*Math.cos(homePieceOfFurniture.getAngle()));
			float valueTo_y_from = (float) (homePieceOfFurniture.getY()-differ_x*Math.sin(homePieceOfFurniture.getAngle()));
			valueTo_x_from += differ_y*Math.sin(homePieceOfFurniture.getAngle());
			valueTo_y_from -= differ_y*Math.cos(homePieceOfFurniture.getAngle());
			// The copy rests on the reference's top and keeps the reference's angle.
			float z = homePieceOfFurniture.getHeight()+homePieceOfFurniture.getElevation();
			list.add(createFurniture(selFur, valueTo_x_from, valueTo_y_from , z, width, depth, height, angle));
		}
		return list;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
