/*
 * Arranges copies of the resource around each reference piece in its room: rows along its two
 * width sides and its two depth sides, with the two sides of a pair turned a half turn apart. For
 * each reference piece, locateFurnitures works out how many copies fit and builds rectangles
 * centred on the piece, whose corners are the seat positions. It rotates them by the piece's angle
 * about its centre and reads the corners back as coordinates. calculate falls back to one piece at
 * the resource's own position, size and angle when no piece matches the clazz filter.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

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

/**
 * 餐椅定位计算单元类
 * 
 * <pre>
 * 背对餐桌
 * 
 * </pre>
 * 
 *
 */
public class canyi extends AssitCalculate implements Calculate {

	public canyi() {
		refClazzs = new String[] {""};
	}

	private String[] refClazzs;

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

			List<HomePieceOfFurniture> result = new ArrayList<>();
			// 收集房间内的参照家具
			List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(references.getHome(), room);
			List<HomePieceOfFurniture> fs = new ArrayList<>();
			for (HomePieceOfFurniture hfurniture : furnitures) {
				if (hfurniture.getClazz() != null && !hfurniture.getClazz().isEmpty()
						&& hfurniture.getClazz().equals("")) {
					fs.add(hfurniture);
				}

			}
			if (fs.isEmpty()) {
				HomePieceOfFurniture f = createFurniture(furniture, furniture.getX(), furniture.getY(),
						furniture.getElevation(), furniture.getWidth(), furniture.getDepth(), furniture.getHeight(),
						furniture.getAngle());
				results.add(f);
			} else {
				result = locateFurnitures(fs, result, furniture, room);
				results.addAll(result);
			}
		}
		calResult.setResult(results);
		return calResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> fs,
			List<HomePieceOfFurniture> result, HomePieceOfFurniture furniture, Room room) {

		for (HomePieceOfFurniture fn : fs) {
			// 计算定位的点的location
			float Elevation = fn.getElevation();
			float Width = furniture.getWidth();
			float Depth = furniture.getDepth();
			float Height = furniture.getHeight();
			int numX, numY;
			// Copies per width side are (width − 20) / (copy width + 20), truncated: 180 and 40
			// give 160/60, so 2. numY divides the reference depth by the same copy-width pitch.
			numX = (int) ((fn.getWidth() - 20) / (furniture.getWidth() + 20));
			numY = (int) ((fn.getDepth() - 20) / (furniture.getWidth() + 20));
			System.out.println("" + numX);
			// Stepping i down by 2 places copies in symmetric pairs at ± half of (i−1)×(copy
			// width+20). For copy width 40, numX 4 runs i=4 and i=2, giving offsets ±90 and ±30.
			// An odd count ends on i=1, a zero-width rectangle, which gives one centred copy per
			// side. A count of 0 or less places nothing.
			for (int i = numX; i >= 1; i -= 2) {
				// Height is the reference depth plus a third of the copy's depth, so each copy's
				// centre sits a sixth of its depth past the edge: depth 90 and copy depth 45 put
				// it 7.5 beyond.
				Rectangle2D rect = new Rectangle2D.Float(
						fn.getX() - ((i - 1) * 20 + (i - 1) * furniture.getWidth()) / 2,
						fn.getY() - (fn.getDepth() + furniture.getDepth() / 3) / 2,
						(i - 1) * 20 + (i - 1) * furniture.getWidth(), fn.getDepth() + furniture.getDepth() / 3);
				// Rotating about the reference centre makes the rows follow its angle; the
				// GeneralPath is re-iterated to read the transformed corners.
				AffineTransform at2 = AffineTransform.getRotateInstance(fn.getAngle(), fn.getX(), fn.getY());
				PathIterator pi = rect.getPathIterator(at2);
				GeneralPath gp = new GeneralPath();
				gp.append(pi, false);
				float testcoord[][] = new float[4][2];
				PathIterator p = gp.getPathIterator(null);
				// A rectangle's path lists corners (minX,minY), (maxX,minY), (maxX,maxY),
				// (minX,maxY). At i 1 two next calls per step make j 0 and 2 read the first and
				// third corners, one per side.
				if (i == 1) {
					for (int j = 0; j < testcoord.length; j += 2) {
						p.currentSegment(testcoord[j]);
						p.next();
						p.next();
						float X = testcoord[j][0];
						float Y = testcoord[j][1];
						float Angle = 0;
						// Corners 0 and 1 lie on the minY side and keep the reference angle;
						// corners 2 and 3 opposite are turned by π.
						if (j < 2) {
							Angle = fn.getAngle();
						} else {
							Angle = (float) (fn.getAngle() + Math.PI);
						}

						HomePieceOfFurniture f2 = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height,
								Angle);
						result.add(f2);
					}
				} else {
					for (int j = 0; j < testcoord.length; j++) {
						p.currentSegment(testcoord[j]);
						p.next();
						float X = testcoord[j][0];
						float Y = testcoord[j][1];
						float Angle = 0;
						if (j < 2) {
							Angle = fn.getAngle();
						} else {
							Angle = (float) (fn.getAngle() + Math.PI);
						}

						HomePieceOfFurniture f2 = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height,
								Angle);
						result.add(f2);
					}
				}

			}
			// Same scheme across the depth sides: the width spans the reference width plus a third
			// of the copy depth, and the height carries the pitch.
			for (int i = numY; i >= 1; i -= 2) {
				Rectangle2D rect = new Rectangle2D.Float(
						fn.getX() - (fn.getWidth() + furniture.getDepth() / 3) / 2,
						fn.getY() - ((i - 1) * 20 + (i - 1) * furniture.getWidth()) / 2,
						fn.getWidth() + furniture.getDepth() / 3, (i - 1) * 20 + (i - 1) * furniture.getWidth());
				AffineTransform at2 = AffineTransform.getRotateInstance(fn.getAngle(), fn.getX(), fn.getY());
				PathIterator pi = rect.getPathIterator(at2);
				GeneralPath gp = new GeneralPath();
				gp.append(pi, false);
				float testcoord[][] = new float[4][2];
				PathIterator p = gp.getPathIterator(null);
				// Here next runs once per step, so j 2 reads the second path point, the maxX end
				// of the zero-height rectangle.
				if (i == 1) {
					for (int j = 0; j < testcoord.length; j += 2) {
						p.currentSegment(testcoord[j]);
						p.next();
						float X = testcoord[j][0];
						float Y = testcoord[j][1];
						float Angle = 0;
						// Corners 0 and 3 lie on the minX side and get plus 3π/2; corners 1 and 2
						// get plus π/2.
						if (j == 0 || j == 3) {
							Angle = (float) (fn.getAngle() + Math.PI * 3 / 2);
						} else {
							Angle = (float) (fn.getAngle() + Math.PI / 2);
						}

						HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height,
								Angle);
						result.add(f);
					}
				} else {
					for (int j = 0; j < testcoord.length; j++) {
						p.currentSegment(testcoord[j]);
						p.next();
						float X = testcoord[j][0];
						float Y = testcoord[j][1];
						System.out.println(X + "" + Y);
						float Angle = 0;
						if (j == 0 || j == 3) {
							Angle = (float) (fn.getAngle() + Math.PI * 3 / 2);
						} else {
							Angle = (float) (fn.getAngle() + Math.PI / 2);
						}

						HomePieceOfFurniture f = createFurniture(furniture, X, Y, Elevation, Width, Depth, Height,
								Angle);
						result.add(f);
					}
				}
			}
		}
		return result;

	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
