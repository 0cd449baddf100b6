/*
 * Places a copy of the supplied piece at a room's balcony opening, one copy per three-seat sofa
 * found in the room. layout finds the room's wall side that is shared with a room typed 阳台 through
 * getRefer. getRefer then lengthens that side by merging neighbouring collinear sides through
 * mergeWallSide. getReferYakou picks the first yakou opening that touches the merged wall, and
 * getPutDanrenshafa builds each copy at that opening's centre, turned relative to its sofa. With
 * no shared wall or no touching opening, the result list is empty.
 */
package org.zenretec.glue.template.layout.danrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class danrenshafa4 extends AssitCalculate implements Layout{

	/**
	 * Index 0 is matched against visible doors and windows, and index 1 against furniture inside
	 * the room; getRefClazzs returns this same array.
	 */
	private String[] refClazzs = new String[]{"yakou", "sanrenshafa"};

	@Override
	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = this.getHome(paramMap);
		Room room = this.getRoom(paramMap);
		HomePieceOfFurniture putfurniture = this.getHomePieceOfFurniture(paramMap);
		RoomController roomController = this.getRoomController(paramMap);
		
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		//房间内所有家具
		List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> danrenshafas = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : furnitures) {
			String clazz = furniture.getClazz();
			// A piece whose class is null is skipped instead of compared, and only sanrenshafa
			// pieces are collected.
			if (clazz != null && clazz.equals(refClazzs[1])) {
				danrenshafas.add(furniture);
			}
		}
		
		//所有家具
		List<HomePieceOfFurniture> allfurnitures = home.getFurniture();
		
		// Null when the room shares no wall with any 阳台-typed room, which leaves results empty.
		WallSide refer = this.getRefer(roomController, home, room, "阳台");
		
		List<HomePieceOfFurniture> doorOrwindow = this.getVisibleDoorsAndWindows(allfurnitures);
		List<HomePieceOfFurniture> yakous = new ArrayList<HomePieceOfFurniture>();
		if (refer != null) {
			for (HomePieceOfFurniture homePieceOfFurniture : doorOrwindow) {
				if (homePieceOfFurniture.getClazz() != null && homePieceOfFurniture.getClazz().equals(refClazzs[0])) {
					yakous.add(homePieceOfFurniture);
				}
			}
			//获取墙侧边上的阳台哑口
			HomePieceOfFurniture referYakou = this.getReferYakou(refer, yakous);
			
			// Only this single opening is used, so every copy shares its position and the copies
			// differ only by their sofas' angles and elevations.
			if (referYakou != null) {
				for (HomePieceOfFurniture danrenshafa : danrenshafas) {
					HomePieceOfFurniture w = this.getPutDanrenshafa(putfurniture, referYakou, danrenshafa);
					if (w != null) {
						results.add(w);
					}
				}
			}
		}
		
		result.setResult(results);
		
		return result;
	}

	
	private HomePieceOfFurniture getPutDanrenshafa(HomePieceOfFurniture putfurniture, HomePieceOfFurniture referYakou, HomePieceOfFurniture danrenshafa) {
		float x = referYakou.getX();
		float y = referYakou.getY();
		float elevation = danrenshafa.getElevation();
		float angle = danrenshafa.getAngle();
		// The copy is turned π/3 (60 degrees) past the sofa, so a sofa at angle 0 gives about
		// 1.047 rad; the position ignores the sofa, and only the elevation comes from it.
		float w = (float) (angle + Math.PI / 3);
		return this.createFurniture(putfurniture, x, y, elevation, putfurniture.getWidth(), putfurniture.getDepth(), putfurniture.getHeight(), w);
	}

	/**
	 * 获取墙侧边上的阳台哑口
	 */
	private HomePieceOfFurniture getReferYakou(WallSide refer, List<HomePieceOfFurniture> yakous) {
		Shape shape = refer.getWall().getShape();
		HomePieceOfFurniture result = null;
		for (HomePieceOfFurniture homePieceOfFurniture : yakous) {
			// The shape tested is the merged wall from getRefer, so an opening on any merged piece
			// can match; the first hit in yakous order wins, and null means none touched.
			if (this.isIntersectionOnPlat(shape, homePieceOfFurniture.getShape())) {
				result = homePieceOfFurniture;
				break;
			}
		}
		return result;
	}


	private WallSide getRefer(RoomController roomController, Home home,
			Room room, String string) {
		List<Room> rooms = Arrays.asList(room);
		// Only the current room's sides are collected here; they are compared by reference (==)
		// below with the sides of every 阳台-typed room to find a shared wall.
		List<WallSide> test = roomController.getRoomsWallSides(rooms, null);
		List<Room> temps = home.getRooms();
		List<Room> refers = new ArrayList<Room>();
		for (Room temp : temps) {
			String type = temp.getType();
			if (type != null && type.equals(string)) {
				refers.add(temp);
			}
		}
		List<WallSide> refertest = roomController.getRoomsWallSides(refers, null);
		WallSide refer = null;
		for (WallSide wallSide1 : test) {
			Wall wall1 = wallSide1.getWall();
			for (WallSide wallSide2 : refertest) {
				Wall wall2 = wallSide2.getWall();
				if (wall1 == wall2) {
					refer = wallSide1;
					break;
				}
			}
			if (refer != null) break;
		}
		WallSide result = refer;
		if (result != null) {
			// The found side is removed so the merge loop cannot match it with itself.
			test.remove(refer);
			
			// Each pass either removes one side from test or exits, so the loop ends after at most
			// as many passes as test holds sides.
			while (true) {
				//在当面的 refer 墙一侧寻找是否有和它相关的墙，如果有就删除自己的墙，把另外一面墙合并
				{
					Wall wall = refer.getWall();
					Point2D d1 = new Point2D(wall.getXStart(), wall.getYStart());
					Point2D d2 = new Point2D(wall.getXEnd(), wall.getYEnd());
					float midx = wall.getXStart() / 2 + wall.getXEnd()/ 2;
					float midy = wall.getYStart() / 2 + wall.getYEnd()/ 2;
					float ang = 0f;
					// Side 0 and the other side give angles exactly π apart, and rays are cast
					// both ways from the midpoint, so both cases test the same line. If
					// getWallAngle throws, ang stays 0.
					if (refer.getSide() == 0) {
						try {
							ang = (float) (Math.PI - refer.getWall().getWallAngle());
						} catch (GlueException e) {
						}
					} else {
						try {
							ang = 0 - refer.getWall().getWallAngle();
						} catch (GlueException e) {
						}
					}
					Ray2D ray2d1 = new Ray2D(midx, midy, ang);
					Ray2D ray2d2 = new Ray2D(midx, midy, ang + Math.PI);
					WallSide test2 = null;
					Line2D line2d = new Line2D(d1, d2);
					for (WallSide wallSide : test) {
						if (wallSide == refer) continue;
						Wall wall2 = wallSide.getWall();
						float xStart = wall2.getXStart();
						float yStart = wall2.getYStart();
						float xEnd = wall2.getXEnd();
						float yEnd = wall2.getYEnd();
						
						// The radius-2 circles act as a tolerance. A side qualifies only when both
						// of its endpoints lie within 2 units of the same ray, and at least one
						// endpoint lies within 2 units of the line through refer's endpoints.
						Circle2D start = new Circle2D(xStart, yStart, 2);
						Circle2D end = new Circle2D(xEnd, yEnd, 2);
						
						if ((start.intersections(ray2d2) != null && end.intersections(ray2d2) != null) && (start.intersections(ray2d2).size() != 0 && end.intersections(ray2d2).size() != 0) ||
								((start.intersections(ray2d1) != null && end.intersections(ray2d1) != null && !(start.intersections(ray2d1).size() == 0 || end.intersections(ray2d1).size() == 0)) )
								) {
							
							Collection<Point2D> intersections = start.intersections(line2d);
							Collection<Point2D> intersections2 = end.intersections(line2d);
							if (intersections.size() > 0 || intersections2.size() > 0) {
								//找到共线的
								refer = this.mergeWallSide(roomController, wallSide, refer);
								test2 = wallSide;
								break;
							}
						}
					}
					
					if (test2 != null) {
						//删除
						test.remove(test2);
					} else {
						//没有相关的墙了
						break;
					}
				}
			}
		}
		result = refer;
		return result;
	}

	/**
	 * Builds a new wall spanning the outer endpoints of both walls, using wallSide's thickness,
	 * height and side. For same-side walls it compares start-to-other-end with end-to-other-start
	 * and keeps the farther pair. For example, refer (0,0)-(100,0) and wallSide (100,0)-(200,0)
	 * give distances 0 and 200, so the result runs from (0,0) to (200,0). For differing sides,
	 * start-to-start and end-to-end distances are compared instead.
	 */
	private WallSide mergeWallSide(RoomController roomController, WallSide wallSide, WallSide refer) {
		float xStart = 0;
		float yStart = 0;
		float xEnd = 0;
		float yEnd = 0;
		int side = wallSide.getSide();
		Wall wall2 = null;
		Wall wall1 = wallSide.getWall();
		Wall wall3 = refer.getWall();
		float height = wall1.getHeight();
		float thickness = wall1.getThickness();
		if (side == refer.getSide()) {
			//同侧
			double distance1 = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall3.getXEnd(), wall3.getYEnd());
			double distance2 = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall3.getXStart(), wall3.getYStart());
			if (distance1 > distance2) {
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall3.getXEnd();
				yEnd = wall3.getYEnd();
			} else {
				xStart = wall3.getXStart();
				yStart = wall3.getYStart();
				xEnd = wall1.getXEnd();
				yEnd = wall1.getYEnd();
			}
		} else {
			//不同侧
			double distance1 = Point2D.distance(wall1.getXStart(), wall1.getYStart(), wall3.getXStart(), wall3.getYStart());
			double distance2 = Point2D.distance(wall1.getXEnd(), wall1.getYEnd(), wall3.getXEnd(), wall3.getYEnd());
			if (distance1 > distance2) {
				xStart = wall1.getXStart();
				yStart = wall1.getYStart();
				xEnd = wall3.getXStart();
				yEnd = wall3.getYStart();
			} else {
				xStart = wall3.getXEnd();
				yStart = wall3.getYEnd();
				xEnd = wall1.getXEnd();
				yEnd = wall1.getYEnd();
			}
		}
		wall2 = new Wall(xStart, yStart, xEnd, yEnd, thickness, height);
		
		// The WallSide is created as an inner instance of the given controller.
		return roomController.new WallSide(wall2, side);
	}


	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}


}
