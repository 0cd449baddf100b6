/*
 * Places one copy of the template piece against each "beijingqiang" in the room, parallel to it
 * and raised 90 above its elevation. layout filters the room's furniture by class, and
 * locateFurnitures computes one position per match and appends it to the result list.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 *	在背景墙上与背景墙平行摆放壁画
 *
 */
public class bihua1 extends AssitCalculate implements Layout{
	
	private String[] refClazzs = new String[] { "beijingqiang" };

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture templete = getHomePieceOfFurniture(params);
		List<HomePieceOfFurniture> list = new ArrayList<HomePieceOfFurniture>();
		LayoutResult result = new LayoutResult();
		
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(room);

		List<HomePieceOfFurniture> fclazz = getFurnituresInRoom(home, room);

		List<HomePieceOfFurniture> fclazz1 = new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : fclazz) {
			String className = homePieceOfFurniture.getClazz();
			if (className != null && !className.isEmpty()) {
				if (homePieceOfFurniture.getClazz().equals("beijingqiang")) {
					fclazz1.add(homePieceOfFurniture);
				}
			}
		}

		List<HomePieceOfFurniture> list4 = new ArrayList<HomePieceOfFurniture>();
		// locateFurnitures returns the same list object it receives, with one new piece per
		// matched reference.
		list4 = locateFurnitures(fclazz1, list4, templete, room);
		list.addAll(list4);
		result.setResult(list);
		return result;
	}
	
	/**
	 * @param fclazz 查询出来的背景墙
	 * @param found 记录已经找到的家具
	 * @param templete 模板家具
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> fclazz,List<HomePieceOfFurniture> found,HomePieceOfFurniture templete,Room room){
		//壁画的宽度
		float l1=templete.getWidth();
		//壁画的高
		float l2 = templete.getDepth();
		//壁画的深
		float l3 = templete.getHeight();
		
		for (HomePieceOfFurniture homePieceOfFurniture : fclazz) {
			float angle = homePieceOfFurniture.getAngle();
      
			//壁画距背景墙的距离 ＝ 壁画的高 / 2 + 背景墙的高 / 2
			float l = (templete.getDepth())/2 + homePieceOfFurniture.getDepth()/2;
			// Moves along the reference's depth axis (-sin, cos). For example, angle 0, reference
			// at (100, 50) with depth 20 and template depth 4 give l = 12 and a position of (100,
			// 62).
			float x = (float) (homePieceOfFurniture.getX()-l*Math.sin(angle));
			float y = (float) (homePieceOfFurniture.getY()+l*Math.cos(angle));
			
			// Elevation is the reference's elevation plus 90; angle comes from the reference.
			HomePieceOfFurniture toUpdate = createFurniture(templete,x , y, homePieceOfFurniture.getElevation() + 90,l1, l2, l3, angle);
			found.add(toUpdate);
		}
		return found;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
