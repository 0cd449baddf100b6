/*
 * Places one copy of the given piece on top of each room furniture whose class equals
 * "bangongzhuo". layout collects those reference pieces and passes them to locateFurnitures. For
 * each reference, locateFurnitures anchors a copy at the reference's second corner point, pulls it
 * inward by half its own size plus the toLeft and toBack margins, and raises it to the reference's
 * top. When no reference is found, the result list is empty.
 */
package org.zenretec.glue.template.layout.shuben;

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
 * 书本布置方案：书本放置在参照家具（办公桌）台面上，
 * 以参照家具的第二个角点为基准，向内偏移一定距离。
 */
public class shuben1 extends AssitCalculate implements Layout {
	/* 参照类型 */
	private String[] refClazzs=new String[]{"bangongzhuo"};
	/* 日志 */
	private Logger log = Logger.getLogger(this.getClass().getName());
	/* 距离左边的距离 */
	private float toLeft = 5;
	/* 距离后面的距离 */
	private float toBack = 10;
	
	@Override
	public LayoutResult layout(Map<String, Object> data) {
		/*
		 * 获取家庭实例
		 */
		Home home = getHome(data);
		
		/*
		 * 获取房间实例
		 */
		Room room = getRoom(data);
		
		/*
		 * 获取需要布置的家具
		 */
		HomePieceOfFurniture fur = getHomePieceOfFurniture(data);
		
		/* 
		 * 初始化返回值 
		 */
		LayoutResult lr = new LayoutResult();
		
		/*
		 * 初始化参照家具
		 */
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 初始化需要摆放的家具
		 */
		List<HomePieceOfFurniture> putFurnitures = new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 筛选参照家具，找到所有参照家具，留以备用
		 */
		for (HomePieceOfFurniture furniture : getFurnituresInRoom(home, room)) {
			// Only the first entry of refClazzs is matched, and pieces with a null or empty class
			// are skipped.
			if (null != furniture.getClazz()
					&& !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals(refClazzs[0])) {
				refFurnitures.add(furniture);
			}
		}
		
		/*
		 * 检查筛选到的参照家具
		 */
		if (refFurnitures.isEmpty())
			this.log.log(Level.INFO, this.getClass().getName() + "");
		else
			putFurnitures.addAll(
					this.locateFurnitures(refFurnitures, fur));
		
		/*
		 * 设置放置布置后的家具，并返回布置结果
		 */
		lr.setResult(putFurnitures);
		return lr;
	}
	
	/**
	 * 根据参照家具计算每件待放置家具的位置
	 * 
	 * @param refFurnitures
	 * @param fur
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurnitures,
			HomePieceOfFurniture fur) {
		/*
		 * 初始化待放置家具列表
		 */
		List<HomePieceOfFurniture> putFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 缓存待放置家具信息
		 */
		float fhw = fur.getWidth();
		float fhd = fur.getDepth();
		float fhh = fur.getHeight();
		
		/*
		 * 初始化参照家具记录
		 */
		float[][] refFurnituresPoints = null;
		
		// Each reference piece yields its own copy, so two matching desks give two placed items.
		for (HomePieceOfFurniture refFurniture : refFurnitures) {
			/*
			 * 获取参照家具信息
			 */
			refFurnituresPoints = refFurniture.getPoints();
			// Elevation plus height is the reference's top surface, so the copy rests on it.
			float elevation = refFurniture.getElevation() 
				+ refFurniture.getHeight(); // 放置高度
			
			float angle = refFurniture.getAngle(); // 放置角度
			// The piece's centre must be half its width and depth away from the corner, plus the
			// margin, for its edges to stay toLeft and toBack clear of that corner.
			float hw = fhw / 2 + toLeft;
			float hd = fhd / 2 + toBack;
			
			/*
			 * 获取需要摆放的家具坐标
			 */
			float putX = (float) (refFurnituresPoints[1][0]
					- hw * Math.cos(angle)); // 以参照家具第二个角点为基准沿宽度方向偏移
			float putY = (float) (refFurnituresPoints[1][1]
					- hw * Math.sin(angle));

			// The width offset runs against (cos, sin) and the depth offset along (-sin, cos), so
			// both turn with the reference. At angle 0 with a 20 by 30 piece, hw is 10 + 5 = 15
			// and hd is 15 + 10 = 25, so a corner at (100, 50) gives (85, 75).
			putX = (float) (putX - hd * Math.sin(angle)); // 沿深度方向偏移hd
			putY = (float) (putY + hd * Math.cos(angle));

			/*
			 * 摆放家具，并把放置好的家具信息记录
			 */
			putFurnitures.add(createFurniture(fur,
					putX, putY, elevation, fhw, fhd, fhh, angle));
		}
		
		return putFurnitures;
	}

	/*
	 * Getters
	 */
	
	/**
	 * 获取规则作用的家具名称
	 */
	public String[] getRefClazzs(){
		return this.refClazzs;
	}

}
