/*
 * Places one rug for a pair of zuheshafa in the room. layout acts only when exactly two are found.
 * getPutDitan derives the rug center from the shallower of the two sofas and from the center and
 * angle of a group built from both. A null result from getPutDitan leaves the list empty.
 */
package org.zenretec.glue.template.layout.ditan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class ditan2 extends AssitCalculate implements Layout {
	private String[] refClazzs = new String[]{"zuheshafa"};

	public LayoutResult layout(Map<String, Object> map) {
		//1、获取资源		
		Home home=this.getHome(map);
		Room room=this.getRoom(map);
		HomePieceOfFurniture resource=this.getHomePieceOfFurniture(map);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> inRoom=this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refs=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture homePieceOfFurniture : inRoom) {
			if(homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty()&&homePieceOfFurniture.getClazz().equals(refClazzs[0])){
				refs.add(homePieceOfFurniture);
			}
		}
		//3、寻找定位
		if(!refs.isEmpty()&&refs.size()==2){
			HomePieceOfFurniture temp=getPutDitan(resource, refs);
			if(temp!=null){
				furnitures.add(temp);
			}
		}
		//解析结果，并添加至家具列表中
		result.setResult(furnitures);	
		return result;
	}

	/**
	 * Intersects two lines. The first passes through a point half a rug depth in front of the
	 * shallower sofa, along the group angle plus PI. The second passes through the group center,
	 * along the angle plus PI/2. With angle 0, the first line is horizontal at y plus d/2 and the
	 * second is vertical at the group x, so the rug lands at (group x, y + d/2).
	 */
	private HomePieceOfFurniture getPutDitan(HomePieceOfFurniture resource, List<HomePieceOfFurniture> refs) {
		float w=resource.getWidth();
		float d=resource.getDepth();
		float h=resource.getHeight();
		float x=0,y=0;
		HomePieceOfFurniture zuhe1=refs.get(0);
		// The elevation is taken from the first sofa in the list.
		float elevation=zuhe1.getElevation();
		HomePieceOfFurniture zuhe2=refs.get(1);		
		// Equal depths choose zuhe2.
		if(zuhe1.getDepth()<zuhe2.getDepth()){
			//确定其中一个点的坐标
			x=zuhe1.getX();
			y=zuhe1.getY();
		}else{
			x=zuhe2.getX();
			y=zuhe2.getY();
		}
		// The group is built only to read its angle and center.
		HomeFurnitureGroup group=new HomeFurnitureGroup(refs, null);
		float angle=group.getAngle();
		float newAngle=angle;
		//得到沙发组合的外界分组坐标
		float x1=group.getX(),y1=group.getY();
		float height=resource.getDepth()/2;
		float dx=(float) (x-height*Math.sin(angle));
		float dy=(float) (y+height*Math.cos(angle));
		Ray2D ditan = new Ray2D(dx,dy,angle+Math.PI);
		Ray2D sanrenshafa= new Ray2D(x1,y1,angle+Math.PI/2);
		Point2D p = sanrenshafa.supportingLine().intersection(ditan.supportingLine());
		HomePieceOfFurniture putDitan=null;
		// With no intersection point, no rug is made and null is returned.
		if(p!=null){
			x=(float) p.getX();
			y=(float) p.getY();
			putDitan=createFurniture(resource, x, y, elevation, w, d, h, newAngle);
		}			
		return putDitan;
	}

	public String[] getRefClazzs() {
		
		return refClazzs;
	}

}
