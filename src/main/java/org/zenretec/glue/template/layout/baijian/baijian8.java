/*
 * Places a copy of the input piece at the top centre of every "chaji" piece in the room, turned
 * half a turn from it. layout filters the room furniture by class and calls locateBajian for each
 * match; a null piece is logged by class name instead of added.
 */
package org.zenretec.glue.template.layout.baijian;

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
 * 在茶几上摆放白件
 *
 */
public class baijian8 extends AssitCalculate implements Layout{

	/**
	 * Only the first entry is matched in layout; getRefClazzs returns this same array.
	 */
	private String[] refClazzs = new String[]{"chaji"};
	private Logger log = Logger.getLogger(this.getClass().getName());
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room room = getRoom(params);
		HomePieceOfFurniture bajian = getHomePieceOfFurniture(params);
		LayoutResult _result = new LayoutResult();
		List<HomePieceOfFurniture> result =new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> listFurnitureInRoom = this.getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> chajis = new ArrayList<HomePieceOfFurniture>();
		//根据class筛选出参照物
		for (HomePieceOfFurniture piece:listFurnitureInRoom) {
			// Missing or empty classes cannot match and are skipped.
			if(piece.getClazz()==null ||piece.getClazz().isEmpty()){
				continue;
			}
			if(piece.getClazz().equals(refClazzs[0]))
				chajis.add(piece);
		}
		if (!chajis.isEmpty()) {
			for (HomePieceOfFurniture chaji : chajis) {
				HomePieceOfFurniture piece =locateBajian(bajian,chaji);
				if(piece!=null){
					result.add(piece);
				}else{
					log.log(Level.INFO, this.getClass().getName()+"");
					
				}
			}
		}
		_result.setResult(result);
		return _result;
	}
	
	/**
	 * 根据茶几的位置在其顶面中心摆放白件
	 * @param bajian
	 * @param chaji
	 * @return
	 */
	private HomePieceOfFurniture locateBajian(HomePieceOfFurniture bajian,HomePieceOfFurniture chaji){
		HomePieceOfFurniture result = null;
		float x = chaji.getX();
		float y = chaji.getY();
		// Reference elevation plus height puts the piece on the top face, at the reference's
		// centre x and y.
		float elevation = chaji.getElevation()+chaji.getHeight();
		float bajianHeight = bajian.getHeight();
		float width = bajian.getWidth();
		float depth = bajian.getDepth();
		// Adding π reverses the facing: a reference at angle 0 gives the piece angle π.
		float angle = (float)(chaji.getAngle()+Math.PI);
		result = createFurniture(bajian,x,y,elevation,
				width,depth,bajianHeight,angle);
		return result;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
