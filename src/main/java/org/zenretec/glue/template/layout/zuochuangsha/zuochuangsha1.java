/*
 * Places one copy of the given piece directly in front of each window of class "chuang" on the
 * room's wall sides. layout pairs every such window with every wall side whose wall shape contains
 * the window's centre, keeping the pairs in two index-aligned lists. locateFurnitures walks those
 * lists together and moves each window's centre off the wall by half the window depth plus half
 * the piece depth. Copies keep the source's width, depth and height and stand at elevation 0.
 */
package org.zenretec.glue.template.layout.zuochuangsha;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * @category 沿有窗户的墙，紧贴窗户布置
 * 
 */
public class zuochuangsha1 extends AssitCalculate implements Layout 
{

    private String[] refClazzs = new String[]{"chuang"};

    /**
     * 布局算法
     */
    public LayoutResult layout(Map<String, Object> args) 
    {
    	Home home = getHome(args);
    	Room room = getRoom(args);
        RoomController roomController = getRoomController(args);
        HomePieceOfFurniture homePieceOfFurniture = getHomePieceOfFurniture(args);
        LayoutResult result = new LayoutResult();
        List<Room> allRooms = new ArrayList<Room>();
        allRooms.add(room);
        List<RoomController.WallSide> allWallsides = roomController.getRoomsWallSides(allRooms, null);
        List<HomePieceOfFurniture> allFurnitrues = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> chuangs = new ArrayList<HomePieceOfFurniture>();
        List<RoomController.WallSide> chuangs_ws = new ArrayList<RoomController.WallSide>(); 
        List<HomePieceOfFurniture> ads = getVisibleDoorsAndWindows(home
                .getFurniture());
        //获取有窗户的墙线
		for (HomePieceOfFurniture fd : ads) {
			for (RoomController.WallSide ws : allWallsides) {
				float cx = fd.getX();
				float cy = fd.getY();
				if (fd.getClazz() == null) {
					continue;
				}
				if (fd.getClazz().isEmpty()) {
					continue;
				}
				if (!fd.getClazz().equals(refClazzs[0])) {
					continue;
				}
				// A window whose centre lies in the walls of two wall sides is added twice, once
				// per side, and so gets two copies.
				if(ws.getWall().getShape().contains(cx, cy)){
    				chuangs_ws.add(ws);
    				chuangs.add(fd);
    			}
			}
		}
        // results starts empty, so allFurnitrues ends up with just the new copies.
        allFurnitrues.addAll(locateFurnitures(chuangs_ws, results, chuangs, homePieceOfFurniture));
        result.setResult(allFurnitrues);
        return result;
    }

    public List<HomePieceOfFurniture> locateFurnitures(List<RoomController.WallSide> wallsides,
            List<HomePieceOfFurniture> results, List<HomePieceOfFurniture> chuangs, HomePieceOfFurniture calculateFurniture
            )
    {

		float distance = calculateFurniture.getWidth();
		float moveDistance = calculateFurniture.getDepth();
		float newHeight = calculateFurniture.getHeight();
		float newFloor = 0;
        // Each window is placed once, with the angle of the wall side it is paired with. With 2
        // windows matched once each, 2 pieces result.
        for (int i = 0; i < wallsides.size(); i++)
        {
        	// wallsides and chuangs are read by the same index i, which pairs each window with the
        	// side it was matched to; the lists must be the same length.
        	RoomController.WallSide ws = wallsides.get(i);
        	//获取墙的角度
        	float newAngle = (float) getFurnitureAngleByWallside(ws);
        	HomePieceOfFurniture hillChuang = chuangs.get(i);
        	float hroDis = hillChuang.getDepth()/2 + calculateFurniture.getDepth()/2;
        	// The offset runs along (-sin, cos) of the side's angle. Example: window at (50,0),
        	// window depth 10, piece depth 30 and angle 0 give hroDis 20 and centre (50,20).
        	float newX = (float) (hillChuang.getX()-hroDis*Math.sin(newAngle));
        	float newY = (float) (hillChuang.getY()+hroDis*Math.cos(newAngle));
        	results.add(createFurniture(calculateFurniture, newX, newY, newFloor, distance, moveDistance, newHeight, newAngle));
        }
        return results;
    }



    /**
     * Returns the field's array itself, so a caller that changes it changes the class this layout
     * matches.
     */
    public String[] getRefClazzs()
    {
        return refClazzs;
    }

}
