/*
 * Places one copy of the given piece along a wall side that the parameter room shares with the
 * rooms from getTypedRoom, working on a clone so the original home is untouched. layout finds the
 * clone's matching room, builds a controller for the clone and collects that room's merged wall
 * sides and its shared sides. It narrows the first shared side with getPartOftWallSide and sets
 * the center half the piece depth off the wall, half the piece width from the side's first end. It
 * returns null when no room matches and an unset result when no shared side exists.
 */
package org.zenretec.glue.template.layout.chuangtougui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 
 * 床头柜规则2
 *
 */
public class chuangtougui2 extends AssitCalculate implements Layout {

	public LayoutResult layout(Map<String, Object> parameters) {
		Home home=getHome(parameters);
		HomeController hc=getHomeController(parameters);
		
		Room room=getRoom(parameters);
		
		HomePieceOfFurniture src=getHomePieceOfFurniture(parameters);
		
		LayoutResult result=new LayoutResult();
		
		//不能动原来的home对象
		Home tt=  home.clone();
		
		Room localRoom=null;
		// A uuid match ends that iteration; otherwise equal centers also select the room, and a
		// later match replaces an earlier one.
		for(Room r :tt.getRooms()){
			if(r.getUuid()!=null && room.getUuid()!=null && r.getUuid().equals(room.getUuid())){
				localRoom=r;
				continue;
			}
			//按中心点匹配房间
			if(r.getXCenter()==room.getXCenter() && r.getYCenter()==room.getYCenter()){
				localRoom=r;
			}
		}
		
		// From here hc is the controller getNewHomeController builds from the old controller and
		// the clone, and each wall-side helper below receives it.
		hc=getNewHomeController(hc, tt);
		
		//所有可以作为apart的墙面
		List<RoomController.WallSide> aswss= null;
		
		if(localRoom==null){
			//没有相应的房间
			return null;
		}else{
			aswss=getMergedWallsides(tt, hc, localRoom);
		}

		//指定类别的房间
		List<Room> window= getTypedRoom(tt, "");
		

		
		List<Room> rls = new ArrayList<Room>();
		rls.add(localRoom);
		
		List<RoomController.WallSide> wwss= getPublicWallSides(hc, rls, window);
		if(wwss.isEmpty()){
			//没有公共的墙面
		}else{
			//只取一个公共的面
			RoomController.WallSide defaultWs=wwss.get(0);
			
			// The first shared side is passed with all merged sides and 1 to getPartOftWallSide,
			// and the returned side's points drive the placement.
			RoomController.WallSide ws=getPartOftWallSide(defaultWs,aswss, 1);
			
		
			
			float width=src.getWidth();
			float height=src.getHeight();
			float elevation=src.getElevation();
			float depth = src.getDepth();
			
			float xc,yc;
			
			float[][] reals=ws.getWallSidePoints();
			
			float x1=reals[0][0];
			float y1=reals[0][1];
			
			
			
			Line2D line=new Line2D(reals[0][0], reals[0][1], reals[1][0], reals[1][1]);
			// The circle of radius width/2 around the side's first point meets the wall line at
			// that distance from it: width 60 gives points 30 from that end.
			Circle2D cc = new Circle2D(reals[0][0], reals[0][1], width/2f);
			Collection<Point2D> cp = cc.intersections(line);
			
			// With no crossing point the side's midpoint is used; otherwise the first point in the
			// returned collection is used.
			if(cp==null || cp.isEmpty()){
				//没有交点时取墙面中点
				xc=(reals[0][0]+reals[1][0])/2f;
				yc=(reals[0][1]+reals[1][1])/2f;
				
			}else{
				ArrayList<Point2D> points = new ArrayList<Point2D>(cp);
				Point2D point = points.get(0);
				xc=(float)point.getX();
				yc=(float)point.getY();
			}
			
			List<HomePieceOfFurniture> outs = new ArrayList<HomePieceOfFurniture>();
			
			// The angle comes from the wall side; the center is then moved half the depth along
			// (-sin a, cos a), so depth 40 at angle 0 adds 20 to y.
			float angle = (float) getFurnitureAngleByWallside(ws);
			//得出了最终定位点
			HomePieceOfFurniture fur = this.createFurniture(src, (float)(xc-depth/2*Math.sin(angle)), (float)(yc+depth/2*Math.cos(angle)), elevation, width, depth, height, angle);
			
			outs.add(fur);
			result.setResult(outs);
		}

		
		
		return result;
	}
	
	

	/**
	 * No reference classes are declared for this rule.
	 */
	public String[] getRefClazzs() {
		return null;
	}

}
