/*
 * Places one copy of piece p in front of each piece in p's room whose clazz equals "sanrenshafa",
 * sharing that piece's angle and elevation. With no such piece, the layout result is empty.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chaji1 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "sanrenshafa" };

	@Override
	public LayoutResult layout(Map<String,Object> src) {
				LayoutResult result = new LayoutResult();
				HomePieceOfFurniture p = getHomePieceOfFurniture(src);
				Home home = getHome(src);
				
				Room room=getRoom(src);
				List<Room> rooms = new ArrayList<>();
				rooms.add(room);

				List<HomePieceOfFurniture> results = new ArrayList<>();
				List<HomePieceOfFurniture> refFurnitures = new ArrayList<>();
				List<String> refClazzs1 = Arrays.asList(refClazzs); 
				for (Room room1 : rooms) {

					List<HomePieceOfFurniture> pc = getFurnituresInRoom(home, room1);

					for (HomePieceOfFurniture pieceOfFurniture : pc) {
						String clazz = pieceOfFurniture.getClazz();
						if (clazz == null || clazz.isEmpty()) {
							continue;
						}

						// Arrays.asList contains uses equals, so only an exact clazz match counts.
						if (refClazzs1.contains(clazz)) {
							refFurnitures.add(pieceOfFurniture);
						}

					}
					// Each room's placements are appended; with the single room here this is one
					// call.
					results.addAll(locateFurnitures(refFurnitures, room1, p, pc));
				}
				result.setResult(results);
				return result;

			}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> shafas, Room room, HomePieceOfFurniture p,
			List<HomePieceOfFurniture> furnitures) {
		List<HomePieceOfFurniture> results = new ArrayList<>();

		// Width, depth and height come from p; only position, angle and elevation come from the
		// reference piece.
		for (HomePieceOfFurniture shafa : shafas) {
			float w = p.getWidth();
			float d = p.getDepth();
			float h = p.getHeight();
			float angle = shafa.getAngle();
			// The offset along (-sin, cos) of the reference angle is 32 plus half of both depths.
			// For example, depths 90 and 60 give 107, so with angle 0 the copy sits at y plus 107.
			float x = (float) (shafa.getX() - (32 + shafa.getDepth() / 2 + p.getDepth() / 2) * Math.sin(angle));
			float y = (float) (shafa.getY() + (32 + shafa.getDepth() / 2 + p.getDepth() / 2) * Math.cos(angle));
			results.add(createFurniture(p, x, y, shafa.getElevation(), w, d, h, angle));
		}

		return results;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
