/*
 * Places one copy of the selected furniture in front of each "zhuangshiqiang" piece found in the
 * selected room. layout gathers the reference pieces by clazz, and locateFurnitures computes each
 * copy's position, rotation and elevation from that reference; the copies are returned in a
 * LayoutResult.
 */
package org.zenretec.glue.template.layout.canzhuo;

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

public class canzhuo1 extends AssitCalculate implements Layout {

	/**
	 * Clazz values that count as references; a piece with a null or empty clazz never matches.
	 */
	private String[] refClazzs = new String[] { "zhuangshiqiang" };
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult r = new LayoutResult();
		Home h = getHome(params);// 获取Home对象
		HomePieceOfFurniture roomElement = getHomePieceOfFurniture(params);//获取选取的家具对象
		Room room = getRoom(params);
		List<Room> rooms = new ArrayList<>();
		rooms.add(room);

		List<HomePieceOfFurniture> rrr = new ArrayList<>();
		List<HomePieceOfFurniture> referFurniture = new ArrayList<>();
		List<String> rc = Arrays.asList(refClazzs);
		// The list holds only the selected room, so this loop runs once.
		for (Room r1 : rooms) {// 获取选取房间内的家具
			List<HomePieceOfFurniture> fijr = getFurnituresInRoom(h, r1);
			for (HomePieceOfFurniture fh : fijr) {
				String clazz = fh.getClazz();
				if (clazz != null && !clazz.isEmpty()) {
					if (rc.contains(clazz)) {
						referFurniture.add(fh);
					}
				}
			}
			// When no reference exists, rrr stays empty and an empty result is returned.
			if(!referFurniture.isEmpty()){
			rrr = locateFurnitures(referFurniture, rrr, roomElement);
			}
		}  
		r.setResult(rrr);
		return r;
	}

	/**
	 * 计算摆放餐桌的位置
	 * @param referFurnitures
	 * @param result 
	 * @param roomElement 
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referFurnitures,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture roomElement) {
		// The result list passed in is appended to and returned, so the caller's list grows in
		// place.
		for (HomePieceOfFurniture homePieceOfFurniture : referFurnitures) {
			float width = roomElement.getWidth();
			float depth= roomElement.getDepth();
			float height = roomElement.getHeight();
			// The copy is turned a quarter turn from the reference. Its centre is moved half of
			// its own width along (-sin a, cos a) of the reference angle a. Example: reference at
			// (100, 200), angle 0, width 120 gives toFront 60 and a centre of (100, 260) at angle
			// π/2.
			float angle = homePieceOfFurniture.getAngle() + (float) (Math.PI/2);
			float toFront = roomElement.getWidth()/2;
			// The copy keeps the reference's elevation, unlike canzhuo2 and canzhuo3, which place
			// at 0.
			float upElevation = homePieceOfFurniture.getElevation();
			HomePieceOfFurniture f = createFurniture(roomElement, (float)(homePieceOfFurniture.getX() - toFront * Math.sin(homePieceOfFurniture.getAngle())), 
					(float)(homePieceOfFurniture.getY() + toFront * Math.cos(homePieceOfFurniture.getAngle())), upElevation, 
					width, depth, height, angle);
			result.add(f);
		}
		return result;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
