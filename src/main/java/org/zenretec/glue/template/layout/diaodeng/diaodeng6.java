/*
 * Places one lamp over each piece of class "bangongzhuo" in the room, hanging from the top of the
 * wall and shifted along the piece's width so that one side lines up with it. layout gathers the
 * references, reads the wall height from the first wall side found for the room and passes it to
 * locateFurnitures. locateFurnitures computes one position per reference. No lamps are made when
 * there are no references or no wall sides.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 场景：【办公桌】
 * 属性：【class 字段 : bangongzhuo】
 * 作用：在办公桌上方、贴着墙顶放置吊灯，吊灯与办公桌一侧对齐
 */
public class diaodeng6 extends AssitCalculate implements Layout {

	private String[] refClazzs = { "bangongzhuo" };

	private Logger log = Logger.getLogger(this.getClass().getName());

	private float toLeft = 5;
	private float toBack = 10;
	
	public LayoutResult layout(Map<String, Object> device) {
		Home home = getHome(device);
		Room room = getRoom(device);
		HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(device);
		RoomController roomController = getRoomController(device);
		LayoutResult ret = new LayoutResult();
		
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> created = new ArrayList<HomePieceOfFurniture>();
		
		//判断当前房间内是否存在参照类型物件 过滤出当前房间的所有家具
		List<HomePieceOfFurniture> filterFurnitures = getFurnituresInRoom(home, room);
		for (HomePieceOfFurniture filterFurniture : filterFurnitures) {
			if (filterFurniture.getClazz() != null
					&& !filterFurniture.getClazz().isEmpty()
					&& filterFurniture.getClazz().equals(this.refClazzs[0])) {
				refs.add(filterFurniture);
			}
		}
		
		// The empty case only logs, and wall sides are fetched only when there are references to
		// place lamps for.
		if (refs.isEmpty()) {
			// 如果没有参照空间在房间内，则记录日志
			log.log(Level.INFO, this.getClass().getName() + "");
		} else {
			// 计算放置参照物件的地方
			List<RoomController.WallSide> wallSides = roomController
					.getRoomsWallSides(Arrays.asList(new Room[] { room }), null);
			if (!wallSides.isEmpty()) {
				// Only the first wall side's height is used, so every lamp in the room gets the
				// same z even if the walls differ in height.
				float wallHeight = wallSides.get(0).getWall().getHeight();
				created.addAll(locateFurnitures(refs, refFurniture, wallHeight));
			}
		}
		ret.setResult(created);
		return ret;
	}
	/**
	 * 根据提供的参照物件，获取创建物件的位置和角度
	 * 
	 * @param refs
	 *            当前房间内已经存在的所有参照物件
	 * @param refFurniture
	 *            新增模板物件
	 * @param wallHeight
	 *            当前房间墙的高度
	 * @return 创建的物件
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refs, HomePieceOfFurniture refFurniture,
			float wallHeight) {
		// 定义一个容器装所有的创建的家具
		List<HomePieceOfFurniture> created = new ArrayList<HomePieceOfFurniture>();
		float width = refFurniture.getWidth();
		float depth = refFurniture.getDepth();
		float height = refFurniture.getHeight();
		for (HomePieceOfFurniture furniture : refs) {
			float x = 0f;
			float y = 0f;
			// The elevation puts the lamp's top at the wall height; for example, a wall of 280 and
			// a lamp of 40 give z = 240.
			float z =  wallHeight - height;
			float angle = furniture.getAngle();
			// 横向的向左偏移的数量，如果宽度一致，则居中放置，如果宽度不一致，则靠左侧
			float leftOffset = (furniture.getWidth()/2 - width / 2);
			// The offset is applied along the reference's width direction (the cos and sin of its
			// angle), so the alignment follows the desk's rotation.
			x = (float) (furniture.getX() - leftOffset*Math.cos(angle));
			y = (float) (furniture.getY() - leftOffset*Math.sin(angle));
			
			// 在参照物件的x，y偏移后的位置创建新物件
			HomePieceOfFurniture newfurnitureleft = createFurniture(
					refFurniture, x, y, z, width, depth, height, angle);
			created.add(newfurnitureleft);
		}
		return created;
	}


	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}

}
