/*
 * Places a copy of the resource in front of each "dianshiqiang" piece in its room, along that
 * piece's normal. When pieces whose clazz contains "sanrenshafa" exist, locateFurnitures measures
 * the distance per pair. Otherwise chajiFurnitures uses a fixed gap. With no "dianshiqiang" piece,
 * calculate returns one piece at the resource's own position, size and angle.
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
 * 茶机定位计算单元类
 * 
 * <pre>
 * 本计算单元是根据电视墙和沙发，选择电视墙的正前方，在三人沙发和电视墙之间取水平位置进行定位摆放
 * 
 * </pre>
 * 
 *
 */
public class chaji extends AssitCalculate implements Calculate {

	public chaji() {
		refClazzs = new String[] { "dianshiqiang","sanrenshafa"};
	}

	private String[] refClazzs;

	/**
	 * 计算茶机定位
	 */
	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult calResult = new CalculateResult();
		List<HomePieceOfFurniture> results = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture furniture = resource.getResource();

		List<Room> rooms = new ArrayList<>();
		Room calRoom = getCacluateRoom(furniture, references.getHome());
		rooms.add(calRoom);

		for (Room room : rooms) {
			//电视墙选定
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			List<HomePieceOfFurniture> dns=new ArrayList<>();
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz()!=null&&!hfurniture.getClazz().isEmpty()&&hfurniture.getClazz().equals("dianshiqiang")) {
					dns.add(hfurniture);		
				}
			}
			
			//沙发选定
			List<HomePieceOfFurniture> shafas = new ArrayList<>();
			for (HomePieceOfFurniture hfurniture : furnitures) {
				// Uses contains, unlike the equals check above, so any clazz containing this text
				// counts.
				if (hfurniture.getClazz()!=null&&!hfurniture.getClazz().isEmpty()&&hfurniture.getClazz().contains("sanrenshafa")) {
					shafas.add(hfurniture);		
				}
			}
			
			
			// Walls without sofas use the fixed gap and walls with sofas the measured one; with no
			// wall the fallback is used whatever the sofas.
			if (!dns.isEmpty()&& shafas.isEmpty()) {
				results=chajiFurnitures(dns, results, furniture, room);
			} else if(!dns.isEmpty()&&!shafas.isEmpty()) {
				results = locateFurnitures(dns, shafas, results, furniture, room);
			}else {
				HomePieceOfFurniture f = createFurniture(furniture, furniture.getX(), furniture.getY(),
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			}
		}
		calResult.setResult(results);
		return calResult;
	}

	/**
	 * Builds one copy per wall–sofa pair, so two walls and two sofas give four copies.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> dns,
			List<HomePieceOfFurniture> shafas, List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture,
			Room room) {
		for (HomePieceOfFurniture tvf : dns) {
			for (HomePieceOfFurniture shafaf : shafas) {
				float X=0;
				float Y=0;
				// Elevation and angle come from the wall piece.
				float Elevation = tvf.getElevation();
				// Three fifths of the straight-line distance between the two centres.
				float distance=(float) ((Math.sqrt(Math.pow((tvf.getX()-shafaf.getX()), 2)+Math.pow((tvf.getY()-shafaf.getY()), 2)))*3/5);
				float Width = furniture.getWidth();
				float Depth = furniture.getDepth();
				float Height = furniture.getHeight();
				float Angle = tvf.getAngle();
				// Moves along the wall piece's normal (−sin θ, cos θ), not toward the sofa: a wall
				// at (0,0) with angle 0 and a sofa at (0,400) give distance 240 and position
				// (0,240).
				X = (float) (tvf.getX() - distance * Math.sin(Angle));
				Y = (float) (tvf.getY() + distance * Math.cos(Angle));
				
				
				
				
				HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height, Angle);
				result.add(f);
			}
		}
		return result;
	}

	private List<HomePieceOfFurniture> chajiFurnitures(List<HomePieceOfFurniture> dns,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture,
			Room room) {
		for (HomePieceOfFurniture tvf : dns) {
			float X=0;
			float Y=0;
				float Elevation = tvf.getElevation();
				float Width = furniture.getWidth();
				float Depth = furniture.getDepth();
				float Height = furniture.getHeight();
				float Angle = tvf.getAngle();
				// Fixed gap of 120 plus half the copy's depth: depth 60 gives 150, so angle 0 puts
				// it at (x, y+150).
				X = (float) (tvf.getX() - (120+Depth/2) * Math.sin(Angle));
				Y = (float) (tvf.getY() + (120+Depth/2) * Math.cos(Angle));
				
				HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height, Angle);
				result.add(f);
			
		}
		return result;
	}

	@Override
	public String[] getRefClazzs() {

		return refClazzs;
	}

}
