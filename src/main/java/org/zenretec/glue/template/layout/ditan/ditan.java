/*
 * Computes rug placements for the room that holds the rug resource, using the furniture already in
 * that room. chaji pieces take priority, and one rug is centered on each with its angle and
 * elevation. Otherwise each sanrenshafa gets one rug set in front of it. With neither present, the
 * rug is recreated at its own position and size. locateFurnitures and ditanFurnitures append to
 * the list they are given and return that same list.
 */
package org.zenretec.glue.template.layout.ditan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class ditan extends AssitCalculate implements Calculate {
	private String[] refClazzs=new String[]{"chaji","sanrenshafa"};

	public CalculateResult calculate(CalculateResource calculateResource) {
		//1、获取资源
		CalculateResult result=new CalculateResult();
		List<HomePieceOfFurniture> furnitures=new ArrayList<HomePieceOfFurniture>();
		CalculateReferences calculateReferences=calculateResource.getReferences();
		HomePieceOfFurniture resource=calculateResource.getResource();
		List<Room> rooms=new ArrayList<Room>();
		Home home=calculateReferences.getHome();
		// The room is found from the resource's position in the home.
		Room room=this.getCacluateRoom(resource, home);
		rooms.add(room);
		List<HomePieceOfFurniture> chajis=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> sanrenshafas=new ArrayList<HomePieceOfFurniture>();
		//2、定义布置路由
		for (Room room2 : rooms) {
			List<HomePieceOfFurniture> inRoom=getFurnituresInRoom(home, room2);
			for (HomePieceOfFurniture homePieceOfFurniture : inRoom) {
				// Null and empty classes are skipped before the comparison.
				if(homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty()&&homePieceOfFurniture.getClazz().equals("chaji")){
					chajis.add(homePieceOfFurniture);
				}
				if(homePieceOfFurniture.getClazz()!=null&&!homePieceOfFurniture.getClazz().isEmpty()&&homePieceOfFurniture.getClazz().equals("sanrenshafa")){
					sanrenshafas.add(homePieceOfFurniture);
				}
			}
			//3、寻找定位
			if(!chajis.isEmpty()){
				furnitures=locateFurnitures(chajis,furnitures, resource, room2);				
			}else if(!sanrenshafas.isEmpty()){
				furnitures=ditanFurnitures(sanrenshafas,furnitures,resource,room2);
			}else{//无参照家具时按原位置放置
				furnitures.add(createFurniture(resource, resource.getX(), resource.getY(), 
						resource.getElevation(), resource.getWidth(), resource.getDepth(), 
						resource.getHeight(), resource.getAngle()));
			}
		}
		//解析结果，并添加至家具列表中
		result.setResult(furnitures);	
		return result;
	}
	//按茶几定位
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> chajis, List<HomePieceOfFurniture> result, HomePieceOfFurniture resource, Room room ){
		for (HomePieceOfFurniture homePieceOfFurniture : chajis) {
			float x=homePieceOfFurniture.getX();
			float y=homePieceOfFurniture.getY();
			float w=resource.getWidth();
			float d=resource.getDepth();
			float h=resource.getHeight();
			float elevation=homePieceOfFurniture.getElevation();
			float angle=homePieceOfFurniture.getAngle();
			HomePieceOfFurniture item=createFurniture(resource, x, y, elevation, w, d, h, angle);
			result.add(item);
		}
		return result;
	}
	//按三人沙发定位
	public List<HomePieceOfFurniture> ditanFurnitures(List<HomePieceOfFurniture> sanrens, List<HomePieceOfFurniture> result, HomePieceOfFurniture resource, Room room ){
		for (HomePieceOfFurniture homePieceOfFurniture : sanrens) {
			float w=resource.getWidth();
			float d=resource.getDepth();
			float h=resource.getHeight();
			float angle=homePieceOfFurniture.getAngle();
			float x=(float) (homePieceOfFurniture.getX()-(homePieceOfFurniture.getDepth()/2+resource.getDepth()/2)*Math.sin(angle));
			float y=(float) (homePieceOfFurniture.getY()+(homePieceOfFurniture.getDepth()/2+resource.getDepth()/2)*Math.cos(angle));
			HomePieceOfFurniture item=createFurniture(resource, x, y, homePieceOfFurniture.getElevation(), w, d, h, angle);
			result.add(item);
		}
		return result;
	}

	public String[] getRefClazzs() {
		
		return refClazzs;
	}

}
