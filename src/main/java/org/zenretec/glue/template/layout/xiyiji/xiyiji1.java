/*
 * Places the requested piece at a wall end next to a "men" door. getReferWallSide looks at each
 * merged wall side whose whole wall shape meets a visible door or window of class "men". It takes
 * that side's anchor point: the wall end for side 0, the start otherwise. It then collects every
 * other side whose wall overlaps a 2-by-2 square centred on that point. layout places one piece on
 * the first collected side, using the same end-of-wall math as xishutai1. Unlike xishutai1, this
 * works on the original home, not a clone.
 */
package org.zenretec.glue.template.layout.xiyiji;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class xiyiji1 extends AssitCalculate implements Layout {
    /**
     * getReferWallSide matches the literal "men" itself; this array is only returned by
     * getRefClazzs.
     */
    private String[] refClazzs={"men"};

    private Logger log = Logger.getLogger(getClass().getName());

    @Override
    public LayoutResult layout(Map<String,Object> para) {
        Home home = getHome(para);
        Room room = getRoom(para);
        HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(para);
        HomeController homeController = getHomeController(para);
        LayoutResult layoutResult=new LayoutResult();
        // 获取room的墙面，并与家居进行求交，获得可用墙面

        List<RoomController.WallSide> mergedWallSides = getMergedWallsides(home, homeController, room);
        // The list keeps merged-side order and can hold the same side more than once, when several
        // doors or door-touching sides reach it.
        List<RoomController.WallSide> referWallSide = getReferWallSide(home,mergedWallSides);
        List<HomePieceOfFurniture> result = new ArrayList<>();
        // An empty list gives an empty result without logging. The log only fires when
        // locateFurnitures returns null.
        if(!referWallSide.isEmpty()){
            HomePieceOfFurniture pieceOfFurniture = locateFurnitures(refFurniture, referWallSide.get(0));
            if(pieceOfFurniture!=null){
                result.add(pieceOfFurniture);
            }else {
                log.log(Level.INFO,getClass().getName()+"can't found refer!");
            }
        }
        layoutResult.setResult(result);
        return layoutResult;
    }

    private List<RoomController.WallSide> getReferWallSide(Home home, List<RoomController.WallSide> mergedWallSides) {
        List<RoomController.WallSide> sides = new ArrayList<>();
        for(RoomController.WallSide side:mergedWallSides){

            Wall wall = side.getWall();
            Shape wallarea = wall.getShape();
            // The door list is rebuilt for every wall side, though it does not depend on the side.
            List<HomePieceOfFurniture> doorsAndWindows = getVisibleDoorsAndWindows(home.getFurniture());
            for(HomePieceOfFurniture d:doorsAndWindows){
                if(d.getClazz()!=null&&d.getClazz().equals("men")){
                    Shape pointarea = d.getShape();
                    // The test uses the whole wall shape, not the side. Both sides of a wall with
                    // a door therefore qualify, each with its own anchor end.
                    if (isIntersectionOnPlat(wallarea,pointarea)){
                        float ox=0;
                        float oy=0;
                        if(side.getSide() == 0){
                            ox=side.getWall().getXEnd();
                            oy=side.getWall().getYEnd();
                        }else {
                            ox=side.getWall().getXStart();
                            oy=side.getWall().getYStart();
                        }
                        //  检测当前wall side 的端点有无插入别的墙线，有的话，将此墙线算入
                        for(RoomController.WallSide targetside:mergedWallSides){

                            // Identity comparison, so the door wall's own side is never added.
                            if(side!=targetside){
                                Wall targetWall = targetside.getWall();
                                Shape targetwallArea = targetWall.getShape();
                                // Covers one unit on each side of the anchor point, catching walls
                                // that meet or touch that end.
                                Rectangle2D rec=new Rectangle2D.Float(ox-1,oy-1,2,2);
                                if(targetwallArea.intersects(rec)){
                                    sides.add(targetside);
                                }
                            }
                        }
                    }

                }

            }


        }

        return sides;
    }

    /**
     * Same placement as xishutai1's locateFurnitures. Example: angle PI/2, start (0,0) on side 1,
     * width 50, depth 60, thickness 20. The offsets are 35 and 40, so x=0, y=35, and the centre is
     * (-40,35) at elevation 0.
     */
    public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture furniture, RoomController.WallSide side) {
        float height = furniture.getHeight();
        float depth = furniture.getDepth();
        float width = furniture.getWidth();
        double angle = getFurnitureAngleByWallside(side);
        Wall wall = side.getWall();
        float offset = width/2f+wall.getThickness()/2f;
        float spaceOffset = depth/2f+wall.getThickness()/2f;
        float x=0;
        float y=0;
        float ox;
        float oy;
        if(side.getSide() == 0){
            ox=wall.getXEnd();
            oy=wall.getYEnd();
        }else {
            ox=wall.getXStart();
            oy=wall.getYStart();
        }
        x=(float) (ox+offset*Math.cos(angle));
        y=(float) (oy+offset*Math.sin(angle));

        float pointX=(float)(x-spaceOffset*Math.sin(angle));
        float pointY=(float)(y+spaceOffset*Math.cos(angle));

        return createFurniture(furniture,pointX,pointY,0,width,depth,height,(float) angle);
    }

    @Override
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
