/*
 * Places copies of the resource on "chaji" pieces in its room, falls back to placing them in front
 * of "sanrenshafa" pieces, and otherwise returns one unmoved copy. calculate splits the room's
 * furniture into the two classes. It then calls locateFurnitures for the first non-empty group or
 * ditanFurnitures for the second, and both append to result directly. Each copy keeps the
 * resource's size and takes the reference piece's angle and elevation.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class ditan extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[] { "chaji",
			"sanrenshafa" };

	
	@Override
	public CalculateResult calculate(CalculateResource cr) {
		CalculateResult r = new CalculateResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences ref = cr.getReferences();
		HomePieceOfFurniture res = cr.getResource();
		List<Room> rooms = new ArrayList<Room>();
		Home h = ref.getHome();
		Room room = getCacluateRoom(res, h);
		rooms.add(room);

		for (Room rr : rooms) {
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(h, rr);
			List<HomePieceOfFurniture> refFurniture = new ArrayList<HomePieceOfFurniture>();
			List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture hp : furnitures) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("chaji")) {
					refFurniture.add(hp);
				}
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("sanrenshafa")) {
					refFurnitures.add(hp);
				}
			}
			// Only one group is used, so a room holding both classes gets copies on the "chaji"
			// pieces alone.
			if (refFurniture != null && !refFurniture.isEmpty()) {
				locateFurnitures(refFurniture, result, res, rr);

			} else if (refFurnitures != null && !refFurnitures.isEmpty()) {
				ditanFurnitures(refFurnitures, result, res, rr);
			} else {
				HomePieceOfFurniture f = createFurniture(res, res.getX(),
						res.getY(), res.getElevation(), res.getWidth(),
						res.getDepth(), res.getHeight(), res.getAngle());
				result.add(f);
				continue;
			}
		}
		r.setResult(result);
		return r;
	}

	/**
	 * Adds one copy per piece, centered on it with the same x, y, elevation and angle.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		for (HomePieceOfFurniture f : refFurniture) {
			float rWidth = res.getWidth();
			float rDepth = res.getDepth();
			float rHeight = res.getHeight();
			float rAngle = f.getAngle();
			HomePieceOfFurniture result = createFurniture(res, f.getX(),
					f.getY(), f.getElevation(), rWidth, rDepth, rHeight, rAngle);
			outList.add(result);
		}
		return outList;
	}
	public List<HomePieceOfFurniture> ditanFurnitures(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		for (HomePieceOfFurniture f : refFurniture) {
			float rWidth = res.getWidth();
			float rDepth = res.getDepth();
			float rHeight = res.getHeight();
			float rAngle = f.getAngle();
			// The offset is half of each depth along the piece's facing direction, so the copy
			// lies edge to edge in front of it. Piece depth 90 and copy depth 160 give 125, so at
			// angle 0 the copy centers at f.y + 125 and its near edge at f.y + 45, which is the
			// piece's front edge.
			float rX=(float) (f.getX()-(f.getDepth()/2+res.getDepth()/2)* Math.sin(f.getAngle()));
			float rY=(float) (f.getY()+(f.getDepth()/2+res.getDepth()/2)* Math.cos(f.getAngle()));
			HomePieceOfFurniture result = createFurniture(res, rX,
					rY, f.getElevation(), rWidth, rDepth, rHeight, rAngle);
			outList.add(result);
		}
		return outList;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
