/*
 * Places the given piece centred against every wall side that touches a corner of a wall side
 * carrying a "chuang" opening. locateFurnitures walks the room's merged wall sides and checks each
 * one against the room's doors and windows. For each match it scans the other sides for one that
 * touches the chosen end point. layout only gathers the inputs and wraps the list; an empty list
 * means no match was found.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 血缘：三人沙发、窗户
 * 规则：在与有窗户的墙面相邻的墙面上，三人沙发居中靠墙摆放
 * */
public class sanrenshafa6 extends AssitCalculate implements Layout {

    /**
     * Only index 0 is read, as the clazz an opening must have.
     */
    private String[] refClazzs = {"chuang"};

    @Override
    public LayoutResult layout(Map<String, Object> info) {
        Home home = getHome(info);
        Room room = getRoom(info);
        HomePieceOfFurniture item = getHomePieceOfFurniture(info);
        RoomController roomController = this.getRoomController(info);
        HomeController homeController = this.getHomeController(info);
        LayoutResult result = new LayoutResult();

        List<HomePieceOfFurniture> furnitures = locateFurnitures(home,item,room,homeController,roomController);


        result.setResult(furnitures);
        return result;
    }

    public List<HomePieceOfFurniture> locateFurnitures(Home home,HomePieceOfFurniture item ,Room room,HomeController homeController,RoomController roomController){
        float height = item.getHeight();
        float depth = item.getDepth();
        float width = item.getWidth();

        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        List<Room> allRooms = new ArrayList<Room>();
        allRooms.add(room);

        List<WallSide> allWallSide = getMergedWallsides(home, homeController, room);
        for(WallSide a : allWallSide){
            Shape wallShape = a.getWall().getShape();
            List<HomePieceOfFurniture> openings = getDoorOrWindowInRoom(home, room, roomController);

            for(HomePieceOfFurniture i : openings){
                Shape shape = i.getShape();
                // Openings with a null clazz are skipped before the comparison. Each matching
                // window on the same wall side repeats the neighbour search, so two windows on one
                // side give two identical pieces per neighbour.
                if(i.getClazz()!=null && i.getClazz().equals(refClazzs[0])){     //墙面上有窗户
                    if(isIntersectionOnPlat(wallShape ,shape)){
                        float startX = 0;
                        float startY = 0;
                        // Side 1 takes the wall's start point and any other side takes its end
                        // point; this is the corner where neighbours are looked up.
                        if(a.getSide()==1){
                            startX=a.getWall().getXStart();
                            startY=a.getWall().getYStart();
                        } else {
                            startX=a.getWall().getXEnd();
                            startY=a.getWall().getYEnd();
                        }
                        for(WallSide b : allWallSide){
                            // The reference comparison skips the window's own wall side.
                            if(a==b){
                                continue;
                            }
                            Shape shapeB = b.getWall().getShape();
                            // A 2 by 2 square centred on the corner point tolerates a one-unit gap
                            // between joined walls; every side it hits gets its own piece.
                            if(shapeB.intersects(startX-1,startY-1,2,2)){
                                double angle = getFurnitureAngleByWallside(b);
                                float[][] wallSidePoints = b.getWallSidePoints();
                                // Takes the centre of the segment between the side's first two
                                // points; for example, (0,0) and (400,0) give (200,0). With angle
                                // 0 and depth 90, the piece centre becomes (200,45), half the
                                // depth off the wall along its normal.
                                float sindx = (wallSidePoints[0][0] + wallSidePoints[1][0])/2;
                                float sindy = (wallSidePoints[0][1] + wallSidePoints[1][1])/2;
                                float x = 0,y = 0;
                                x= (float)(sindx - depth/2 * Math.sin(angle));
                                y= (float)(sindy + depth/2 * Math.cos(angle));
                                float elevation = 0;
                                result.add(createFurniture(item,x,y,elevation,width,depth,height,(float) angle));
                            }

                        }
                    }
                }
            }
        }



        return  result;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
