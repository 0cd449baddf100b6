/*
 * Places the resource piece directly in front of each "beijingqiang" piece in the context's room,
 * with the same rotation. layout collects the pieces whose class is in refClazzs and hands them to
 * locateFurnitures, which returns one placed copy per reference. If there is no reference, the
 * result is an empty list.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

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

/**
 * 床的对面
 */
public class sanrenshafa1 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = {"beijingqiang"};
	
	@Override
	public LayoutResult layout(Map<String, Object> context) {
		Home home = getHome(context);
		Room room = getRoom(context);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(context);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		
	
		List<HomePieceOfFurniture> furnitursInroom = getFurnituresInRoom(home, room);
		List<String> refClazzNames = Arrays.asList(refClazzs);
		for (HomePieceOfFurniture furniture : furnitursInroom) {
			String clazz = furniture.getClazz();
			if ((clazz != null) && !clazz.isEmpty()
					&& refClazzNames.contains(clazz)) {
				refFurnitures.add(furniture);
			}
		}
		furnitures.addAll(locateFurnitures(refFurnitures,resource));
			result.setResult(furnitures);

		return result;
	}
	
										
	/**
	 * 对面放置
	 * 
	 * @param refFurnitures
	 *            参考家具
	 * @param furniture
	 *            摆的家具
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurnitures,
			HomePieceOfFurniture furniture) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		for (HomePieceOfFurniture ref : refFurnitures) {
			// Offsetting the centre by the sum of both half-depths makes the two footprints touch
			// along the reference's front edge.
			float radius = (ref.getDepth() / 2) + (furniture.getDepth() / 2);
			float elevation = ref.getElevation();
			float angle = ref.getAngle();
			// The offset runs along (−sin a, cos a). Example: a reference of depth 200 at (0,0)
			// with angle 0 and a resource of depth 90 give radius 145 and position (0,145).
			float fwx = (float) (ref.getX() - radius * Math.sin(angle));
			float fwy = (float) (ref.getY() + radius * Math.cos(angle));
			// Size comes from the resource, elevation and angle from the reference.
			HomePieceOfFurniture p = createFurniture(furniture, fwx, fwy,
					elevation, width, depth, height, angle);
			result.add(p);
		}
		return result;
	}
	
	 
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
