/*
 * Builds right window sheers for the room that holds the resource piece, and first makes room for
 * them by shifting curtains already in that room. calculate collects curtains (the first three
 * refClazzs) inside the room and windows (chuang) on the room's wall sides, both filtered by the
 * selected level's name. When both exist, reLocate moves every collected curtain by the sheer's
 * depth. locateFurnitures then places one sheer per window on the room side of its wall, sized
 * from the window. The createFurniture override builds each result from the template with every
 * placement value given explicitly.
 */
package org.zenretec.glue.template.layout.youchuangsha;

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
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

//右窗纱布局:在墙上窗户(chuang)靠房间的一侧生成窗纱,并按窗纱的深度移动房间内已有的窗帘
public class youchuangsha extends AssitCalculate implements Calculate {
	
	//定义原件参照的归类id
	private String[] refClazzs = new String[]{"zhengtichuanglian" ,"zuochuanglian","youchuanglian","chuang"};

	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		//原件
		HomePieceOfFurniture resFurniture = resource.getResource();
		
		//房间,墙面
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// rooms only ever holds this single room, so the outer loop below runs once.
		rooms.add(getCacluateRoom(resFurniture, home));
		List<WallSide> wallSides = references.getRoomController().getRoomsWallSides(rooms, null);
		//墙上的窗户
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		//窗帘
		List<HomePieceOfFurniture> curtains = new ArrayList<HomePieceOfFurniture>();
		//窗户所在的墙面
		List<WallSide> sides  = new ArrayList<WallSide>();

		//所有原件
		List<HomePieceOfFurniture> furnitures = references.getHome().getFurniture();
		
		//遍历房间
		for (Room room: rooms ) {
			//查找房间内的窗帘
			for (HomePieceOfFurniture furniture : furnitures) {
				float x = furniture.getX();
				float y = furniture.getY();
				//如果没有选中楼层
				if (home.getSelectedLevel()==null) {
					// The literal youchuanglian equals refClazzs[2], so this matches the same
					// three curtain names; only the curtain's centre point is tested against the
					// room outline.
					if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&(furniture.getClazz().equals(refClazzs[0]) || furniture.getClazz().equals(refClazzs[1])||furniture.getClazz().equals("youchuanglian"))) {
						if(room.getShape().contains(x, y)){
							curtains.add(furniture);
						}
					}
				} else {
					if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&(furniture.getClazz().equals(refClazzs[0]) || furniture.getClazz().equals(refClazzs[1])||furniture.getClazz().equals("youchuanglian"))) {
						// With a level selected, curtains and windows count only if their level's
						// name equals the selected level's name.
						if(room.getShape().contains(x, y)&&home.getSelectedLevel().getName().equals(furniture.getLevel().getName())){
							curtains.add(furniture);
						}
					}
				}
			}
			//遍历房间所有墙面,查找墙上的窗户
			for (WallSide wallSide : wallSides) {
				for (HomePieceOfFurniture furniture : furnitures) {
					float x = furniture.getX();
					float y = furniture.getY();
					if (home.getSelectedLevel()==null) {
						if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&furniture.getClazz().equals(refClazzs[3])) {
							if (wallSide.getWall().containsPoint(x, y, 0)) {
								windows.add(furniture);
								if (!sides.contains(wallSide)) {
									sides.add(wallSide);
								}
							}
						}
					} else {
						if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&furniture.getClazz().equals(refClazzs[3])) {
							if (wallSide.getWall().containsPoint(x, y, 0)&&home.getSelectedLevel().getName().equals(furniture.getLevel().getName())) {
								windows.add(furniture);
								if (!sides.contains(wallSide)) {
									sides.add(wallSide);
								}
							}
						}
					}
				}
			}
			//如果房间内有窗帘
			if(!curtains.isEmpty()&&!windows.isEmpty()){
				//按窗纱的深度移动已有的窗帘
				reLocate(curtains, rooms, resFurniture.getDepth());
			}
			// By this point reLocate has already moved the existing curtains, on the home's own
			// furniture objects, by the sheer template's depth, and it does so only when the room
			// has both curtains and a window. With no window, the result is a copy of the resource
			// at its own position, size and angle.
			if (windows.isEmpty()) {
				HomePieceOfFurniture furniture = createFurniture(resFurniture, resFurniture.getX(), resFurniture.getY(), resFurniture.getElevation(), resFurniture.getWidth(), resFurniture.getDepth(), resFurniture.getHeight(), resFurniture.getAngle());
				results.add(furniture);
			} else {
				results = locateFurnitures(home, sides, furnitures, results, resFurniture, room);
			}
		}
		calculateResult.setResult(results);
		return calculateResult;
	}
	
	//替换createFurniture()
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture templete , float newX , float newY ,
			float newelevation ,float newwidth , float newdepth , float newheight , float newangle) {
		// Every placement value, position, elevation, width, depth, height and angle, is set from
		// the arguments after the instance is built from the template.
		HomePieceOfFurniture homePieceOfFurniture = new HomePieceOfFurniture(templete);
		
		homePieceOfFurniture.setX(newX);
		homePieceOfFurniture.setY(newY);
		homePieceOfFurniture.setElevation(newelevation);
		homePieceOfFurniture.setWidth(newwidth);
		homePieceOfFurniture.setDepth(newdepth);
		homePieceOfFurniture.setHeight(newheight);
		homePieceOfFurniture.setAngle(newangle);
		return homePieceOfFurniture;
	}

	//定义摆放规则
	/**
	 *
	 *	@param wallSides 需要摆放原件的墙面
	 * 	@param furnitures 所有原件
	 * 	@param results 新生成的结果集
	 * 	@param furniture 需要生成的原件
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> wallSides, List<HomePieceOfFurniture> furnitures, List<HomePieceOfFurniture> results, HomePieceOfFurniture furniture, Room room) {
		for (WallSide wallSide : wallSides) {
			Wall wall = wallSide.getWall();
			//墙的厚度
			float sizeSpess = wall.getThickness();
			//墙的起点和终点
			float[] a = { wall.getXStart(), wall.getYStart() };
			float[] b = { wall.getXEnd(), wall.getYEnd() };
			float pointX = 0,pointY = 0;
			//15cm=150mm偏距
			float off = (float) 15;
			//墙长
			float l = wall.getLength()+sizeSpess/2;
			//墙的角度
			float r = (float) (Math.PI*0.5);
			// r is the wall direction from start to end in radians: atan for non-vertical walls,
			// pi/2 for vertical ones, plus pi when the wall runs toward negative x or straight
			// toward negative y. Example: start (100,0) and end (0,0) give xx -1, yy 0 and r = pi.
			float dy = b[1]-a[1];
			float dx = b[0]-a[0];
			int xx = Math.round(dx)==0?0:(int)(dx/Math.abs(dx));
			int yy =0;
			if (Math.round(dy)==0&&Math.round(dx)!=0) {
				yy =0;
			} else {
				yy =(int)(dy/Math.abs(dy));
			}
			if (xx!=0) {
				r = (float) Math.atan(dy/dx);
			} else {
				r = (float) (Math.PI*0.5);
			}
			if (xx<=0&&yy<0) {
				r+=(float) Math.PI;
			} else if (xx<0&&yy>=0) {
				r+=(float) Math.PI;
			}
			//挑出该墙面上的窗户
			List<HomePieceOfFurniture> tempBeds = new ArrayList<HomePieceOfFurniture>();
			for (HomePieceOfFurniture furniture2 : furnitures) {
				float x = furniture2.getX();
				float y = furniture2.getY();
				//如果没有选中楼层
				if (home.getSelectedLevel()==null) {
					if (furniture2.getClazz()!=null&&!furniture2.getClazz().isEmpty()&&furniture2.getClazz().equals(refClazzs[3])) {
						if (wallSide.getWall().containsPoint(x, y, 0)) {
							tempBeds.add(furniture2);
						}
					}
				} else {
					if (furniture2.getClazz()!=null&&!furniture2.getClazz().isEmpty()&&furniture2.getClazz().equals(refClazzs[3])) {
						if (wallSide.getWall().containsPoint(x, y, 0)&&home.getSelectedLevel().getName().equals(furniture2.getLevel().getName())) {
							tempBeds.add(furniture2);
						}
					}
				}
			}
			
			// Each window on this side yields one sheer at elevation 0, a third of the window wide
			// and reaching 15 above the window top; fHeight carries the template's depth into the
			// depth argument.
			for (HomePieceOfFurniture furniture2 : tempBeds) {
				//原件的宽
				float width = furniture2.getWidth()/3;
				//原件的深
				float fHeight = furniture.getDepth();
				//原件的高
				float height = furniture2.getHeight()+furniture2.getElevation()+off;
				float currentR = r;
				//位置
				float x = furniture2.getX();
				// No extra depth is added here: the sheer centre sits half the window depth plus
				// half the sheer depth from the window centre, for example 10 + 5 = 15 for depths
				// 20 and 10.
				float y = furniture2.getY();
				//离墙距离
				float dis = furniture2.getDepth()/2+furniture.getDepth()/2;
				//横移距离
				float move = furniture2.getWidth()/3+off;
				// The left normal (-sin r, cos r) is tried first and the opposite side, with the
				// angle turned by pi, second. A window with neither test point inside the room
				// gets no sheer, and move runs along currentR either way.
				if (room.getShape().contains(x-dis*Math.sin(r), y+dis*Math.cos(r))) {
					pointX = (float) (x-dis*Math.sin(r)+move*Math.cos(r));
					pointY = (float) (y+dis*Math.cos(r)+move*Math.sin(r));
				} else if(room.getShape().contains(x+dis*Math.sin(r), y-dis*Math.cos(r))){
					//放在另一边
					currentR=r+(float) Math.PI;
					pointX = (float) (x+dis*Math.sin(r)+move*Math.cos(currentR));
					pointY = (float) (y-dis*Math.cos(r)+move*Math.sin(currentR));
				} else {
					continue;
				}
				HomePieceOfFurniture resultFurniture = createFurniture(furniture, pointX, pointY, 0, width, fHeight, height, currentR);
				results.add(resultFurniture);
			}
			
		}

		return results;
	}
	
	/**
	 * 按给定距离把窗帘移向房间外侧不在房间内的方向
	 * @param windows 窗帘
	 * @param rooms
	 * @param rightCloseDis 移动距离
	 */
	public void reLocate(List<HomePieceOfFurniture> windows, List<Room> rooms , float rightCloseDis){
		// Each curtain is tested at up to four points one curtain depth from its centre, and only
		// the first point that falls outside the room decides the move: the curtain shifts by
		// rightCloseDis in the opposite direction. A curtain whose four test points all lie inside
		// the room stays where it is.
		for (Room room : rooms) {
			for (HomePieceOfFurniture window : windows) {
				float pointX = 0;
				float pointY = 0;
				//窗帘X
				float windowX = window.getX();
				//窗帘Y
				float windowY = window.getY();
				//窗帘深度
				float windowWidth = window.getDepth();
				//窗帘角度
				double angle = window.getAngle();
				// Example: angle 0, depth 10, centre (100,5), room above y = 0. The point (100,15)
				// is inside and (100,-5) is outside, so the second branch moves the curtain to
				// (100,5+d), that is (100,13) for a sheer depth of 8.
				if(!room.getShape().contains(windowX-(windowWidth)*Math.sin(angle), windowY+(windowWidth)*Math.cos(angle))){
					pointX = (float) (windowX+rightCloseDis*Math.sin(angle));
					pointY = (float) (windowY-rightCloseDis*Math.cos(angle));
					// setX and setY change the curtain objects taken from the home's furniture
					// list directly; nothing new is returned.
					window.setX(pointX);
					window.setY(pointY);
				}else if (!room.getShape().contains(windowX+(windowWidth)*Math.sin(angle), windowY-(windowWidth)*Math.cos(angle))) {
					pointX = (float) (windowX-rightCloseDis*Math.sin(angle));
					pointY = (float) (windowY+rightCloseDis*Math.cos(angle));
					window.setX(pointX);
					window.setY(pointY);
				}else if (!room.getShape().contains(windowX+(windowWidth)*Math.sin(angle), windowY+(windowWidth)*Math.cos(angle))) {
					// The last two tests step diagonally, with sin and cos offsets of the same
					// sign, and the move again goes the opposite way.
					pointX = (float) (windowX-rightCloseDis*Math.sin(angle));
					pointY = (float) (windowY-rightCloseDis*Math.cos(angle));
					window.setX(pointX);
					window.setY(pointY);
				}else if (!room.getShape().contains(windowX-(windowWidth)*Math.sin(angle), windowY-(windowWidth)*Math.cos(angle))) {
					pointX = (float) (windowX+rightCloseDis*Math.sin(angle));
					pointY = (float) (windowY+rightCloseDis*Math.cos(angle));
					window.setX(pointX);
					window.setY(pointY);
				} 
			}
		}
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
