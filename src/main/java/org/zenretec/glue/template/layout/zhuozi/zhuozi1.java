/*
 * Places copies of the main furniture piece next to reference pieces found in the room. layout
 * gathers the room's pieces whose class passes its filter, and locateFurnitures turns each
 * reference into two new pieces. Each new piece takes the main piece's size and the reference's
 * angle and elevation. When no reference passes, only a log entry is written and the result list
 * is empty.
 */
package org.zenretec.glue.template.layout.zhuozi;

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

public class zhuozi1 extends AssitCalculate implements Layout{
	private String[] refClazzs = new String[]{""};
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home =getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture mainFurniture=getHomePieceOfFurniture(params);
		LayoutResult layoutResult = new LayoutResult();
		//接受所有参考家具
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		//接受所有生成的家具
		List<HomePieceOfFurniture> adds = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture homePieceOfFurniture:getFurnituresInRoom(home,room)){
			if((homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty())&&homePieceOfFurniture.getClazz().equals("")){
				refFurnitures.add(homePieceOfFurniture);
			}
		}
		
		// The adds list is set on the result on both branches, so callers get a non-null list even
		// when nothing was placed.
		if (refFurnitures.isEmpty()) {
			//没有参考家具，返回空
			log.log(Level.INFO,this.getClass().getName()+"");
		}else{
			//有参考家具，生成所需的家具
			adds.addAll(locateFurnitures(refFurnitures, mainFurniture));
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
			//生成家具的离地高度和旋转角与被参考家具一致
			float elevation = homePieceOfFurniture.getElevation();
			float rotate=homePieceOfFurniture.getAngle();
			float x=0;
			float y=0;
		
			/**
			 * i=0，生成被参考家具上方一半的item
			 * i=1，生成被参考家具下方一半的item
			 * 注：即创建的家具在参考家具前后各生成一个家具
			 */
			for(int i=0;i<2;i++){
				double index=1/2.0;
				// s is the offset along the reference's depth axis (-sin, cos), computed as
				// depth*(i+1/2) - refDepth/2. With depth 40 and a reference 60 deep, i=0 gives -10
				// and i=1 gives 30. The two pieces therefore sit one depth apart: the first is
				// flush with the reference edge at -30 and the second lies directly beyond it.
				float s= (float)(depth*(i+index));
				s= (float)(s-homePieceOfFurniture.getDepth()*index);
				float centerX=(float)(homePieceOfFurniture.getX()-s*Math.sin(rotate));
				float centerY=(float)(homePieceOfFurniture.getY()+s*Math.cos(rotate));
				//生成家具沿宽度方向偏移被参考家具1/6宽度
				index=1/6.0;
				// Both centres then slide along the reference's width axis (cos, sin) by a sixth
				// of its width, which is 20 for a reference 120 wide. At angle 0 the pieces land
				// at (refX+20, refY-10) and (refX+20, refY+30).
				s=(float)(homePieceOfFurniture.getWidth()*index);
				//生成家具横坐标
				x=(float)(centerX+s*Math.cos(rotate));
				//生成家具纵坐标
				y=(float)(centerY+s*Math.sin(rotate));
				HomePieceOfFurniture hpf=createFurniture(mainFuniture, x, y, elevation, width, depth, height, rotate);
				temp.add(hpf);
			}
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
