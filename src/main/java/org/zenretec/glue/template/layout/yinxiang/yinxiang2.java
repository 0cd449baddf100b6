/*
 * For each piece in the room whose class is "hua", places one copy of the reference piece from
 * paramMap right next to it. layout gathers the matching pieces, and getPutYinxiang works out each
 * new centre from that piece's position and angle. The new piece is sized like the reference
 * piece, shares the matching piece's angle, and sits at elevation 0.
 */
package org.zenretec.glue.template.layout.yinxiang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class yinxiang2 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = new String []{"hua"};

	public LayoutResult layout(Map<String,Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(paramMap);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> huas = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture f: furnitures){
			//if the furniture is in the room
			//and the furniture is hua
			if(!(f.getClazz() == null) && !f.getClazz().isEmpty()) {
				if(f.getClazz().equals("hua")) {
					huas.add(f);
				}
			}
		}
		// With no "hua" in the room, the result is an empty list.
		if(!huas.isEmpty()) {
			for(HomePieceOfFurniture h: huas) {
				HomePieceOfFurniture hi = getPutYinxiang(homePieceOfFurniture, h);
				if(hi != null) {
					results.add(hi);
				}
			}
		}
		result.setResult(results);
		return result;
		
	}

	/**
	 * The new centre is the matching piece's x and y moved along (cos a, sin a) by half of each
	 * width, so the two pieces touch edge to edge along that axis.
	 */
	private HomePieceOfFurniture getPutYinxiang(HomePieceOfFurniture homePieceOfFurniture, HomePieceOfFurniture h) {
		float width;
		float huawidth;
		float depth;
		float angle;
		float x;
		float y;
		float elevation;
		float offset;
		float height;
		//yinxiang的属性
		width = homePieceOfFurniture.getWidth();
		//hua的属性
		huawidth = h.getWidth();
		depth = homePieceOfFurniture.getDepth();
		height = homePieceOfFurniture.getHeight();
		angle = h.getAngle();
		x = h.getX();
		y = h.getY();
		elevation = 0;
		// place it right beside the hua along its width
		offset = huawidth/2 + width/2;
		// For example, a hua 40 wide, a new piece 20 wide and angle 0 give an offset of 30, so x
		// grows by 30 and y is unchanged.
		x = (float) (x+offset*Math.cos(angle));
		y = (float) (y+offset*Math.sin(angle));
		return createFurniture(homePieceOfFurniture, x, y, elevation, width, depth, height, angle);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
