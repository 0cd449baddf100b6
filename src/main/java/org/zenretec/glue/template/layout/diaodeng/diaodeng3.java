/*
 * Creates three copies of the piece f for each reference piece: one at its centre and two placed
 * toward its opposite ends. layout picks the reference pieces by clazz and passes them to
 * locateFurnitures. That method first takes the midpoints of the reference's edges between corners
 * 1–2 and 0–3. It puts the first copy at the reference centre, just under the room height. It then
 * places the other two by averaging the matching edge midpoints of that copy with those of the
 * reference, all three using the reference's angle.
 */
package org.zenretec.glue.template.layout.diaodeng;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 在参照家具中心及其两侧各放置一个吊灯
 *
 */
public class diaodeng3 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{""};


	@Override
	public LayoutResult layout(Map<String, Object> args) {
		
		HomeController homeController = getHomeController(args);
		// 当前布局的模型对象(资源对象)
		Home home = getHome(args);
		// 当前正在布局的房间
		Room room = getRoom(args);
		// 当前模型对象
		HomePieceOfFurniture f = getHomePieceOfFurniture(args);		
		LayoutResult layoutResult = new LayoutResult();
		//直接出结果的
		List<HomePieceOfFurniture> result= new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> sanrenList = new ArrayList<HomePieceOfFurniture>();
		ArrayList<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		// 获取房间内家具
		for (HomePieceOfFurniture p : getFurnituresInRoom(home, room)) {
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("")) {
					sanrenList.add(p);
				}				
			}						
		}
		result.addAll(locateFurnitures(sanrenList, targets, f, room, homeController));
		layoutResult.setResult(result);
		return layoutResult;
	}
	
	
	/**
	 * 每个参照家具放三个吊灯：中心一个，另外两个在中心吊灯边缘与参照家具边缘的中间
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sources, List<HomePieceOfFurniture> result, HomePieceOfFurniture f, Room room, HomeController homeController) {
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
		float x2;
		float y2;
		float angle;
		float a;
		float b;
		for(HomePieceOfFurniture source : sources) {
			float x1 = source.getPoints()[2][0] ; 
			float y1 = source.getPoints()[2][1];
			float x0 = source.getPoints()[1][0];
			float y0 = source.getPoints()[1][1];
			// (m,n) is the midpoint of the reference's edge between corner points 1 and 2.
			float m = (x1+x0)/2 ;
			float n = (y1+y0)/2;
			x1 = source.getPoints()[0][0] ; 
			y1 = source.getPoints()[0][1];
			x0 = source.getPoints()[3][0];
			y0 = source.getPoints()[3][1];
			// (i,j) is the midpoint of the opposite edge, between corner points 0 and 3.
			float i = (x1+x0)/2 ;
			float j = (y1+y0)/2;
			angle = source.getAngle();
			x2 = source.getX();
			y2 = source.getY();
			// This z, taken at the reference centre, is used for all three copies.
			float z = homeController.getRoomHeightAt(x2,y2, room)- height;
			HomePieceOfFurniture target0 = createFurniture(f, x2, y2 ,z, width, depth, height, angle);
			result.add(target0);
			// These are corner points of the centre copy, which has f's size rather than the
			// reference's.
			x2 = target0.getPoints()[2][0] ; 
			y2 = target0.getPoints()[2][1];
			x0 = target0.getPoints()[1][0];
			y0 = target0.getPoints()[1][1];
			// Halving twice makes (a,b) half of the copy's edge midpoint, so a+m/2 averages the
			// two midpoints; e.g. a copy midpoint x of 60 and a reference midpoint x of 100 give
			// 30+50=80.
			a = (x2+x0)/2/2 ;
			b = (y2+y0)/2/2;
			HomePieceOfFurniture target = createFurniture(f, a+m/2, b+n/2 ,z, width, depth, height, angle);
			result.add(target);
			x2 = target0.getPoints()[0][0] ; 
			y2 = target0.getPoints()[0][1];
			x0 = target0.getPoints()[3][0];
			y0 = target0.getPoints()[3][1];
			a = (x2+x0)/2/2 ;
			b = (y2+y0)/2/2;
			// The same averaging on the other side, using the 0–3 edges of the copy and of the
			// reference.
			target = createFurniture(f, a+i/2, b+j/2 ,z, width, depth, height, angle);
			result.add(target);
		}
		return result;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
