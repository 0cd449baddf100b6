/*
 * Lays copies of a ceiling-edge piece along every wall side of the room chosen for the dragged
 * resource, sizing and spacing the copies so each wall is covered end to end. calculate finds the
 * room and asks getExistCeiling for a ceiling piece already in it. For each wall side it then
 * works out the wall's direction angle, the copy count and the overlap, and walks two rows of
 * candidate centres, one on each side of the wall. Only centres inside the room's shape become
 * pieces, built by createFurniture. The result is empty when no room is found.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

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

public class shigaoxian extends AssitCalculate implements Calculate {

	/**
	 * The constant names double as class strings: getExistCeiling compares getClazz() against
	 * three of them.
	 */
	public enum CeilingType{
		pingpudiaoding,zhengtidiaoding,shigaoxian,shigaobandiaoding
	}
	
	 /**
     * Referenced classes.
     */
	private String[] refClazzs = {
			CeilingType.pingpudiaoding.name(),
			CeilingType.zhengtidiaoding.name(),
			CeilingType.shigaobandiaoding.name()+" "//石膏板吊顶，，为了区分整体吊顶做的标识
	};

    /**
     * 计算
     */
    @Override
    public CalculateResult calculate(CalculateResource calculateResource) {
    	CalculateReferences references = calculateResource.getReferences();
        HomePieceOfFurniture  resource = calculateResource.getResource();
        List<HomePieceOfFurniture> items  = new ArrayList<HomePieceOfFurniture>();
        List<Room>  rooms = new ArrayList<Room>();
		//角度
        float angle=270;
        //吊顶或石膏线的宽
        float cWidth=resource.getWidth();
		//吊顶或石膏线的深度
		float cDepth=resource.getDepth();
		//吊顶或石膏线的高
		float cHeight=resource.getHeight();
        RoomController roomController = references.getRoomController();
    	Home home = references.getHome();
    	//吊顶或者石膏线是要被拽到一个房间内计算
		Room cacluateRoom = getCacluateRoom(resource, home);
		rooms.add(cacluateRoom);
		List<RoomController.WallSide> roomsWallSides = roomController.getRoomsWallSides(rooms, null);
		//结果集对象
    	CalculateResult result = new CalculateResult();
    	// A ceiling piece already in the room lowers every new piece by its height, in the step
    	// inside the wall loop.
    	HomePieceOfFurniture existCeiling = cacluateRoom != null ? getExistCeiling( cacluateRoom, references.getHome()) : null;
    	//结果集
    	 List<HomePieceOfFurniture> calculateResult=null;
		//为null，说明房间不存在
		if( cacluateRoom != null){
			for (RoomController.WallSide wallSide : roomsWallSides) {
				Wall wallTemp = wallSide.getWall();
				float wallThickness = wallTemp.getThickness();
				//起点
	            float[] start={wallTemp.getXStart(), wallTemp.getYStart()};
	            //终点
	            float[] end={wallTemp.getXEnd(), wallTemp.getYEnd()};
	            int xPlus = 0;//x轴的正负方向
	            int yPlus = 0;//y轴的正负方向
				// The length runs along the centre line from the start point, so adding half the
				// thickness lets the row reach past the end point by that much.
				float wallLength = wallTemp.getLength()+wallThickness/2;
				float delta = (float) (Math.PI/2.0);
				float deltaY = end[1] - start[1];
				float deltaX = end[0] - start[0];
				// This elevation puts the piece's top at the wall's top; for example, a wall of
				// 250 and a piece of 10 give 240.
				float height = wallTemp.getHeight()-cHeight;
				//您的宽度
				float width = resource.getWidth();
				//四舍五入计算结果是否为0
		        if (Math.round(deltaX) == 0) {
		          xPlus = 0;
		        } else {
		        	xPlus = (int) (deltaX / Math.abs(deltaX));
		        }
		        //四舍五入计算结果是否为0
		        if (Math.round(deltaY) == 0 && Math.round(deltaX) != 0) {
		          yPlus = 0;
		        } else {
		        	yPlus = (int) (deltaY / Math.abs(deltaY));
		        }
				//delta为墙的方向角
		        //当x==0时，delta直接定义为Pi/2
		        if (xPlus != 0) {
		        	delta = (float) Math.atan(deltaY / deltaX);
		        }    	
		        //根据delta判断墙的角度
		        //角度算法实现，终点为圆心，将起始点平移到原地，进行象限旋转角度计算，如当左上角
		        if (xPlus <= 0 && yPlus < 0) {
		          delta = (float) (Math.PI + delta);
		        }//当左下角
		        else if (xPlus < 0 && yPlus >= 0) {
		          delta = (float) (Math.PI + delta);
		        }
		        //计算能放置的数量
		        int number =(int) Math.ceil(wallLength / width );
		        float pitch = 0;//间距
		        float widthSpace = 0;//家具间距
		        if(number>=2){
		        	// pitch is the overlap shared out between neighbours so the row ends exactly
		        	// at wallLength: (3*150-400)/2=25, so centres step 125 apart.
		        	pitch = ( number * width - wallLength )/(number - 1);
		        	//超过家具宽度/2，重新计算宽度；并将间距改为0
		        	if(pitch > width/2){
		        		pitch = 0;
		        		width  = wallLength / (number);
		        	}
		        }else{
		        	// With one piece, it is stretched to the wall's full length; with number 0,
		        	// the loops below add nothing.
		        	width = wallLength;
		        }
		        //为家具留有间距，
		        float encroachX = (float) (Math.cos(delta) * pitch);
				float encroachY = (float) (Math.sin(delta) * pitch);
				//每个家具占有的长度
				float locateSpaceX =  (float) Math.cos(delta) * width;
				float encroachY2 = (float) Math.sin(delta) * width;
				// Elevation is lowered by the found piece's height.
				if(existCeiling != null){//已经存在了吊顶
					//吊顶需要放在已经放置的吊顶上面
					height -= existCeiling.getHeight();
				}
				
				
				float startYTemporary = start[1];
				
				float startXTemporary = start[0];
	            //起点,外部增加边距值
	            start[0] = start[0] + locateSpaceX / 2;
	            start[1] = start[1] + encroachY2 / 2;
	            //沿墙的法线方向偏移半个深度和半个墙厚
	            start[0] = start[0] - (float) Math.sin(delta) * (cDepth / 2 + wallThickness / 2);
	            start[1] = start[1] + (float) Math.cos(delta) * (cDepth / 2 + wallThickness / 2);
		        // In the first row, centres start half a width along the wall and sit on the left
		        // of its direction. They are offset by half the piece depth plus half the wall
		        // thickness, so the piece's back touches the wall face, and pieces keep the wall's
		        // angle delta.
		        for (int i = 0; i < number; i++) {
		        	//最重要的一点。点在不在房间内
		        	if(cacluateRoom.getShape().contains(start[0], start[1])){
		        		items.add(createFurniture(  resource, start[0], start[1], height , width , cDepth, cHeight , delta));
		        	}
		          	start[0] = start[0] + locateSpaceX - encroachX;  
		          	start[1] = start[1] + encroachY2 -encroachY;
		        }
		        
		      //另一个方向计算

		        float[] other = new float[2];//吊顶或者石膏线的另一个方向的开始点
		        // The second row mirrors the first on the right of the wall direction, with pieces
		        // turned by PI to face the other way; together the two rows cover a wall whichever
		        // way it runs round the room.
		        other[0] = wallTemp.getXStart();
		        other[1] = wallTemp.getYStart();
		       //多平移一个宽度的1/2
		         other[0] = other[0] + locateSpaceX / 2;
		         other[1] = other[1] + encroachY2 / 2;
		       //沿墙的法线反方向偏移半个深度和半个墙厚
		         other[0] = other[0] + (float) Math.sin(delta) * (cDepth / 2 + wallThickness / 2);
		         other[1] = other[1] - (float) Math.cos(delta) * (cDepth / 2 + wallThickness / 2);
		         for (int i = 0; i < number; i++) {
		         //最重要的一点。点在不在房间内
		         if(cacluateRoom.getShape().contains(other[0], other[1])){
					 items.add(createFurniture(  resource, other[0], other[1], height, width, cDepth, cHeight, delta + (float) Math.PI));
		         }
		         other[0] = other[0] + locateSpaceX - encroachX;  
		         other[1] = other[1] + encroachY2 -encroachY;
		         }
			}
		}
		
    	result.setResult(items);
        return result;
    }
    /**
     * 获取已存在的吊顶或石膏线
     * @return
     */
    public HomePieceOfFurniture getExistCeiling(Room room , Home home){
    	List<HomePieceOfFurniture> homeFurniture = home.getFurniture();
    	if(homeFurniture != null){
	    	for (HomePieceOfFurniture homePieceOfFurniture : homeFurniture) {
				String clazz = homePieceOfFurniture.getClazz();//读取类型
	    		if(clazz!=null && !clazz.isEmpty()){
	    			if(room.containsPoint(homePieceOfFurniture.getX(), homePieceOfFurniture.getY(), 0)){//包含
	    				if(clazz.equals(CeilingType.zhengtidiaoding.name())||clazz.equals(CeilingType.shigaobandiaoding.name())||clazz.equals(CeilingType.pingpudiaoding.name())){//找到同类，返回
	    					return homePieceOfFurniture;//如果存在，则将其返回 √
	    				}
	    			}
	    		}
			}
    	}
    	return null;
    }
    /**
     * 吊顶或者石膏线添加后，重新布置
     */
	public void rePuttheCeiling(){
		//TODO:吊顶或者石膏线重新布置，包括吊顶或石膏线（用户自己放置的，不允许删除）、其他家具（落地灯、台灯等等）
		//		按照这种方式可登记，吊顶、石膏线为一级，其他为二级
	}
    /**
     * 根据依赖家具，创建新的家具
     * @param expendRes expendRes：扩展页面选择的新资源
     * @param x
     * @param y
     * @param elevation
     * @param width
     * @param depth
     * @param height
     * @param angle
     * @return
     */
    @Override
    public HomePieceOfFurniture createFurniture(PieceOfFurniture expendRes,float x,float y , float elevation,float width,float depth,float height,float angle ){
    	// The HomePieceOfFurniture constructor takes the source piece's properties, then position,
    	// elevation, size and the angle in radians are overridden.
    	HomePieceOfFurniture furniture = new HomePieceOfFurniture(expendRes);
		furniture.setX(x );
		furniture.setY(y );
		furniture.setElevation(elevation );
		furniture.setWidth(width);
		furniture.setDepth(depth);
		furniture.setHeight(height);
		furniture.setAngle(angle);
    	return furniture;
    }
	@Override
	public String[] getRefClazzs() {
		// Returns the field itself, not a copy, so changes made by a caller alter it here.
		return refClazzs;
	}
}
