/*
 * Sets the lamp on top of each reference piece in the room given in params, near its back edge and
 * turned to its angle. layout keeps pieces whose non-empty class is in refClazzs, and
 * taidengFurnitures computes one lamp per reference. It appends these to the list it is given and
 * returns that list. With no reference, result stays empty.
 */
package org.zenretec.glue.template.layout.taideng;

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
 * 将台灯类组件置于参考家具的上方，靠参考家具的后沿，角度与参考家具保持一致
 */
public class taideng3 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[] { "" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult ret = new LayoutResult();
		
		final Home home = getHome(params);
		final HomePieceOfFurniture hpof = getHomePieceOfFurniture(params);
		Room room = getRoom(params);

		final List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		final List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		// Matching is a membership test on this array, so its contents decide which pieces are
		// references.
		final List<String> refClazzsList = Arrays.asList(this.refClazzs);
		for (final Room room_loop : rooms) {
			final List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room_loop);
			for (final HomePieceOfFurniture furniture : furnitures) {
				String clazz = furniture.getClazz();
				if (clazz != null && !clazz.isEmpty() && refClazzsList.contains(clazz)) {
					refFurnitures.add(furniture);
				}
			}
			if (!refFurnitures.isEmpty()) {
				// taidengFurnitures appends to result and returns that same list, so this
				// assignment keeps the same object.
				result = this.taidengFurnitures(refFurnitures, result, hpof);
			}
		}
		ret.setResult(result);
		return ret;
	}

	/**
	 * 台灯的角度和参考家具hof_refer的保持一致，位置沿进深方向后移到距后沿5的地方
	 * 
	 * @param refFurnitures
	 * @param result
	 * @param hpof
	 * @return
	 */
	public List<HomePieceOfFurniture> taidengFurnitures(List<HomePieceOfFurniture> refFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture hpof) {
		for (HomePieceOfFurniture hof_refer : refFurnitures) {
			float width = hpof.getWidth();
			float depth = hpof.getDepth();
			float height = hpof.getHeight();
			float angle = hof_refer.getAngle();
			// The lamp's base goes on the reference's top surface.
			float elevation = hof_refer.getElevation() + hof_refer.getHeight();
			
			// Example: reference depth 50 and lamp depth 20 give 25-10-5=10. At angle 0, y drops
			// by 10, so the lamp's edge at y-20 sits 5 inside the reference's edge at y-25.
			float halfDeltaXY = (hof_refer.getDepth()/2) - (depth/2)-5;
				
			float x = hof_refer.getX();
			float y = hof_refer.getY();
			
			// Subtracting h·sin(a+π) equals adding h·sin(a), and adding h·cos(a+π) equals
			// subtracting h·cos(a); this moves the centre along the reference's depth axis for any
			// rotation.
			x =(float) (x -halfDeltaXY * Math.sin(hof_refer.getAngle()+Math.PI));
			y =(float) (y +halfDeltaXY * Math.cos(hof_refer.getAngle()+Math.PI));

			result.add(createFurniture(hpof, x, y, elevation, width, depth, height, angle));
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
