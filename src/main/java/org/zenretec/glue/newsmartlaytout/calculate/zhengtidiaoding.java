/*
 * Creates a piece that covers the bounding rectangle of the resource's room, with its top at the
 * lowest wall height in the home, capped at 270. It also lowers "shigaoxian" pieces in that room
 * so they sit beneath the new piece. calculate finds the room and the minimum height over the wall
 * sides of every room. It fetches the existing "shigaoxian" pieces through getExistShigaoxian,
 * adjusts their elevation in place and returns the new piece. With no room found, nothing is moved
 * and the result is empty.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class zhengtidiaoding  extends AssitCalculate implements Calculate{

	private String[] refClazzs = new String[]{"shigaoxian"};	
	@Override
	public CalculateResult calculate(CalculateResource resources) {
		
		CalculateReferences refs = resources.getReferences();
		HomePieceOfFurniture res = resources.getResource();
		List<Room> rooms = refs.getHome().getRooms();
		CalculateResult result = new CalculateResult();
		List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();
		Room room = null;
		// Starting value of the minimum, so walls of 280 and 260 give 260 while walls that are all
		// 300 give 270.
		float wallHeight = 270;
		float w = res.getWidth();
		float d = res.getDepth();
		float t = res.getHeight();
		float x = res.getX();
		float y = res.getY();
		//获取包含资源家具的房间
		Room r = this.getCacluateRoom(res, refs.getHome());
		// Sides of every room in the home, not only r, so a low wall in another room also lowers
		// the new piece.
		List<WallSide> wallsides = refs.getRoomController().getRoomsWallSides(rooms, null);//获取所有房间的wallsides
		//获取wallsides中最小的墙高
		for(WallSide ws : wallsides){
			wallHeight = Math.min(wallHeight, ws.getWall().getHeight());
		}
		//吊顶顶面与最小墙高对齐
		float newBY = wallHeight - t;
		// newBY puts the new piece's top at wallHeight: wallHeight 260 and height 10 give 250, and
		// a "shigaoxian" piece of height 8 at elevation 255 then drops to 242.
		List<HomePieceOfFurniture> furnitures = this.getExistShigaoxian(r, refs.getHome());
		// Plaster lines already in the room move down to sit under the ceiling; a line already
		// under it stays, so running the calculation again leaves them where they are.
		for(HomePieceOfFurniture f : furnitures){
			f.setElevation(Math.min(f.getElevation(), newBY-f.getHeight()));
		}
		if(r!=null){
			// The piece spans the room's axis-aligned bounding box, centered on it at angle 0, so
			// for a non-rectangular room it reaches past the outline.
			Rectangle2D rec = r.getShape().getBounds2D();
			float width = (float) rec.getWidth();
			float depth = (float) rec.getHeight();
			HomePieceOfFurniture f_resource = createFurniture(res,
					(float)rec.getX()+width/2,(float)rec.getY()+depth/2,newBY,
					width, depth, t, 0);
			pieces.add(f_resource);
		}
		
		result.setResult(pieces);
		return result;
	}
	/**
	 * 获取已经存在于房间中的石膏线
	 * @param room
	 * @param home
	 * @return
	 */
	public List<HomePieceOfFurniture> getExistShigaoxian(Room room,Home home){
		// Keeps pieces of class exactly "shigaoxian" whose center lies in room with zero margin; a
		// null room or furniture list gives an empty list.
		List<HomePieceOfFurniture> furnitures = home.getFurniture();
		List<HomePieceOfFurniture> existshigaoxian = new ArrayList<HomePieceOfFurniture>();
		if(furnitures!=null&&room!=null){
			Iterator iter = furnitures.iterator();
			while(iter.hasNext()){
				HomePieceOfFurniture piece = (HomePieceOfFurniture) iter.next();
				String clazz = piece.getClazz();
				if(clazz!=null&&!clazz.isEmpty()){//仅判断石膏线
					boolean iscon = room.containsPoint(piece.getX(), piece.getY(), 0);
					if(iscon&&clazz.equals("shigaoxian")){
						existshigaoxian.add(piece);
					}
				}
			}
			
		}
		return existshigaoxian;
	}
	
	/**
	 * Copies r into a new piece and overwrites the same seven placement values as the other
	 * createFurniture shown.
	 */
	@Override
	public HomePieceOfFurniture createFurniture(PieceOfFurniture r,float x,float y,float elev,
    		float  width,float depth,float height,float angle){
		HomePieceOfFurniture piece = new HomePieceOfFurniture(r);
        piece.setX(x);
        piece.setY(y);
        piece.setElevation(elev);
        piece.setWidth(width);
        piece.setDepth(depth);
        piece.setHeight(height);
        piece.setAngle(angle);
        return piece;
    }
	@Override
	public String[] getRefClazzs() {
		return this.refClazzs;
	}
}
