/*
 * Lays copies of a source piece in rows along both sides of every wall that bounds the room
 * holding that piece, and returns them as a calculation result. calculate finds the room and asks
 * the room controller for its wall sides. For each wall it splits the wall length plus half the
 * thickness into pieces, either full width with overlaps or equal shrunken widths. It then walks
 * two lines offset from the wall centerline by half the piece depth plus half the wall thickness,
 * one on each side. Only positions inside the room shape become pieces, and their elevation is
 * lowered by the height of any ceiling piece getExistCeiling finds.
 */
package org.zenretec.glue.template.layout.shigaoxian;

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

public class shigaoxian extends AssitCalculate implements Calculate {

    /**
     * These are the same three class names getExistCeiling matches when it looks for a ceiling
     * piece in the room.
     */
    private String[] refClazzs = { "pingpudiaoding", "zhengtidiaoding", "shigaobandiaoding" };
    
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture spiece = resource.getResource();
		
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		List<Room> list = new ArrayList<Room>();
		//顶棚高度.
		float ceilingHeight = 270;
		
		float whole = spiece.getWidth();//总宽度.
		float whole1 = spiece.getDepth();//总深度.
		
		RoomController c = references.getRoomController();
		
		// When no room is found, the wall side list stays empty and the loop below is skipped, so
		// the result is an empty list.
		Room roomTarget = getCacluateRoom(spiece, references.getHome());
       
        list.add(roomTarget);
	    List<RoomController.WallSide> wallSides = roomTarget == null ? new ArrayList<RoomController.WallSide>() : c.getRoomsWallSides(list,  null);
	    
	    CalculateResult cresult = new CalculateResult();
	    
	    //获取顶是否有顶棚.
	    HomePieceOfFurniture ceilingPiece =	roomTarget == null ? null : this.getExistCeiling(roomTarget, references.getHome());
	    
	    if(roomTarget != null){
	    
	        for (RoomController.WallSide wallSide : wallSides) {
	            Wall wall = wallSide.getWall();
	                    
	            //get wall thickness and wall start and end points.
	            float thickness = wall.getThickness();
	            float[] startPoint = {wall.getXStart(), wall.getYStart()};
	            float[] endPoint   = {wall.getXEnd(),   wall.getYEnd()};
	            
	            int layoutDirection = 0;
	            int insetDistance = 0;
	    
	            // This is the length each row must cover: for example, a wall 400 long and 20
	            // thick gives 410.
	            float insetLength = wall.getLength() + thickness / 2;
	            float piecePlacementAngle = (float) (Math.PI / 2);
	                        
	            float vy = endPoint[1] - startPoint[1];
	            float vx = endPoint[0] - startPoint[0];
	            
	            float wallHeight  = wall.getHeight();
	            
	            float elevation = wallHeight - spiece.getHeight();
	            
	            
	             float mainPieceWidth = whole;        //主板宽度
	             float insertedPieceWidth = 0;        //插板宽度
	             float maxMainPieceWidth = whole;     //每块主板最大宽度
	            
	            
	            
	             int insetDirection;        //平行于该墙总方向 x=0垂直; y=0 水平 ;   x为负数反方向.
	             int overallDirection;
	            float insetRotateAngle; //平行于该墙纵深方向 x = 0 竖直; y = 0 水平   x为负反方向.
	            
	             int sideCount;
	             float spacePieceWidth;
	             float spaceInclined;
	            //平行于该墙总方向 x = 0竖直; x>0向右; x<0向左
	            if (Math.round(vx) == 0) insetDirection = 0;
	            else insetDirection = (int)(vx/Math.abs(vx));
	            //平行于该墙总方向 y = 0 水平; y>0向下 ; y<0向上.
	            if (Math.round(vy) == 0 && Math.round(vx) != 0) overallDirection = 0;
	            else overallDirection = (int) (vy/Math.abs(vy));
	            
	            //平行于墙的纵向方向,插板增加或者减少,始终偏离为正方向.
	            if (insetDirection != 0) insetRotateAngle = (float) Math.atan(vy/vx);
	            else insetRotateAngle = (float)(Math.PI /2);
	     
	            //墙为反方向时角度加PI.
	            if(insetDirection <= 0 && overallDirection < 0){
	                // Math.atan only returns angles between -PI/2 and PI/2, so leftward walls and
	                // upward vertical walls get PI added. For example, vx=-100 and vy=0 give atan
	                // 0, which becomes PI; vx=0 and vy=-100 give PI/2, which becomes 3PI/2.
	                insetRotateAngle += (float) Math.PI;
	            }else if(insetDirection <0 && overallDirection >= 0){
	                insetRotateAngle += (float) Math.PI;
	            }
	            
	            
	            // For example, a length of 410 and a piece width of 120 give ceil(3.42) = 4
	            // pieces.
	            sideCount = (int) Math.ceil(insetLength / mainPieceWidth);
	            //间断距离.
	            spacePieceWidth = 0;
	            spaceInclined = 0;
	            if (sideCount>=2){//计算间隔。
	                // This is the overlap needed so that sideCount full-width pieces span exactly
	                // the length: (4*120 - 410)/3 ≈ 23.3. Each step advances 120 - 23.3, so the
	                // last piece ends at 410.
	                spacePieceWidth = ((sideCount*maxMainPieceWidth)-insetLength)/(sideCount-1);
	                //间隔大于主板宽度一半时,舍弃间隔,采用等分方式.
	                if(spacePieceWidth > maxMainPieceWidth /2){
	                    spacePieceWidth = 0;//无间隔
	                    // An overlap above half a width is dropped and the pieces are shrunk to
	                    // equal shares instead. For example, a length of 250 and a width of 200
	                    // give an overlap of 150 > 100, so two pieces of 125 each.
	                    insertedPieceWidth = insetLength/sideCount;
	                }else{
	                    insertedPieceWidth = maxMainPieceWidth;
	                }
	            }else{
	                spacePieceWidth = 0;//无间隔
	                // A single piece is stretched or shrunk to the whole length.
	                insertedPieceWidth = insetLength;
	            }
	            
	            //相隔距离的x,y变量.
	            float gapx = (float) (Math.cos(insetRotateAngle) * spacePieceWidth);
	            float gapy = (float) (Math.sin(insetRotateAngle) * spacePieceWidth);
	            
	            
	            // One piece width along the wall direction; each step moves by this minus the gap
	            // vector.
	            float offsetx = (float) Math.cos(insetRotateAngle) * insertedPieceWidth;
	            float offsety = (float) Math.sin(insetRotateAngle) * insertedPieceWidth;
	            
	            
	            // Pieces sit with their top at the wall height; a ceiling piece in the room pushes
	            // them further down by its own height.
	            float drawy = (float) (ceilingPiece==null ? elevation : elevation - ceilingPiece.getHeight());//有顶棚时减去顶棚高度.
	            
	            
	            float basey = startPoint[1] ; //起始点y坐标.
	            float basex = startPoint[0] ; //起始点x坐标.
	            /** 第一部分 */
	            startPoint[0] += offsetx/2;
	            // Half a width along the wall puts the first center in the middle of the first
	            // piece.
	            startPoint[1] += offsety/2;
	            //平行与当前墙,加上偏移量. 偏离为正的情况.
	            startPoint[0] -= (float)Math.sin(insetRotateAngle)*(whole1 / 2 + thickness/2);
	            // Together with the line above, this shifts the center along the left normal
	            // (-sin, cos) by half the piece depth plus half the wall thickness, so the row
	            // sits against that face of the wall.
	            startPoint[1] += (float)Math.cos(insetRotateAngle)*(whole1 / 2 + thickness/2);
	            
	            //只在房间区域内放置.
	            for (int index = 0; index < sideCount; index++) { 
	            
	               // Positions outside the room shape are skipped, but the walk still advances,
	               // which keeps the later pieces at their spacing.
	               if(roomTarget.getShape().contains(startPoint[0], startPoint[1])){
	                     
	                        HomePieceOfFurniture chiu = createFurniture(
	                                spiece,
	                                startPoint[0],
	                                startPoint[1],
	                                drawy,
	                                insertedPieceWidth,
	                                whole1,
	                                spiece.getHeight(),
	                                insetRotateAngle);
	                    result.add(chiu);
	               }
	                startPoint[0] = startPoint[0] + offsetx - gapx;
	                startPoint[1] = startPoint[1] + offsety - gapy;
	            }
	            
	            /** 第二部分: 墙的另一侧 */
	            float[] startPointSec   = {wall.getXStart() , wall.getYStart()};
	            
	            // This is the mirror of the first row: same start and step, but offset along the
	            // opposite normal.
	            startPointSec[0] += offsetx/2;
	            startPointSec[1] += offsety/2;
	            //向墙的另一侧偏移.
	            startPointSec[0] += (float)Math.sin(insetRotateAngle)*(whole1 / 2 + thickness/2);
	            startPointSec[1] -= (float)Math.cos(insetRotateAngle)*(whole1 / 2 + thickness/2);
	            
	                        
	             for (int index = 0; index < sideCount; index++) {
	                  if(roomTarget.getShape().contains(startPointSec[0], startPointSec[1])){
	                        // The angle is turned by PI so these pieces face the other way from
	                        // the first row.
	                        HomePieceOfFurniture chiu = createFurniture(
	                                spiece,
	                                startPointSec[0],
	                                startPointSec[1],
	                                drawy,
	                                insertedPieceWidth,
	                                whole1,
	                                spiece.getHeight(),
	                                insetRotateAngle + (float)Math.PI);
	                        result.add(chiu);
	                           
	                  }
	                  startPointSec[0] = startPointSec[0] + offsetx - gapx;
	                  startPointSec[1] = startPointSec[1] + offsety - gapy;
	             }
	            
	    } 
	}
	    cresult.setResult(result);
	    
		return cresult;
	}
	
	 /**
	  * Returns the first piece in home order whose class is one of the three ceiling names and
	  * whose center lies in the room with zero margin. It returns null when there is none or when
	  * the furniture list is null.
	  */
	 public HomePieceOfFurniture getExistCeiling(Room roomTarget,Home home){
	        List<HomePieceOfFurniture> pieces = home.getFurniture();
	        if(pieces!=null){
	            for(HomePieceOfFurniture p:pieces){
	                String clazz = p.getClazz();
	                if(clazz!=null&&!clazz.isEmpty()){
	                    
	                    if( roomTarget.containsPoint(p.getX(), p.getY(), 0f) &&
	                            (clazz.equals("zhengtidiaoding")
	                           ||clazz.equals("shigaobandiaoding")
	                           ||clazz.equals("pingpudiaoding"))
	                      ){
	                        return p;
	                    }
	                }
	            }
	        }
	        return null;
	    }

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
	

	/**
     * Creates a piece of furniture from a default piece, 
     * changing its location, size and angle. 
     */
    @Override
    public HomePieceOfFurniture createFurniture(PieceOfFurniture piece, 
            float x, 
            float y, 
            float elevation, 
            float width, 
            float depth, 
            float height, 
            float angle) {
        // The copy keeps every other property of the source piece; only position, elevation, size
        // and angle are overwritten.
        HomePieceOfFurniture newPiece = new HomePieceOfFurniture(piece);
        
        newPiece.setX(x);
        newPiece.setY(y);
        
        newPiece.setElevation(elevation);
        newPiece.setWidth(width);
        newPiece.setDepth(depth);
        newPiece.setHeight(height);
        newPiece.setAngle(angle);

        return newPiece;
    }
    
    public void rePuttheCeiling(){
        
    }
    
    public enum CeilingType{
        pingpudiaoding,    //平铺吊顶.
        zhengtidiaoding,   //整体吊顶.
        shigaoxian,       //石膏线.
        shigaobandiaoding; //石膏板吊顶.
    }
}
