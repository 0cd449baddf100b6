/*
 * Computes placements for piece p from the reference pieces in its room: those whose clazz equals
 * "dianshiqiang" and those whose clazz contains "sanrenshafa". With only the first kind, one copy
 * is placed a fixed gap in front of each. With both kinds, one copy is placed per pair, at three
 * fifths of their centre distance. With none of the first kind, one copy stays where p is.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class chaji extends AssitCalculate implements Calculate {
	private String[] refClazzs = new String[] { "dianshiqiang", "sanrenshafa" };

	@Override
	public CalculateResult calculate(CalculateResource src) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();

		CalculateReferences refs = src.getReferences();
		HomePieceOfFurniture p = src.getResource();
		List<Room> rooms = new ArrayList<>();
		Home home = refs.getHome();
		Room room = getCacluateRoom(p, home);
		rooms.add(room);

		List<HomePieceOfFurniture> tvs = new ArrayList<>();
		List<HomePieceOfFurniture> shafas = new ArrayList<>();
		// rooms holds only p's room, and tvs and shafas are declared outside the loop, so the body
		// runs once.
		for (Room room2 : rooms) {

			List<HomePieceOfFurniture> ps = getFurnituresInRoom(home, room2);
			for (HomePieceOfFurniture fu : ps) {
				if (fu.getClazz() == null || fu.getClazz().isEmpty()) {
					continue;
				}
				if (fu.getClazz().equals(refClazzs[0])) {
					tvs.add(fu);
				}
			}
			for (HomePieceOfFurniture fu : ps) {
				if (fu.getClazz() == null || fu.getClazz().isEmpty()) {
					continue;
				}
				// This uses contains rather than equals, so any clazz that includes "sanrenshafa"
				// as a substring counts.
				if (fu.getClazz().contains(refClazzs[1])) {
					shafas.add(fu);
				}
			}

			if (!tvs.isEmpty() && shafas.isEmpty()) {
				results = chajiFurnitures(tvs, results, p, room2);
				continue;
			}

			if (!tvs.isEmpty() && !shafas.isEmpty()) {
				results = locateFurnitures(tvs, shafas, results, p, room2);
				continue;
			}
			// With no "dianshiqiang" piece, p is copied unchanged, whether or not sanrenshafa
			// pieces exist.
			results.add(createFurniture(p, p.getX(), p.getY(), p.getElevation(),
					p.getWidth(), p.getDepth(), p.getHeight(), p.getAngle()));

		}

		result.setResult(results);
		return result;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> tvs, List<HomePieceOfFurniture> shafas,
			List<HomePieceOfFurniture> results, HomePieceOfFurniture p, Room room) {
		for (HomePieceOfFurniture tv : tvs) {
			for (HomePieceOfFurniture shafa : shafas) {
				float w = p.getWidth();
				float d = p.getDepth();
				float h = p.getHeight();
				float angle = tv.getAngle(); // 计算角度
				// The offset follows the first piece's angle in radians, not the direction to the
				// sofa. Example: centres (0,0) and (0,300) give dis 180, and angle 0 puts the copy
				// at (0,180).
				float dis = (float) (Math.sqrt(Math.pow(tv.getX() - shafa.getX(), 2)
						+ Math.pow(tv.getY() - shafa.getY(), 2)) * 3 / 5);
				float x = (float) (tv.getX() - dis * Math.sin(angle));
				float y = (float) (tv.getY() + dis * Math.cos(angle));
				results.add(createFurniture(p, x, y, tv.getElevation(), w, d, h,
						angle));
			}
		}
		return results;
	}

	private List<HomePieceOfFurniture> chajiFurnitures(
			List<HomePieceOfFurniture> tvs, List<HomePieceOfFurniture> results,
			HomePieceOfFurniture p, Room room) {
		for (HomePieceOfFurniture tv : tvs) {
			float w = p.getWidth();
			float d = p.getDepth();
			float h = p.getHeight();
			float angle = tv.getAngle();
			float ele = tv.getElevation();
			// The gap is 120 plus half of p's depth. For example, depth 60 gives 150, and angle
			// π/2 moves the copy 150 toward negative x.
			float distance = 120 + d / 2;
			float x = (float) (tv.getX() - distance * Math.sin(angle));
			float y = (float) (tv.getY() + distance * Math.cos(angle));
			results.add(createFurniture(p, x, y, ele, w, d, h, angle));
		}
		return results;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
