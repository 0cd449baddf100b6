/*
 * Chooses which bangongzhuo layout rule name to return by counting reference pieces by class and,
 * in one case, measuring the walls around a reference. getCaculateRule sorts the room furniture
 * and the list from getDoorOrWindowInRoom into three buckets. When zerocList holds exactly one
 * piece it consults judgeRoomShape. Otherwise it picks from the bucket counts and falls back to
 * getDefaultRule.
 */
package org.zenretec.glue.template.layout.bangongzhuo;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule{
	@Override
	public String getCaculateRule(Map<String, Object> parameters) {
		Home home = this.getHome(parameters);
		HomePieceOfFurniture furniture = this
				.getHomePieceOfFurniture(parameters);
		Room room = this.getRoom(parameters);
		HomeController controller = this.getHomeController(parameters);
		RoomController rController =this.getRoomController(parameters);
		
		String result =this.getDefaultRule(parameters);
		
		List<HomePieceOfFurniture> roomFurList=this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> windowDoorList=this.getDoorOrWindowInRoom(home, room, rController);
		List<HomePieceOfFurniture> zhengtichuanglianList =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> chuangList =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> zerocList =new ArrayList<HomePieceOfFurniture>();

		
		List<WallSide> mergeList =this.getMergedWallsides(home, controller, room);
		// zhengtichuanglian is looked up among all room furniture, while chuang below is looked up
		// only in the door and window list.
		for(HomePieceOfFurniture f : roomFurList){
			if("zhengtichuanglian".equals(f.getClazz())){
				zhengtichuanglianList.add(f);
			}
		}
		
		for(HomePieceOfFurniture f : windowDoorList){
			String clazz = f.getClazz();
			if("chuang".equals(clazz))
				chuangList.add(f);
			if("".equals(clazz))
				zerocList.add(f);
		}
		
		// The zerocList check runs first and wins. Shapes 1 to 4 map to bangongzhuo3 to
		// bangongzhuo6, while 0 falls through to the count checks below.
		if(zerocList.size()==1){
			int roomShape = judgeRoomShape(furniture, zerocList.get(0), mergeList);
			if(roomShape==1){
				return  "bangongzhuo3";
			}else if(roomShape==2){
				return  "bangongzhuo4";
			}else if(roomShape==3){
				return  "bangongzhuo5";
			}else if(roomShape==4){
				return  "bangongzhuo6";
			}
		}
		// Counts must be exactly one, so two matching pieces leave the default rule in place.
		// zhengtichuanglian takes precedence over chuang.
		if(zhengtichuanglianList.size()==1)
			result= "bangongzhuo1";
		else if(chuangList.size()==1)
			result="bangongzhuo2";
		
		return result;
	}
	
	private int judgeRoomShape(HomePieceOfFurniture furniture,HomePieceOfFurniture referFur,List<WallSide> mergeList){
		int roomShape=0;
		WallSide refSide = null;
		for (WallSide side : mergeList) {
			// The first merged side whose wall shape contains the 1x1 square ending at the
			// reference's centre is taken, so list order decides between candidates.
			if(side.getWall().getShape().contains(referFur.getX()-1, referFur.getY()-1, 1, 1)){
				refSide=side;
				break;
			}
		}
		WallSide preReferSide =  getPartOftWallSide(refSide, mergeList, 0);
		WallSide nextReferSide =  getPartOftWallSide(refSide, mergeList, 1);
		
		float d1 = referFur.getX();
		float d2 = referFur.getY();
		
		Point2D myPos = new Point2D(d1,d2);
		
		if(refSide == null){
			return roomShape;
		}
		float[][] b1 = refSide.getWallSidePoints();
		float x1 = b1[0][0];
		float y1 = b1[0][1];
		float x2 = b1[1][0];
		float y2 = b1[1][1];
		
		// A wall longer than twice the reference's width is judged by which end point the
		// reference is nearer. For example, a 500 wall against a width of 200 passes. Being
		// farther from the first point gives 1; otherwise, ties included, it gives 2. With width
		// 300 the test fails and the neighbouring sides decide.
		if(refSide !=null && refSide.getWall().getLength()>2*referFur.getWidth()){
			if(myPos.distance(x1, y1)>myPos.distance(x2, y2)){
				roomShape=1;
			}else{
				roomShape=2;
			}
		}else if(refSide !=null && preReferSide.getWall().getLength()>nextReferSide.getWall().getLength()){
			roomShape=3;
		}else if(refSide !=null && preReferSide.getWall().getLength()<nextReferSide.getWall().getLength()){
			roomShape=4;
		}
		return roomShape;
	}

}
