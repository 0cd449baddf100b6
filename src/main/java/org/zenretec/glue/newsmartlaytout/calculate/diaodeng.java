/*
 * Places the resource at the center of its room, hanging below a "zhengtidiaoding",
 * "shigaobandiaoding" or "pingpudiaoding" piece found there, or leaves one unmoved copy when there
 * is none. calculate sorts the room's furniture into the first two classes and the third, and
 * prefers the first group. It calls locateFurnitures1 for one group only. locateFurnitures1
 * derives the height from the chosen pieces and the position from the room itself.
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

public class diaodeng extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[] { "zhengtidiaoding",
			"shigaobandiaoding", "pingpudiaoding" };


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
			List<HomePieceOfFurniture> refFurniture1 = new ArrayList<HomePieceOfFurniture>();
			List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture hp : furnitures) {

				// Because && binds tighter than ||, this matches a non-empty "zhengtidiaoding"
				// class or any "shigaobandiaoding" class; calling equals on the literal also
				// handles a null class.
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("zhengtidiaoding")
						|| "shigaobandiaoding".equals(hp.getClazz())) {
					refFurniture.add(hp);
				}
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("pingpudiaoding")) {
					refFurniture1.add(hp);
				}
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("pingpudiaoding")) {
					refFurnitures.add(hp);
				}
			}
			// With no ceiling piece, the copy keeps the resource's own place and elevation.
			if (refFurniture.isEmpty() && refFurniture1.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(res, res.getX(), res.getY(),
						res.getElevation(), res.getWidth(),
						res.getDepth(), res.getHeight(), res.getAngle());
				result.add(f);
				continue;
			} else if (refFurniture != null && !refFurniture.isEmpty()) {
				List<HomePieceOfFurniture> leftResult = new ArrayList<HomePieceOfFurniture>();
				List<HomePieceOfFurniture> outList1 = locateFurnitures1(
						refFurniture, leftResult, res, rr);
				result.addAll(outList1);
			}
			// This is chained to the else-if above. A room holding both kinds of ceiling
			// therefore gets one copy at its center.
			else if (refFurniture1 != null && !refFurniture1.isEmpty()) {
				List<HomePieceOfFurniture> leftResult = new ArrayList<HomePieceOfFurniture>();
				List<HomePieceOfFurniture> outList2 = locateFurnitures1(
						refFurniture1, leftResult, res, rr);
				result.addAll(outList2);
			}

		}
		r.setResult(result);
		return r;
	}

	

	/**
	 * Puts one copy directly under each reference piece at its x and y, with the resource's own
	 * size and angle. The elevation is the piece's elevation minus the resource height, so the
	 * copy's top meets the piece's bottom: a piece at 260 and a copy height 40 give 220.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		for (HomePieceOfFurniture f : refFurniture) {
			float rElevation = f.getElevation() - res.getHeight();
			float rWidth = res.getWidth();
			float rDepth = res.getDepth();
			float rHeight = res.getHeight();
			float rAngle = res.getAngle();
			HomePieceOfFurniture result = createFurniture(res, f.getX(),
					f.getY(), rElevation, rWidth, rDepth, rHeight, rAngle);
			outList.add(result);
		}
		return outList;
	}

	// one lamp at the room center, hanging below the last ceiling piece
	public List<HomePieceOfFurniture> locateFurnitures1(
			List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room) {
		// rElevation is overwritten on each pass, so the last piece in list order decides the
		// height. calculate passes only non-empty lists, so the starting 0 is always replaced.
		float rElevation = 0;
		for (HomePieceOfFurniture f : refFurniture) {
			rElevation = f.getElevation() - res.getHeight();
		}
		// The position ignores the reference pieces and uses the room's center from getXCenter and
		// getYCenter, so each call adds exactly one copy whatever the list size.
		float rX = (float) room.getXCenter();
		float rY = (float) room.getYCenter();
		float rWidth = res.getWidth();
		float rDepth = res.getDepth();
		float rHeight = res.getHeight();
		// Both the angle and the size come from the resource rather than from any reference piece.
		float rAngle = res.getAngle();
		HomePieceOfFurniture result = createFurniture(res, rX, rY, rElevation,
				rWidth, rDepth, rHeight, rAngle);
		outList.add(result);
		return outList;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
