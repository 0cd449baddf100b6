/*
 * Puts one copy of the given piece against each piece of class "sanrenshafa" in the room, with the
 * same angle and at elevation toEleva. layout filters the room's furniture by class and passes the
 * matches to getPutDitan, which computes each position from the matched piece's corners. When
 * nothing matches, the result is empty and a message is logged.
 */
package org.zenretec.glue.template.layout.bihua;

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

public class bihua13 extends AssitCalculate implements Layout {
	private String[] refClazzs = {"sanrenshafa"};
	private float  toEleva =100f;
	private Logger log = Logger.getLogger(this.getClass().getName());
	@Override
	public LayoutResult layout(Map<String, Object> paramMap) {
		Home home = getHome(paramMap);
		Room room = getRoom(paramMap);
		HomePieceOfFurniture furniture = getHomePieceOfFurniture(paramMap);
		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture>  result = new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> homePieceOfFurnitures = getFurnituresInRoom(home, room);
		List<HomePieceOfFurniture> targetFurnitures = new ArrayList<HomePieceOfFurniture>();
		for(HomePieceOfFurniture poFurniture:homePieceOfFurnitures){
			// Pieces with a null or empty class are skipped before the class comparison.
			if(poFurniture.getClazz()!=null&&!poFurniture.getClazz().isEmpty()){
				if(poFurniture.getClazz().equals(refClazzs[0])){
					targetFurnitures.add(poFurniture);
				}
			}
		}
		// 算取精准位置
		List<HomePieceOfFurniture> realPutFurniture = getPutDitan(furniture,targetFurnitures);
		if(!realPutFurniture.isEmpty()){
			result.addAll(realPutFurniture);
		}else{
			// The message holds only the class name.
			log.log(Level.INFO,this.getClass().getName() +"");
		}
		layoutResult.setResult(result);
		return layoutResult;
	}
	private List<HomePieceOfFurniture> getPutDitan(HomePieceOfFurniture furniture,
			List<HomePieceOfFurniture> targetFurnitures) {
		List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
		float width = furniture.getWidth();
		float depth = furniture.getDepth();
		float height = furniture.getHeight();
		for(HomePieceOfFurniture homePieceOfFurniture:targetFurnitures){
			float angle = homePieceOfFurniture.getAngle();
			// 取angle 做旋转
			float	sumangle = angle;
			float[][] matrix = homePieceOfFurniture.getPoints();
			// Midpoint of the matched piece's first two corner points.
			float x = matrix[0][0]/2 + matrix[1][0]/2;
			float y = matrix[0][1]/2+matrix[1][1]/2;
			// Steps depth/2 at right angles to the matched piece's angle. Example: corners (0,0)
			// and (200,0), angle 0, depth 4 give (100,2).
			float tempx = (float) (x - depth/2*Math.sin(angle));
			float tempy = (float) (y + depth/2*Math.cos(angle));
			
			// The copy takes the matched piece's angle unchanged.
			HomePieceOfFurniture putFurniture = createFurniture(furniture,tempx,tempy,toEleva,width,depth,height,sumangle);
			result.add(putFurniture);
		}
		
		return result;
	}
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
