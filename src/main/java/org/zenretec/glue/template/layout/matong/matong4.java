/*
 * Places the selected piece beside each matching reference piece in the room, turned a quarter
 * turn from it. layout collects the matches and logs when there are none. getPutPiece starts at
 * the reference's fourth corner and moves half the selected width plus toForward along (-sin,
 * cos). It then moves half the selected depth along (cos, sin) and sets the angle to the reference
 * angle minus π/2.
 */
package org.zenretec.glue.template.layout.matong;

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

/*
麻桶摆放在参照家具旁边，相对参照家具转90度
*/
public class matong4 extends AssitCalculate implements Layout{

	private String[] refClazzs={""};
	/**
	 * Gap added to half the selected width for the first shift.
	 */
	private float toForward=10f;
	private Logger log;
	public matong4(){
		log=Logger.getLogger(this.getClass().getName());
	}
	@Override
	public LayoutResult layout(Map<String, Object> bag) {
		Home home=getHome(bag);
		Room room=getRoom(bag);
		HomePieceOfFurniture selectedPiece=getHomePieceOfFurniture(bag); //桶
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> puts=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> list1=getFurnituresInRoom(home,room);
		List<HomePieceOfFurniture> refs=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture one : list1) {
			if(one.getClazz()!=null&&!one.getClazz().isEmpty()){
				if(one.getClazz().equals(refClazzs[0])){
					refs.add(one);
				}
			}
		}					
		// With no reference the result list stays empty and only a class-name message is logged.
		if(!refs.isEmpty()){
			for (HomePieceOfFurniture ref : refs) {
				HomePieceOfFurniture pieceOfFurniture=getPutPiece(selectedPiece, ref);
				if(pieceOfFurniture!=null){
					puts.add(pieceOfFurniture);
				}
			}
		} else 
			log.log(Level.INFO, 
					this.getClass().getName()+"can't found refer!");
		
		result.setResult(puts);
		return result;
	}
	private HomePieceOfFurniture getPutPiece( HomePieceOfFurniture puttingPiece, HomePieceOfFurniture refPiece ){
		float[][] points = refPiece.getPoints();
		float x = points[3][0];
		float y = points[3][1];
		float elevation = refPiece.getElevation();
		float angle = refPiece.getAngle();
		float putWidth = puttingPiece.getWidth();
		float putDepth = puttingPiece.getDepth();
		float putHeight = puttingPiece.getHeight();

		float gapCorrect1 = putWidth / 2 + toForward;
		float gapCorrectX = (float) ( x - gapCorrect1 * Math.sin( angle ) );
		float gapCorrectY = (float) ( y + gapCorrect1 * Math.cos( angle ) );

		// Example: angle 0, corner (0,100), width 40 and depth 30 give a gap of 30, which reaches
		// (0,130). A further 15 along x gives (15,130), at angle -π/2 (about -1.571 rad).
		HomePieceOfFurniture addFurniture = createFurniture( puttingPiece,
				( float ) ( gapCorrectX + putDepth / 2d * Math.cos( angle ) ),
				( float ) ( gapCorrectY + putDepth / 2d * Math.sin( angle ) ),
				elevation, putWidth, putDepth, putHeight, ( float ) (angle-Math.PI/2.0) );
		return addFurniture;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
