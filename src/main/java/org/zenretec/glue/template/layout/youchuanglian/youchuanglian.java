/*
 * Builds right curtains beside windows for the room that holds the resource piece. calculate
 * gathers that room's wall sides and scans the home's furniture for sheers (the first three
 * refClazzs) inside the room and for windows (chuang) lying on a wall side, honouring the selected
 * level by level name. It then hands the wall sides that hold windows to locateFurnitures.
 * locateFurnitures works out each wall's direction, picks the room side of each window and adds
 * one curtain per window, pushed off the window by the window and curtain half-depths plus the
 * sheer depth. When no window is found, the result is a plain copy of the resource.
 */
package org.zenretec.glue.template.layout.youchuanglian;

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
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

//右窗帘布局:在墙上窗户(chuang)靠房间的一侧生成窗帘,离墙距离加上房间内已有窗纱的深度
public class youchuanglian extends AssitCalculate implements Calculate {
	
	//定义原件参照的归类id
	private String[] refClazzs = new String[]{"zhengtichuangsha" ,"zuochuangsha","youchuangsha","chuang"};

	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		//原件
		HomePieceOfFurniture resFurniture = resource.getResource();
		// Stays 0 when the room holds no sheer; otherwise it ends as the depth of the last
		// matching sheer in home furniture order, since every match overwrites it.
		float rightCloseDis =0;
		
		//房间,墙面
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		// rooms only ever holds this single room, so the outer loop below runs once.
		rooms.add(getCacluateRoom(resFurniture, home));
		List<WallSide> wallSides = references.getRoomController().getRoomsWallSides(rooms, null);
		//墙上的窗户
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		//窗户所在的墙面
		List<WallSide> sides  = new ArrayList<WallSide>();

		//所有原件
		List<HomePieceOfFurniture> furnitures = references.getHome().getFurniture();
		
		//遍历房间
		for (Room room: rooms ) {
			//遍历房间所有墙面
			for (WallSide wallSide : wallSides) {
				//遍历所有原件
				for (HomePieceOfFurniture furniture : furnitures) {
					float x = furniture.getX();
					float y = furniture.getY();
					//如果没有选中楼层
					if (home.getSelectedLevel()==null) {
						//房间内的窗纱
						if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&(furniture.getClazz().equals(refClazzs[0]) || furniture.getClazz().equals(refClazzs[1])||furniture.getClazz().equals(refClazzs[2]))) {
							// Only the sheer's centre point is tested against the room outline;
							// the test repeats for every wall side but gives the same value on
							// each pass.
							if(room.getShape().contains(x, y)){
								rightCloseDis = furniture.getDepth();
							}
						}
						//查找墙上的窗户
						if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&furniture.getClazz().equals(refClazzs[3])) {
							// sides receives the wall side once, however many windows it holds. windows
							// only decides below whether any window exists.
							if (wallSide.getWall().containsPoint(x, y, 0)) {
								windows.add(furniture);
								if (!sides.contains(wallSide)) {
									sides.add(wallSide);
								}
							}
						}
					} else {
						//房间内的窗纱
						if (furniture.getClazz()!=null&&!furniture.getClazz().isEmpty()&&(furniture.getClazz().equals(refClazzs[0]) || furniture.getClazz().equals(refClazzs[1])||furniture.getClazz().equals(refClazzs[2]))) {
							// With a level selected, sheers and windows count only if their
							// level's name equals the selected level's name.
							if(room.getShape().contains(x, y)&&home.getSelectedLevel().getName().equals(furniture.getLevel().getName())){
								rightCloseDis = furniture.getDepth();
							}
						}
						//查找墙上的窗户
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
			// With no window on any wall side, the result is a copy of the resource at its own
			// position, size and angle.
			if (windows.isEmpty()) {
				HomePieceOfFurniture furniture = createFurniture(resFurniture, resFurniture.getX(), resFurniture.getY(), resFurniture.getElevation(), resFurniture.getWidth(), resFurniture.getDepth(), resFurniture.getHeight(), resFurniture.getAngle());
				results.add(furniture);
			} else {
				// locateFurnitures adds to the list it receives and returns that same list, so
				// results keeps pointing at one list.
				results = locateFurnitures(home, sides, furnitures, results, resFurniture, room, rightCloseDis);
			}
		}
		calculateResult.setResult(results);
		return calculateResult;
	}


	//定义摆放规则
	/**
	 *
	 *	@param wallSides 需要摆放原件的墙面
	 * 	@param furnitures 所有原件
	 * 	@param results 新生成的结果集
	 * 	@param furniture 需要生成的原件
	 *  @param rightCloseDis 窗纱的深度,加到离墙距离上
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> wallSides, List<HomePieceOfFurniture> furnitures, List<HomePieceOfFurniture> results, HomePieceOfFurniture furniture, Room room
			,float rightCloseDis) {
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
			// toward negative y. Example: start (0,0) and end (0,-300) give xx 0, yy -1 and r =
			// pi/2 + pi = 3pi/2.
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
			// Windows are collected again for this wall side alone, with the same clazz and level
			// tests as calculate, so only windows on this side get a curtain.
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
			
			// Each window yields one curtain at elevation 0, a third of the window wide and
			// reaching 15 above the window top. Example: a window 120 wide and 150 tall at
			// elevation 90 gives width 40, height 255 and a sideways move of 55.
			for (HomePieceOfFurniture furniture2 : tempBeds) {
				//原件的宽
				float width = furniture2.getWidth()/3;
				//原件的深
				float depth = furniture.getDepth();
				//原件的高
				float height = furniture2.getHeight()+furniture2.getElevation()+off;
				float currentR = r;
				//窗户位置
				float x = furniture2.getX();
				// Example: window depth 20, curtain depth 10 and sheer depth 8 put the curtain
				// centre dis = 10 + 5 + 8 = 23 from the window centre.
				float y = furniture2.getY();
				//离墙距离
				float dis = furniture2.getDepth()/2+furniture.getDepth()/2+rightCloseDis;
				//横移距离
				float move = furniture2.getWidth()/3+off;
				// (-sin r, cos r) is the left normal of the wall direction. If the point dis along
				// it lies in the room, the curtain keeps angle r; otherwise the opposite normal is
				// tried with the angle turned by pi. A window with neither point in the room gets
				// no curtain, and move always runs along currentR.
				if (room.getShape().contains(x-dis*Math.sin(r), y+dis*Math.cos(r))) {
					pointX = (float) (x-dis*Math.sin(r)+move*Math.cos(r));
					pointY = (float) (y+dis*Math.cos(r)+move*Math.sin(r));
				} else if (room.getShape().contains(x+dis*Math.sin(r), y-dis*Math.cos(r))) {
					//放在另一边
					currentR = r+(float) Math.PI;
					pointX = (float) (x+dis*Math.sin(r)+move*Math.cos(currentR));
					pointY = (float) (y-dis*Math.cos(r)+move*Math.sin(currentR));
				} else {
					continue;
				}
				HomePieceOfFurniture resultFurniture = createFurniture(furniture, pointX, pointY, 0, width, depth, height, currentR);
				results.add(resultFurniture);
			}
			
		}

		return results;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
