/*
 * Lines chairs along both long sides of reference pieces in the layout's room. layout wraps the
 * context room in a one-element list and gathers pieces whose non-empty class appears in
 * refClazzs. It passes them, with an accumulator list, to locateFurnitures, which appends chairs
 * and returns that same list. For each reference piece, chairs go at the corners of nested
 * rectangles rotated with the piece, which gives rows symmetric about its centre.
 */
package org.zenretec.glue.template.layout.yizi;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 椅子模板
 *
 */
public class yizi3 extends AssitCalculate implements Layout{
	private String[] refClazzs = {""};
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> layoutContext) {
		LayoutResult layoutResult = new LayoutResult();

		Home home = getHome(layoutContext);
		HomePieceOfFurniture templateFurniture = getHomePieceOfFurniture(layoutContext);
		Room room = getRoom(layoutContext);
		List<Room> targetRooms = new ArrayList<Room>();
		targetRooms.add(room);

		List<HomePieceOfFurniture> items = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> targetFurniture = new ArrayList<HomePieceOfFurniture>();
		// The list view lets contains check every entry of refClazzs.
		List<String> refClazzList = Arrays.asList(refClazzs);
		for (Room room_t : targetRooms) {
			// 遍历房间中家具，收集参考类别的家具
			for (HomePieceOfFurniture p : getFurnituresInRoom(home,room_t)) {
				String clazz = p.getClazz();
				if (clazz != null && !clazz.isEmpty() && refClazzList.contains(clazz)) {
					targetFurniture.add(p);
				}	
			}
			// A room without reference pieces is skipped, and items stays untouched.
			if (targetFurniture.isEmpty()) {
				log.log(Level.INFO,this.getClass().getName()+"");
				continue;
			}
			items = locateFurnitures(targetFurniture, items, templateFurniture, room_t);
		}
		// 设置布局结果
		layoutResult.setResult(items);
		return layoutResult;
	}

	public List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> targetFurnitures, List<HomePieceOfFurniture> items,HomePieceOfFurniture templateFurniture, Room room){

		for (HomePieceOfFurniture target : targetFurnitures) {
			float wd = templateFurniture.getWidth();
			float ht = templateFurniture.getDepth();
			float hh = templateFurniture.getHeight();
			float th = target.getElevation();
			
			// num is how many slots of chair width plus a 20 unit gap fit along the piece depth;
			// zero slots means no chairs for that piece.
			int num = (int)(target.getDepth() / (templateFurniture.getWidth() + 20));
			// Stepping i down by 2 places pairs of rows symmetric about the centre. With depth 200
			// and chair width 40, num is 3: i=3 puts rows at ±60 and i=1 puts a row at the centre,
			// six chairs at a 60 unit pitch. With num 4, the rows fall at ±90 and ±30.
			for (int i=num; i >= 1; i = i - 2) {
				AffineTransform trans = AffineTransform.getRotateInstance(target.getAngle(), target.getX(), target.getY());
				// The rectangle is centred on the piece and wider than it by a third of the chair
				// depth, so each chair centre sits a sixth of the chair depth beyond a side. Its
				// height makes its top and bottom edges the two outer rows for this i.
				Rectangle2D.Float rec = new Rectangle2D.Float((float)(target.getX() - (target.getWidth() + templateFurniture.getDepth() / 3) / 2), 
						(float)(target.getY() - ((i - 1) * 20 + (i-1) * templateFurniture.getWidth()) / 2), target.getWidth() + templateFurniture.getDepth() / 3,(i - 1) * 20 + (i - 1) * templateFurniture.getWidth());
				// The rotation about the piece centre is applied while iterating, so the corners
				// come out in room coordinates.
				PathIterator pathIt = rec.getPathIterator(trans);
				GeneralPath gp = new GeneralPath();
				gp.append(pathIt, false);
				// Two-float arrays suffice because the rectangle's path yields only move and line
				// segments, and each of these writes one point.
				float[][] poit = new float[4][2];
				PathIterator pt = gp.getPathIterator(null);
				// With i equal to 1 the height is zero, so corners 0 and 1 coincide with 3 and 2.
				// Taking corners 0 and 2 gives one chair per side.
				if (i==1) {
					// 矩形高度为0时只取两侧各一个顶点
					for (int p = 0;p < poit.length;p = p + 2) {
						pt.currentSegment(poit[p]);;
						pt.next();
						pt.next();
						float tx = poit[p][0];
						float ty = poit[p][1];
						// Corner 2 lies on the far side and gets +π/2, while corner 0 gets -π/2,
						// so the two chairs face opposite ways.
						float  ta = p >= 2 ? target.getAngle() + (float) Math.PI/2 : target.getAngle()-(float) Math.PI/2 ;
						items.add(createFurniture(templateFurniture, tx, ty, th, wd, ht, hh, ta));
					}
					
				}else {
					for (int p = 0;p < poit.length;p++) {
						pt.currentSegment(poit[p]);;
						pt.next();
						float tx = poit[p][0];
						float ty = poit[p][1];
						// Corners 1 and 2 lie on the rectangle's x+width side and turn π/2 past
						// the piece angle; corners 0 and 3 turn π/2 short of it.
						float  ta = (p == 1) || (p == 2) ? target.getAngle() + (float) Math.PI/2 : target.getAngle()-(float) Math.PI/2 ;
						items.add(createFurniture(templateFurniture, tx, ty, th, wd, ht, hh, ta));
					}
				}
					
			}
				
		}
		return items;
	}
	
	
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}




}
