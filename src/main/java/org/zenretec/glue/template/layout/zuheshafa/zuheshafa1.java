/*
 * Places one copy of the main furniture piece beside each piece in the room classed
 * "shuzhuangdeng". layout collects those references, and locateFurnitures computes each new
 * position from the reference's centre, angle, width and depth. The new piece takes the main
 * piece's size and the reference's angle and elevation. With no reference a message is logged and
 * the result list stays empty.
 */
package org.zenretec.glue.template.layout.zuheshafa;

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

public class zuheshafa1 extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[]{"shuzhuangdeng"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home =getHome(params);
		Room room = getRoom(params);
		LayoutResult layoutResult = new LayoutResult();
		HomePieceOfFurniture mainFurniture=getHomePieceOfFurniture(params);

		//接受所有参考家具
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		//接受所有生成的家具
		List<HomePieceOfFurniture> adds = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture homePieceOfFurniture:getFurnituresInRoom(home,room)){
			// The null and empty checks run first, so a piece without a class is skipped instead
			// of being dereferenced.
			if((homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty())&&homePieceOfFurniture.getClazz().equals("shuzhuangdeng")){
				refFurnitures.add(homePieceOfFurniture);
			}
		}
		
		if (!refFurnitures.isEmpty()) {
			//有参考家具，则计算生成的家具
			adds.addAll(locateFurnitures(refFurnitures, mainFurniture));
		}
		else{
			//没有参考家具，返回空
			log.log(Level.INFO, this.getClass().getName()+"can't create object!");
		}
		layoutResult.setResult(adds);
		return layoutResult;

	}

	/**
	 * 定位家具，此规则的具体定位规则
	 * @param backReferences 参考家具列表
	 * @param mainFuniture 需要生成的家具
	 * @return 计算结果列表
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> backReferences,HomePieceOfFurniture mainFuniture){

		List<HomePieceOfFurniture> temp=new ArrayList<HomePieceOfFurniture>();
		
		//生成家具的宽、高、深度
		float width=mainFuniture.getWidth();
		float depth=mainFuniture.getDepth();
		float height=mainFuniture.getHeight();
		
		for(HomePieceOfFurniture homePieceOfFurniture: backReferences)
		{
			//生成距离被参考家具的宽度间隔
			float interval =homePieceOfFurniture.getWidth()/2+mainFuniture.getWidth()/2+15;
			// closeToBack is half the depth difference, for example (50-40)/2 = 5. It is passed
			// with the reference angle to the inherited MoveBackward, and the pair it returns
			// replaces x and y.
			float closeToBack=homePieceOfFurniture.getDepth()/2-mainFuniture.getDepth()/2;
			//生成家具的坐标为被参考家具宽度方向一侧一定的间距
			float rotate=homePieceOfFurniture.getAngle();
			float x=(float) (homePieceOfFurniture.getX()-interval*Math.cos(rotate));
			float y=(float) (homePieceOfFurniture.getY()-interval*Math.sin(rotate));
			float elevation = homePieceOfFurniture.getElevation();

			float[] createXY=MoveBackward(x,y,homePieceOfFurniture.getAngle(),closeToBack);
			x = createXY[0];
			y = createXY[1];
			
			HomePieceOfFurniture hpf=createFurniture(mainFuniture, x, y, elevation, width, depth, height, rotate);
			temp.add(hpf);
		}
		
		return temp;
	}
	
	/**
	 * 返回此规则所需要的参考家具类型
	 * @return 参考家具类型列表
	 */
	public String[] getRefClazzs() {
		
		return refClazzs;
		
	}

}
