/*
 * Builds one placement of the selected piece for each xishutai piece in the room, beside that
 * piece's second corner. layout gathers the matches and passes each one to getPutBianji, together
 * with the selected piece. getPutBianji shifts along the reference angle by half the selected
 * width plus toLeft, then by half the selected depth at right angles to it. The angle and
 * elevation come from the reference.
 */
package org.zenretec.glue.template.layout.matong;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/*
 * 麻桶紧挨着洗漱台
 */
public class matong2 extends AssitCalculate implements Layout{

	private String[] refClazzs={"xishutai"};
	private float toLeft=20f;
	public matong2(){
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
			// Class values that are null or empty never match and are skipped here.
			if(one.getClazz()!=null&&!one.getClazz().isEmpty()){
				if(one.getClazz().equals(refClazzs[0])){
					refs.add(one);
				}
			}
		}			
		// Several xishutai pieces yield several placements, in room-list order; none yields an
		// empty result.
		if(!refs.isEmpty()){
			for (HomePieceOfFurniture ref : refs) {
				HomePieceOfFurniture pieceOfFurniture=getPutBianji(selectedPiece, ref);
				if(pieceOfFurniture!=null){
					puts.add(pieceOfFurniture);
				}
			}
		}
		
		result.setResult(puts);
		return result;
	}
	private HomePieceOfFurniture getPutBianji(HomePieceOfFurniture selectedPiece,HomePieceOfFurniture candidate){
		float[][]xys=candidate.getPoints();
		float x=xys[1][0];
		float y=xys[1][1];
		float elevation=candidate.getElevation();
		float angle=candidate.getAngle();
		float furnitureWidth=selectedPiece.getWidth();
		float furnitureDepth=selectedPiece.getDepth();
		float furnitureHeigth=selectedPiece.getHeight();
		float temp1=furnitureWidth/2+toLeft;
		float refX=(float)(x+temp1*Math.cos(angle));
		float refY=(float)(y+temp1*Math.sin(angle));
		// Example: angle π/2, corner (0,0), width 40 and depth 60 give temp1 = 40, which shifts
		// the point to (0,40). Moving depth/2 = 30 along (-1,0) then gives (-30,40).
		HomePieceOfFurniture addFurniture=createFurniture(selectedPiece, (float)(refX-furnitureDepth/2d*Math.sin(angle)), (float)(refY+furnitureDepth/2d*Math.cos(angle)), elevation, furnitureWidth, furnitureDepth, furnitureHeigth, angle);
		return addFurniture;
	}
	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
