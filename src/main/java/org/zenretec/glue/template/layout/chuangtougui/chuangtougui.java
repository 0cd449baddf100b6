/*
 * Places copies of the given piece on both sides of each piece of class "shuangrenchuang" in the
 * piece's room, or returns one copy at the piece's own position, size and angle when there is
 * none. calculate takes the home from the resource references and the room from getCacluateRoom,
 * filters the room's furniture by class and calls locateFurnitures once per side. Each call
 * appends one copy per bed to the list passed in.
 */
package org.zenretec.glue.template.layout.chuangtougui;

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

/**
 * 布置 床头柜
 * 
 *
 */
public class chuangtougui extends AssitCalculate implements Calculate {
	private String[] refClazzs={"shuangrenchuang"};
	public CalculateResult calculate(CalculateResource resources) {
		CalculateResult result=new CalculateResult();
		
		List<HomePieceOfFurniture> out =new ArrayList<HomePieceOfFurniture>();
		
		CalculateReferences re=resources.getReferences();
		
		HomePieceOfFurniture src=resources.getResource();
		
		List<Room> rooms=new ArrayList<Room>();
		Home home = re.getHome();
		
		Room room = getCacluateRoom(src, home);
		
		rooms.add(room);
		
		List<HomePieceOfFurniture> chujis=new ArrayList<HomePieceOfFurniture>();
		
		// rooms holds one room, so this body runs once.
		for(Room r :rooms){
			List<HomePieceOfFurniture> inroom = getFurnituresInRoom(home, r);
			for(HomePieceOfFurniture fur : inroom){
				if(fur.getClazz()!=null && !fur.getClazz().isEmpty()){
					if(fur.getClazz().equals("shuangrenchuang")){
						//双人床
						chujis.add(fur);
					}
				}
			}
			if(chujis.isEmpty()){
				//房间内没有双人床
				HomePieceOfFurniture fur = createFurniture(src, src.getX(), src.getY()	, src.getElevation(), src.getWidth(), src.getDepth(), src.getHeight(), src.getAngle());
				out.add(fur);
			}else{
				ArrayList<HomePieceOfFurniture> froo1=new ArrayList<HomePieceOfFurniture>();
				// Both calls append to froo1, so out gets the true-side copies of all beds
				// followed by the false-side copies.
				locateFurnitures(chujis,froo1,src,r,true);
				
				ArrayList<HomePieceOfFurniture> froo2=new ArrayList<HomePieceOfFurniture>();
				locateFurnitures(chujis,froo1,src,r,false);
				out.addAll(froo1);
			}
		}
		result.setResult(out);
		
		return result;
	}

	/**
	 * @param chujis 房间中的双人床
	 * @param out  输出
	 * @param src 当前物品
	 * @param r 房间
	 * @param type true 放在床的一侧，false 放在另一侧
	 */
	private void locateFurnitures(
			List<HomePieceOfFurniture> chujis,
			List<HomePieceOfFurniture> out, HomePieceOfFurniture src,
			Room r,boolean type) {
		
		for(HomePieceOfFurniture feb :chujis){
			float th = src.getHeight();
			float tw = src.getWidth();
			float td = src.getDepth();
			
			float a = feb.getAngle();
			// Adding PI turns the offset into (sin a, -cos a): bed depth 200 and copy depth 40
			// give dfeb = 80, so at angle 0 y becomes the bed's y - 80, flush with that end of the
			// bed.
			float dfeb=feb.getDepth()/2f-td/2f;
			float x=(float) (feb.getX()-dfeb * Math.sin(feb.getAngle()+Math.PI));
			float y=(float) (feb.getY()+dfeb * Math.cos(feb.getAngle()+Math.PI));
			// hafeb is half the bed width plus half the copy width, so the copy just clears the
			// bed's side: 160 and 50 give 105.
			float hafeb=feb.getWidth()/2f+tw/2f;
			float xx=0,yy=0;
			// With PI/2 added the offset is (-cos a, -sin a), so at angle 0 type true gives x -
			// 105; with 3PI/2 it is (cos a, sin a), giving x + 105.
			if(type){
				xx=(float) (x-hafeb * Math.sin(feb.getAngle()+Math.PI/2f));
				yy=(float) (y+hafeb * Math.cos(feb.getAngle()+Math.PI/2f));				
			}else{
				xx=(float) (x-hafeb * Math.sin(feb.getAngle()+Math.PI*3f/2f));
				yy=(float) (y+hafeb * Math.cos(feb.getAngle()+Math.PI*3f/2f));
			}
			
			
			// Elevation and angle come from the bed, size from the source piece.
			HomePieceOfFurniture ff=	createFurniture(src, xx, yy, feb.getElevation(), tw, td, th, a);
			
			out.add(ff);
		}
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	
}
