/*
 * Places the selected piece next to each piece of room furniture whose class equals refClazzs[0],
 * making one placement per match. layout filters the room's furniture and hands each match to
 * getPutLuodideng, then returns all created pieces in a LayoutResult. Each position comes from a
 * corner of the matched piece, and each angle is turned from that piece's angle.
 */
package org.zenretec.glue.template.layout.luodideng;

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

/* 依附沙发旁边，位置：选定的沙发的右侧偏前
*/
public class luodideng1 extends AssitCalculate implements Layout{
	private String[] refClazzs={"sanrenshafa"};
	private Logger log;
	public luodideng1(){
		log=Logger.getLogger( this.getClass().getName() );
	}
	@Override
	public LayoutResult layout(Map<String, Object> bag) {
		Home home=getHome(bag);
		Room room=getRoom(bag);
		HomePieceOfFurniture selectedPiece=getHomePieceOfFurniture(bag);
		LayoutResult result=new LayoutResult();
		List<HomePieceOfFurniture> puts=new ArrayList<HomePieceOfFurniture>();
		List<HomePieceOfFurniture> list1=getFurnituresInRoom(home,room);
		List<HomePieceOfFurniture> refs=new ArrayList<HomePieceOfFurniture>();
		for (HomePieceOfFurniture one : list1) {
			String clazz=one.getClazz();
			// A null class is skipped before the comparison, so unclassified pieces never count as
			// references.
			if(clazz!=null&&clazz.equals(refClazzs[0])){
				refs.add(one);
			}
		}				

		// With no match the result list stays empty rather than null.
		if(!refs.isEmpty()){
			for (HomePieceOfFurniture ref : refs) {
				HomePieceOfFurniture result1=getPutLuodideng(selectedPiece,ref);
				if( result1 != null ){
					puts.add( result1 );
				} else {
					log.log(Level.INFO,this.getClass().getName()+"");
				}
			}
			
		}
		result.setResult(puts);
		return result;
	}
	private HomePieceOfFurniture getPutLuodideng(HomePieceOfFurniture selectedPiece,HomePieceOfFurniture ref){
		float[][]refPoints=ref.getPoints();
		float angles=ref.getAngle();
		float putWidth=selectedPiece.getWidth();
		float putDepth=selectedPiece.getDepth();
		float elevation=ref.getElevation();
		float putHeight=selectedPiece.getHeight();
		// Anchors at index 2 of getPoints and adds π/6 to the reference angle: a reference at
		// angle 0 gives a piece at about 0.524 rad (30 degrees). The piece takes the reference's
		// elevation and keeps the selected piece's own size.
		HomePieceOfFurniture hpof=createFurniture(selectedPiece, refPoints[2][0], refPoints[2][1], elevation, putWidth, putDepth, putHeight, (float)(angles+Math.PI/6.0));
		return hpof;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
