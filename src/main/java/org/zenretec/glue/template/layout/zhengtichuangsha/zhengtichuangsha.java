/*
 * Computes positions for the given curtain piece from the windows of class "chuang" on the walls
 * of the room that holds it. calculate finds that room and collects the curtain pieces of the
 * three curtain classes whose centre lies in the room. It also collects the windows, and the wall
 * sides whose wall contains a window centre, with both limited to the selected level when one is
 * set. When both curtains and windows exist, it first shifts the existing curtains in place with
 * reLocate. It then returns one copy at the piece's own pose if no window was found, or lets
 * locateFurnitures place one copy per window on each matched side.
 */
package org.zenretec.glue.template.layout.zhengtichuangsha;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class zhengtichuangsha extends AssitCalculate implements Calculate {

	/**
	 * The three curtain classes plus the window class "chuang"; calculate and locateFurnitures
	 * test the same literals directly.
	 */
	private String refClazzs[] = {"zhengtichuanglian","zuochuanglian","youchuanglian","chuang"};

	@Override
	public CalculateResult calculate(CalculateResource calculateResource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences calculateReferences = calculateResource.getReferences();
		HomePieceOfFurniture furniture = calculateResource.getResource();
		float length = 0;
		List<Room> rooms = new ArrayList<Room>();
		Home home = calculateReferences.getHome();
		// The room list holds only this room, so the outer loop below runs once and results is set
		// once.
		Room calculateRoom = getCacluateRoom(furniture, home);
		rooms.add(calculateRoom);
		RoomController newRoomController = calculateReferences.getRoomController();
		List<WallSide> wallSides = newRoomController.getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> curtains = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> newWallsides = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> furnitures = calculateReferences.getHome().getFurniture();
		for(Room room : rooms){
			for(HomePieceOfFurniture piece : furnitures){
				float x = piece.getX();
				float y = piece.getY();

				// With no selected level, pieces on any level are considered; otherwise a piece's
				// level name must equal the selected level's name.
				if(home.getSelectedLevel() == null){
					if(piece.getClazz() != null && !piece.getClazz().isEmpty()){
						if((piece.getClazz().equals("zhengtichuanglian") || piece.getClazz().equals("zuochuanglian") || piece.getClazz().equals("youchuanglian"))
								&& room.getShape().contains(x, y)){
							curtains.add(piece);
						}
					}
				}else{
					if(piece.getClazz() != null && !piece.getClazz().isEmpty()){
						if((piece.getClazz().equals("zhengtichuanglian") || piece.getClazz().equals("zuochuanglian") || piece.getClazz().equals("youchuanglian"))
								&& room.getShape().contains(x, y)
								&& home.getSelectedLevel().getName().equals(piece.getLevel().getName())){
							curtains.add(piece);
						}
					}
				}
			}
			
			// Window centres are matched against each side's wall with containsPoint at zero
			// margin; a window is added once per matching side, while each side is listed once.
			for(WallSide wallSide : wallSides){
				for(HomePieceOfFurniture furniture3 : furnitures){
					float x = furniture3.getX();
					float y = furniture3.getY();
					
					if(home.getSelectedLevel() == null){
						if(furniture3.getClazz() != null && !furniture3.getClazz().isEmpty()){
							if(furniture3.getClazz().equals("chuang")
									&& wallSide.getWall().containsPoint(x, y,0)){
								windows.add(furniture3);
								if(!newWallsides.contains(wallSide))
									newWallsides.add(wallSide);
							}
						}
					}else{
						if(furniture3.getClazz() != null && !furniture3.getClazz().isEmpty()){
							if(furniture3.getClazz().equals("chuang")
									&& wallSide.getWall().containsPoint(x, y,0)
									&& home.getSelectedLevel().getName().equals(furniture3.getLevel().getName())){
								windows.add(furniture3);
								if(!newWallsides.contains(wallSide))
									newWallsides.add(wallSide);
							}
						}
					}
				}
			}
			// reLocate changes the X and Y of the curtains already in the home, not copies, and
			// uses the new piece's depth as the shift distance.
			if(!curtains.isEmpty()&&!windows.isEmpty()){
				reLocate(curtains, rooms, furniture.getDepth());
			}
			
			// No window on the room's walls: the result is a single copy keeping the piece's own
			// position, size, elevation and angle.
			if(windows.isEmpty()){
				float elevation = furniture.getElevation();
				float depth = furniture.getDepth();
				float width = furniture.getWidth();
				float height = furniture.getHeight();
				float angle = furniture.getAngle();
				float x = furniture.getX();
				float y = furniture.getY();
				results.add(createFurniture(furniture, x, y, elevation, width, depth, height, angle));
			}else{
				// locateFurnitures appends to results and returns the same list.
				results = locateFurnitures(home,newWallsides,furnitures,results,furniture,room);
			}
		}
		calculateResult.setResult(results);
		return calculateResult;
	}
	
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture piece,float x,float y,float elevation,float width,float depth,float height,float angle){
		// Copies the given piece, then overrides its position, elevation, size and angle with the
		// given values.
		HomePieceOfFurniture newFurniture = new HomePieceOfFurniture(piece);
		newFurniture.setX(x);
		newFurniture.setY(y);
		newFurniture.setElevation(elevation);
		newFurniture.setWidth(width);
		newFurniture.setDepth(depth);
		newFurniture.setHeight(height);
		newFurniture.setAngle(angle);
		return newFurniture;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> sides,List<HomePieceOfFurniture> furnitures,List<HomePieceOfFurniture> pieces,HomePieceOfFurniture furniture,Room room){
		
		for(WallSide side : sides){
			int xrange;
			int yrange;
			Wall wall = side.getWall();
			float thickness = wall.getThickness();
			float[] xySet = {wall.getXStart(),wall.getYStart()};;
			float[] xyEEt = {wall.getXEnd(),wall.getYEnd()};;
			float startX = xySet[0];
			float startY = xySet[1];
			float endX = xyEEt[0];
			float endY = xyEEt[1];
			float longer = 0;
			float compareDepth = 0;
			float currentLength = wall.getLength()+thickness/2;
			// Derives the direction of the wall from start to end. angle starts at π/2 for walls
			// whose x change rounds to 0, atan covers the rest, and π is added when the wall runs
			// toward decreasing x, or straight toward decreasing y. Examples: (0,0)→(0,-100) gives
			// 3π/2, (100,0)→(0,0) gives π, and (0,0)→(100,100) gives π/4.
			float angle = (float) (Math.PI / 2);
			float y = endY - startY;
			float x = endX - startX;
			int cosAngle = 0;
			int sinAngle = 0;
			// 判定线段方向
			if (Math.round(x) == 0) {
				cosAngle = 0;
			} else {
				cosAngle = (int) ((endX - startX) / (Math.abs(endX - startX)));
			}
			// A horizontal wall gets sinAngle 0, so the π correction below then depends only on
			// the sign of the x change.
			if ((Math.round(y) == 0) && (Math.round(x) != 0)) {
				sinAngle = 0;
			} else
				sinAngle = (int) ((endY - startY) / (Math.abs(endY - startY)));
			// 得到倾角
			if (cosAngle != 0)
				angle = (float) Math.atan((endY - startY) / (endX - startX));
			// x不增且y减小时角度修正
			if ((cosAngle <= 0) && sinAngle < 0) {
				angle += (float) Math.PI;
			}
			// x减小且y不减时角度修正
			else if ((cosAngle < 0) && sinAngle >= 0)
				angle += (float) Math.PI;
			// Collects this side's windows again, using the same class, wall and level tests as
			// calculate.
			List<HomePieceOfFurniture> newDoors = new ArrayList<HomePieceOfFurniture>();
			for(HomePieceOfFurniture window : furnitures){
				float x1 = window.getX();
				float y1 = window.getY();
				if(home.getSelectedLevel() == null){
					if(window.getClazz() != null && !window.getClazz().isEmpty()){
						if(window.getClazz().equals("chuang")
								&& side.getWall().containsPoint(x1, y1,0)){
							newDoors.add(window);
						}
					}
				}else{
					if(window.getClazz() != null && !window.getClazz().isEmpty()){
						if(window.getClazz().equals("chuang")
								&& side.getWall().containsPoint(x1, y1,0)
								&& home.getSelectedLevel().getName().equals(window.getLevel().getName())){
							newDoors.add(window);
						}
					}
				}
			}
			
			for(HomePieceOfFurniture door : newDoors){
				// Each curtain stands on the floor, takes the window's width and reaches 15 above
				// the window top. A window 100 wide at elevation 90 and 120 high gives a curtain
				// 100 wide and 225 high.
				float elevation = 0;
				float depth = furniture.getDepth();
				float width = door.getWidth();
				float height = door.getHeight()+door.getElevation()+15;
				float newAngle = angle;
				float newx = door.getX();
				float newy = door.getY();
				// Centre-to-centre distance from window to curtain. The room side of the wall is
				// found by testing both offsets along the wall normal: the first inside the room
				// keeps angle, the second turns the curtain by π, and a window with neither is
				// skipped. With angle 0, window at (50,0) and depths 20 and 10, the first
				// candidate is (50,15).
				float compareCentre = (float)door.getDepth()/2+furniture.getDepth()/2;
				float firstX = 0;
				float firstY = 0;
				if(room.getShape().contains(newx - compareCentre*Math.sin(angle),newy + compareCentre*Math.cos(angle))){
					firstX = (float)(newx - compareCentre*Math.sin(angle));
					firstY = (float)(newy + compareCentre*Math.cos(angle));
				}else if(room.getShape().contains(newx + compareCentre*Math.sin(angle),newy - compareCentre*Math.cos(angle))){
					newAngle = angle + (float) Math.PI;
					firstX = (float)(newx + compareCentre*Math.sin(angle));
					firstY = (float)(newy - compareCentre*Math.cos(angle));
				}else{
					continue;
				}
				pieces.add(createFurniture(furniture, firstX, firstY, elevation, width, depth, height, newAngle));
			}
		}
		return pieces;
	}
	
	/**
	 * Probes four points at the piece's own depth from its centre, in the order T1, T4, T2, T3.
	 * The first probe outside the room moves the piece by compareDepth the opposite way and ends
	 * its checks; a piece whose probes all lie inside stays put. With angle 0, depth 10 and
	 * compareDepth 12, a T1 probe at (x, y+10) outside the room moves the piece to (x, y−12).
	 */
	public void reLocate(List<HomePieceOfFurniture> pieces,List<Room> rooms,float compareDepth){
		for(Room room : rooms){
			for(HomePieceOfFurniture furniture : pieces){
				float fixX = 0;
				float fixY = 0;
				float x = furniture.getX();
				float y = furniture.getY();
				float depth = furniture.getDepth();
				//T1
				if(!room.getShape().contains(x - depth*Math.sin(furniture.getAngle()),y + depth*Math.cos(furniture.getAngle()))){
					fixX = (float)(x+compareDepth*Math.sin(furniture.getAngle()));
					fixY = (float)(y-compareDepth*Math.cos(furniture.getAngle()));
					furniture.setX(fixX);
					furniture.setY(fixY);
					continue;
				}
				//T4
				if(!room.getShape().contains(x + depth*Math.sin(furniture.getAngle()),y - depth*Math.cos(furniture.getAngle()))){
					fixX = (float)(x-compareDepth*Math.sin(furniture.getAngle()));
					fixY = (float)(y+compareDepth*Math.cos(furniture.getAngle()));
					furniture.setX(fixX);
					furniture.setY(fixY);
					continue;
				}
				//T2
				if(!room.getShape().contains(x + depth*Math.sin(furniture.getAngle()),y + depth*Math.cos(furniture.getAngle()))){
					fixX = (float)(x-compareDepth*Math.sin(furniture.getAngle()));
					fixY = (float)(y-compareDepth*Math.cos(furniture.getAngle()));
					furniture.setX(fixX);
					furniture.setY(fixY);
					continue;
				}
				//T3
				if(!room.getShape().contains(x - depth*Math.sin(furniture.getAngle()),y - depth*Math.cos(furniture.getAngle()))){
					fixX = (float)(x+compareDepth*Math.sin(furniture.getAngle()));
					fixY = (float)(y+compareDepth*Math.cos(furniture.getAngle()));
					furniture.setX(fixX);
					furniture.setY(fixY);
					continue;
				}
			}
		}
	}
	
	

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
