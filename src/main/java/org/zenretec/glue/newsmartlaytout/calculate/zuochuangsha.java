/*
 * Builds new pieces from the resource beside each "chuang" piece whose centre lies inside a wall
 * of the resource's room. Before that, it may move the pieces of class "zhengtichuanglian",
 * "zuochuanglian" or "youchuanglian" found in that room. calculate collects those pieces first,
 * then scans the furniture once per wall side for "chuang" pieces. When both sets are non-empty,
 * reLocate shifts the collected pieces in the home itself. After that, the result is one copy of
 * the resource if no "chuang" was found; otherwise locateFurnitures adds one piece per "chuang" on
 * the room side of its wall.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class zuochuangsha extends AssitCalculate implements Calculate {
	/**
	 * Holds four class names and is returned by getRefClazzs; calculate matches classes by literal
	 * strings and does not read it.
	 */
	private String[] refClazzs = { "zhengtichuanglian", "zuochuanglian",
			"youchuanglian","chuang" };

	/**
	 * The work runs in three steps: collect the pieces of the three listed classes in the room,
	 * find the "chuang" pieces on its walls, and then optionally move the collected pieces before
	 * building the result list.
	 */
	@Override
	public CalculateResult calculate(CalculateResource calculateResource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> resultFur = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences cr = calculateResource.getReferences();
		HomePieceOfFurniture hpof = calculateResource.getResource();
		// This offset is never set or passed on here, so placement uses only the two half depths.
		float furDistance=0.0f;
		List<Room> caclulateRooms = new ArrayList<Room>();
		Home home = cr.getHome();
		Room caclulateRoom = getCacluateRoom(
				calculateResource.getResource(), home);
		caclulateRooms.add(caclulateRoom);
		List<WallSide> rwss = cr.getRoomController().getRoomsWallSides(
				caclulateRooms, null);
		List<HomePieceOfFurniture> wallFur = new ArrayList<HomePieceOfFurniture>();
		// Pieces of the three listed classes centred in the room; these are the very home objects
		// that reLocate moves.
		List<HomePieceOfFurniture> chuanglian=new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wws = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> hpofs = cr.getHome().getFurniture();
		// This scan runs before the per-wall loop, so each matching piece is collected once even
		// when the room has several wall sides.
		for (Room room : caclulateRooms) {
			for (HomePieceOfFurniture homePieceOfFurniture : hpofs) {
				float indexX = homePieceOfFurniture.getX();
				float indexY = homePieceOfFurniture.getY();
				//chuanglian
				if (home.getSelectedLevel()==null) {
					if (homePieceOfFurniture.getClazz() != null
							&& !homePieceOfFurniture.getClazz().isEmpty()
							&& (homePieceOfFurniture.getClazz().equals(
									"zhengtichuanglian")
									|| homePieceOfFurniture.getClazz().equals(
											"zuochuanglian") || homePieceOfFurniture
									.getClazz().equals("youchuanglian"))
							&& room.getShape().contains(indexX, indexY)) {
						chuanglian.add(homePieceOfFurniture);
					}
				}else {
					// Only the level test is added here, by comparing the names of the selected
					// level and the piece's level.
					if (homePieceOfFurniture.getClazz() != null
							&& !homePieceOfFurniture.getClazz().isEmpty()
							&& (homePieceOfFurniture.getClazz().equals(
									"zhengtichuanglian")
									|| homePieceOfFurniture.getClazz().equals(
											"zuochuanglian") || homePieceOfFurniture
									.getClazz().equals("youchuanglian"))
							&& room.getShape().contains(indexX, indexY)&&home.getSelectedLevel().getName().equals(homePieceOfFurniture.getLevel().getName())) {
						chuanglian.add(homePieceOfFurniture);
					}
				}
			}
			
			for (WallSide ws : rwss) {
				for (HomePieceOfFurniture homePieceOfFurniture : hpofs) {
					float indexX = homePieceOfFurniture.getX();
					float indexY = homePieceOfFurniture.getY();
					if (home.getSelectedLevel()==null) {
						// A "chuang" piece matches when its centre lies inside the wall with a
						// zero margin. Its wall side is added once.
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& homePieceOfFurniture.getClazz().equals(
										"chuang")
								&& ws.getWall().containsPoint(indexX, indexY,
										0.0f)) {
							if (!wws.contains(ws)) wws.add(ws);
							wallFur.add(homePieceOfFurniture);
						}
					}else {
						if (homePieceOfFurniture.getClazz() != null
								&& !homePieceOfFurniture.getClazz().isEmpty()
								&& homePieceOfFurniture.getClazz().equals(
										"chuang")
								&& ws.getWall().containsPoint(indexX, indexY,
										0.0f)&&home.getSelectedLevel().getName().equals(homePieceOfFurniture.getLevel().getName())) {
							// The wall side is recorded once, but the piece is added again for
							// every wall side containing it; wallFur serves only the emptiness
							// tests below.
							if (!wws.contains(ws)) wws.add(ws);
							wallFur.add(homePieceOfFurniture);
						}
					}
					
				}
			}
			
			// This runs only when a "chuang" piece is found, and every call moves the same home
			// pieces again by the resource's depth.
			if (!chuanglian.isEmpty() && !wallFur.isEmpty()) {
				this.reLocate(chuanglian, caclulateRooms, calculateResource.getResource().getDepth());
			}
			
			// With no "chuang" found, the result is a single piece with the resource's own
			// position, elevation, size and angle, and nothing is moved.
			if (wallFur.isEmpty()) {
				HomePieceOfFurniture e= createFurniture(hpof, hpof.getX(), hpof.getY(),
						  hpof.getElevation(), hpof.getWidth(), hpof.getDepth(),
						  hpof.getHeight(), hpof.getAngle());
						  resultFur.add(e);
				
			}else {
			// hpofs is passed as the list to filter, and locateFurnitures filters it again for
			// each wall.
			resultFur = locateFurnitures(home,wws, hpofs, resultFur,
					hpof, room);
			}
		}
		
		calculateResult.setResult(resultFur);
		return calculateResult;
	}

	
	
	/**
	 * The copy constructor gives a new object, so the setters change only the returned piece and
	 * not the piece passed in.
	 */
	public  HomePieceOfFurniture createFurniture(PieceOfFurniture piece, float x,
			float y, float elevation, float width, float depth,
			float height, float angle) {
		HomePieceOfFurniture hpof = new HomePieceOfFurniture(piece);
		hpof.setX(x);
		hpof.setY(y);
		hpof.setElevation(elevation);
		hpof.setWidth(width);
		hpof.setDepth(depth);
		hpof.setHeight(height);
		hpof.setAngle(angle);
		return hpof;
	}
	
	/**
	 * Each wall side in wws gets a direction angle from its endpoints. The "chuang" pieces of
	 * wallFur centred in that wall each give one new piece from hpof, placed on the room side at a
	 * fixed offset and added to resultFur.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home, List<WallSide> wws,
			 List<HomePieceOfFurniture> wallFur,
			List<HomePieceOfFurniture> resultFur, HomePieceOfFurniture hpof,
			Room room) {
		for (WallSide ws : wws) {
			
			Wall wall = ws.getWall();
			float distanse = wall.getThickness();
			float[] wall_start = new float[] { wall.getXStart(),
					wall.getYStart() };
			float[] wall_end = new float[] { wall.getXEnd(), wall.getYEnd() };
			int locate_center_x_sign = 0;
			int locate_center_y_sign = 0;
			float wall_length = (float) (wall.getLength() + distanse / 2);
			// This value of π/2 stays for walls whose x extent rounds to 0.
			float angle = 90 / 180.0f * ((float) Math.PI);
			float wall_y = wall_end[1] - wall_start[1];
			float wall_x = wall_end[0] - wall_start[0];
			// direction angle of the wall, from its start to its end point
			locate_center_x_sign = (Math.round(wall_x) == 0) ? 0 : (int) (wall_x / Math
					.abs(wall_x));
			locate_center_y_sign = ((Math.round(wall_y) == 0) && (Math.round(wall_x) != 0)) ? 0
					: (int) (wall_y / Math.abs(wall_y));
			// For example, a wall from (0,0) to (0,-100) keeps π/2 here, and the next line adds π
			// because its y sign is -1, giving 3π/2.
			angle = (locate_center_x_sign != 0) ? (float) Math.atan(wall_y
					/ wall_x) : angle;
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
				// resource, at elevation 0, and reaches 15 above the top of the "chuang" piece.
				float width = hpof2.getWidth() / 3;
				float depth = hpof.getDepth();
			
				float height =  hpof2.getHeight()
						+ hpof2.getElevation() + 15;
				float angle2 = angle;
				float currentX = hpof2.getX();
				float currentY = hpof2.getY();
				// For example, a "chuang" piece 90 wide and 10 deep with a resource depth of 20
				// gives a newVertical of 15 and a newParallel of 45. If (x, y+15) is in the room
				// on a wall at angle 0, the piece lands at (x-45, y+15).
				float newVertical = (float) (hpof2.getDepth() / 2 + hpof
						.getDepth() / 2);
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
					// Turning the angle by π makes the shift along the wall go toward the wall's
					// end rather than its start.
					angle2 = angle + (float) Math.PI;
					newX = (float) (currentX + newVertical * Math.sin(angle) - newParallel
							* Math.cos(angle2));
					newY = (float) (currentY - newVertical * Math.cos(angle) - newParallel
							* Math.sin(angle2));
				} else {
					// If neither probe point lies in the room, this "chuang" piece adds nothing.
					continue;
				}
				  HomePieceOfFurniture e2= createFurniture(hpof, newX, newY,
				  e, width, depth, height, angle2);
				 resultFur.add(e2);
			}
		}
		return resultFur;
	}

	// moves each curtain by furDistance, depending on which side of it leaves the room
	public void reLocate(List<HomePieceOfFurniture> chuanglian, List<Room> rooms,float furDistance) {
		for (Room room : rooms) {
			for (HomePieceOfFurniture hpof2 : chuanglian) {
				float newX=0.0f;
				float newY=0.0f;
				float currentX=hpof2.getX();
				float currentY=hpof2.getY();
				// The probe distance is the piece's own depth, while the move uses furDistance.
				// The four probes are tried in order, and the first one outside the room decides
				// the move, always to the opposite side of that probe; if all four are inside, the
				// piece stays.
				float newVertical=hpof2.getDepth();
				double angle=hpof2.getAngle();
				if (!room.getShape().contains(
								currentX - newVertical * Math.sin(angle),
								currentY + newVertical * Math.cos(angle))) {
							newX = (float) (currentX + furDistance * Math.sin(angle) );
							newY = (float) (currentY - furDistance * Math.cos(angle) );
							hpof2.setX(newX);
							hpof2.setY(newY);
				} else if (!room.getShape().contains(
						currentX + newVertical * Math.sin(angle),
						currentY - newVertical * Math.cos(angle))) {
					// For example, a piece at (100,0) with angle 0, depth 10 and furDistance 20,
					// in a room at y>0: probe (100,10) is inside, probe (100,-10) is outside, so
					// the piece moves to (100,20).
					newX = (float) (currentX - furDistance * Math.sin(angle) );
					newY = (float) (currentY + furDistance * Math.cos(angle) );
					hpof2.setX(newX);
					hpof2.setY(newY);
				} else if (!room.getShape().contains(
						currentX + newVertical * Math.sin(angle),
						currentY + newVertical * Math.cos(angle))) {
					// The last two probes mix the signs of sin and cos, and each still moves the
					// piece away from its own probe point.
					newX = (float) (currentX - furDistance * Math.sin(angle) );
					newY = (float) (currentY - furDistance * Math.cos(angle) );
					hpof2.setX(newX);
					hpof2.setY(newY);
				} else if (!room.getShape().contains(
						currentX - newVertical * Math.sin(angle),
						currentY - newVertical * Math.cos(angle))) {
					newX = (float) (currentX + furDistance * Math.sin(angle) );
					newY = (float) (currentY + furDistance * Math.cos(angle) );
					hpof2.setX(newX);
					hpof2.setY(newY);
				} 
			}
		}
		
	}

	/**
	 * Returns the field array itself, so changes a caller makes to its elements show up in this
	 * instance.
	 */
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
