/*
 * Places copies of the given piece on top of each piece of class "chaji" in the piece's room, or
 * returns one copy at the piece's own position, size and angle when that room has none. calculate
 * takes the home from the resource references and the room from getCacluateRoom, then filters
 * getFurnituresInRoom by class. It hands the matches to locateFurnitures, which appends one new
 * piece per match to the output list.
 */
package org.zenretec.glue.template.layout.chaju;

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
 * 布置 chaji
 * 
 *
 */
public class chaju extends AssitCalculate implements Calculate {
	/**
	 * Reported by getRefClazzs; calculate compares against the literal "chaji", not this array.
	 */
	private String[] refClazzs={"chaji"};
	public CalculateResult calculate(CalculateResource resources) {
		CalculateResult result=new CalculateResult();
		
		List<HomePieceOfFurniture> out =new ArrayList<HomePieceOfFurniture>();
		
		CalculateReferences re=resources.getReferences();
		
		HomePieceOfFurniture src=resources.getResource();
		
		List<Room> rooms=new ArrayList<Room>();
		Home home = re.getHome();
		
		Room room = getCacluateRoom(src, home);
		
		rooms.add(room);
		
		List<HomePieceOfFurniture> chajis=new ArrayList<HomePieceOfFurniture>();
		
		// The rooms list holds exactly one room, so this loop body runs once.
		for(Room r :rooms){
			List<HomePieceOfFurniture> inroom = getFurnituresInRoom(home, r);
			for(HomePieceOfFurniture fur : inroom){
				// Pieces with a null or empty class are skipped before the equals test.
				if(fur.getClazz()!=null && !fur.getClazz().isEmpty()){
					if(fur.getClazz().equals("chaji")){
						//茶几
						chajis.add(fur);
					}
				}
			}
			if(chajis.isEmpty()){
				//房间内没有茶几
				HomePieceOfFurniture fur = createFurniture(src, src.getX(), src.getY()	, src.getElevation(), src.getWidth(), src.getDepth(), src.getHeight(), src.getAngle());
				out.add(fur);
			}else{
				// locateFurnitures appends to the list passed in and returns that same list, so
				// this assignment keeps out unchanged as a reference.
				out=	locateFurnitures(chajis,out,src,r);
			}
		}
		result.setResult(out);
		
		return result;
	}

	/**
	 * @param chajis 房间中的茶几
	 * @param out  输出
	 * @param src 当前物品
	 * @param r 房间
	 * @return
	 */
	public List<HomePieceOfFurniture> locateFurnitures(
			List<HomePieceOfFurniture> chajis,
			List<HomePieceOfFurniture> out, HomePieceOfFurniture src,
			Room r) {
		
		for(HomePieceOfFurniture chaji :chajis){
			// Size comes from the source piece, while position and angle come from the reference,
			// so each copy is turned like the piece under it.
			float width = src.getWidth();
			float depth  = src.getDepth();
			float height = src.getHeight();
			float angle = chaji.getAngle();
		
			float x = chaji.getX();
			float y = chaji.getY();
			//顶在茶几上面
			float el = chaji.getElevation()+chaji.getHeight();
			
			// el is the reference's top surface: elevation 0 and height 45 place the copy at 45.
			HomePieceOfFurniture ff=	createFurniture(src, x, y, el, width, depth, height, angle);
			
			out.add(ff);
		}
		
		return out;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	
}
