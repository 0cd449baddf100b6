/*
 * Places copies of the resource beside each "beijingqiang" piece found in the resource's room.
 * calculate resolves the room, filters that room's pieces by clazz, and calls locateFurnitures
 * twice, once with flag true and once with false. That puts one copy on each side of every
 * matching piece, and the two lists are joined. With no matching piece, one piece at the
 * resource's own position, size and angle is returned.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 壁灯定位计算单元类
 * 
 * <pre>
 * 本计算单元是基于背景墙进行的墙面定位
 * 
 * </pre>
 * 
 *
 */
public class bideng extends AssitCalculate implements Calculate {

	public bideng() {
		super();
	}

	private String[] refClazzs = new String[] { "beijingqiang" };

	@Override
	public CalculateResult  calculate(CalculateResource resource) {
		CalculateResult calResult =new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture furniture = resource.getResource();
		List<Room> rooms = new ArrayList<>();
		// rooms only ever holds this one room, so the loop below runs once.
		Room calRoom = getCacluateRoom(furniture, references.getHome());
		rooms.add(calRoom);
		List<HomePieceOfFurniture> beijingqiang = new ArrayList<>();
		for (Room room : rooms) {
			//收集房间内的背景墙
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz()!=null&&!hfurniture.getClazz().isEmpty()&&hfurniture.getClazz().equals("beijingqiang")) {
					beijingqiang.add(hfurniture);
				}
				
			}
			if (beijingqiang.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(furniture,furniture.getX() ,furniture.getY(), furniture.getElevation(),
						furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			} else {
				//在每面背景墙的两侧各放置一个
				List<HomePieceOfFurniture> result1=new ArrayList<>();
				 // Each call fills a fresh list; result0 holds the copies slid to the negative
				 // side and result3 those slid to the positive side, so each wall piece yields two
				 // copies.
				 List<HomePieceOfFurniture> result0 = locateFurnitures(beijingqiang, result1, furniture,room, true);
				 List<HomePieceOfFurniture> result2=new ArrayList<>();
				 List<HomePieceOfFurniture> result3 = locateFurnitures(beijingqiang, result2, furniture,room, false);
				 results.addAll(result0);
				 results.addAll(result3);
			}
		}
		calResult.setResult(results);
		return calResult;

	}

	/**
	 * Each wall piece gives one position: pushed off its centre along its normal by hh, then slid
	 * along its width by a, with flag choosing the slide's sign; copies are appended to and
	 * returned in result.
	 */
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> beijingqiang,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture, Room room, Boolean flag) {
		
		for (HomePieceOfFurniture fn : beijingqiang) {
			float X = 0;
			float Y = 0;
			float rotateX = 0;
			float rotateY = 0;

			
			
			
			// Puts the copy's vertical centre 150 above the wall piece's base: height 40 on base 0
			// gives elevation 130.
			float Elevation = 150 - furniture.getHeight()/2 + fn.getElevation();							
			float Width = furniture.getWidth();
			float Depth = furniture.getDepth();
			float Height = furniture.getHeight();
			float Angle = fn.getAngle();
			
			
			float angle = fn.getAngle();
			double rotateAngle=angle;
			// Half the copy's depth minus half the wall piece's depth, plus 0.3; depths 10 and 2
			// give 4.3.
			double hh=furniture.getDepth()/2.0-fn.getDepth()/2.0+0.3;
			rotateX = fn.getX();
			rotateY = fn.getY();
			// Clears the wall piece's half-width by 30: width 200 gives 130, or -130 when flag is
			// true.
			float a=fn.getWidth()/2+30;
			if (flag) {
				a=-fn.getWidth()/2-30;
			}
			// The four normal-offset points are tried in turn and the first inside the room shape
			// is used, so the copy lands on the room side; angles go to Math.sin/cos as radians.
			// Angle 0, hh 4.3 and a 130 give (x+130, y+4.3). If no point is inside, X and Y stay
			// 0.
			if (room.getShape().contains(rotateX-hh*Math.sin(rotateAngle),rotateY+hh*Math.cos(rotateAngle))) {
				X= (float) (rotateX-hh*Math.sin(rotateAngle)+a*Math.cos(rotateAngle));
				Y=(float) (rotateY+hh*Math.cos(rotateAngle)+a*Math.sin(rotateAngle));
			} else if (room.getShape().contains(rotateX+hh*Math.sin(rotateAngle),rotateY-hh*Math.cos(rotateAngle))){
				X= (float) (rotateX+hh*Math.sin(rotateAngle)+a*Math.cos(rotateAngle));
				Y=(float) (rotateY-hh*Math.cos(rotateAngle)+a*Math.sin(rotateAngle));
			}else if (room.getShape().contains(rotateX+hh*Math.sin(rotateAngle),rotateY+hh*Math.cos(rotateAngle))) {
				X= (float) (rotateX+hh*Math.sin(rotateAngle)+a*Math.cos(rotateAngle));
				Y=(float) (rotateY+hh*Math.cos(rotateAngle)+a*Math.sin(rotateAngle));
			}else if (room.getShape().contains(rotateX-hh*Math.sin(rotateAngle),rotateY-hh*Math.cos(rotateAngle))) {
				X= (float) (rotateX-hh*Math.sin(rotateAngle)+a*Math.cos(rotateAngle));
				Y=(float) (rotateY-hh*Math.cos(rotateAngle)+a*Math.sin(rotateAngle));
			}
			
			// Angle copies the wall piece's angle.
			HomePieceOfFurniture f = createFurniture(furniture, X,Y, Elevation, Width,
					Depth, Height,Angle);
			result.add(f);
		}

		return result;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
