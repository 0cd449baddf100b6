/*
 * For every pairing of a "zhuangshiqiang" piece with a piece matched by the other class test,
 * places the selected piece beside the "zhuangshiqiang" piece, turned a quarter turn from it and
 * raised to the top of the second piece. layout fills both lists from the room's furniture and
 * passes them straight to locateFurnitures without checking them. An empty list therefore gives an
 * empty result with nothing logged.
 */
package org.zenretec.glue.template.layout.canju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canju2 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] {"zhuangshiqiang", "" };

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture selFur = getHomePieceOfFurniture(map);
		LayoutResult lr = new LayoutResult();
		
		
		List<HomePieceOfFurniture> hpofs = getFurnituresInRoom(home, room);// 房间内家具
		List<HomePieceOfFurniture> referes = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> referes1 = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> list= new ArrayList<HomePieceOfFurniture>();

		for (HomePieceOfFurniture hpof : hpofs) {
			if (hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals("")) {
				referes.add(hpof);
			} 
			if(hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals("zhuangshiqiang")){
				referes1.add(hpof);
			} 
		}
		lr.setResult(locateFurnitures(referes1, referes, list, selFur));
		return lr;
	}

	/**
	 * Fills the list passed in and returns it. The position depends only on the "zhuangshiqiang"
	 * piece: its centre is shifted along (-sin a, cos a) by x = its depth/2 + selected width/2.
	 * The selected width is used because the copy is rotated by π/2. Example: centre (100, 200),
	 * angle 0, depth 10 and width 60 give x = 35 and position (100, 235). The inner piece only
	 * supplies z, so several inner matches stack copies at the same x and y.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referes1, List<HomePieceOfFurniture> referes, List<HomePieceOfFurniture> list, HomePieceOfFurniture selFur) {
		
		for (HomePieceOfFurniture homePieceOfFurniture1 : referes1) {
			for (HomePieceOfFurniture homePieceOfFurniture : referes) {
				float z = homePieceOfFurniture.getElevation()+homePieceOfFurniture.getHeight();
				float width = selFur.getWidth();
				float depth = selFur.getDepth();
				float height = selFur.getHeight();
				float angle = homePieceOfFurniture1.getAngle()+(float)(Math.PI/2);
				float x = homePieceOfFurniture1.getDepth()/2+width/2;
				float valueTo_x = (float) (homePieceOfFurniture1.getX() - x * Math.sin(homePieceOfFurniture1.getAngle()));
				float valueTo_y = (float) (homePieceOfFurniture1.getY() + x * Math.cos(homePieceOfFurniture1.getAngle()));
				list.add(createFurniture(selFur,valueTo_x,valueTo_y, z, width, depth, height, angle));
			}
		}
		return list;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
