/*
 * Computes positions for the piece being processed (cr.getResource) on both sides of each
 * "beijingqiang" in the room that contains it. calculate finds that room and collects the matching
 * pieces. With no match, it returns a copy of the resource at its current position. Otherwise
 * locateFurnitures runs once with left true and once with false, and each run adds one piece per
 * match.
 */
package org.zenretec.glue.template.layout.bideng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 背景墙两侧摆放壁灯
 */
public class bideng extends AssitCalculate implements Calculate{

	private String[] refClazzs = new String[] { "beijingqiang" };
	
	public CalculateResult calculate(CalculateResource cr) {
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences ref = cr.getReferences();
		// 当前需要处理的壁灯
		HomePieceOfFurniture now = cr.getResource();
		// 当前壁灯所属的房间
		List<Room> rooms = new ArrayList<Room>();

		Home home = ref.getHome();
		// The rooms list only ever holds this single room, so the outer loop runs once; fclazz1 is
		// declared outside the loop and would accumulate across rooms.
		rooms.add(getCacluateRoom(now, home));

		List<HomePieceOfFurniture> fclazz1 = new ArrayList<HomePieceOfFurniture>();

		for (Room room : rooms) {

			// 获取房间内的所有家具
			List<HomePieceOfFurniture> fclazz = getFurnituresInRoom(home, room);

			for (HomePieceOfFurniture homePieceOfFurniture : fclazz) {
				String className = homePieceOfFurniture.getClazz();
				if (className != null && !className.isEmpty()) {
					if (homePieceOfFurniture.getClazz().equals("beijingqiang")) {
						fclazz1.add(homePieceOfFurniture);
					}
				}
			}
			if (fclazz1.isEmpty()) {
				// The fallback keeps the resource's own position, elevation, size and angle
				// unchanged.
				HomePieceOfFurniture hpof = createFurniture(now, now.getX(), now.getY(),
						now.getElevation(), now.getWidth(), now.getDepth(), now.getHeight(), now.getAngle());

				list.add(hpof);
			} else {
				// 放置壁灯,左侧
				List<HomePieceOfFurniture> listLeft = new ArrayList<HomePieceOfFurniture>();
				// locateFurnitures appends to and returns the very list it is given, so the
				// assignment only rebinds the same list.
				listLeft = locateFurnitures(fclazz1, listLeft, now, room,true);
				// 右侧
				List<HomePieceOfFurniture> listright = new ArrayList<HomePieceOfFurniture>();
				listright = locateFurnitures(fclazz1, listright, now, room,false);
				
				list.addAll(listLeft);
				list.addAll(listright);

			}
		}
		result.setResult(list);

		return result;
	}

	/**
	 * 在背景墙的一侧摆放壁灯
	 * 
	 * @param fclazz1
	 *            参考家具
	 * @param found
	 *            记录已经找到的家具
	 * @param templete
	 *            模板家具
	 * @param room
	 *            当前所在房间
	 * @param left true左边
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> fclazz1,
			List<HomePieceOfFurniture> found, HomePieceOfFurniture templete, Room room, Boolean left) {

		for (HomePieceOfFurniture homePieceOfFurniture : fclazz1) {
			

			// Puts the template's vertical center 150 above the reference piece's elevation. For
			// example, height 20 and reference elevation 0 give 140.
			float toElev = 150 - templete.getHeight() / 2 + homePieceOfFurniture.getElevation();

			float w = templete.getWidth();
			float d = templete.getDepth();
			float h = templete.getHeight();
			float angle = homePieceOfFurniture.getAngle();
			float angleT = angle;

			// 以壁灯与背景墙来计算
			double l1 = templete.getDepth() / 2.0 - homePieceOfFurniture.getDepth() / 2.0 + 0.3;

			float x = homePieceOfFurniture.getX();
			float y = homePieceOfFurniture.getY();

			// Offset along the reference width axis of half its width plus 30, negated for the
			// left side. A width of 200 gives +130 or -130.
			float wall_width = homePieceOfFurniture.getWidth() / 2 + 30;
			if (left) {
				wall_width = 0 - homePieceOfFurniture.getWidth() / 2 - 30;
			}
			float x_new = 0;
			float y_new = 0;
			// Four candidate points around the reference center are tried in order, and the first
			// inside the room shape sets the depth component. If none is inside, the position
			// stays (0, 0).
			if (room.getShape().contains(x - l1 * Math.sin(angleT), y + l1 * Math.cos(angleT))) {

				x_new = (float) (x - l1 * Math.sin(angleT) + wall_width * Math.cos(angle));
				y_new = (float) (y + l1 * Math.cos(angleT) + wall_width * Math.sin(angle));
			} else if (room.getShape().contains(x + l1 * Math.sin(angleT), y - l1 * Math.cos(angleT))) {

				x_new = (float) (x + l1 * Math.sin(angleT) + wall_width * Math.cos(angle));
				y_new = (float) (y - l1 * Math.cos(angleT) + wall_width * Math.sin(angle));
			} else if (room.getShape().contains(x + l1 * Math.sin(angleT), y + l1 * Math.cos(angleT))) {

				x_new = (float) (x + l1 * Math.sin(angleT) + wall_width * Math.cos(angle));
				y_new = (float) (y + l1 * Math.cos(angleT) + wall_width * Math.sin(angle));
			} else if (room.getShape().contains(x - l1 * Math.sin(angleT), y - l1 * Math.cos(angleT))) {

				x_new = (float) (x - l1 * Math.sin(angleT) + wall_width * Math.cos(angle));
				y_new = (float) (y - l1 * Math.cos(angleT) + wall_width * Math.sin(angle));
			}

			// Angle comes from the reference piece; width, depth and height come from the
			// template.
			HomePieceOfFurniture toUpdate = createFurniture(templete, x_new, y_new, toElev, w, d, h, angle);
			found.add(toUpdate);
		}
		return found;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
