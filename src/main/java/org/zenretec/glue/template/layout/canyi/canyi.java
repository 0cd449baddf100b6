/*
 * Lays out copies of the resource piece around reference pieces in the resource's room. calculate
 * collects references; when none are found, it returns one piece built from the resource's own
 * position, size and angle. Otherwise locateFurnitures fills rows of copies along the long sides
 * and the short sides of each reference. Each row is placed by building a rectangle centred on the
 * reference, rotating it by the reference's angle, and using its corners as positions.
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
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class canyi extends AssitCalculate implements Calculate {

	private String[] refClazzs = { "" };

	public CalculateResult calculate(CalculateResource resource) {
		
		CalculateResult calculateResult = new CalculateResult();
		List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references = resource.getReferences();
		
		HomePieceOfFurniture resourceFurniture = resource.getResource();
		
		List<Room> rooms = new ArrayList<Room>();
		Home home = references.getHome();
		rooms.add(getCacluateRoom(resourceFurniture, home));
		List<HomePieceOfFurniture> chaji = new ArrayList<HomePieceOfFurniture>();
		for (Room room : rooms) {
			List<HomePieceOfFurniture> targetFurnitures = getFurnituresInRoom(home, room);
			for (HomePieceOfFurniture targetFurniture : targetFurnitures) {
				if(targetFurniture.getClazz() != null && !targetFurniture.getClazz().isEmpty()){
					if(targetFurniture.getClazz().equals(""))
						chaji.add(targetFurniture);
				}
			}
			// Default branch: the copy keeps the resource's x, y, elevation, size and angle.
			if (chaji.isEmpty()) {
				// 默认布局
				final float x = resourceFurniture.getX();
				final float y = resourceFurniture.getY();
				final float elevation = resourceFurniture.getElevation();
				final float width = resourceFurniture.getWidth();
				final float depth = resourceFurniture.getDepth();
				final float height = resourceFurniture.getHeight();
				final float angle = resourceFurniture.getAngle();
				furnitures.add(createFurniture(resourceFurniture, x, y, elevation, width, depth, height, angle));
			} else {
				furnitures = locateFurnitures(chaji, furnitures, resourceFurniture, room);
			}
		}
		calculateResult.setResult(furnitures);
		return calculateResult;
	}
	
	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> chaji, List<HomePieceOfFurniture> furnitures,
			HomePieceOfFurniture furniture, Room room) {
		for (HomePieceOfFurniture cj : chaji) {
			
			// 设置间隔
			int intervalx =20;
			
			int intervaly = 20;
			
			float width = furniture.getWidth();
			float depth = furniture.getDepth();
			float height = furniture.getHeight();
			// Copies sit at the reference's elevation, not on top of it.
			float elevation = cj.getElevation();
			
			// 计算沙发个数
						
			int nx = (int)((cj.getWidth()-intervalx)/(furniture.getWidth()+intervalx));
			// nx and ny count how many copies fit along each side with a gap of 20 before, between
			// and after them; a reference 140 wide with copies 40 wide gives (140-20)/(40+20) = 2.
			// ny divides the depth by the copy's width as well.
			int ny = (int)((cj.getDepth()-intervaly)/(furniture.getWidth()+intervaly));
			System.out.println("" + nx);
			
			//上
			for (int i = nx; i >=1; i=i-2){
				// The rectangle is centred on the reference and is (i-1) spacings wide. Its height
				// is the reference depth plus a third of the copy depth, so its long edges lie a
				// sixth of the copy depth outside the reference.
				Rectangle2D rectangle = new Rectangle2D.Float(cj.getX()-((intervalx*(i-1)+furniture.getWidth()*(i-1))/2), 
						cj.getY()-((cj.getDepth()+furniture.getDepth()/3)/2),
						((intervalx*(i-1)+furniture.getWidth()*(i-1))), 
						(cj.getDepth()+furniture.getDepth()/3));
				// Rotating about the reference's centre by its angle makes the corners follow the
				// reference's orientation.
				PathIterator p=rectangle.getPathIterator(AffineTransform.getRotateInstance(cj.getAngle(), cj.getX(),cj.getY()));
				GeneralPath path=new GeneralPath();
				path.append(p,false);
				float[][] points = new float[4][2];
				PathIterator r = path.getPathIterator(null);			
				// When i is 1 the rectangle has zero width, so the corners coincide in pairs.
				// Reading segment 0, then skipping two segments to reach segment 2, gives one copy
				// centred on each long side.
				if(i == 1){
						for (int j=0; j<points.length; j=j+2){
							r.currentSegment(points[j]);
							r.next();
							r.next();
							float x = points[j][0];
							float y = points[j][1];
							float xev = 0;
							float angle;
							// Corners 2 and 3 lie on the far edge, so those copies are turned by π
							// relative to the near row.
							if(j>=2){
								angle = cj.getAngle()+xev+(float)Math.PI;
							}else{
								angle = cj.getAngle()+xev+0f;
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
						if(j>=2){
							angle = cj.getAngle()+xev+(float)Math.PI;
						}else{
							angle = cj.getAngle()+xev+0f;
						}
						furnitures.add(createFurniture(furniture, x, y, elevation, width,
								depth, height, angle));
					}
				}
			}
			
			//右
			for (int i = ny; i >=1; i=i-2){
				Rectangle2D rectangle = new Rectangle2D.Float(cj.getX()-((cj.getWidth()+furniture.getDepth()/3)/2), 
						cj.getY()-((intervalx*(i-1)+furniture.getWidth()*(i-1))/2),
						(cj.getWidth()+furniture.getDepth()/3), 
						(intervalx*(i-1)+furniture.getWidth()*(i-1)));
				PathIterator p=rectangle.getPathIterator(AffineTransform.getRotateInstance(cj.getAngle(), cj.getX(),cj.getY()));
				GeneralPath path=new GeneralPath();
				path.append(p,false);
				float[][] points = new float[4][2];
				PathIterator r = path.getPathIterator(null);			
				if(i == 1){
						for (int j=0; j<points.length; j=j+2){
							r.currentSegment(points[j]);
							r.next();
							float x = points[j][0];
							float y = points[j][1];
							float xev = 0;
									float angle;
									if(j==0||j==3){
										angle = cj.getAngle()+(float)1.5*(float)Math.PI;
									}else{
										angle = cj.getAngle()+xev+(float)Math.PI/2;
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
						System.out.println(""+x+""+y);
						float xev = 0;
								float angle;
								// Corners 0 and 3 lie on the left edge and take the reference
								// angle plus 1.5π. Corners 1 and 2 take plus π/2, so the two side
								// rows are turned opposite ways.
								if(j==0||j==3){
									angle = cj.getAngle()+(float)1.5*(float)Math.PI;
								}else{
								angle = cj.getAngle()+xev+(float)Math.PI/2;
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
