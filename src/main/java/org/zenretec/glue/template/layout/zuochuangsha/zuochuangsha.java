/*
 * Places narrow pieces beside each chuang piece on the walls of the room that holds the source
 * piece, after shifting that room's pieces of classes zhengtichuanglian, zuochuanglian or
 * youchuanglian. calculate collects those pieces and the chuang pieces, filtered to the selected
 * level when there is one, plus the wall sides holding chuang pieces. When chuang pieces exist,
 * reLocate moves the collected pieces in place. locateFurnitures then builds one copy per chuang
 * piece whose probe point lies inside the room. With no chuang piece, the result is an unchanged
 * copy of the source.
 */
package org.zenretec.glue.template.layout.zuochuangsha;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * @category 沿有窗户的墙，在窗户旁布置
 * 
 */
public class zuochuangsha extends AssitCalculate implements Calculate 
{

    /**
     * Entries 0 and 1, plus the literal "youchuanglian", select pieces to shift; entry 3 selects
     * the chuang pieces to place beside.
     */
    private String[] refClazzs = new String[]{"zhengtichuanglian","zuochuanglian","youchuanglian","chuang"};

    /**
     * 布局算法
     */
    public CalculateResult calculate(CalculateResource calculateResource) 
    {
    	CalculateResult result = new CalculateResult();
    	List<HomePieceOfFurniture> calculateResult = new ArrayList<HomePieceOfFurniture>();
    	/**
    	 * 布局算法
    	 * 		先移开房间内已有的窗帘
    	 * 		找到房间墙面上的窗户
    	 * 		在窗户旁布置
    	 */
		CalculateReferences references = calculateResource.getReferences();
		HomePieceOfFurniture calculateFurniture = calculateResource.getResource();
		float offset = 0;
		List<Room> Rooms = new ArrayList<Room>();
    	Home home = references.getHome();
		// Rooms holds only this room, so the outer loop below runs once.
		Room calculateRoom = getCacluateRoom(calculateFurniture, home);
		Rooms.add(calculateRoom);
        
    	List<RoomController.WallSide> allWs = references.getRoomController().getRoomsWallSides(Rooms, null);
    	List<HomePieceOfFurniture> chuangs = new ArrayList<HomePieceOfFurniture>();
    	List<HomePieceOfFurniture> removeChuangs = new ArrayList<HomePieceOfFurniture>();
    	List<RoomController.WallSide> wallSides = new ArrayList<RoomController.WallSide>();
    	List<HomePieceOfFurniture> allFurnitures = references.getHome().getFurniture();
    	for(Room room:Rooms){
    		// A piece is shifted only when its centre lies inside the room's shape; with a
    		// selected level, its level name must also equal that level's name.
    		for(HomePieceOfFurniture lian:allFurnitures){
    			float cx = lian.getX();
    	    	float cy = lian.getY();
	    		if(home.getSelectedLevel() == null){
	    			if(lian.getClazz()!=null&&!lian.getClazz().isEmpty()){
	        			if(lian.getClazz().equals(refClazzs[0])||lian.getClazz().equals(refClazzs[1])||lian.getClazz().equals("youchuanglian")){
	        				if(room.getShape().contains(cx, cy)){
	        					removeChuangs.add(lian);
	        				}
	        			}
	        		}
	    		}else{
	    			if(lian.getClazz()!=null&&!lian.getClazz().isEmpty()){
	        			if(lian.getClazz().equals(refClazzs[0])||lian.getClazz().equals(refClazzs[1])||lian.getClazz().equals("youchuanglian")){
	        				if(room.getShape().contains(cx, cy)){
	        					if(home.getSelectedLevel().getName().equals(lian.getLevel().getName())){
	        						removeChuangs.add(lian);
	        					}
	        				}
	        			}
	        		}
	    		}
    		}
    		// wallSides gets a wall side once, however many windows it holds. chuangs only decides
    		// whether any window exists.
    		for(RoomController.WallSide ws:allWs){
    			for(HomePieceOfFurniture chuang:allFurnitures){
    				float cx = chuang.getX();
    		    	float cy = chuang.getY();
    		    	if(home.getSelectedLevel() == null){
    	    			if(chuang.getClazz()!=null&&!chuang.getClazz().isEmpty()){
    	        			if(chuang.getClazz().equals(refClazzs[3])){
    	        				// A chuang piece belongs to a wall side when its centre passes the
    	        				// wall's containsPoint test with 0 as the last argument.
    	        				if(ws.getWall().containsPoint(cx, cy, 0)){
    	        					chuangs.add(chuang);
    	        					if(!wallSides.contains(ws)) wallSides.add(ws);
    	        				}
    	        			}
    	        		}
    	    		}else{
    	    			if(chuang.getClazz()!=null&&!chuang.getClazz().isEmpty()){
    	        			if(chuang.getClazz().equals(refClazzs[3])){
    	        				if(ws.getWall().containsPoint(cx, cy, 0)){
    	        					if(home.getSelectedLevel().getName().equals(chuang.getLevel().getName())){
    	        						chuangs.add(chuang);
    	        						if(!wallSides.contains(ws)) wallSides.add(ws);
    	        					}
    	        					
    	        				}
    	        			}
    	        		}
    	    		}
    			}
    		}
    		//先移开房间内已有的窗帘
    		if(!removeChuangs.isEmpty()&&!chuangs.isEmpty()){
    			// Pieces are shifted only when a chuang piece was also found, each by the source
    			// piece's depth; reLocate sets x and y on the home's own pieces, so they move in
    			// the home itself.
    			reLocate(removeChuangs, Rooms, calculateFurniture.getDepth());
    		}
    		//墙上没有窗户时保持原位置
    		if(chuangs.isEmpty()){
    			// Without chuang pieces the result is a copy of the source with its own position,
    			// size, elevation and angle, and nothing is shifted.
    			calculateResult.add(createFurniture(calculateFurniture, calculateFurniture.getX(), calculateFurniture.getY(), calculateFurniture.getElevation(), calculateFurniture.getWidth(), calculateFurniture.getDepth(), calculateFurniture.getHeight(), calculateFurniture.getAngle()));
    			continue;
    		}
    		// calculateResult is still empty here, so the returned list holds only the new pieces.
    		calculateResult = locateFurnitures(home,wallSides,allFurnitures,calculateResult,calculateFurniture,calculateRoom);
    	}
        result.setResult(calculateResult);
        return result;
    }

    @Override
    public HomePieceOfFurniture createFurniture(PieceOfFurniture fu, float x,
            float y, float elevation, float width, float depth, float height,
            float angle)
    {
        // Builds the copy from the source and then overrides position, elevation, size and angle
        // with the given values.
        HomePieceOfFurniture cf = new HomePieceOfFurniture(fu);
        cf.setX(x);
        cf.setY(y);
        cf.setElevation(elevation);
        cf.setWidth(width);
        cf.setDepth(depth);
        cf.setHeight(height);
        cf.setAngle(angle);
        return cf;
    }

    public List<HomePieceOfFurniture> locateFurnitures(Home home,List<RoomController.WallSide> wallsides,
            List<HomePieceOfFurniture> allFurnitures,List<HomePieceOfFurniture> results, HomePieceOfFurniture calculateFurniture,
            Room room)
    {

        // Each listed wall side is processed in full, placing a piece for each of its windows.
        for (RoomController.WallSide ws : wallsides)
        {
        	Wall wall = ws.getWall();
        	float t = wall.getThickness();
        	float[] st = {wall.getXStart(),wall.getYStart()};
        	float[] et = {wall.getXEnd(),wall.getYEnd()};
        	int sx=0;
        	int sy=0;
        	float l = wall.getLength()+t/2;
        	// wa becomes the angle of the start-to-end direction; it stays pi/2 for walls whose x
        	// extent rounds to 0.
        	float wa=(float) (Math.PI/2);
        	float dy = et[1]-st[1];
        	float dx = et[0]-st[0];
        	// sx and sy are the signs of dx and dy. sx is 0 when dx rounds to 0, and sy is 0 when
        	// dy rounds to 0 on a wall whose dx does not.
        	if(Math.round(dx) == 0){
        		sx=0;
        	}else{
        		sx=(int) (dx/Math.abs(dx));
        	}
        	if(Math.round(dy) == 0&&Math.round(dx) != 0){
        		sy=0;
        	}else{
        		sy=(int) (dy/Math.abs(dy));
        	}
        	if(sx != 0){
        		// atan only covers -pi/2 to pi/2, so leftward walls and downward vertical walls
        		// get pi added below. Example: start (0,0) and end (-100,-100) give atan(1) = pi/4
        		// and sx = sy = -1, so wa = 5pi/4, whose cosine and sine both point along dx and
        		// dy.
        		wa=(float) Math.atan(dy/dx);
        	}
        	// 按墙的方向修正角度象限
        	if(sx<=0&&sy<0){
        		wa =wa + (float)Math.PI;
        	}else{
        		if(sx<0 &&sy>=0){
        			wa =wa + (float)Math.PI;
            	}
        	}
            //搜索该墙上的窗户
            List<HomePieceOfFurniture> chuangs =  new ArrayList<HomePieceOfFurniture>();
            // Same class and level filter as in calculate, rerun per wall side so each chuang
            // piece is placed against the wall that holds it.
            for(HomePieceOfFurniture chuang:allFurnitures) {
            	float cx = chuang.getX();
            	float cy = chuang.getY();
            	if(home.getSelectedLevel() == null){
	    			if(chuang.getClazz()!=null&&!chuang.getClazz().isEmpty()){
	        			if(chuang.getClazz().equals(refClazzs[3])){
	        				if(ws.getWall().containsPoint(cx, cy, 0)){
	        					chuangs.add(chuang);
	        				}
	        			}
	        		}
	    		}else{
	    			if(chuang.getClazz()!=null&&!chuang.getClazz().isEmpty()){
	        			if(chuang.getClazz().equals(refClazzs[3])){
	        				if(ws.getWall().containsPoint(cx, cy, 0)){
	        					if(home.getSelectedLevel().getName().equals(chuang.getLevel().getName())){
	        						chuangs.add(chuang);
	        					}
	        					
	        				}
	        			}
	        		}
	    		}
            }
            for(HomePieceOfFurniture hillChuang :chuangs){
            	float newFloor = 0;
            	// The new piece is a third of the chuang piece's width wide and as deep as the
            	// source. It rises from the floor to 15 above that piece's top and sits a third of
            	// its width plus 15 along the wall from its centre.
            	float distance = hillChuang.getWidth()/3;
            	float moveDistance = calculateFurniture.getDepth();
            	float newHeight = hillChuang.getHeight()+hillChuang.getElevation()+15;
            	float newAngle = wa;
            	float startx = hillChuang.getX();
            	float starty = hillChuang.getY();
            	// moveHroDis puts the new piece's back against the chuang piece's face: half its
            	// depth plus half the source depth.
            	float moveHroDis = hillChuang.getDepth()/2 + calculateFurniture.getDepth()/2;
            	float moveCrossD = hillChuang.getWidth()/3+15;
            	float newX = 0;
            	float newY = 0;
            	// The (-sin, cos) side is tried first; if that probe point is in the room, the
            	// piece keeps angle wa and shifts toward the wall's start. Example: chuang at
            	// (300,0) with width 120 and depth 10, source depth 16 and wa 0 give moveHroDis 13
            	// and moveCrossD 55, so the probe is (300,13) and the centre (245,13).
            	if(room.getShape().contains(startx-moveHroDis*Math.sin(wa),starty+moveHroDis*Math.cos(wa))){
            		newX = (float) (startx-moveHroDis*Math.sin(wa)-moveCrossD*Math.cos(wa));
            		newY = (float) (starty+ moveHroDis*Math.cos(wa)- moveCrossD * Math.sin(wa));
            	}else{
            		// Otherwise the opposite side is tried with the angle turned by pi; using
            		// newAngle flips the along-wall shift toward the wall's end. A chuang piece
            		// with neither probe point in the room gets no new piece.
            		if(room.getShape().contains(startx+moveHroDis*Math.sin(wa),starty-moveHroDis*Math.cos(wa))){
            			newAngle = wa + (float)Math.PI;
            			newX = (float) (startx+moveHroDis*Math.sin(wa)-moveCrossD*Math.cos(newAngle));
            			newY = (float) (starty- moveHroDis*Math.cos(wa)- moveCrossD * Math.sin(newAngle));
                	}else{
                		continue;
                	}
            		
            	}
            	results.add(createFurniture(calculateFurniture, newX, newY, newFloor, distance, moveDistance, newHeight, newAngle));
            }
        }
        return results;
    }

    // 重布点、经过对象内的几点判断对应墙体的几点的在内外关系
    public void reLocate(List<HomePieceOfFurniture> furnitures,
            List<Room> rooms, float moveDistance)
    {

        // Each piece is tested against four probe points at its depth from its centre, in fixed
        // order. The first probe outside the room moves the piece by moveDistance opposite that
        // probe, and later probes are skipped. A piece with all four probes inside stays where it
        // is.
        for (Room room : rooms)
        {

            for (HomePieceOfFurniture fu : furnitures)
            {
                float newX = 0;
                float newY = 0;
                //家具坐标
                float x0 = 0;
                float y0 = 0;
                x0 = fu.getX();
                y0 = fu.getY();

                //家具深度
                float defaultleft = fu.getDepth();
                //角度
                double angle = fu.getAngle();
                // 依次检查家具周围的点是否在房间内，不在则向相反方向移动
                if (!room.getShape().contains(x0 - defaultleft
                        * Math.sin(angle), y0 + defaultleft * Math.cos(angle)))
                {
                    // Example: centre (100,50), angle 0, depth 20 and probe (100,70) outside the
                    // room move the piece to (100,34) for moveDistance 16.
                    newX = (float) (x0 + moveDistance * Math.sin(angle));
                    newY = (float) (y0 - moveDistance * Math.cos(angle));
                    fu.setX(newX);
                    fu.setY(newY);
                    continue;
                } else if (!room.getShape().contains(x0 + defaultleft
                        * Math.sin(angle), y0 - defaultleft * Math.cos(angle)))
                {
                    newX = (float) (x0 - moveDistance * Math.sin(angle));
                    newY = (float) (y0 + moveDistance * Math.cos(angle));
                    fu.setX(newX);
                    fu.setY(newY);
                    continue;
                } else if (!room.getShape().contains(x0 + defaultleft
                        * Math.sin(angle), y0 + defaultleft * Math.cos(angle)))
                {
                    newX = (float) (x0 - moveDistance * Math.sin(angle));
                    newY = (float) (y0 - moveDistance * Math.cos(angle));
                    fu.setX(newX);
                    fu.setY(newY);
                    continue;
                } else if (!room.getShape().contains(x0 - defaultleft
                        * Math.sin(angle), y0 - defaultleft * Math.cos(angle)))
                {
                    newX = (float) (x0 + moveDistance * Math.sin(angle));
                    newY = (float) (y0 + moveDistance * Math.cos(angle));
                    fu.setX(newX);
                    fu.setY(newY);
                    continue;
                }
            }
        }
    }

    /**
     * Returns the field's array itself, so a caller that changes it changes the classes these
     * methods match.
     */
    public String[] getRefClazzs()
    {
        return refClazzs;
    }

}
