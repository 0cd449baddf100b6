/*
 * Places one copy of the selected furniture in front of each "zhuangshigui" piece in the selected
 * room. layout gathers the references by clazz and logs when there are none; getPutFurnitures
 * offsets each copy past the reference's front face by a fixed gap. It then turns the copy a
 * quarter turn and sets it at floor level.
 */
package org.zenretec.glue.template.layout.canzhuo;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canzhuo2 extends AssitCalculate implements Layout {

	private String[] refClazzs = new String[] { "zhuangshigui" };
	private Logger log = Logger.getLogger(getClass().getName());

	/**
	 * Fixed gap between the reference's front face and the near edge of the placed piece; the
	 * local toFront in getPutFurnitures shadows this field, so it is read through this.
	 */
	private float toFront = 35;
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult r = new LayoutResult();
		Home h = getHome(params);// 获取Home对象
		HomePieceOfFurniture roomElement = getHomePieceOfFurniture(params);
		Room room = getRoom(params);
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);

		List<HomePieceOfFurniture> rrr = new ArrayList<>();
		List<HomePieceOfFurniture> referFurnitures = new ArrayList<>();
		List<String> rc = Arrays.asList(refClazzs);
		for (Room r1 : rooms) {// 获取选取房间内的家具
			List<HomePieceOfFurniture> fijr = getFurnituresInRoom(h, r1);
			for (HomePieceOfFurniture fh : fijr) {
				String clazz = fh.getClazz();
				if (clazz != null && !clazz.isEmpty()) {
					if (rc.contains(clazz)) {
						referFurnitures.add(fh);
					}
				}
			}
			if (!referFurnitures.isEmpty()) {
				List<HomePieceOfFurniture> furnitures = getPutFurnitures(referFurnitures, roomElement, r1);
				rrr.addAll(furnitures);
			}else{
				// A room without a reference only logs at INFO level; the result is then empty.
				log.log(Level.INFO, getClass().getName()+"can't find refer!");
			}
		}
		r.setResult(rrr);
		return r;
	}

	/**
	 * 计算在装饰柜前摆放餐桌的位置
	 * 
	 * @param referFurnitures
	 * @param refer
	 * @param room
	 * @return
	 */
	private List<HomePieceOfFurniture> getPutFurnitures(
			List<HomePieceOfFurniture> referFurnitures, HomePieceOfFurniture refer,
			Room room) {
		List<HomePieceOfFurniture> result = new ArrayList<>();
		for (HomePieceOfFurniture referFurniture : referFurnitures) {

			float width = refer.getWidth();
			float depth = refer.getDepth();
			float height = refer.getHeight();
			float angle = referFurniture.getAngle();
			float referX = referFurniture.getX();
			float referY = referFurniture.getY();
			float toSide = 0;
			// Distance from the reference centre: half its depth, plus the gap, plus half the new
			// piece's width. The width is used because the quarter turn lays it along the offset
			// direction. Example: reference depth 40, width 120 gives 20 + 35 + 60 = 115.
			float toFront = toSide
					+ referFurniture.getDepth() / 2 + this.toFront
					+ width / 2;
				float	elevation = 0;
			// The shift runs along (-sin a, cos a); with angle 0 and a reference at (100, 200),
			// the 115 above gives (100, 315).
			referX =(float) (referX-toFront*Math.sin(angle));
			referY =(float) (referY+toFront*Math.cos(angle));
			HomePieceOfFurniture f = createFurniture(refer, (float) (referX),
					(float) (referY),
					elevation,
					width, depth, height, (float) (angle + Math.PI / 2));
			result.add(f);
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
