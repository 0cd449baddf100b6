/*
 * Puts a copy of the resource in front of each "dianshiqiang" piece in the resource's room, or one
 * unmoved copy when the room has none. calculate filters the room's furniture by that class and
 * passes the matches to locateFurnitures, which appends to the result list and returns that same
 * list.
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

public class dianshigui extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[] { "dianshiqiang" };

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
			for (HomePieceOfFurniture hp : furnitures) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("dianshiqiang")) {
					refFurniture.add(hp);

				}
			}
			if (refFurniture.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(res, res.getX(),
						res.getY(), res.getElevation(), res.getWidth(),
						res.getDepth(), res.getHeight(), res.getAngle());
				result.add(f);
				continue;
			}
			// locateFurnitures returns the list it was given, so this reassignment keeps the same
			// object.
			result = locateFurnitures(refFurniture, result, res,
					rr);
		}
		r.setResult(result);
		return r;
	}

	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		for (HomePieceOfFurniture f : refFurniture) {
			float rWidth = res.getWidth();
			float rDepth = res.getDepth();
			float rHeight = res.getHeight();
			float rAngle = f.getAngle();
			float rDepthHalf = f.getDepth() / 2;
			// The copy takes the reference piece's elevation and angle, not its own.
			float rElevation = f.getElevation();
			// topLen is half of each depth plus a gap of 3. Piece depth 10 and copy depth 40 give
			// 28, so at angle 0 the copy centers at f.y + 28 with its back edge at f.y + 8, which
			// is 3 beyond the piece's front face at f.y + 5.
			float topLen = rDepthHalf + rDepth / 2 + 3;
			float x = (float) (f.getX() - topLen * Math.sin(rAngle));
			float y = (float) (f.getY() + topLen * Math.cos(rAngle));
			HomePieceOfFurniture result = createFurniture(res, x, y,
					rElevation, rWidth, rDepth, rHeight, rAngle);
			outList.add(result);
		}
		return outList;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
