/*
 * Places copies of the supplied piece relative to reference furniture in one room. layout puts the
 * room from the parameter map in a list and sorts that room's pieces into tvs (class refClazzs[0])
 * and blanks (class refClazzs[1]). When tvs is non-empty, it calls localFurniture, which adds one
 * copy for every pairing of a tvs piece with a blanks piece. Size comes from the supplied piece,
 * angle and offset from the tvs piece, and the base position from the blanks piece.
 */
package org.zenretec.glue.template.layout.baijian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class baijian2 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "dianshigui", "" };

	@Override
	public LayoutResult layout(Map<String, Object> paraMap) {
		LayoutResult result = new LayoutResult();

		Home home = this.getHome(paraMap);

		HomePieceOfFurniture piece = this.getHomePieceOfFurniture(paraMap);

		Room room = this.getRoom(paraMap);

		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<HomePieceOfFurniture> target = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = null;
		List<HomePieceOfFurniture> tvs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> blanks = new ArrayList<HomePieceOfFurniture>();
		// Runs once, since rooms holds only the room taken from the parameter map.
		for (Room r1 : rooms) {
			// step1. get all furniture in one Room
			furnitures = this.getFurnituresInRoom(home, r1);

			for (HomePieceOfFurniture pieceOfFurniture : furnitures) {
				String clazz = pieceOfFurniture.getClazz();
				if (clazz != null && !clazz.isEmpty()
						&& clazz.equals(refClazzs[0])) {
					tvs.add(pieceOfFurniture);
				}
				if (clazz != null && !clazz.isEmpty()
						&& clazz.equals(refClazzs[1])) {
					blanks.add(pieceOfFurniture);
				}
			}

			// With no tvs piece, target stays the empty list it was created as.
			if (!tvs.isEmpty()) {
				target = localFurniture(tvs, blanks, target, piece, r1);
			}
		}

		result.setResult(target);
		return result;
	}

	private List<HomePieceOfFurniture> localFurniture(
			List<HomePieceOfFurniture> tvs,
			List<HomePieceOfFurniture> blanks,
			List<HomePieceOfFurniture> target, HomePieceOfFurniture piece,
			Room r1) {
		// The nested loops give tvs.size() * blanks.size() copies; an empty blanks list yields
		// none even when tvs has pieces.
		for (HomePieceOfFurniture tv : tvs) {
			float width = piece.getWidth();
			float deep = piece.getDepth();
			float height = piece.getHeight();
			float relative = tv.getAngle();

			// Distance along the tvs piece's width, 5 units in from its end: width 160 and target
			// width 40 give 80 - 5 - 20 = 55.
			float disX = (float) tv.getWidth() / 2 - 5 - (float) width / 2;
			// location (x1, y1) -> (x2, y2)
			for (HomePieceOfFurniture sfurniture : blanks) {
				// Since sin(a - pi/2) = -cos(a) and cos(a - pi/2) = sin(a), the shift is +disX
				// along the angle's direction from the blanks piece's center; at angle 0, x grows
				// by 55.
				float x2 = (float) (sfurniture.getX() - disX
						* Math.sin(relative - Math.PI / 2));
				float y2 = (float) (sfurniture.getY() + disX
						* Math.cos(relative - Math.PI / 2));

				// The elevation passed is the tvs piece's height alone.
				target.add(this.createFurniture(piece, x2, y2, tv.getHeight(),
						width, deep, height, relative));

			}

		}
		return target;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
