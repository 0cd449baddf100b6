/*
 * Places one copy of the given piece on top of each room furniture whose class is "bangongzhuo",
 * measured from the reference's centre rather than from a corner. layout filters the references
 * and passes them to locateFurnitures. For each reference, locateFurnitures shifts a copy from the
 * centre towards one side edge and one depth edge, keeping it toLeft and toForward inside them
 * along the reference's angle. It then lifts the copy to the reference's top. When no reference is
 * found, the result is empty.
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
 * 
 * <p> 书本放置在参照家具（办公桌）台面上，以参照家具中心为基准偏移 </p>
 *
 */
public class shuben2 extends AssitCalculate implements Layout {
	/* 参照类型 */
	private String[] refClazzs = new String[]{
		"bangongzhuo"
	};
	
	/* 距离角落的距离X：cm */
	private float toLeft = 0;
	/* 距离后面的距离：cm */
	private float toForward = 10; 
	/* 日志 */
	private Logger log = Logger.getLogger(shuben2.class.getName());
	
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
		 * 初始化待放置家具列表
		 */
		List<HomePieceOfFurniture> putFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 初始化参照家具列表
		 */
		List<HomePieceOfFurniture> refFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 筛选参照家具
		 */
		for (HomePieceOfFurniture furniture : getFurnituresInRoom(home, room)) {
			// Only refClazzs[0] is compared, and null or empty classes never match.
			if (null != furniture.getClazz()
					&& !furniture.getClazz().isEmpty()
					&& furniture.getClazz().equals(this.refClazzs[0])) {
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
		
		lr.setResult(putFurnitures);
		
		/*
		 * 返回待放置列表
		 */
		return lr;
	}
	
	/**
	 * 
	 * @param refFurnitures
	 * @param fur
	 * @return
	 */
	private List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> refFurnitures,
			HomePieceOfFurniture fur) {
		/*
		 * 初始化待摆放列表
		 */
		List<HomePieceOfFurniture> putFurnitures
			= new ArrayList<HomePieceOfFurniture>();
		
		/*
		 * 缓存待放置家具信息
		 */
		float fhw = fur.getWidth();
		float fhd = fur.getDepth();
		float fhh = fur.getHeight();
		
		// This is reassigned for each reference before use, so every copy takes its own
		// reference's rotation.
		float angle = 0; // 放置角度
		
		/*
		 * 根据参照家具的信息确定摆放家具的信息
		 */
		for (HomePieceOfFurniture refFurniture : refFurnitures) {
			/*
			 * 确定摆放的角度
			 */
			angle = refFurniture.getAngle();
			
			/*
			 * 距离左边距离W与后面的距离D
			 */
			float hw = refFurniture.getWidth() / 2 - fhw / 2 - this.toLeft;
			// Half the reference size minus half the piece size puts the piece's edge on the
			// reference's edge, and the margin then pulls it back inside. For a 120 by 60 desk and
			// a 20 by 30 book, hw is 60 - 10 - 0 = 50 and hd is 30 - 15 - 10 = 5.
			float hd = refFurniture.getDepth() / 2 - fhd / 2 - this.toForward;
			
			/*
			 * 确定摆放的坐标
			 */
			float putX = (float) (refFurniture.getX()
					+ hw * Math.cos(angle));
			float putY = (float) (refFurniture.getY()
					+ hw * Math.sin(angle));
			
			/* 
			 * 确定到后面的距离
			 */
			putX = (float) (putX - hd * Math.sin(angle)); // 距离后面顶部距离为hd
			// (cos, sin) is the reference's width direction and (-sin, cos) its depth direction.
			// At angle 0 with the desk centred at (200, 100), the copy lands at (250, 105), its
			// side edge flush with the desk's because toLeft is 0.
			putY = (float) (putY + hd * Math.cos(angle));
			
			/*
			 * 摆放家具
			 */
			float putHeight = refFurniture.getHeight()
				+ refFurniture.getElevation(); // 放置高度
			HomePieceOfFurniture temp = createFurniture(fur,
					putX, putY,
					putHeight,
					fhw, fhd, fhh, angle);
			
			/*
			 * 添加放置的家具
			 */
			putFurnitures.add(temp);
		}
		return putFurnitures;
	}
		
	/*
	 * Getters & Setters
	 */
	public String[] getRefClazzs(){
		return this.refClazzs;
	}
}
