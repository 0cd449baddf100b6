/*
 * Places the resource piece against each "chuang" piece on a wall of the resource's room. Before
 * that, it shifts the room's "zhengtichuanglian", "zuochuanglian" and "youchuanglian" pieces to
 * make space. calculate finds the room, gathers those pieces into chuanglian, and gathers across
 * every wall side the "chuang" pieces lying on a wall. When both lists are filled, reLocate moves
 * the chuanglian pieces by the resource's depth; locateFurnitures then builds one new piece per
 * "chuang" piece on the room side of its wall. With no "chuang" piece, the result is one copy of
 * the resource as it stands. reLocate changes pieces of the home directly; the new pieces are only
 * returned.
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

/**
 * 整体窗纱
 */
public class zhengtichuangsha extends AssitCalculate implements Calculate{
	
	/**
	 * The three classes calculate collects into chuanglian, plus "chuang", the class the new
	 * pieces are anchored to.
	 */
	private String[] refClazzs = {"zhengtichuanglian","zuochuanglian","youchuanglian","chuang"};
	
	/**
	 * Moving the chuanglian pieces happens before the result is built and stays in the home
	 * whatever placement follows.
	 */
	@Override
	public CalculateResult calculate(CalculateResource resources) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> pieces  = new ArrayList<HomePieceOfFurniture>();
		//获取所有的参考家具
		CalculateReferences refs = resources.getReferences();
		//资源家具
		HomePieceOfFurniture gropemodel = resources.getResource();
		float zhengtichuangshaDepth = 0;
		//获取当前所在的房间
		List<Room> rooms = new ArrayList<Room>();
		Home home = refs.getHome();
		rooms.add(this.getCacluateRoom(gropemodel, home));
		//获取轮廓所包含的所有的wallsides
		List<WallSide> wallSides = refs.getRoomController().getRoomsWallSides(rooms, null);
		//获取放置在墙角的窗户数据
		List<HomePieceOfFurniture> chuang = new ArrayList<HomePieceOfFurniture>();		
		// Pieces of the three listed classes whose center lies in the room and, with a level
		// selected, on a level of the same name; only these are moved by reLocate.
		List<HomePieceOfFurniture> chuanglian = new ArrayList<HomePieceOfFurniture>();
		List<WallSide> existswallsides = new ArrayList<WallSide>();		
		//遍历所有的家居
		List<HomePieceOfFurniture> furnitures = refs.getHome().getFurniture();
		// rooms holds just the resource's room, so this body runs once and chuanglian and chuang
		// are never reset between rooms.
		for (Room room : rooms) {
			//找到房间内的窗帘
			for (HomePieceOfFurniture furiture : furnitures) {
				float x = furiture.getX();
				float y = furiture.getY();
				if(home.getSelectedLevel()==null){//单楼层
					//获取窗帘
					if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&(furiture.getClazz().equals("zhengtichuanglian")||
							furiture.getClazz().equals("zuochuanglian")||furiture.getClazz().equals("youchuanglian"))){
						if(room.getShape().contains(x, y)){
							chuanglian.add(furiture);
						}
					}
				}else{//多楼层
					//获取窗帘
					if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&(furiture.getClazz().equals("zhengtichuanglian")||
							furiture.getClazz().equals("zuochuanglian")||furiture.getClazz().equals("youchuanglian"))){
						if(room.getShape().contains(x, y)&&home.getSelectedLevel().getName().equals(furiture.getLevel().getName())){
							chuanglian.add(furiture);
						}
					}						
				}
			}
			//找到窗户(如果房间能找到窗户，直接找到窗户可以摆放的wallsides即可)
			for (WallSide side : wallSides) {
				for (HomePieceOfFurniture furiture : furnitures) {
					float x = furiture.getX();
					float y = furiture.getY();
					//获取窗户
					if(home.getSelectedLevel()==null){//单楼层
						//获取窗户
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
							if(side.getWall().containsPoint(x, y, 0)){
								chuang.add(furiture);
								if(!existswallsides.contains(side)) existswallsides.add(side);
							}
						}
					}else{//多楼层
						//获取窗户
						if(furiture.getClazz()!=null&&!furiture.getClazz().isEmpty()&&furiture.getClazz().equals("chuang")){
							// A side is listed once, however many windows are on its wall.
							if(side.getWall().containsPoint(x, y, 0)&&home.getSelectedLevel().getName().equals(furiture.getLevel().getName())){
								chuang.add(furiture);
								if(!existswallsides.contains(side)) existswallsides.add(side);
							}
						}						
					}
				}
			}
			//调整窗帘的位置
			if(!chuanglian.isEmpty()&&!chuang.isEmpty()){
				// The shift equals the resource's depth, leaving a gap as deep as the piece about
				// to be placed. It is applied on every call, with no check of where the chuanglian
				// pieces already stand.
				this.reLocate(chuanglian, rooms,gropemodel.getDepth());
			}
			//未获得检索墙面数据(说明可能没找到窗户)
			if(chuang.isEmpty()){//判断窗户是否存在，不存在时很简单就创建一个皮卡
				HomePieceOfFurniture piece = createFurniture(gropemodel, gropemodel.getX(),gropemodel.getY(),gropemodel.getElevation(),
			        		gropemodel.getWidth(), gropemodel.getDepth(), gropemodel.getHeight(), gropemodel.getAngle());
			    pieces.add(piece);
			}else{//存在则确定检索的wallsides并估算位置
				// furnitures goes in as the chuang parameter; pieces, still empty here, is filled
				// and returned.
				pieces = this.locateFurnitures(home, existswallsides, furnitures, pieces, gropemodel,room);
			}			
		}

		//3、设置计算结果
        result.setResult(pieces);

		return result;
	}

	
	/**
	 * 被动添加的方式，将添加的zhengtichuangsha置于计算结果集中
	 * @param r
	 * @param chuang
	 * @param f
	 * @return
	 */
	public List<HomePieceOfFurniture> locateFurnitures(Home home,List<WallSide> existswallsides,List<HomePieceOfFurniture> chuang, List<HomePieceOfFurniture> existFurnitures,
			HomePieceOfFurniture f, Room r){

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
			int yDirection = Math.round(yEnd - yStart)==0&&Math.round(xEnd-xStart)!=0?0:(int)((yEnd-yStart)/Math.abs((yEnd-yStart)));
			float rad;
			// rad ends as the wall's direction from start to end, as in the sibling calculation.
			// For example it gives 0 for a wall toward +x, π toward -x, π/2 toward +y and 3π/2
			// toward -y.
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
			// The list holds all home furniture, so only "chuang" pieces on the current wall, and
			// on a same-named level when one is selected, are kept.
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
			// 遍历检索到的窗户顺序摆放整体窗纱，大部分情况下是一个
			for(HomePieceOfFurniture chuanghu : filterchuang)
			{
				float elev = 0;
	            float width = chuanghu.getWidth();
	            float depth = f.getDepth();
	            // Same width as the "chuang" piece; height runs from the floor to 15 above its
	            // top, e.g. elevation 90 plus height 150 gives 255.
	            float height = chuanghu.getHeight()+chuanghu.getElevation()+15;
	            float angle = wallNameStartAngle;
	            //通过有墙基的添加方式，获取如下真实的房间坐标数据
	            float  x = chuanghu.getX();
	            float  y = chuanghu.getY();
	            // No extra term is added, so the new piece sits flush against the "chuang" piece:
	            // depths 20 and 10 give 15 between centers.
	            float disToCenter = chuanghu.getDepth()/2+f.getDepth()/2;
	            float newx = 0;
	            float newy = 0;
	            //判断说需要移动的方向(三角函数就可以判断移动的单位)
	            boolean noinside = true;
		        // The (-sin, cos) side is tried first and keeps the wall angle; the opposite side
		        // turns the piece by π. A "chuang" piece with neither candidate inside r gets no
		        // piece.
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
		return existFurnitures;
	}
	
	/**
	 * 沿窗帘的朝向移动窗帘，偏移量为窗纱的深度
	 * @param f 房间内的窗帘
	 * @param r 房间
	 * @param f_depth 窗纱的深度
	 */
	public void reLocate(List<HomePieceOfFurniture> f,List<Room> r,float f_depth){
		// Each piece is probed at four points, one piece depth from its center, built from its own
		// angle. The first probe that falls outside the room decides the move: the piece shifts by
		// f_depth straight away from that probe. A piece whose probes all lie inside stays put.
		// Since every room in r is tested, a piece can move once per room.
		for(Room room :r){
			for(HomePieceOfFurniture furniture : f){
				float newx = 0;
				float newy = 0;
				float x = furniture.getX();
				float y = furniture.getY();
				float depth = furniture.getDepth();
				double angle = furniture.getAngle();
		        if(!room.getShape().contains(x-depth*Math.sin(angle),y+depth*Math.cos(angle)))
				{
					newx=(float) (x+f_depth*Math.sin(angle));
					newy=(float) (y-f_depth*Math.cos(angle));
					furniture.setX(newx);
					furniture.setY(newy);
				}else if(!room.getShape().contains(x+depth*Math.sin(angle),y-depth*Math.cos(angle))){										
					newx=(float) (x-f_depth*Math.sin(angle));
					newy=(float) (y+f_depth*Math.cos(angle));	
					furniture.setX(newx);
					furniture.setY(newy);
				}else if(!room.getShape().contains(x+depth*Math.sin(angle),y+depth*Math.cos(angle))){										
					newx=(float) (x-f_depth*Math.sin(angle));
					newy=(float) (y-f_depth*Math.cos(angle));	
					furniture.setX(newx);
					furniture.setY(newy);
				}else if(!room.getShape().contains(x-depth*Math.sin(angle),y-depth*Math.cos(angle))){										
					newx=(float) (x+f_depth*Math.sin(angle));
					newy=(float) (y+f_depth*Math.cos(angle));
					furniture.setX(newx);
					furniture.setY(newy);
				}
			}
		}
		
	}
	
	/**
	 * Builds a new home piece from r, then overwrites position, elevation, width, depth, height
	 * and angle, the last being the radian value the callers compute. Everything else comes from r
	 * as the constructor takes it.
	 */
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture r,float x,float y,float elev,
    		float width,float depth,float height,float angle){
		HomePieceOfFurniture piece = new HomePieceOfFurniture(r);
        piece.setX(x);
        piece.setY(y);
        piece.setElevation(elev);
        piece.setWidth(width);
        piece.setDepth(depth);
        piece.setHeight(height);
        piece.setAngle(angle);
        return piece;
    }


	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
