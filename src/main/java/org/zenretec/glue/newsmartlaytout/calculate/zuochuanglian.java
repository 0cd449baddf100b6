/*
 * Builds new pieces from the calculation resource beside each "chuang" piece whose centre lies
 * inside a wall of the resource's room. calculate gets the room from getCacluateRoom, asks the
 * room controller for that room's wall sides, and scans the home's furniture once per wall side.
 * In that scan, pieces of class "zhengtichuangsha", "zuochuangsha" or "youchuangsha" inside the
 * room set the extra offset furDistance, and "chuang" pieces record their wall side. With no
 * "chuang" match the result is one copy of the resource; otherwise locateFurnitures takes each
 * wall's direction angle and adds one piece per "chuang" on the room side of that wall.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class zuochuanglian extends AssitCalculate implements Calculate {
	/**
	 * Holds four class names and is returned by getRefClazzs; calculate does not read it and
	 * matches classes by literal strings instead.
	 */
	private String[] refClazzs = { "zhengtichuangsha", "zuochuangsha",
			"youchuangsha","chuang" };

	@Override
	public CalculateResult calculate(CalculateResource calculateResource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> resultFur = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences cr = calculateResource.getReferences();
		HomePieceOfFurniture hpof = calculateResource.getResource();
		// Each match overwrites this value, so the depth of the last matching piece in scan order
		// wins; it stays 0 when nothing matches.
		float furDistance=0.0f;
		List<Room> caclulateRooms = new ArrayList<Room>();
		Home home = cr.getHome();
		Room caclulateRoom = getCacluateRoom(
				calculateResource.getResource(), home);
		caclulateRooms.add(caclulateRoom);
		List<WallSide> rwss = cr.getRoomController().getRoomsWallSides(
				caclulateRooms, null);
		// Used only for the emptiness test below. A piece is added once for each wall side that
		// contains it, so it may hold repeats; locateFurnitures is given hpofs instead and filters
		// again for each wall.
		List<HomePieceOfFurniture> wallFur = new ArrayList<HomePieceOfFurniture>();
		// Distinct wall sides that hold at least one "chuang" piece, kept in first-match order;
		// these drive locateFurnitures.
		List<WallSide> wws = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> hpofs = cr.getHome().getFurniture();
		
		for (Room room : caclulateRooms) {
			for (WallSide ws : rwss) {
				for (HomePieceOfFurniture homePieceOfFurniture : hpofs) {
					float indexX = homePieceOfFurniture.getX();
					float indexY = homePieceOfFurniture.getY();
					// The level branch differs only in also requiring the piece's level name to
					// equal the selected level's name.
					if (home.getSelectedLevel()==null) {
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& (homePieceOfFurniture.getClazz().equals(
										"zhengtichuangsha")
										|| homePieceOfFurniture.getClazz().equals(
												"zuochuangsha") || homePieceOfFurniture
										.getClazz().equals("youchuangsha"))
								&& room.getShape().contains(indexX, indexY)) {
							furDistance = homePieceOfFurniture.getDepth();
						}
						// A "chuang" piece matches when its centre lies inside the wall with a
						// zero margin. The piece is added for each match, its wall side once.
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& homePieceOfFurniture.getClazz().equals(
										"chuang")
								&& ws.getWall().containsPoint(indexX, indexY,
										0.0f)) {
							if (!wws.contains(ws)) wws.add(ws);
							wallFur.add(homePieceOfFurniture);
						}
					} else {
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& (homePieceOfFurniture.getClazz().equals(
										"zhengtichuangsha")
										|| homePieceOfFurniture.getClazz().equals(
												"zuochuangsha") || homePieceOfFurniture
										.getClazz().equals("youchuangsha"))
								&& room.getShape().contains(indexX, indexY)
								&& home.getSelectedLevel().getName().equals(
										homePieceOfFurniture.getLevel()
												.getName())) {
							furDistance = homePieceOfFurniture.getDepth();
						}
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& homePieceOfFurniture.getClazz().equals(
										"chuang")
								&& ws.getWall().containsPoint(indexX, indexY,
										0.0f)
								&& home.getSelectedLevel().getName().equals(
										homePieceOfFurniture.getLevel()
												.getName())) {
							if (!wws.contains(ws)) wws.add(ws);
							wallFur.add(homePieceOfFurniture);
						}
					}
				}
			}
			// With no "chuang" found, the result is a single piece built from the resource at its
			// own position, elevation, size and angle.
			if (wallFur.isEmpty()) {
				
				  HomePieceOfFurniture e= createFurniture(hpof, hpof.getX(), hpof.getY(),
				  hpof.getElevation(), hpof.getWidth(), hpof.getDepth(),
				  hpof.getHeight(), hpof.getAngle());
				  resultFur.add(e);
				 
			}else {
				// locateFurnitures appends to resultFur and returns that same list.
				resultFur = locateFurnitures(home,wws, hpofs, resultFur,
						hpof, room, furDistance);
			}
		}
		calculateResult.setResult(resultFur);
		return calculateResult;
	}

	/**
	 * For each wall side, it takes the wall's direction angle from its start and end points. It
	 * then filters wallFur to the "chuang" pieces centred in that wall, and for each one adds a
	 * piece built from hpof, placed on whichever side of the wall lies in the room.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home, List<WallSide> wws,
			 List<HomePieceOfFurniture> wallFur,
			List<HomePieceOfFurniture> resultFur, HomePieceOfFurniture hpof,
			Room room, float furDistance) {
		for (WallSide ws : wws) {
			
			Wall wall = ws.getWall();
			float distanse = wall.getThickness();
			float[] wall_start = new float[] { wall.getXStart(),
					wall.getYStart() };
			float[] wall_end = new float[] { wall.getXEnd(), wall.getYEnd() };
			int locate_center_x_sign = 0;
			int locate_center_y_sign = 0;
			float wall_length = (float) (wall.getLength() + distanse / 2);
			// This value of π/2 stays for walls whose x extent rounds to 0, so a vertical wall
			// needs no atan call.
			float angle = 90 / 180.0f * ((float) Math.PI);
			float wall_y = wall_end[1] - wall_start[1];
			float wall_x = wall_end[0] - wall_start[0];
			// direction angle of the wall, from its start to its end point
			locate_center_x_sign = (Math.round(wall_x) == 0) ? 0 : (int) (wall_x / Math
					.abs(wall_x));
			// The y sign is forced to 0 only for a nearly horizontal wall; otherwise it is wall_y
			// divided by its own magnitude.
			locate_center_y_sign = ((Math.round(wall_y) == 0) && (Math.round(wall_x) != 0)) ? 0
					: (int) (wall_y / Math.abs(wall_y));
			angle = (locate_center_x_sign != 0) ? (float) Math.atan(wall_y
					/ wall_x) : angle;
			// For example, a wall from (0,0) to (-100,-100) has both signs -1, so atan(1) gives
			// π/4 and this line adds π, giving 5π/4. A wall from (0,0) to (-100,0) has y sign 0,
			// so it skips this line, and the next line turns atan 0 into π.
			angle = (locate_center_x_sign <= 0) && (locate_center_y_sign < 0) ? angle
					+ (float) Math.PI
					: angle;
			angle = (locate_center_x_sign < 0) && (locate_center_y_sign >= 0) ? angle
					+ (float) Math.PI
					: angle;
			List<HomePieceOfFurniture> thisWallfur=new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture hpof2 : wallFur) {
				float currentX = hpof2.getX();
				float currentY = hpof2.getY();

				if (home.getSelectedLevel()==null) {
					if (hpof2.getClazz() != null
							&& !hpof2.getClazz().isEmpty()
							&& hpof2.getClazz().equals("chuang")
							&& ws.getWall()
									.containsPoint(currentX, currentY, 0.0f)) {
						thisWallfur.add(hpof2);
					}
				}else {
					if (hpof2.getClazz() != null
							&& !hpof2.getClazz().isEmpty()
							&& hpof2.getClazz().equals("chuang")
							&& ws.getWall()
									.containsPoint(currentX, currentY, 0.0f)&&home.getSelectedLevel().getName().equals(hpof2.getLevel().getName())) {
						thisWallfur.add(hpof2);
					}
				}
			}
			for (HomePieceOfFurniture hpof2 : thisWallfur) {
				float e=0.0f;
				// The new piece is a third as wide as the "chuang" piece and as deep as the
				// resource. It sits at elevation 0 and reaches 15 above the top of the "chuang"
				// piece.
				float width = hpof2.getWidth() / 3;
				float depth = hpof.getDepth();
			
				float height =  hpof2.getHeight()
						+ hpof2.getElevation() + 15;
				float angle2 = angle;
				float currentX = hpof2.getX();
				float currentY = hpof2.getY();
				// newVertical is the offset across the wall and newParallel the offset along it.
				// For example, with a "chuang" width of 90 and depth of 10, a resource depth of 20
				// and a furDistance of 5 on a wall at angle 0, these are 20 and 45. If (x, y+20)
				// lies in the room, the piece lands at (x-45, y+20).
				float newVertical = (float) (hpof2.getDepth() / 2 + hpof
						.getDepth() / 2 + furDistance);
				float newParallel = (float) (hpof2.getWidth() / 3 + 15);
				float newX=0.0f;
				float newY=0.0f;
				// place on the side of the window that lies inside the room
				if (room.getShape().contains(
						currentX - newVertical * Math.sin(angle),
						currentY + newVertical * Math.cos(angle))) {
					newX = (float) (currentX - newVertical * Math.sin(angle) - newParallel
							* Math.cos(angle));
					newY = (float) (currentY + newVertical * Math.cos(angle) - newParallel
							* Math.sin(angle));

				} else if (room.getShape().contains(
						currentX + newVertical * Math.sin(angle),
						currentY - newVertical * Math.cos(angle))) {
					// On the other side the angle turns by π, so the shift along the wall goes
					// toward the wall's end instead of its start.
					angle2 = angle + (float) Math.PI;
					newX = (float) (currentX + newVertical * Math.sin(angle) - newParallel
							* Math.cos(angle2));
					newY = (float) (currentY - newVertical * Math.cos(angle) - newParallel
							* Math.sin(angle2));
				} else {
					// When neither probe point is inside the room, this "chuang" piece gives no
					// result.
					continue;
				}
				  HomePieceOfFurniture e2= createFurniture(hpof, newX, newY,
				  e, width, depth, height, angle2);
				 resultFur.add(e2);
			}
		}
		return resultFur;
	}

	/**
	 * Returns the field array itself, so a caller that changes its elements changes this
	 * instance's list.
	 */
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
