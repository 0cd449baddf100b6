/*
 * Places a single copy of piece p at the centre of the room, at elevation 0 and angle 0, without
 * consulting any reference pieces; its refClazzs is empty.
 */
package org.zenretec.glue.template.layout.chaji;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class chaji4 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] {};

	@Override
	public LayoutResult layout(Map<String, Object> src) {
		Room room  = getRoom(src);
		// 获取 HomeController
		HomeController hc = getHomeController(src);
		HomePieceOfFurniture p = getHomePieceOfFurniture(src);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();

		results.addAll(locateFurnitures(new ArrayList<HomePieceOfFurniture>(),
				p, room, hc)); 

		result.setResult(results);
		return result;
	}
	

	/**
	 * Appends to the list passed in and returns that same list; layout passes a fresh one, so the
	 * result holds exactly one piece.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> results, HomePieceOfFurniture p, Room room,
			HomeController hc) {

		float w = p.getWidth();
		float d = p.getDepth(); 
		float h = p.getHeight(); 
		// Width, depth and height stay those of p.
		results.add(createFurniture(p, room.getXCenter(), room.getYCenter(), 0, w, d, h, 0));
		return results;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
