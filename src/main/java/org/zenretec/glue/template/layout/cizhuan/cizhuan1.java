/*
 * Places a new piece on top of each piece in the room whose class is "shigaobandiaoding". layout
 * collects those matches from the room's furniture, and getPutCizhuan builds one piece from each
 * of them. The pieces are returned in a LayoutResult. When no match exists the list stays empty
 * and an info message is logged.
 */
package org.zenretec.glue.template.layout.cizhuan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 此布局是一个引用布局，依赖于shigaobandiaoding的布局，并随之适应shigaobandiaoding布局
 * */
public class cizhuan1 extends AssitCalculate implements Layout {
	/**
	 * Only the first entry is used for matching, and getRefClazzs hands out this same array
	 * instance.
	 */
	private String[] refClazzs = { "shigaobandiaoding" };// 用户参考布局的布局类别
	/**
	 * Height given to every created piece; getPutCizhuan reads it through a local variable of the
	 * same name.
	 */
	private float height = 3;// 默认高度
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> map) {
		Home home = getHome(map);
		Room room = getRoom(map);
		HomePieceOfFurniture hpof = getHomePieceOfFurniture(map);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refer = new ArrayList<HomePieceOfFurniture>();
		// 过滤出类别是shigaobandiaoding的家具
		for (HomePieceOfFurniture piece : furnitures) {
			if (piece.getClazz() != null && !piece.getClazz().isEmpty()) {
				if (piece.getClazz().equals(refClazzs[0])) {
					refer.add(piece);
				}
			}
		}
		if (!refer.isEmpty()) {
			for (HomePieceOfFurniture r : refer) {
				HomePieceOfFurniture temp = getPutCizhuan(hpof, r);
				// A null result from createFurniture is dropped instead of being added to the
				// result.
				if (temp != null) {
					pieces.add(temp);
				}
			}
		} else {
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		result.setResult(pieces);
		return result;
	}

	private HomePieceOfFurniture getPutCizhuan(HomePieceOfFurniture hpof,
			HomePieceOfFurniture r) {
		// The new piece copies the reference's x, y, width, depth and angle. Its elevation is the
		// reference's elevation plus its height, so 250 + 10 gives z = 260 and the piece sits on
		// the reference's top face.
		float width = r.getWidth();
		float depth = r.getDepth();
		float angle = r.getAngle();
		// 放在参考家具的顶部
		float z = r.getElevation() + r.getHeight();
		float x = r.getX();
		float y = r.getY();
		float height = this.height;
		return this.createFurniture(hpof, x, y, z, width, depth, height, angle);
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
