/*
 * Places three copies of the given piece in a row above the "ketingchuwugui" pieces in the room,
 * which are taken together as one group. layout collects every match and calls locateFurnitures
 * when there is at least one; with none it logs the class name at INFO and returns an empty
 * result. The row is centered on the group, 10 above its top, at the group's angle.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua9 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "ketingchuwugui" };// 参考家具
    private Logger log= Logger.getLogger(this.getClass().getName());
	
	public LayoutResult layout(Map<String, Object> params){
		 Home home = getHome(params);
		 Room room = getRoom(params);
		 HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		 LayoutResult re = new LayoutResult();
		 List<HomePieceOfFurniture> all = getFurnituresInRoom(home, room);
	        List<HomePieceOfFurniture> clazzPieces = new ArrayList<>(); // 参照家具
	        List<HomePieceOfFurniture> result = new ArrayList<>();
	        for (HomePieceOfFurniture p : all) {
	            if (p.getClazz() != null && !p.getClazz().isEmpty()) {
	                if (p.getClazz().equals("ketingchuwugui")) {
	                    clazzPieces.add(p);
	                }
	            }
	        }

	        if (clazzPieces.isEmpty()) {
	        	log.log(Level.INFO,this.getClass().getName()+"");
	        } else {
	        	result.addAll(locateFurnitures(clazzPieces,piece));
	        }
	        re.setResult(result);
		 return re;
	}
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> clazzPieces,
			HomePieceOfFurniture piece) {
		List<HomePieceOfFurniture> re = new ArrayList<>();

        // All matches go into one group, whose center, depth, elevation, height and angle drive
        // the placement.
        HomeFurnitureGroup gh = new HomeFurnitureGroup(clazzPieces, null);// 获得成组组合
		float width=piece.getWidth(),depth=piece.getDepth(),height=piece.getHeight();

		// 10 above the group's top: elevation 80 and height 90 give 180.
		float elevation = gh.getElevation()+gh.getHeight()+10;
        float angle = gh.getAngle();
        float toangle = angle;
        //第一件家具坐标
		float x=(float)(gh.getX()-(depth/2-gh.getDepth()/2)*Math.sin(gh.getAngle()));
		float y=(float)(gh.getY()+(depth/2-gh.getDepth()/2)*Math.cos(gh.getAngle()));
		
		//创建家具
		HomePieceOfFurniture pof1=createFurniture(piece,x,y,elevation, width, depth, height, toangle);
		// The neighbours sit one width plus 15 away along (cos, sin), one on each side; width 50
		// puts them 65 from the first copy.
		float x2=(float)(x+(width+15)*Math.cos(gh.getAngle()));
		float y2=(float)(y+(width+15)*Math.sin(gh.getAngle()));
		HomePieceOfFurniture pof2=createFurniture(piece,x2,y2,elevation, width, depth, height, toangle);
		float x3=(float)(x-(width+15)*Math.cos(gh.getAngle()));
		float y3=(float)(y-(width+15)*Math.sin(gh.getAngle()));
		HomePieceOfFurniture pof3=createFurniture(piece,x3,y3,elevation, width, depth, height, toangle);
		re.add(pof1);
		re.add(pof2);
		re.add(pof3);
		return re;

 	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

	

}
