/*
 * Places the resource piece beside each "chuang" piece that lies on a wall of the resource's room,
 * on the room side of that wall and turned to follow it. calculate finds that room and scans every
 * piece against every wall side of it. The scan collects the sides whose wall carries a "chuang"
 * piece, and the depth of a "zhengtichuangsha", "zuochuangsha" or "youchuangsha" piece in the
 * room. It hands these to locateFurnitures, which builds one new piece per "chuang" piece it can
 * fit. With no "chuang" piece found, the result is a single copy of the resource at its own
 * position and size.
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

// 智能选择家具上放置成套窗帘
public class zhengtichuanglian extends AssitCalculate implements Calculate{

	/**
	 * The first three classes are the ones calculate reads zhengtichuangshaDepth from; "chuang" is
	 * the class the placement is anchored to.
	 */
	private String[] refClazzs = new String[]{"zhengtichuangsha","zuochuangsha","youchuangsha","chuang"};//成套窗帘关联窗纱、窗户
	/**
	 * pieces starts empty and ends either holding one fallback copy or replaced by the list
	 * locateFurnitures returns.
	 */
	@Override
	public CalculateResult calculate(CalculateResource resources) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> pieces  = new ArrayList<HomePieceOfFurniture>();
		//获取所有的参考家具
		CalculateReferences refs = resources.getReferences();
		//资源家具
		HomePieceOfFurniture gropemodel = resources.getResource();
		// Holds the depth of the last matching piece, in home furniture order, whose center lies
		// in the room. It stays 0 when there is none, so the offset then only clears the two half
		// depths.
		float zhengtichuangshaDepth = 0;
		//获取当前所在的房间
		List<Room> rooms = new ArrayList<Room>();
		Home home = refs.getHome();
		// rooms holds only the room found for the resource, so the outer loop below runs once.
		rooms.add(this.getCacluateRoom(gropemodel, home));
		//获取所有房间中的wallside
		List<WallSide> wallSides = refs.getRoomController().getRoomsWallSides(rooms, null);
		//获取放置在墙体上的窗户数据
		List<HomePieceOfFurniture> chuang = new ArrayList<HomePieceOfFurniture>();		
		// Sides whose wall carries "chuang" pieces, in the order found; they drive the outer loop
		// of locateFurnitures.
		List<WallSide> existswallsides = new ArrayList<WallSide>();		
		//获取所有家具数据
		List<HomePieceOfFurniture> furnitures = refs.getHome().getFurniture();
        //判断窗纱
		for (Room room : rooms) {
			// Each piece is tested against each side, so the zhengtichuangshaDepth check, which
			// ignores the side, repeats once per side with the same outcome.
			for (WallSide side : wallSides) {
				for (HomePieceOfFurniture furiture : furnitures) {
					float x = furiture.getX();
					float y = furiture.getY();
					//判断窗纱
					if(home.getSelectedLevel()==null){//单楼层
						//获取窗纱家具
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&(furiture.getClazz().equals("zhengtichuangsha")||
								furiture.getClazz().equals("zuochuangsha")||furiture.getClazz().equals("youchuangsha"))){
							if(room.getShape().contains(x, y)){
								zhengtichuangshaDepth = furiture.getDepth();
							}
						}
						//获取窗户
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
							// A window counts when its center lies on the wall (margin 0). A side
							// is added once, however many windows are found on it.
							if(side.getWall().containsPoint(x, y, 0)){
								chuang.add(furiture);
								if(!existswallsides.contains(side)) existswallsides.add(side);
							}
						}
					}else{//多楼层
						//获取窗纱家具
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&(furiture.getClazz().equals("zhengtichuangsha")||
								furiture.getClazz().equals("zuochuangsha")||furiture.getClazz().equals("youchuangsha"))){
							// With a level selected, a piece counts only if its level has the same
							// name as the selected level; the single-level branch has no such
							// check.
							if(room.getShape().contains(x, y)&&home.getSelectedLevel().getName().equals(furiture.getLevel().getName())){
								zhengtichuangshaDepth = furiture.getDepth();
							}
						}
						//获取窗户
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
							if(side.getWall().containsPoint(x, y, 0)&&home.getSelectedLevel().getName().equals(furiture.getLevel().getName())){
								chuang.add(furiture);
								if(!existswallsides.contains(side)) existswallsides.add(side);
							}
						}						
					}
				}
			}
			// The chuang list only chooses the branch; locateFurnitures searches the full
			// furniture list again for "chuang" pieces.
			if(chuang.isEmpty()){//判断窗户是否存在，不存在时很简单就创建一个皮卡
				HomePieceOfFurniture piece = createFurniture(gropemodel, gropemodel.getX(),gropemodel.getY(),gropemodel.getElevation(),
			        		gropemodel.getWidth(), gropemodel.getDepth(), gropemodel.getHeight(), gropemodel.getAngle());
			    pieces.add(piece);
			}else{//存在则确定检索的wallsides并估算位置
				// furnitures goes in as the chuang parameter and pieces as the list to append to;
				// the list returned is that same pieces list.
				pieces = this.locateFurnitures(home, existswallsides, furnitures, pieces, gropemodel,room,zhengtichuangshaDepth);
			}			
		}

		//3、设置计算结果
        result.setResult(pieces);

		return result;
	}
	
	/**
	 * 被动添加的方式，将添加的zhengtichuanglian置于计算结果集中
	 * @param r
	 * @param chuang
	 * @param f
	 * @param zhengtichuangshaDepth 窗纱的深度，窗帘在窗纱外侧
	 * @return
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> existswallsides,List<HomePieceOfFurniture> chuang, List<HomePieceOfFurniture> existFurnitures,
			HomePieceOfFurniture f, Room r, float zhengtichuangshaDepth){

		// Each side yields one new piece per "chuang" piece whose center lies on its wall and that
		// can be moved into r.
		for (WallSide side : existswallsides) {//成套窗帘遍历所有的wallsides
			Wall wall = side.getWall();
			float wallThickness = wall.getThickness();
			float xStart = wall.getXStart();
			float yStart = wall.getYStart();
			float xEnd = wall.getXEnd();
			float yEnd = wall.getYEnd();
			int wallNameStart = 0;
			int wallNameEnd = 0;
			float wallLength = wall.getLength()+wallThickness/2;
			float wallNameStartAngle = (float) (Math.PI/2);
			// 计算墙体角度，wallNameStartAngle
			/*
			 * 斜率决定了方向
			 */
			int xDirection = Math.round(xEnd - xStart)==0?0:(int) ((xEnd-xStart)/Math.abs((xEnd-xStart)));
			// yDirection is the sign of the y change, forced to 0 for a wall that is horizontal
			// after rounding; an exact 0/0 gives NaN, which casts to 0.
			int yDirection = Math.round(yEnd - yStart)==0&&Math.round(xEnd-xStart)!=0?0:(int)((yEnd-yStart)/Math.abs((yEnd-yStart)));
			float rad;
			// rad becomes the wall's direction from start to end: atan of the slope, or π/2 when x
			// does not change, shifted by π for walls running toward negative x or straight toward
			// negative y. For example (0,0)→(100,0) gives 0, (100,0)→(0,0) gives π, (0,100)→(0,0)
			// gives 3π/2 and (0,0)→(-100,-100) gives π/4+π.
			if(xDirection!=0){
				rad = (float) Math.atan((yEnd - yStart) / (xEnd - xStart));
			}else{
				rad =(float) (Math.PI/2);
			}
			if(xDirection<=0&&yDirection<0){//包括垂直向上的直线
				rad = rad+(float)Math.PI;
			}else if(xDirection<0&&yDirection>=0){
				rad = rad+(float)Math.PI;
			}
			wallNameStartAngle = rad;
			
			/*
			 * 2、接下来将遍历wallside所有的窗户，明确与当前房间的位置(房间、楼层不同位置也不同)
			 */
		    //检索遍历当前wallside的窗户
			List<HomePieceOfFurniture> filterchuang = new ArrayList<HomePieceOfFurniture>();			
			// The list holds all home furniture, so this pass keeps only the "chuang" pieces on
			// the current wall, with the same level-name rule when a level is selected.
			for (HomePieceOfFurniture furiture : chuang) {
				float x = furiture.getX();
				float y = furiture.getY();
				if(home.getSelectedLevel()==null){//单楼层
					//获取窗户
					if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
						if(side.getWall().containsPoint(x, y, 0)){
							filterchuang.add(furiture);
						}
					}
				}else{//多楼层
					//获取窗户
					if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
						if(side.getWall().containsPoint(x, y, 0)&&home.getSelectedLevel().getName().equals(furiture.getLevel().getName())){
							filterchuang.add(furiture);
						}
					}						
				}
			}
			// 遍历检索到的窗户顺序摆放成套窗帘，大部分情况下是一个
			for(HomePieceOfFurniture chuanghu : filterchuang)
			{
				float elev = 0;
	            // The new piece is 50 wider than the "chuang" piece and rises from the floor to 15
	            // above its top: elevation 90 with height 150 gives height 255.
	            float width = chuanghu.getWidth()+50;//增大窗帘的宽度
	            float depth = f.getDepth();
	            float height = chuanghu.getHeight()+chuanghu.getElevation()+15;
	            float angle = wallNameStartAngle;
	            //通过有墙基的添加方式，获取如下真实的房间坐标数据
	            float  x = chuanghu.getX();
	            float  y = chuanghu.getY();
	            // Center-to-center distance is half of each depth plus zhengtichuangshaDepth, e.g.
	            // depths 20 and 10 with 5 give 20.
	            float disToCenter = chuanghu.getDepth()/2+f.getDepth()/2+zhengtichuangshaDepth;
	            float newx = 0;
	            float newy = 0;
	            //判断说需要移动的方向(三角函数就可以判断移动的单位)
	            boolean noinside = true;
		        // (-sin, cos) of the wall angle points to one side of the wall; for angle 0 the
		        // first candidate is (x, y+d). The first candidate inside r keeps the wall angle,
		        // the opposite one turns the piece by π, and with neither inside this "chuang"
		        // piece gets nothing.
		        if(r.getShape().contains(x-disToCenter*Math.sin(wallNameStartAngle),y+disToCenter*Math.cos(wallNameStartAngle)))
				{
					newx=(float) (x-disToCenter*Math.sin(wallNameStartAngle));
					newy=(float) (y+disToCenter*Math.cos(wallNameStartAngle));
				}else if(r.getShape().contains(x+disToCenter*Math.sin(wallNameStartAngle),y-disToCenter*Math.cos(wallNameStartAngle))){
					angle = wallNameStartAngle+(float)Math.PI;
					newx=(float) (x+disToCenter*Math.sin(wallNameStartAngle));
					newy=(float) (y-disToCenter*Math.cos(wallNameStartAngle));					
				}else{// 墙体太小，没有地方放置
					noinside =false;
				}
		        if(noinside)
				{
		        	HomePieceOfFurniture piece = createFurniture(f, newx,newy,elev,
				        		width, depth, height, angle);
		        	existFurnitures.add(piece);
				}
			}	
		}
		// This is the list passed in as existFurnitures, with the new pieces appended.
		return existFurnitures;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
	

}
