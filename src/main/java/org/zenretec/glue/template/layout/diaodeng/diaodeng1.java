/*
 * Hangs one copy of the piece f midway between each pairing of a sanrenshafa piece and a dianshi
 * piece in the current room. layout sorts the room's pieces into those two lists and hands them to
 * locateFurnitures. That method creates one piece for every sanrenshafa–dianshi pair, so 2 and 3
 * such pieces give 6 results, and either list being empty gives none.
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
 * 吊灯摆放在沙发与电视之间的中点
 */
public class diaodeng1 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{"sanrenshafa","dianshi"};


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
		ArrayList<HomePieceOfFurniture> dianshiList = new ArrayList<HomePieceOfFurniture>();
		// Passed as the result parameter of locateFurnitures, which fills this list and returns
		// it.
		ArrayList<HomePieceOfFurniture> targets = new ArrayList<HomePieceOfFurniture>();
		// 获取房间内家具
		for (HomePieceOfFurniture p : getFurnituresInRoom(home, room)) {
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("sanrenshafa")) {
					sanrenList.add(p);
				}				
			}			
			if (p.getClazz() != null && !p.getClazz().isEmpty()) {
				if (p.getClazz().equals("dianshi")) {
					dianshiList.add(p);
				}				
			}						
		}
		result.addAll(locateFurnitures(sanrenList, dianshiList, targets, f, room, homeController));
		layoutResult.setResult(result);
		return layoutResult;
	}
	
	
	/**
	 * 在每对沙发和电视的中点处放置吊灯，顶部贴着房间顶面
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> sources, List<HomePieceOfFurniture> targets, List<HomePieceOfFurniture> result, HomePieceOfFurniture f, Room room, HomeController homeController) {
		float width = f.getWidth();
		float depth = f.getDepth();
		float height = f.getHeight();
		for(HomePieceOfFurniture source : sources) {
			for(HomePieceOfFurniture dinashi : targets) {
				// Each piece takes the angle of the sanrenshafa, not of the dianshi.
				float angle = source.getAngle();
				// The midpoint of the two centres: (100,0) and (300,200) give (200,100).
				float x = (source.getX() + dinashi.getX())/2; 
				float y = (source.getY() + dinashi.getY())/2;
				// The piece's top sits at the room height at that point: a room height of 280 and
				// an f height of 50 give z 230.
				float z = homeController.getRoomHeightAt(x,y, room)- height;
				HomePieceOfFurniture target = createFurniture(f, x, y ,z, width, depth, height, angle);
				result.add(target);
			}
		}
		return result;
	}
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
