/*
 * Places one copy of the given piece at the middle of the first edge of two reference pieces taken
 * as one group, at a fixed elevation and at the group's angle. layout keeps room pieces whose
 * class equals refClazzs[0] and passes them to getPutDitan only when there are exactly two. Any
 * other count is logged at INFO and yields an empty result.
 */
package org.zenretec.glue.template.layout.bihua;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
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

public class bihua7 extends AssitCalculate implements Layout {
	private String[] refClazzs = { "" };// 参考家具
	private float toEleva = 110;// 放置高度
    private Logger log= Logger.getLogger(this.getClass().getName());
	
	public LayoutResult layout(Map<String, Object> params) {
		 Home home = getHome(params);
		 Room room = getRoom(params);
		 HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
		 LayoutResult re = new LayoutResult();
		 List<HomePieceOfFurniture> result = new ArrayList<>();
		 List<HomePieceOfFurniture> all = getFurnituresInRoom(home, room);// 该房间内所有家具
	        List<HomePieceOfFurniture> clazzPieces = new ArrayList<>();// 参照家具集合
	        for (HomePieceOfFurniture p : all) {
	            if (p.getClazz() != null && !p.getClazz().isEmpty()) {
	                // Only the first entry of refClazzs is compared, and pieces with a null or
	                // empty class never reach this check.
	                if (p.getClazz().equals(refClazzs[0])) {
	                    clazzPieces.add(p);
	                }
	            }
	        }

	        if (clazzPieces.isEmpty() || clazzPieces.size() != 2) {
	        	// The logged message is only the class name, with no count of matches.
	        	log.log(Level.INFO,this.getClass().getName()+"");
	        }else{
	        	// 获取放置位置
	        	List<HomePieceOfFurniture> handle = getPutDitan(piece,clazzPieces);
	        	if(!handle.isEmpty()){
	        		result.addAll(handle);
	        	}
	        }
	        re.setResult(result);
		 return re;
	}

	private List<HomePieceOfFurniture> getPutDitan(HomePieceOfFurniture piece, List<HomePieceOfFurniture> clazzPieces) {
		// 初始化变量
        List<HomePieceOfFurniture> re = new ArrayList<>();
        float w = piece.getWidth();
        float d = piece.getDepth();
        float h = piece.getHeight();
        //获得两个参考物体的组合
        HomeFurnitureGroup  group = new HomeFurnitureGroup(clazzPieces, null); 

        // 获得放置坐标
        float angle = group.getAngle();// 角度
        // The group built from both references supplies the combined angle and the corner points
        // used below.
        float[][] points = group.getPoints();
        double newx = points[0][0] / 2 + points[1][0] / 2;// 组合中点x
        double newy = points[0][1] / 2 + points[1][1] / 2;// 组合中点y
        // With group angle 0, first-edge corners (0, 0) and (400, 0) and depth 4, the point moves
        // from midpoint (200, 0) to (200, 2) along (-sin, cos).
        newx = newx - d / 2 * Math.sin(angle);// 从组合中心点开始计算 再偏移d/2
        newy = newy + d / 2 * Math.cos(angle);// 从组合中心点开始计算 再偏移d/2

        // 创建家具
        HomePieceOfFurniture pof = createFurniture(piece,(float)newx, (float)newy, toEleva, w, d, h, angle);
        re.add(pof);
		return re;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
