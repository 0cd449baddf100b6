/*
 * Places one copy of the piece passed in params against each "bihua" piece found in the room.
 * layout filters the room's furniture by the classes in refClazzs and hands the matches to
 * locateFurnitures. locateFurnitures derives each copy's position and angle from its "bihua"
 * piece.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shuangrenchuang1 extends AssitCalculate implements Layout {
	/**
	 * Also returned by getRefClazzs; layout keeps only room furniture whose class is in this list.
	 */
	private String[] refClazzs = { "bihua" };

	@SuppressWarnings("unchecked")
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture result = getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();

		List<HomePieceOfFurniture> lsscheduled = new ArrayList<HomePieceOfFurniture>();

		List<String> classlist = Arrays.asList(refClazzs);
		/**
		 * 房间中的家具
		 */
		List<HomePieceOfFurniture> roomFn = getFurnituresInRoom(home, room);

		/**
		 * 同样造型的arraylist
		 **/
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();

		Iterator<HomePieceOfFurniture> iterator = roomFn.iterator();
		while (iterator.hasNext()) {
			HomePieceOfFurniture fn = iterator.next();
			String fnClazz = fn.getClazz();
			if (fnClazz != null && !fnClazz.isEmpty()) {
				if (classlist.contains(fnClazz)) {
					furnitures.add(fn);
				}
			}
		}

		// With no "bihua" piece in the room, the result list is empty.
		lsscheduled.addAll(locateFurnitures(furnitures, result));

		layoutResult.setResult(lsscheduled);
		return layoutResult;
	}

	/**
	 * 定位家具
	 * 
	 * @return 返回需要显示的家具集合
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> furnitures,
			HomePieceOfFurniture result) {

		List<HomePieceOfFurniture> prepareDis = new ArrayList<HomePieceOfFurniture>();

		float w = result.getWidth();
		float h = result.getDepth();
		float z = result.getHeight();

		for (int i = 0; i < furnitures.size(); i++) {
			HomePieceOfFurniture furniture = furnitures.get(i);
			// zw is half the placed piece's depth minus the "bihua" depth. Example: a depth of 200
			// and a 5-deep "bihua" give zw 95, so at angle 0 the copy keeps the "bihua" x and sits
			// 95 further along y. As the angle turns, the offset turns with it along (-sin, cos).
			float zw = result.getDepth() / 2 - furniture.getDepth();

			// The copy is given the "bihua" angle tt as its last argument, while hAngle stays 0.
			float hAngle = 0f;
			float tt = furniture.getAngle();
			prepareDis.add(createFurniture(result, (float) (furniture.getX() - zw * Math.sin(tt)),
					(float) (furniture.getY() + zw * Math.cos(tt)), hAngle, w, h, z, tt));

		}

		return prepareDis;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
