/*
 * Places copies of the resource beside each "shuangrenchuang" piece in the resource's room, or
 * returns one unmoved copy when that room has none. calculate finds the room with getCacluateRoom
 * and filters that room's furniture by class. It then calls locateFurnitures twice, once for each
 * side, and both calls append to one list that becomes the result. Each copy keeps the resource's
 * size and takes the reference piece's elevation and angle.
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

public class chuangtougui extends AssitCalculate implements Calculate {

	/**
	 * These are the reference classes reported through getRefClazzs; calculate compares against
	 * the same literal directly instead of reading this array.
	 */
	private String[] refClazzs = new String[] { "shuangrenchuang" };

	@Override
	public CalculateResult calculate(CalculateResource cr) {
		CalculateResult r = new CalculateResult();
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences ref = cr.getReferences();
		HomePieceOfFurniture res = cr.getResource();
		List<Room> rooms = new ArrayList<Room>();
		Home h = ref.getHome();
		Room room = getCacluateRoom(res, h);
		// The list only ever holds this one room, so the loop below runs once and its continue
		// just ends the work.
		rooms.add(room);

		for (Room rr : rooms) {
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(h, rr);
			List<HomePieceOfFurniture> refFurniture = new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture hp : furnitures) {
				if (hp.getClazz() != null && !hp.getClazz().isEmpty()
						&& hp.getClazz().equals("shuangrenchuang")) {
					refFurniture.add(hp);
				}
			}
			// With no reference piece, the copy keeps the resource's own position, elevation, size
			// and angle.
			if (refFurniture.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(res, res.getX(),
						res.getY(), res.getElevation(), res.getWidth(),
						res.getDepth(), res.getHeight(), res.getAngle());
				result.add(f);
				continue;
			}
			// both the left and the right piece go into the same list
			List<HomePieceOfFurniture> leftResult = new ArrayList<HomePieceOfFurniture>();
			locateFurnitures(refFurniture,leftResult, res,rr,true);
			List<HomePieceOfFurniture> rightResult = new ArrayList<HomePieceOfFurniture>();
			locateFurnitures(refFurniture,leftResult, res,rr,false);
			result.addAll(leftResult);
		}
		r.setResult(result);
		return r;
	}

	
	/**
	 * Adds one copy per reference piece to outList, on one side when isLeft is true and on the
	 * opposite side otherwise. deltaY first shifts along the piece's depth axis so the copy's edge
	 * at smaller y (at angle 0) lines up with the piece's edge. For example, piece depth 200 and
	 * copy depth 40 give deltaY 80, so at angle 0 newY is f.y - 80 and both edges sit at f.y -
	 * 100.
	 */
	private void locateFurnitures(List<HomePieceOfFurniture> refFurniture,
			List<HomePieceOfFurniture> outList, HomePieceOfFurniture res,
			Room room, boolean isLeft) {
		for (HomePieceOfFurniture f : refFurniture) {
			float rHeight = res.getHeight();
			float rWidth = res.getWidth();
			float rDepth = res.getDepth();
			float rAngle = f.getAngle();
			float deltaY = f.getDepth() / 2 - rDepth / 2;
			float newX = (float) (f.getX() - deltaY
					* Math.sin(f.getAngle() + 3.141592653589793D));
			float newY = (float) (f.getY() + deltaY
					* Math.cos(f.getAngle() + 3.141592653589793D));
			float deltaX = f.getWidth() / 2 + rWidth / 2;
			float finalX = 0F, finalY = 0F;
			// Adding pi/2 or 3*pi/2 turns the shift sideways by deltaX, which at angle 0 reduces
			// to newX - deltaX or newX + deltaX. Piece width 180 and copy width 50 give deltaX
			// 115, so each copy touches the piece's side.
			if (isLeft) {
				finalX = (float) (newX - deltaX
						* Math.sin(f.getAngle() + 1.5707963267948966D));
				finalY = (float) (newY + deltaX
						* Math.cos(f.getAngle() + 1.5707963267948966D));
			} else {
				finalX = (float) (newX - deltaX
						* Math.sin(f.getAngle() + 4.71238898038469D));
				finalY = (float) (newY + deltaX
						* Math.cos(f.getAngle() + 4.71238898038469D));
			}
			HomePieceOfFurniture result = createFurniture(res, finalX, finalY,
					f.getElevation(), rWidth, rDepth, rHeight, rAngle);
			outList.add(result);
		}

	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
