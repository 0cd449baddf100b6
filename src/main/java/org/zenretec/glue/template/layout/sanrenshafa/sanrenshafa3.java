/*
 * Places the resource piece flush with the first reference piece in the context's room whose class
 * equals the single entry in refClazzs. layout collects the matches, and getPutSanrenshafa derives
 * the position from that piece's first corner point, its angle and the resource's size. The result
 * holds one piece if a match exists and is empty otherwise.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 电视墙一体放
 * sanrenshafa3
 */
public class sanrenshafa3 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "" };

	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(context);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(
				home, room);
		

		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture furniture : furnituresInRoom) {
			String clazz = furniture.getClazz();
			if ((clazz != null) && !clazz.isEmpty()
					&& clazz.equals(refClazzs[0])) {
				refFurnitures.add(furniture);
			}
		}
		if (!refFurnitures.isEmpty()) { // 紧贴电视墙
				// Only the first match is used; any further matches are ignored.
				HomePieceOfFurniture p = getPutSanrenshafa(resource, refFurnitures.get(0));
				if(p != null) {
					furnitures.add(p);
				}
		}
		result.setResult(furnitures);

		return result;
	}
	

	
	private HomePieceOfFurniture getPutSanrenshafa(HomePieceOfFurniture resource, HomePieceOfFurniture refFurniture) {
		float pointX = 0.0f;
		float pointY = 0.0f;
		float width = 0.0f;
		float depth = 0.0f;
		float height = 0.0f;
		float angle = 0.0f;
		float elevation = 0.0f;
		
		// pts[0] is the first corner returned by getPoints, and it anchors the placement.
		float[][] pts = refFurniture.getPoints();
		pointX = pts[0][0];
		pointY = pts[0][1];
		elevation = refFurniture.getElevation();
		angle = refFurniture.getAngle();
		width = resource.getWidth();
		depth = resource.getDepth();
		height = resource.getHeight();
		// The load point is half the resource's width back from the corner along the reference's
		// width axis (cos a, sin a).
		float loadPX = (float) (pointX - (width / 2) * Math.cos(angle)); //加载点
		float loadPy = (float) (pointY - (width / 2) * Math.sin(angle));
		// Half the depth is then added along (−sin a, cos a). Example: corner (0,0), angle 0,
		// width 200 and depth 80 give load point (−100,0) and centre (−100,40).
		float cpx = (float) (loadPX - (depth / 2) * Math.sin(angle));
		float cpy = (float) (loadPy + (depth / 2) * Math.cos(angle));
		return createFurniture(resource, cpx, cpy, elevation, width, depth, height, angle);
	}
	
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
