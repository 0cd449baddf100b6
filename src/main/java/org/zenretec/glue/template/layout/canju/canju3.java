/*
 * Places copies of the selected piece next to a group built from every piece in one reference
 * list, one copy per piece of the other list. Both lists are taken from the room's furniture by
 * class tests. layout calls locateFurnitures only when both lists are non-empty; otherwise it logs
 * and returns an empty result. The group's corner points, width and top decide the offset and
 * elevation, while each copy takes its angle and starting point from its own piece in the other
 * list.
 */
package org.zenretec.glue.template.layout.canju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canju3 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] {"", "" };
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture selFur = getHomePieceOfFurniture(map);
		LayoutResult lr = new LayoutResult();;
		
		List<HomePieceOfFurniture> referes = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> referes1 = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> hpofs = getFurnituresInRoom(home, room);// 房间内家具
		List<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture hpof : hpofs) {
			if (hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals("")) {
				referes.add(hpof);
			} 
			if(hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals("")){
				referes1.add(hpof);
			} 
		}
		if(!referes.isEmpty()&&!referes1.isEmpty()){
			targets.addAll(locateFurnitures(referes1, referes, selFur));
		} else {
			log.log(Level.INFO, getClass().getName() + "can't create object!");
		}
		lr.setResult(targets);
		return lr;
	}

	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referes1, List<HomePieceOfFurniture> referes, HomePieceOfFurniture selFur) {
		// All pieces of referes are wrapped in one group so that their combined corners, width,
		// elevation and height can be read as a single piece.
		HomeFurnitureGroup group=new HomeFurnitureGroup(referes, null);
		List<HomePieceOfFurniture> list= new ArrayList<HomePieceOfFurniture>();
		
		float width = selFur.getWidth();
		float depth = selFur.getDepth();
		float height = selFur.getHeight();
		// Every copy sits at the group's top, so the tallest extent of the grouped pieces sets the
		// height.
		float z1=group.getElevation()+group.getHeight();
		for (HomePieceOfFurniture homePieceOfFurniture : referes1) {
			float angle = homePieceOfFurniture.getAngle();
			float valueOne_x = homePieceOfFurniture.getX();
			float valueOne_y = homePieceOfFurniture.getY();
			// rightside's centre
			float right_point_x = group.getPoints()[0][0];
			float right_point_y = group.getPoints()[0][1];
			// backside's centre
			float back_point_x = group.getPoints()[1][0];
			float back_point_y = group.getPoints()[1][1];
			float valueTwo_x = (right_point_x + back_point_x) / 2;
			float valueTwo_y = (right_point_y + back_point_y) / 2;
			float c_point_x = group.getPoints()[3][0];
			float c_point_y = group.getPoints()[3][1];
			float a_point_x = group.getPoints()[2][0];
			float a_point_y = group.getPoints()[2][1];
			float valueThree_x = (c_point_x + a_point_x) / 2;
			float valueThree_y = (c_point_y + a_point_y) / 2;

			Line2D line = new Line2D(valueThree_x, valueThree_y,
					valueTwo_x, valueTwo_y);
			float distance = (float) line.distance(valueOne_x, valueOne_y);

			float x = 0;
			float y = 0;
			float valueTo_x = 0;
			float valueTo_y = 0;

			// Example: group width 120, distance 80 and selected depth 40 give x = 80 - 60 + 5 +
			// 20 = 45, applied from the piece's centre along angle + π/2.
			if (distance >= group.getWidth() / 2) {
				x += distance - group.getWidth() / 2 + 5 + selFur.getDepth() / 2;
				valueTo_x = (float) (valueOne_x
						+ x * Math.cos(homePieceOfFurniture.getAngle() + Math.PI / 2));
				valueTo_y = (float) (valueOne_y
						+ x * Math.sin(homePieceOfFurniture.getAngle() + Math.PI / 2));
			} else {
				// When the centre lies within half the group's width, the shift goes along angle -
				// π/2, and x can be negative, e.g. width 120, distance 50 and depth 40 give 60 -
				// 50 - 5 - 20 = -15.
				x += group.getWidth() / 2 - distance - 5
						- selFur.getDepth() / 2;
				valueTo_x = (float) (valueOne_x
						+ x * Math.cos(homePieceOfFurniture.getAngle() - Math.PI / 2));
				valueTo_y = (float) (valueOne_y
						+ x * Math.sin(homePieceOfFurniture.getAngle() - Math.PI / 2));
			}
			list.add(createFurniture(selFur, valueTo_x,valueTo_y, z1, width, depth, height,angle));
		}
		return list;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	
}
