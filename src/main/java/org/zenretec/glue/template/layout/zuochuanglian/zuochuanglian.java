/*
 * Generates curtain pieces for the windows of the room that holds the resource piece. calculate
 * scans every piece in the home: it notes a depth from pieces classed zhengtichuangsha,
 * zuochuangsha or youchuangsha inside the room, and collects the wall sides that carry a piece
 * classed chuang. Those wall sides go to locateFurnitures. When a level is selected, only pieces
 * on a level with the same name count. With no window, the result is one copy of the resource
 * piece at its own place and size.
 */
package org.zenretec.glue.template.layout.zuochuanglian;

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

public class zuochuanglian extends AssitCalculate implements Calculate {
	private String[] refClazzs = new String[]{"zhengtichuangsha","zuochuangsha","youchuangsha","chuang"};
	public CalculateResult calculate(CalculateResource calculateResource) {
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> result= new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = calculateResource.getReferences();
		HomePieceOfFurniture hpf=calculateResource.getResource();
		float depth = 0;
		// rooms holds only the resource piece's room, so the outer loop below runs once.
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		Room room = getCacluateRoom(hpf, home);
		rooms.add(room);
		List<WallSide> wallsides = references.getRoomController().getRoomsWallSides(rooms, null);
		List<HomePieceOfFurniture> windows = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> wallSides = new ArrayList<WallSide>();
		List<HomePieceOfFurniture> tempHomePieceOfFurnitures = references.getHome().getFurniture();
		for(Room r:rooms) {
			for(WallSide wallSide: wallsides) {
				for(HomePieceOfFurniture hpof : tempHomePieceOfFurnitures){
					float hpofX = hpof.getX();
					float hpofY = hpof.getY();
					if(home.getSelectedLevel()==null) {
						
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&(hpof.getClazz().equals("zhengtichuangsha")||hpof.getClazz().equals("zuochuangsha")||hpof.getClazz().equals("youchuangsha"))){
							if(r.getShape().contains(hpofX,hpofY)){
								// depth keeps the value from the last matching piece and stays 0
								// when none lies in the room. It later pushes each curtain further
								// out from the wall.
								depth = hpof.getDepth();
							}
						}					
						//获取墙上的所有窗户
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&hpof.getClazz().equals("chuang")){//如果是窗户
							if(wallSide.getWall().containsPoint(hpofX, hpofY, 0)){
								// A wall side is added once even if several windows sit on it. The
								// windows list only has to be non-empty to select the branch
								// below.
								if(!wallSides.contains(wallSide)) wallSides.add(wallSide);
								windows.add(hpof);
							}
						}
						
					}else {
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&(hpof.getClazz().equals("zhengtichuangsha")||hpof.getClazz().equals("zuochuangsha")||hpof.getClazz().equals("youchuangsha"))){
							if(r.getShape().contains(hpofX,hpofY)&&home.getSelectedLevel().getName().equals(hpof.getLevel().getName())){
								depth = hpof.getDepth();
							}
						}					
						//获取墙上的所有窗户
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&hpof.getClazz().equals("chuang")){//如果是窗户
							if(wallSide.getWall().containsPoint(hpofX, hpofY, 0)&&home.getSelectedLevel().getName().equals(hpof.getLevel().getName())){
								if(!wallSides.contains(wallSide)) wallSides.add(wallSide);
								windows.add(hpof);
							}
						}
					}
				}
			}
			if(windows.isEmpty()) {
				result.add(createFurniture(hpf, hpf.getX(), hpf.getY(), hpf.getElevation(), hpf.getWidth(), hpf.getDepth(), hpf.getHeight(), hpf.getAngle()));

			}else {
				result = locateFurnitures(home,wallSides,tempHomePieceOfFurnitures,result,hpf,r,depth);
			}
		}
		
		calculateResult.setResult(result);
		return calculateResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> wallSides, List<HomePieceOfFurniture> tempHomePieceOfFurnitures,List<HomePieceOfFurniture> result,HomePieceOfFurniture hpf,Room lastRoom,float depth) {
		
		for(WallSide wallside : wallSides) {
			//处理room内的每一条边
				Wall wall = wallside.getWall();

				float thickness = wall.getThickness();
				float[] start = new float[2];
				float[] end = new float[2];
				start[0]=wall.getXStart();
				start[1]=wall.getYStart();
				end[0]=wall.getXEnd();
				end[1]=wall.getYEnd();
				int startPointStatus = 0;
				int endPointStatus = 0;
				float side = wall.getLength()+thickness/2;
				float angle0 = (float) Math.PI/2;
				// This block derives the wall direction from start to end. A positive deltaX gives
				// atan(deltaY/deltaX), a negative deltaX gives that plus π, and a deltaX rounding
				// to 0 gives π/2 towards +y or 3π/2 towards -y. For example, a wall from (0,0) to
				// (-100,0) gives atan(0)+π = π.
				float deltaY = end[1] - start[1];
				float deltaX = end[0] - start[0];
				if(Math.round(deltaY)==0 && Math.round(deltaX)!=0){
					endPointStatus = 0;
				}else{
					endPointStatus = (int) (deltaY/(Math.abs(deltaY)));
				}
				if(Math.round(deltaX)==0){
					startPointStatus = 0;
				}else{
					startPointStatus = (int) (deltaX/(Math.abs(deltaX)));
					angle0 = (float) Math.atan(deltaY/deltaX);
				}
				float wallAngle = (float) Math.PI/2;
				if(startPointStatus>0&&endPointStatus>=0){
					wallAngle = angle0;
				}else if(startPointStatus>0&&endPointStatus<0){
					wallAngle = angle0;
				}else if(startPointStatus<=0&&endPointStatus<0){
					wallAngle = angle0+(float) Math.PI;
				}else if(startPointStatus<0&&endPointStatus>=0){
					wallAngle = angle0+(float) Math.PI;
				}
				
				// Windows are gathered again for each wall side, using the same class and level
				// tests, so each curtain is tied to the wall it hangs on.
				List<HomePieceOfFurniture> wallWindows = new ArrayList<HomePieceOfFurniture>();
				for(HomePieceOfFurniture hpof : tempHomePieceOfFurnitures){

					float hpofX = hpof.getX();
					float hpofY = hpof.getY();
					//获取此墙上的所有窗户
					if(home.getSelectedLevel()==null) {
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&hpof.getClazz().equals("chuang")){//如果是窗户
							
							if(wallside.getWall().containsPoint(hpofX, hpofY, 0)){
								wallWindows.add(hpof);
							}
						}
					}else {
						if((hpof.getClazz()!=null&&!hpof.getClazz().isEmpty())&&hpof.getClazz().equals("chuang")){//如果是窗户
							
							if(wallside.getWall().containsPoint(hpofX, hpofY, 0)&&home.getSelectedLevel().getName().equals(hpof.getLevel().getName())){
								wallWindows.add(hpof);
							}
						}
					}
				}
				
				for(HomePieceOfFurniture homePieceOfFurniture: wallWindows){
					float floatx=homePieceOfFurniture.getX();
					float floaty=homePieceOfFurniture.getY();
					   // The curtain is a third of the window's width and as deep as the resource
					   // piece. It starts at the floor and reaches 15 above the window top.
					   float width=homePieceOfFurniture.getWidth()/3;
						float _depth=hpf.getDepth();
						float height=homePieceOfFurniture.getHeight()+
								homePieceOfFurniture.getElevation()+15;
						float elevation = 0;
					float gap=15;
					
						// This offset moves the curtain off the window along the normal (-sin,
						// cos), and the_distance_from_home_feet then moves it along the wall. Take
						// a window 150 wide and 20 deep, a resource piece 30 deep and a depth of
						// 10. The offsets are 15+10+10 = 35 and 50+15 = 65, so at wallAngle 0 the
						// curtain lands at (wx-65, wy+35).
						float the_distance_from_the_wall=hpf.getDepth()/2+homePieceOfFurniture.getDepth()/2+depth;
						float the_distance_from_home_feet=homePieceOfFurniture.getWidth()/3+gap;
						float rotate=0;
						float x=0;
						float y=0;
				       // If the test point on the (-sin, cos) side is outside the room, the
				       // opposite side is tried with rotate turned by π, which also reverses the
				       // along-wall shift. When neither point lies inside the room, that window
				       // gets no curtain.
				       if(lastRoom.getShape().contains(floatx-the_distance_from_the_wall*Math.sin(wallAngle),
				    			 floaty+the_distance_from_the_wall*Math.cos(wallAngle))){
							x=(float) (floatx-the_distance_from_the_wall*Math.sin(wallAngle)-the_distance_from_home_feet*Math.cos(wallAngle));
							y=(float)(floaty+the_distance_from_the_wall*Math.cos(wallAngle)- the_distance_from_home_feet*Math.sin(wallAngle));
							rotate=wallAngle;
						}else if(lastRoom.getShape().contains(floatx+the_distance_from_the_wall*Math.sin(wallAngle),
								floaty-the_distance_from_the_wall*Math.cos(wallAngle))){
							rotate=wallAngle+(float)Math.PI;
							x=(float) (floatx+the_distance_from_the_wall*Math.sin(wallAngle)-the_distance_from_home_feet*Math.cos(rotate));
							y=(float)(floaty-the_distance_from_the_wall*Math.cos(wallAngle)- the_distance_from_home_feet*Math.sin(rotate));
						}else{ continue;}
						
						result.add(createFurniture(hpf, x, y, elevation, width, _depth, height, rotate));
				}
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
