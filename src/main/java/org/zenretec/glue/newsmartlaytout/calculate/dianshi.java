/*
 * Places the resource relative to pieces in its room: on top of each "dianshigui" piece when any
 * exist, otherwise in front of each "dianshiqiang" or "beijingqiang" piece, and otherwise as one
 * unmoved copy. calculate sorts the room's furniture into these two lists. It then hands both to
 * locateFurnitures, which picks the branch and returns the list it filled. The copies keep the
 * resource's size and take the reference piece's angle.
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

public class dianshi extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[] { "dianshigui",
			"dianshiqiang", "beijingqiang" };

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
			// Both lists come from the same call; the first is scanned for "dianshigui" and the
			// second is scanned twice, once for each of the other two classes.
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(h, rr);
			List<HomePieceOfFurniture> furnituregui = getFurnituresInRoom(h, rr);
			List<HomePieceOfFurniture> refFurniture = new ArrayList<HomePieceOfFurniture>();
			List<HomePieceOfFurniture> refFurnitureq = new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture hp : furnitures) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("dianshigui")) {
					refFurnitureq.add(hp);
				}
			}
			for (HomePieceOfFurniture hp : furnituregui) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("dianshiqiang")) {
					refFurniture.add(hp);

				}
			}
			for (HomePieceOfFurniture hp : furnituregui) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("beijingqiang")) {
					refFurniture.add(hp);

				}
			}
			// The fallback runs only when both lists are empty; a room with only "dianshiqiang" or
			// "beijingqiang" pieces still goes to locateFurnitures.
			if (refFurniture.isEmpty() && refFurnitureq.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(res, res.getX(),
						res.getY(), res.getElevation(), res.getWidth(),
						res.getDepth(), res.getHeight(), res.getAngle());
				result.add(f);
				continue;
			}else{
				List<HomePieceOfFurniture> leftResult = new ArrayList<HomePieceOfFurniture>();
				List<HomePieceOfFurniture> outList=locateFurnitures(refFurniture,refFurnitureq,leftResult, res,rr);
				result.addAll(outList);
			}
		}
		r.setResult(result);
		return r;
	}

	// places on the TV cabinets if there are any, otherwise in front of the walls
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> refFurnitureq,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		float rWidth = res.getWidth();
		float rDepth = res.getDepth();
		float rHeight = res.getHeight();
		if (!refFurnitureq.isEmpty()) {
			for (HomePieceOfFurniture f : refFurnitureq) {
				// dis sets the copy's back edge 3 in from the reference piece's back edge. Piece
				// depth 50 and copy depth 10 give dis = 5 - 25 + 3 = -17, so at angle 0 the copy
				// centers at f.y - 17 with its edge at f.y - 22, against the piece's edge at f.y -
				// 25.
				float dis = res.getDepth() / 2 - f.getDepth() / 2 + 3;
				// The elevation is the top of the reference piece, so the copy stands on it.
				float rElevation = f.getElevation() + f.getHeight();
				float rAngle = f.getAngle();
				float newX = (float) (f.getX() - dis
						* Math.sin(f.getAngle()));
				float newY = (float) (f.getY() + dis
						* Math.cos(f.getAngle()));
				HomePieceOfFurniture result = createFurniture(res, newX,
						newY,
						rElevation, rWidth, rDepth, rHeight,
						rAngle);
				outList.add(result);
			}
		}else if(refFurnitureq.isEmpty()){
			for (HomePieceOfFurniture f : refFurniture) {
				// The offset is measured from the midpoint of the first two corner points, along
				// the piece's facing direction. The copy's near edge therefore lands one full
				// piece depth from that midpoint.
				float dis = f.getDepth() + res.getDepth() / 2;
				// The elevation is the piece's own elevation plus a fixed 65, whatever the
				// resource's height.
				float rElevation = f.getElevation()+65;
				float rAngle = f.getAngle();
				// Only points[0] and points[1] are read, so the piece must report at least two
				// corners.
				float[][] points=f.getPoints();
				float newX = (float) ((points[0][0] + points[1][0]) /2 - dis
						* Math.sin(f.getAngle()));
				float newY = (float) ((points[0][1] + points[1][1]) /2 + dis
						* Math.cos(f.getAngle()));
				HomePieceOfFurniture result = createFurniture(res, newX, newY,
						rElevation, rWidth, rDepth, rHeight, rAngle);
				outList.add(result);
			}
		}
		return outList;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
