/*
 * Lays out copies of the resource piece in two opposite rows along the long sides of each
 * reference piece in the room given in params. layout collects references whose class is listed in
 * refClazzs. locateFurnitures builds the rows from the corners of a rectangle centred on the
 * reference and rotated by its angle. With no reference, the result list is empty.
 */
package org.zenretec.glue.template.layout.canyi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class canyi1 extends AssitCalculate implements Layout {

	
	private String[] refClazzs = { "" };

	public LayoutResult layout(Map<String, Object> params) {
		LayoutResult layoutResult = new LayoutResult();
		Home home = getHome(params);
		HomePieceOfFurniture resource = getHomePieceOfFurniture(params);
		Room caculateRoom = getRoom(params);
		List<Room> rooms = new ArrayList<Room>();
		rooms.add(caculateRoom);
		// 需要定位的家居
		List<HomePieceOfFurniture> layoutFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<HomePieceOfFurniture>();
		List<String> clazz = Arrays.asList(refClazzs);
		for (Room room : rooms) {
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home,
					room);
			for (HomePieceOfFurniture furniture : furnitures) {
				String targetClazz = furniture.getClazz();
				// Pieces with a null or empty class are skipped before the lookup in the reference
				// class list.
				if(targetClazz != null && !targetClazz.isEmpty()){
					if(clazz.contains(targetClazz))
						refFurnitures.add(furniture);
				}
			}
			if (!refFurnitures.isEmpty()) {
				layoutFurnitures = locateFurnitures(refFurnitures,
						layoutFurnitures, resource, room);
			}
		}
		layoutResult.setResult(layoutFurnitures);
		return layoutResult;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refFurnitures, List<HomePieceOfFurniture> furnitures,
			HomePieceOfFurniture furniture, Room room) {
		for (HomePieceOfFurniture reference : refFurnitures) {
			
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
			float elevation = reference.getElevation();
			// 计算沙发个数
						
			int nx = (int)((reference.getWidth()-20)/(furniture.getWidth()+20));
			// nx counts the copies that fit along the reference width with 20 before, between and
			// after them; for example, (140-20)/(40+20) = 2. Each pass adds a pair per side and i
			// drops by 2, so nx = 3 gives rows at ±1 spacing and then a centred copy.
			for (int i = nx; i >=1 ; i=i-2){
				// The width is (i-1) times (copy width + 20), centred on the reference. The height
				// is the reference depth plus a third of the copy depth, so each row sits a sixth
				// of the copy depth beyond the reference edge.
				Rectangle2D rectangle = new Rectangle2D.Float(reference.getX()-((20*(i-1)+furniture.getWidth()*(i-1))/2), 
						reference.getY()-((reference.getDepth()+furniture.getDepth()/3)/2),
						(20*(i-1)+furniture.getWidth()*(i-1)), 
						(reference.getDepth()+furniture.getDepth()/3));
				PathIterator p=rectangle.getPathIterator(AffineTransform.getRotateInstance(reference.getAngle(), reference.getX(),reference.getY()));
				GeneralPath path=new GeneralPath();
				path.append(p,false);
				float[][] points = new float[4][2];
				PathIterator r = path.getPathIterator(null);			
				// When i is 1 the width is zero and the corners are pairwise equal, so only
				// segments 0 and 2 are read, giving one copy on each long side.
				if(i == 1){
						for (int j=0; j<points.length; j=j+2){
							r.currentSegment(points[j]);
							r.next();
							r.next();
							float x = points[j][0];
							float y = points[j][1];
							float xev = 0;
							float angle;
							if(j>=2){
								angle = reference.getAngle()+xev+(float)Math.PI;
							}else{
								angle = reference.getAngle()+xev+0f;
							}
							furnitures.add(createFurniture(furniture, x, y, elevation, width,
								depth, height, angle));
					}
				}else{
					for (int j=0; j<points.length; j++){
						r.currentSegment(points[j]);
						r.next();
						float x = points[j][0];
						float y = points[j][1];
						float xev = 0;
						float angle;
						// Corners 2 and 3 are on the opposite edge and are turned by π, so the two
						// rows point opposite ways.
						if(j>=2){
							angle = reference.getAngle()+xev+(float)Math.PI;
						}else{
							angle = reference.getAngle()+xev+0f;
						}
						furnitures.add(createFurniture(furniture, x, y, elevation, width,
								depth, height, angle));
					}
				}
			}
		}
		return furnitures;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}
}
