/*
 * Builds one resized copy of the supplied piece, centered on the selected room, and needs no
 * reference furniture because refClazzs is empty. The copy's footprint takes the width and height
 * of the room shape's bounding rectangle. Its elevation is set so that its top ends toRoomTop
 * below the room height at the room center.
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

public class shigaobandiaoding4 extends AssitCalculate implements Layout {
	private String [] refClazzs = new String[]{};

	@Override
	public LayoutResult layout(Map<String, Object> args) {
		// 获取参数值进行必要计算得出参数
		Room selectRoom = this.getRoom(args);
		HomeController controller = this.getHomeController(args);
		HomePieceOfFurniture piece = this.getHomePieceOfFurniture(args);

		LayoutResult result = new LayoutResult();
		
		List<HomePieceOfFurniture> pieces = new ArrayList<>();
		float width = (float) selectRoom.getShape().getBounds().getWidth();
		float height = (float) selectRoom.getShape().getBounds().getHeight();
		float angle = 0f;
		float y = selectRoom.getYCenter();
		float x = selectRoom.getXCenter();
		// Example: a room height of 250 at the center and a piece 20 high give 250 - 10 - 20 =
		// 220, so the top of the copy lands 10 under that height.
		float elevation = controller.getRoomHeightAt(x, y, selectRoom)-toRoomTop-piece.getHeight();
		HomePieceOfFurniture createObject = createFurniture(piece, x, y,
				elevation , width, height,piece.getHeight(), angle);
			pieces.add(createObject);
		result.setResult(pieces);
		
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	private float toRoomTop = 10f;

}
