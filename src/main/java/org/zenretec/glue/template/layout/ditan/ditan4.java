/*
 * Places a copy of the context's piece once for every piece in the room whose class is exactly
 * "shuangrenchuang". layout takes the home, room and piece from the context map through the
 * inherited helpers and collects the matching references. It then hands each reference to
 * getPutDitan, which keeps the piece's own size, takes the reference's angle and elevation, and
 * shifts the center by a sixth of the reference depth. Non-null results go into the LayoutResult;
 * with no reference, only an INFO line is logged and the list stays empty.
 */
package org.zenretec.glue.template.layout.ditan;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 地毯：以双人床为参照定位
 *
 */
public class ditan4 extends AssitCalculate implements Layout{
	private Logger log = Logger.getLogger(this.getClass().getName());
	/**
	 * Only index 0 is ever compared, and getRefClazzs returns this same array instance, so changes
	 * made through it affect later layouts.
	 */
	private String[] refClazzs = new String[] {"shuangrenchuang"};
	@SuppressWarnings("unchecked")
	@Override
	public LayoutResult layout(Map<String, Object> ctx) {
		Home home = getHome(ctx);
		Room room = getRoom(ctx);
		HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(ctx);
		LayoutResult result = new LayoutResult();
		List<HomePieceOfFurniture> createList = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture homePiece : furnitures){
			String clazz = homePiece.getClazz();
			// The null check comes before equals so that pieces without a class are skipped rather
			// than throwing.
			if(clazz !=null && !clazz.isEmpty() && clazz.equals(refClazzs[0])){
				refs.add(homePiece);
			}
		}
		if(!refs.isEmpty()){
			for(HomePieceOfFurniture ref : refs){
				HomePieceOfFurniture createPiece = getPutDitan(homePieceOfFurniture, ref);
				if(createPiece!=null){
					createList.add(createPiece);
				}
			}
		}else{
			log.log(Level.INFO,this.getClass().getName()+"can't found refer!");
		}
		result.setResult(createList);
		return result;
	}
	private HomePieceOfFurniture getPutDitan(HomePieceOfFurniture homePieceOfFurniture,HomePieceOfFurniture ref){
		float angle = ref.getAngle();
		float elevation = ref.getElevation();
		float width = homePieceOfFurniture.getWidth();
		float depth = homePieceOfFurniture.getDepth();
		float height =homePieceOfFurniture.getHeight();
		// 沿床的朝向偏移床深度的1/6
		float newX = (float) (ref.getX()-ref.getDepth()/6*Math.sin(angle));
		// Example: a reference depth of 180 gives an offset of 30; at angle 0 the sin term is 0,
		// so newX = x and newY = y + 30, while at angle π/2 newX = x - 30 and newY = y.
		float newY = (float) (ref.getY()+ref.getDepth()/6*Math.cos(angle));
		return createFurniture(homePieceOfFurniture, newX, newY, elevation, width, depth, height,angle);
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
	
	
	
}
