/*
 * Places the supplied piece beside each three-seat sofa in a room, on the side nearer a window.
 * layout gathers chuang windows whose centre lies inside one of the room's wall shapes, pairing
 * each window with that wall side. It also collects the room's sofas and hands everything to
 * locateFurnitures. locateFurnitures computes one position per sofa and takes the angle from the
 * window walls.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class danrenshafa5 extends AssitCalculate implements Layout {

	/**
	 * Returned by getRefClazzs; layout itself compares against literal class strings.
	 */
	private String[] refClazzs = new String[] { "sanrenshafa", "chuang" };
	
	@Override
	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = this.getHome(paramMap);
		Room room = this.getRoom(paramMap);
		
		RoomController roomController = this.getRoomController(paramMap);
		HomePieceOfFurniture putfurniture = this.getHomePieceOfFurniture(paramMap);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> shafas = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> exhibitions = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> windowsWalls = new ArrayList<WallSide>();
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<WallSide> wallside = roomController.getRoomsWallSides(rooms, null);
		
		for (HomePieceOfFurniture win : this.getDoorOrWindowInRoom(home, room, roomController)) {
			
			// A window whose centre falls inside several wall shapes is added once per such wall,
			// so windows and windowsWalls stay equal in length and aligned by index.
			for (WallSide wallSide : wallside) {
				float x = win.getX();
				float y = win.getY();
				if (win.getClazz() != null && !win.getClazz().isEmpty()) {
					if (win.getClazz().equals("chuang")) {
						if (wallSide.getWall().getShape().contains(x, y)) {
							windowsWalls.add(wallSide);
							windows.add(win);
						}
					}
				}
			}
		}
		//所有三人沙发
		List<HomePieceOfFurniture> temps = this.getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture temp : temps) {
			if (temp.getClazz() != null && !temp.getClazz().isEmpty()) {
				if (temp.getClazz().equals("sanrenshafa")) {
					shafas.add(temp);
				}
			}
		}
		
		// exhibitions starts empty here and is filled and returned by locateFurnitures.
		results.addAll(this.locateFurnitures(shafas, windows, windowsWalls, exhibitions, putfurniture));
		result.setResult(results);
		return result;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> shafas,
			List<HomePieceOfFurniture> windows, List<WallSide> windowsWalls, List<HomePieceOfFurniture> exhibitions,
			HomePieceOfFurniture exhibition) {
		
		float putWidth = exhibition.getWidth();
		float putDepth = exhibition.getDepth();
		float putHeight = exhibition.getHeight();
		
		float putX = 0;
		float putY = 0;
		float elevation = 0;
		float putAngle = 0;
		//遍历三人沙发
		for (HomePieceOfFurniture shafa : shafas) {
			//三人沙发坐标
			float shafaX = shafa.getX();
			float shafaY = shafa.getY();
			//三人沙发高度
			elevation = shafa.getElevation();
			//三人沙发的角点
			float[][] points = shafa.getPoints();
			// Corners 3 and 2 of the sofa's rotated outline are the two ends whose distance to
			// each window is compared.
			Point2D left = new Point2D(points[3][0], points[3][1]);
			Point2D right = new Point2D(points[2][0], points[2][1]);
			//沿沙发深度方向和宽度方向的偏移量
			float s = shafa.getDepth() / 2 + putWidth / 2;
			float d = shafa.getWidth() / 2 + putDepth / 2;
			//取窗户所在墙的朝向（以最后一面为准）
			for (WallSide win : windowsWalls) {
				// Only the last window wall's angle survives; with no window walls, putAngle keeps
				// its previous value, which starts at 0.
				float angle = (float) this.getFurnitureAngleByWallside(win);
				putAngle = angle;
			}
			// Moves along (-sin a, cos a); with angle 0, the sofa at (100,200) and s = 60, the
			// midpoint is (100,260).
			float shafaMidX = (float) (shafa.getX() - s * Math.sin(shafa.getAngle()));
			float shafaMidY = (float) (shafa.getY() + s * Math.cos(shafa.getAngle()));
			
			//按窗户离哪个角更近，决定放在沙发的哪一侧
			for (HomePieceOfFurniture win : windows) {
				Point2D winPoint = new Point2D(win.getX(), win.getY());
				
				// Each window overwrites the position, so the last one decides; with no windows,
				// putX and putY keep the previous sofa's values or 0. With the numbers above, a
				// nearer left corner gives (-25,260), otherwise (225,260).
				if (left.distance(winPoint) < right.distance(winPoint)) {
					//窗户离左角更近
					putX = (float) (shafaMidX - d * Math.cos(shafa.getAngle()));
					putY = (float) (shafaMidY - d * Math.sin(shafa.getAngle()));
				} else {
					//否则放另一侧
					putX = (float) (shafaMidX + d * Math.cos(shafa.getAngle()));
					putY = (float) (shafaMidY + d * Math.sin(shafa.getAngle()));
				}
			}
			//摆放家具
			HomePieceOfFurniture createFurniture = this.createFurniture(exhibition, putX, putY, elevation, 
					putWidth, putDepth, putHeight, putAngle);
			// Each copy keeps the supplied piece's own size, takes the sofa's elevation, and is
			// appended to the caller's list.
			exhibitions.add(createFurniture);
			
		}
		return exhibitions;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
