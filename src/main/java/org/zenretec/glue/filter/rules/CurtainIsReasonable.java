/*
 * Warns when a curtain piece reaches too close to a ceiling piece above it. doFilter sorts the
 * furniture of the current home copy into ceiling classes and curtain classes. It then tests each
 * ceiling against each curtain. It stops at the first curtain whose plan shape overlaps the
 * ceiling and whose top is above the ceiling elevation minus 5.
 */
package org.zenretec.glue.filter.rules;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

public class CurtainIsReasonable implements GFilter {

	@Override
	public void doFilter(GRequest request, GResponse response, GFilter chain) {
		HomeController hc = (HomeController) request.getParameter();
		Home home = hc.getCurrentHomeCopy();
		List<HomePieceOfFurniture> furnitures = home.getFurniture();

		HomePieceOfFurniture hpf = null;
		List<HomePieceOfFurniture> ceilingList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitureList = new ArrayList<HomePieceOfFurniture>();
		// A piece whose class is in neither array, including a null class, is ignored.
		for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
			String[] ceiling = new String[] { "zhengtidiaoding", "shigaobandiaoding", "pingpudiaoding", "diaoding" };
			String[] curtain = new String[] {"zhengtichuanglian","zuochuanglian","youchuanglian"};
			String clazz = homePieceOfFurniture.getClazz();
			List<String> dlist = Arrays.asList(ceiling);
			List<String> vlist = Arrays.asList(curtain);
			if (dlist.contains(clazz)) {// 判断 数组的内容是否包含判断的模型所属类名
				ceilingList.add(homePieceOfFurniture);
			}
			if(vlist.contains(clazz)){
				furnitureList.add(homePieceOfFurniture);
			}
		}
		for (HomePieceOfFurniture hp : ceilingList) {
			Shape s = hp.getShape();
			float e = hp.getElevation();
			for (HomePieceOfFurniture homePieceOfFurniture : furnitureList) {
				Shape shape = homePieceOfFurniture.getShape();
				// Overlap is tested against the curtain's bounding rectangle, not its exact
				// outline.
				if(s.intersects(shape.getBounds2D())){
					// Example: a ceiling at elevation 250 with a curtain at 0 and height 246 gives
					// 245 < 246, so it is reported; height 245 gives 245 < 245, which is false.
					if((e-5)<(homePieceOfFurniture.getElevation()+homePieceOfFurniture.getHeight())){
						response.addInfo("您摆放的"+homePieceOfFurniture.getClazz()+"过高");
						// Returning ends the whole check, so at most one message is added.
						return;
					}
				}
				
			}
	    }
		
	}

}
