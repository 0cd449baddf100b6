/*
 * Builds a run of furniture along every wall side of one room from a template piece taken from the
 * layout context, stretching each copy to the length it covers. layout asks the room controller
 * for the room's wall sides and first lets processWallAtStartAndEnd add end caps at wall ends that
 * no other listed wall touches. It then sends each side to processArcWall for curved walls or to
 * processWall for straight ones. Straight sides are cut around low doors and windows, ordered with
 * pieceToStartDistance, while curved sides are split into equal chords. All pieces end up in one
 * LayoutResult.
 */
package org.zenretec.glue.template.layout.tijiaoxian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class tijiaoxian1 extends AssitCalculate implements Layout {	

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home     = getHome(context); //家具付在墙立面上
		Room	   room=getRoom(context);//房间
		HomePieceOfFurniture		furnitureWall  = getHomePieceOfFurniture(context);
		RoomController controller = getRoomController(context);
		 //获取Layout2D规则布局的返回结果
		LayoutResult result = new LayoutResult();
		//存放生成的家居
		List<HomePieceOfFurniture>furnitureList = new ArrayList<HomePieceOfFurniture>();
		List<Room>	roomList=new ArrayList<Room>();
		roomList.add(room);		
		List<WallSide> walls = controller.getRoomsWallSides(roomList, null);
		// With no template piece in the context nothing is placed, and the result holds an empty
		// list.
		if(furnitureWall!=null){

			// End caps are added before the wall runs, so they come first in the result list.
			furnitureList.addAll(processWallAtStartAndEnd(walls, furnitureWall, room,home));

			for (WallSide wallside : walls) {
				List<HomePieceOfFurniture> furnitures = null;
				// A null or zero arc extent means a straight wall.
				if(wallside.getWall().getArcExtent()!=null&&wallside.getWall().getArcExtent()!=0){
					furnitures = processArcWall(wallside,furnitureWall);
				}else{
					furnitures = processWall(home,wallside, furnitureWall);
				}			
				furnitureList.addAll(furnitures);
			}
		}
		result.setResult(furnitureList);
		return result;
	}

	/**
	 * 如果墙面是开门或开窗,找到所有该墙面的开门或窗户,按离墙起点的距离排序,按距离断开墙面,分门/窗一段/门窗前一段/最后一段墙面进行排家具
	 * @param side
	 * @param furniture
	 * @return
	 */
	public  List<HomePieceOfFurniture> processWall(Home home ,WallSide side, PieceOfFurniture furniture) {
		List<HomePieceOfFurniture> resultlist = new ArrayList<HomePieceOfFurniture>();
		float h  = furniture.getHeight();
		float wid = furniture.getDepth();
		Shape shape = side.getWall().getShape();
		int has = 0;
		List<HomePieceOfFurniture> doorOrWindowList = new ArrayList<HomePieceOfFurniture>();
		Wall wall = side.getWall();
		// An opening splits the run only if its shape intersects the wall's shape and its
		// elevation is below the piece's height; a window whose sill is at or above the top of the
		// piece is ignored.
		for(HomePieceOfFurniture doorOrWindow:getVisibleDoorsAndWindows(home.getFurniture())){
			if(isIntersectionOnPlat(shape, doorOrWindow.getShape()))
			{		
				if(doorOrWindow.getElevation()<furniture.getHeight())//窗台高度小于柜子高度的时候才处理这种情况
				{
					has++;
					doorOrWindowList.add(doorOrWindow);
				}
			}
		}
		//如果墙面有门或窗
		if(has>0){
			//将门和窗按距离排序
			HomePieceOfFurniture[] doorOrWindows = new HomePieceOfFurniture[doorOrWindowList.size()];
			for(int j=0;j<doorOrWindowList.size();j++){
				doorOrWindows[j] =  doorOrWindowList.get(j);
			}
			// Pairwise exchange sort by straight-line distance from the side's start point to each
			// opening's centre, nearest first; a single opening needs no sort.
			if(has>1){
				for(int l=0;l < (doorOrWindows.length-1);l++){
					for(int m=l+1;m< doorOrWindows.length;m++){
						if(pieceToStartDistance(side, doorOrWindows[l])>pieceToStartDistance(side, doorOrWindows[m])){
							HomePieceOfFurniture door = doorOrWindows[l];
							doorOrWindows[l] = doorOrWindows[m];
							doorOrWindows[m] = door;						
						}
					}
				}
			}
			//根据墙的长度和每个可用区域的长度计算家具放置的位置
			float[][] pa = new float[(doorOrWindows.length+1)*2][];
			float[][] points = side.getWallSidePoints();
			float x0 = points[0][0];
			float y0 = points[0][1];
			float x1 = points[1][0];
			float y1 = points[1][1];
			float a= 0;			
			// If the wall angle cannot be computed, a stays 0 and the boundaries are placed as if
			// the wall ran along the x axis.
			try{
				a = wall.getWallAngle();
			}catch(GlueException e){
				e.printStackTrace();
			}
			pa[0] = new float[]{x0,y0};
			pa[doorOrWindows.length*2+1] = new float[]{x1,y1};
			for(int k=0;k<doorOrWindows.length;k++){
				float dis = pieceToStartDistance(side,doorOrWindows[k]);
				float doorWidth = doorOrWindows[k].getWidth()/2;
				pa[2*k+1] = calPoint(x0, y0, x1, y1, dis-doorWidth, a);
				pa[2*(k+1)] = calPoint(x0, y0, x1, y1, dis+doorWidth, a);
			}
			for(int l=0;l<pa.length;l+=2){
				HomePieceOfFurniture furniture0 = null;
				double angle = 0D;
				// Side 0 faces the other way from side 1, hence the extra half turn; if the wall
				// angle fails the exception is dropped and angle stays 0.
				if (side.getSide() == 0){
					 try{
							angle = Math.PI - side.getWall().getWallAngle();
						}catch(GlueException e){
					
						}
				}
				else{
					try{
						angle = 0 - side.getWall().getWallAngle();
					}catch(GlueException e){
						
					}
				}

		
				// The centre is the segment midpoint moved half the piece depth perpendicular to
				// the side, so the back of the piece lies on the wall; its width is the segment
				// length.
				furniture0 = createFurniture(furniture, (float)((pa[l][0]+pa[l+1][0])/2-wid/2*Math.sin(angle)),
						(float)((pa[l][1]+pa[l+1][1])/2+wid/2*Math.cos(angle)),
						0,
						(float)Math.sqrt(Math.pow(pa[l+1][0]-pa[l][0],2)+Math.pow(pa[l+1][1]-pa[l][1],2)),
						wid,h, (float)angle);
				resultlist.add(furniture0);
			}
		}else{//墙面没有门或窗,正常排列
			// Without low openings a single piece spans the whole side, positioned and rotated the
			// same way as the segments above.
			HomePieceOfFurniture furniture1 = null;
			double angle = 0D;
			if (side.getSide() == 0){
				try{
					angle = Math.PI - side.getWall().getWallAngle();
				}catch(GlueException e){
				
				}
			}
			else{
				try{
					angle = 0 - side.getWall().getWallAngle();
				}catch(GlueException e){
					
				}
			}	
			float[][] points0 = side.getWallSidePoints();
			furniture1 = createFurniture(furniture, (float)((points0[0][0]+points0[1][0])/2-wid/2*Math.sin(angle)),
					(float)((points0[0][1]+points0[1][1])/2+wid/2*Math.cos(angle)),
					0,
					(float)Math.sqrt(Math.pow(points0[1][0]-points0[0][0],2)+Math.pow(points0[1][1]-points0[0][1],2)),
					wid,h, (float)angle);
			resultlist.add(furniture1);
		}
		return resultlist;
	}
	
	public  List<HomePieceOfFurniture> processArcWall(WallSide side, HomePieceOfFurniture furniture) {		
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		float xd=0.0f;//家居的点坐标
		float yd=0.0f;
		float h  = furniture.getHeight();
		float wid = furniture.getDepth();
		float startx=0f;//上一点
		float starty=0f;		
		float angleextent=side.getWall().getArcExtent();
		// π/36 radians (5 degrees) is only a target; the real step is recomputed below so the arc
		// divides evenly.
		float angle=0.08726646f;//默认分割角度
		int rNum=0;
		float [][]WallSides=null;
		WallSides=side.getWall().getUnjoinedShapePoints();
		float xarc=0;//圆点
		float yarc=0;
		double a=0.0;
		float l=0;
		//根据圆弧入口方式获取家居放置孔
		if(side.getSide()==0){
			//墙面起点由XStart确定
			if(angleextent<0)//逆时针画弧
			{
				startx=WallSides[0][0];
				starty=WallSides[0][1];			
			}else{
				//墙面起点由XEnd确定
				startx=WallSides[WallSides.length/2-1][0];
				starty=WallSides[WallSides.length/2-1][1];
			}
		}else{	
			if(angleextent<0)//逆时针画弧
			{
				startx=WallSides[WallSides.length-1][0];
				starty=WallSides[WallSides.length-1][1];			
			}else{

				startx=WallSides[WallSides.length/2][0];
				starty=WallSides[WallSides.length/2][1];			
			}		
		}	
		//计算份数
		if(angleextent>0)
			rNum=Math.max(1,(int)Math.rint(angleextent/angle));
		else
			rNum=Math.max(1,(int)Math.rint((-angleextent)/angle));		
		// rNum is the rounded count of target-sized steps, at least one, and angle becomes
		// |extent|/rNum so the chords are equal; an extent of π/2 gives 18 chords of exactly 5
		// degrees.
		angle=Math.abs(angleextent)/rNum;
		//圆点坐标
		xarc=side.getWall().getXArcCircleCenter();
		yarc=side.getWall().getYArcCircleCenter();		
		float temStartx=0;
		float temStarty=0;		
		// Each pass rotates the current point about the arc centre by angle to get the chord's
		// end, places one piece on that chord, then makes the end the next start.
		for(int i=0;i<rNum;i++){
			//temStartx，temStarty计算出来的为结束点
			temStartx=(float)((startx-xarc)*Math.cos(angle)+(starty-yarc)*Math.sin(angle)+xarc);
			temStarty=(float)((starty-yarc)*Math.cos(angle)-(startx-xarc)*Math.sin(angle)+yarc);
			l=(float)Point2D.distance(startx,starty,temStartx,temStarty);
			//获得上一点与结束点之间的弧度
			a =(float) Math.acos((temStartx-startx)/l);
			if((temStarty-starty)>0){
				a=-a;
			}

			//角度校正
			if(side.getSide()==0){
				if(angleextent>0)
					a=Math.PI-a+Math.PI;
				else
					a=Math.PI-a;
			}else{
				if(angleextent>0)
					a=0-a+Math.PI;
				else
					a=0-a;
			}
			// As for straight sides, the piece sits at the chord midpoint pushed half its depth
			// off the chord, with the chord length as its width.
			xd=(float)((startx+temStartx)/2-wid/2*Math.sin(a));
			yd=(float)((starty+temStarty)/2+wid/2*Math.cos(a));
			furnitureList.add(createFurniture(furniture, xd,yd, 0,l, wid, h,(float)a));
			startx=temStartx;
			starty=temStarty;
		}
		return furnitureList;		
	}

	/**
	 *处理开始点和结束点的墙面 
	 * @param wallsides
	 * @param furniture
	 * @param room
	 * @return
	 */
	public  List<HomePieceOfFurniture> processWallAtStartAndEnd(List<WallSide> wallsides,PieceOfFurniture furniture, Room room,Home home) {
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		List<Wall> walllist = new ArrayList<Wall>();
		List<Wall> alls = new ArrayList<Wall>();
		//获取每个墙面的墙对象
		for(int i = 0; i<wallsides.size(); i++){
			walllist.add(wallsides.get(i).getWall());
		}
		//去除重复的墙
		for(Iterator<Wall> itr = walllist.iterator(); itr.hasNext();){
			Wall wa = itr.next();
			if(alls.contains(wa))
				itr.remove();
			else
				alls.add(wa);
		}
		//根据每个墙的墙角是否被其它墙覆盖从而判断是否进行处理
		for(int i=0; i < walllist.size(); i++){
	
			Wall wallup = walllist.get(i);
			try{

				double angles =0D;
				float[] point =new float[2];
				float elevation = 0;
				// The cap spans the wall thickness plus the piece depth, so it covers the end face
				// of the wall and meets the runs on both sides.
				float wid = wallup.getThickness()+furniture.getDepth();
				float dep = furniture.getDepth();
				float h   = furniture.getHeight();				
				//处理前的引入数据
				float xStart0=formatData(wallup.getXStart(),3);
				float yStart0=formatData(wallup.getYStart(),3);
				float xEnd0=formatData(wallup.getXEnd(),3);
				float yEnd0=formatData(wallup.getYEnd(),3);
				float xStart=0;//用于计算位子的中间变量
				float yStart=0;
				float xEnd=0;
				float yEnd=0;
				float ydis=dep/2;
				float temp=0;

				// Only straight walls get caps; curved walls are passed over.
				if(wallup.getArcExtent()==null||wallup.getArcExtent()==0)//非圆弧的处理
				{
					temp=wallup.getWallAngle();
					xStart=xStart0;
					yStart=yStart0;				
					xEnd=xEnd0;
					yEnd=yEnd0;
					//判断起点是否被覆盖
					boolean isStartCoverd = false;
					boolean isEndCovered = false;
					// An end counts as covered when another listed wall starts or ends at exactly
					// the same formatted coordinates, which marks a corner where the runs already
					// meet.
					for(int j=0;j<walllist.size();j++){
						if(i!=j){
							Wall walldown =walllist.get(j);
							if((formatData(walldown.getXStart(),3) == xStart0 && formatData(walldown.getYStart(),3) == yStart0)
									||(formatData(walldown.getXEnd(),3) == xStart0 && formatData(walldown.getYEnd(),3) == yStart0))
							{
								isStartCoverd = true;
							}
							if((formatData(walldown.getXStart(),3) == xEnd0 && formatData(walldown.getYStart(),3) == yEnd0)
									||(formatData(walldown.getXEnd(),3) == xEnd0 && formatData(walldown.getYEnd(),3) == yEnd0))
							{
								isEndCovered = true;
							}
						}
					}
					if(!isStartCoverd){//起点没有被覆盖,正常排家具
				
						angles = Math.PI/2-wallup.getWallAngle();
						// calPoint gives the point half a depth along the wall from its start;
						// reflecting it through the start puts the cap centre half a depth beyond
						// the wall end.
						point = calPoint(xStart, yStart, xEnd, yEnd,ydis,temp);
						point[0] = 2*xStart-point[0];
						point[1] = 2*yStart-point[1];					
						if(point != null){
							HomePieceOfFurniture furniture0 = createFurniture(furniture,point[0],point[1],elevation, wid, dep, h,(float)angles);
							// A cap whose placement falls outside the room is dropped.
							if(isFurnitureInRoom(home,room,furniture0))
								furnitureList.add(furniture0);
						}						
					}
					if(!isEndCovered){//没有被覆盖,正常排家具
						// The end point is handled the same way, with the direction reversed and
						// the rotation a half turn from the start cap.
						angles = Math.PI*3/2-wallup.getWallAngle();
						point = calPoint(xEnd, yEnd, xStart, yStart,ydis,temp);
						point[0] = 2*xEnd-point[0];
						point[1] = 2*yEnd-point[1];						
						if(point != null){
							HomePieceOfFurniture furniture0 = createFurniture(furniture,point[0],point[1],elevation, wid, dep, h,(float)angles);
							if(isFurnitureInRoom(home,room,furniture0))
								furnitureList.add(furniture0);
						}
					}

				}
			}catch(GlueException e){
				// A failing wall angle skips the rest of that wall but not the others.
				e.printStackTrace();
			}			
		}
		return furnitureList;
	}
		
	//计算家具离墙起点的距离,并返回
	public float pieceToStartDistance(WallSide wall, HomePieceOfFurniture door){
		// Straight-line distance from the side's first point to the piece's centre, not a
		// projection onto the side, so it equals the distance along the wall only for pieces
		// centred on the side's line.
		float[][] wallp = wall.getWallSidePoints();
		return (float)Point2D.distance(wallp[0][0], wallp[0][1], door.getX(), door.getY());
	}

	@Override
	public String[] getRefClazzs() {
		// Always returns null.
		return null;
	}

}
