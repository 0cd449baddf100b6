/*
 * Places one copy of the given piece 15 above the top of the first "shuangrenchuang" piece found
 * in the room. The copy is centered near the midpoint of that piece's first edge and turned to its
 * angle. Only the first match in room order is used, and with none the result is empty.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class bihua8 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "shuangrenchuang" };// 参考家具
	
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		LayoutResult re = new LayoutResult();
		HomePieceOfFurniture anchor_piece = null;
		List<HomePieceOfFurniture> result = new ArrayList<>();
		List<HomePieceOfFurniture> all = getFurnituresInRoom(home, room);
		List<String> clazzs = Arrays.asList(refClazzs);
		for (HomePieceOfFurniture p : all) {
			String clazzName = p.getClazz();
			if (clazzName != null && !clazzName.isEmpty() && clazzs.contains(clazzName)){
				anchor_piece = p;
				break;
			}
		}
		if(anchor_piece!=null){
			HomePieceOfFurniture p= locateFurniture(anchor_piece,piece);
			result.add(p);
		}
		re.setResult(result);
		return re;
	}
	
	private HomePieceOfFurniture locateFurniture(HomePieceOfFurniture anchor_piece,HomePieceOfFurniture piece){
		float angle=anchor_piece.getAngle();
        float[][] points=anchor_piece.getPoints();
        // Sums and then halves to get the midpoint of corners points[0] and points[1]; (0, 0) and
        // (160, 0) give (80, 0).
        float x=points[0][0]+points[1][0];
        float y=points[0][1]+points[1][1];
        x/=2;
        y/=2;
        float toangle=angle;   	
        float w=piece.getWidth();
        float d=piece.getDepth();
        float h=piece.getHeight();
        // Sits 15 above the anchor's top: elevation 0 and height 45 give 60.
        float e=anchor_piece.getElevation()+anchor_piece.getHeight()+15;
        // Shifts by half the new depth along (-sin, cos), perpendicular to that edge; angle 0 and
        // depth 4 move (80, 0) to (80, 2).
        float newx= (float) (x-d/2*Math.sin(angle));
		float newy= (float) (y+d/2*Math.cos(angle));
		HomePieceOfFurniture p=createFurniture(piece,newx, newy, e, w, d, h, toangle);
		return p;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
