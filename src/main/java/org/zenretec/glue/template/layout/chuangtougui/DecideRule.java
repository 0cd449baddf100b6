/*
 * Picks the name of the layout rule to use for the given piece. getCaculateRule sorts the pieces
 * from getDoorOrWindowInRoom into door and window lists, then calls judgeSpaceCouldPutOrNot for
 * each side of the room's first "shuangrenchuang" piece. Side results map to "chuangtougui4",
 * "chuangtougui5" or "chuangtougui6". With no bed, or with neither side fitting, exactly one door
 * entry gives "chuangtougui2" and otherwise exactly one window entry gives "chuangtougui3".
 * Failing all of these, it returns the default rule read from the parameters.
 */
package org.zenretec.glue.template.layout.chuangtougui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

/**
 * 选择床头柜的布置规则
 *
 */
public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

	@Override
	public String getCaculateRule(Map<String, Object> resources) {
		Home home=getHome(resources);  //整个户型
		HomePieceOfFurniture src=getHomePieceOfFurniture(resources); //目标家居
		Room cacuRoom=getRoom(resources); //允许放置物品的房间
		getHomeController(resources); //户型图控制器
		RoomController rc= getRoomController(resources);
		String defaultRule=getDefaultRule(resources); //默认采用的规则
		
		
		List<? extends HomePieceOfFurniture> doors=getDoorOrWindowInRoom(home, cacuRoom, rc);  //窗户和门
		
		//门
		List<HomePieceOfFurniture> door=new ArrayList<HomePieceOfFurniture>();
		//窗户
		List<HomePieceOfFurniture> window=new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture hdow :doors){
			String clazz=hdow.getClazz();
			
			if("".equals(clazz)){
				//门
				door.add(hdow);
			}
			if("".equals(clazz)){
				//窗户
				window.add(hdow);
			}
		}
		
		List<HomePieceOfFurniture> furs=  getFurnituresInRoom(home, cacuRoom);  //家具
		
		List<HomePieceOfFurniture> chuang=new ArrayList<HomePieceOfFurniture>();//床的位置
		for(HomePieceOfFurniture fur :furs){
			
			if("shuangrenchuang".equals(fur.getClazz())){
				
				//找到床
				chuang.add(fur);
			}
		}
		
		//如果没找到床家具，应该继续算其他结果
		if(!chuang.isEmpty()){
			// Only the first bed found is tested; type 0 and type 1 start from the bed's corners
			// cp[1] and cp[0].
			boolean left=judgeSpaceCouldPutOrNot(chuang.get(0), src, home, cacuRoom,null, 0);
			boolean right=judgeSpaceCouldPutOrNot(chuang.get(0), src, home, cacuRoom,null, 1);
			
			//判断是不是只能放一边
			if(left==false && right==true){
				//左边放不下了，放右边
				return "chuangtougui5";
			}else if(right==false && left==true){
				//右边放不下了，放左边
				return "chuangtougui4";
			}else if(right==true && left==true){
				//左右都能放下
				return "chuangtougui6";
			}
		}
		
		//如果有唯一的门，那么放门边的规则
		if(door.size()==1){
			return "chuangtougui2";
		}else if(window.size()==1){
			//如果有唯一的窗户，那么放窗户边的规则
			return "chuangtougui3";
		}
		
		// Reached when no bed exists or neither side fits, and neither list holds exactly one
		// entry.
		return defaultRule;
	}
	/**判断空间够不够大
	 * @param chuang
	 * @param src
	 * @param home
	 * @param cacuRoom
	 * @param wss
	 * @param type 0 放在床的一侧，1 放在另一侧
	 * @return
	 */
	private boolean judgeSpaceCouldPutOrNot(HomePieceOfFurniture chuang, HomePieceOfFurniture src, Home home,
			Room cacuRoom,List<RoomController.WallSide> wss,int type) {
		boolean couldPut=true;
	
		float x=0,y=0;
		
		List<HomePieceOfFurniture> furs=  getFurnituresInRoom(home, cacuRoom);  //家具
		float[][] cp = chuang.getPoints();
		
		float outLength=0;//向外
		float upLength=0; //向上
		
		// outLength is half the piece width, so the trial center lies that far beyond the chosen
		// corner.
		outLength=src.getWidth()/2;
		
		
		float xc = 0,yc=0;
		
		float ja = chuang.getAngle();
		
		// Type 0 moves from cp[1] along (cos a, sin a) and type 1 moves from cp[0] the opposite
		// way; width 50 at angle 0 gives xc = cp[1][0] + 25 for type 0.
		if(type==0){
			xc=(float) (cp[1][0]+outLength * Math.cos(ja));				
			yc=(float) (cp[1][1]+outLength * Math.sin(ja));				
		}else{
			xc=(float) (cp[0][0]-outLength * Math.cos(ja));				
			yc=(float) (cp[0][1]-outLength * Math.sin(ja));				
		}
		
		float r=chuang.getAngle();
		
		// The center is then pushed half the piece depth along (-sin a, cos a): depth 40 at angle
		// 0 adds 20 to y.
		x=(float) (xc-src.getDepth()/2.0f * Math.sin(r));
		y=(float) (yc+src.getDepth()/2.0f * Math.cos(r));
		
		
		//想要放在的位置
		HomePieceOfFurniture savepo = createFurniture(src, x, y, 3f, src.getWidth()-2f, src.getDepth()-2f, src.getHeight(), r);
		// The trial piece sits at elevation 3 and is 2 narrower and 2 shallower than the source,
		// so it can share an edge with a neighbour without overlapping it in plan.
		Shape ss = savepo.getShape();
		for(HomePieceOfFurniture fur :furs){
			boolean f= isIntersectionOnPlat(ss, fur.getShape());
			if(f==true){
				//平面上相交
				
				float oe=savepo.getElevation();//放置家具的海拔
				float foe = fur.getElevation(); //其他家具海拔
				
				float ghh = savepo.getHeight();//放置家居的高度
				float furhh = fur.getHeight(); //被比较家具的高度
				
				//放置家居高度和被比较家居的高度对比
				if((oe>foe && oe<foe+furhh) || (oe+ghh)>foe && (oe+ghh<foe+furhh)  ){
					// A clash needs overlap in plan plus the trial bottom or top lying strictly
					// inside the other piece's height span; && binds tighter than ||, so the
					// second pair forms one test.
					couldPut=false;
					break;
				}
			}
		}
		
		// Even with no clash, the room shape must contain the 5 by 5 square from (x - 5, y - 5) to
		// the trial center.
		if(couldPut==true && (!cacuRoom.getShape().contains(savepo.getX()-5, savepo.getY()-5, 5, 5))){
			couldPut=false;
		}
		
		return couldPut;
	}

}
