/*
 * Places one piece covering the room's whole bounding box, in a 20-unit band just under the height
 * the home controller reports at the room's center. layout reads the room, the home controller and
 * the source piece from the values map and returns a one-item list. No reference classes are
 * declared.
 */
package org.zenretec.glue.template.layout.shigaobandiaoding;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shigaobandiaoding2 extends AssitCalculate implements Layout {
	
	private String[] refClazzs = new String[] {};

	@Override
	public LayoutResult layout(Map<String, Object> values) {
		Room room = getRoom(values);
		HomeController controller = getHomeController(values);
		HomePieceOfFurniture shigaoxian = getHomePieceOfFurniture(values);
		
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> shigaoxians = new ArrayList<>();
		// getBounds rounds the shape's extent outward to whole numbers, so width and depth are
		// integers.
		float width = (float) room.getShape().getBounds().getWidth();
		float depth = (float) room.getShape().getBounds().getHeight();
		float x = room.getXCenter();
		float y = room.getYCenter();
		
		float roomHeight = controller.getRoomHeightAt(x, y, room);
		// A room height of 270 gives elevation 250; the height passed below, roomHeight minus
		// elevation, is 20.
		float elevation = roomHeight -20;
		
		shigaoxians.add(createFurniture(shigaoxian, x, y, elevation, width, depth, roomHeight - elevation, 0));
		
		result.setResult(shigaoxians);
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
