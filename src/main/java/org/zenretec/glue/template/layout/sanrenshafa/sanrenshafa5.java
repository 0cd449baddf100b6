/*
 * Places one copy of the given piece against the wall side this room shares with rooms of type
 * "阳台". The piece is shifted sideways from that side's first point by the width of the piece
 * getLargestWindow returns for the "bianji" items in the room. layout filters the room items by
 * clazz, finds the shared wall side and stores the offset in the toLeft field. It then calls
 * getPutPiece, which reads that field, so the field must be set first. With no "bianji" or no
 * shared wall side, it logs at INFO and returns an empty result.
 */
package org.zenretec.glue.template.layout.sanrenshafa;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 血缘：三人沙发、边几、阳台
 * 规则：三人沙发靠近与阳台相邻的墙面摆放，左侧留出边几的宽度
 * */
public class sanrenshafa5 extends AssitCalculate implements Layout{

    /**
     * Index 1 is the clazz matched against room items and passed to getLargestWindow; getRefClazzs
     * hands out the whole array.
     */
    private String[] refClazzs = {"yangtai","bianji"};

    private Logger log = Logger.getLogger(this.getClass().getName());
    /**
     * Sideways gap from the wall side's first point, in the same units as piece widths. layout
     * writes it on every call before getPutPiece reads it, so an instance keeps the last computed
     * value between calls.
     */
    private float toLeft = 0.0f;

    @Override
    public LayoutResult layout(Map<String, Object> info) {
        Home home = this.getHome(info);
        Room room = this.getRoom(info);
        HomePieceOfFurniture item = this.getHomePieceOfFurniture(info);
        HomeController homeController = this.getHomeController(info);
        LayoutResult layoutResult = new LayoutResult();

        List<HomePieceOfFurniture> itemsInRoom = this.getItemsInRoom(info);
        List<HomePieceOfFurniture> bianjis = new ArrayList<HomePieceOfFurniture>();

        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();

        for(HomePieceOfFurniture i : itemsInRoom){
            if(refClazzs[1].equals(i.getClazz())){
                bianjis.add(i);
            }
        }

        // Without any side piece there is no width to take the gap from, so no placement is tried.
        if(bianjis.size()!=0){
            List<RoomController.WallSide> allWallSide = getMergedWallsides(home,homeController,room);

            List<Room> yangtais = getTypedRoom(home,"阳台");
            // These shared sides come from a different helper than allWallSide, so
            // getPublicWallSide matches the two lists by geometry rather than by object identity.
            List<RoomController.WallSide> outterWallSide = getPublicWallSides(homeController,Arrays.asList(room),yangtais);

            WallSide publicWallSide = getPublicWallSide(allWallSide, outterWallSide);
            publicWallSide =getPartOftWallSide(publicWallSide,allWallSide,1);

            // The width of the returned piece becomes the gap; for example, a piece 50 wide sets
            // toLeft to 50.
            toLeft = getLargestWindow(bianjis, refClazzs[1]).getWidth();

            if(publicWallSide!=null){
                HomePieceOfFurniture calculate = this.getPutPiece(item, publicWallSide);
                if(calculate!=null){
                    result.add(calculate);
                }
            }else {
                log.log(Level.INFO,this.getClass().getName() + "--can't find refer wall");
            }
        }else {
            log.log(Level.INFO,this.getClass().getName() + "--can't find refer bianji");
        }

        layoutResult.setResult(result);
        return layoutResult;
    }

    /**
     * Returns the first side in internals whose wall shape contains a 1 by 1 square whose upper
     * corner sits one unit before an outer wall's midpoint. For example, an outer wall from (0,0)
     * to (400,0) is tested with the square from (199,-1) to (200,0). It returns null when nothing
     * matches or when either list is empty.
     */
    private WallSide getPublicWallSide(List<WallSide> internals,List<WallSide> outters){
        WallSide publicWallSide = null;
        float x = 0,y =0;
        for(WallSide i : internals){
            Shape shape = i.getWall().getShape();
            for(WallSide o : outters){
                Wall wall = o.getWall();
                x= wall.getXStart()/2 + wall.getXEnd()/2 -1;
                y= wall.getYStart()/2 + wall.getYEnd()/2 -1;
                if(shape.contains(x,y,1,1)){
                    publicWallSide = i;
                    break;
                }
            }
            if(publicWallSide!=null){
                return publicWallSide;
            }
        }
        return publicWallSide;
    }

    /**
     * Starts at the side's first point, moves back along the wall direction by toLeft plus half
     * the piece width, then moves off the wall by half the depth along the normal. For example,
     * angle 0, first point (500,0), toLeft 50, width 200 and depth 90 give a centre of (350,45).
     */
    private HomePieceOfFurniture getPutPiece(HomePieceOfFurniture item,WallSide publicWallSide){
        float angleAfterRotate = (float)this.getFurnitureAngleByWallside(publicWallSide);
        float[][] wallSidePoints = publicWallSide.getWallSidePoints();
        float linkedPointX = wallSidePoints[0][0];
        float linkedPointY= wallSidePoints[0][1];
        float bianjiWidth = item.getWidth();
        float bianjiDepth = item.getDepth();
        float bianjiElevation = 0.0f;
        float bianjiHeight = item.getHeight();

        float vertDistanceToWall = toLeft + bianjiWidth/2;

        float x = (float)(linkedPointX - vertDistanceToWall * Math.cos(angleAfterRotate));
        float y = (float)(linkedPointY - vertDistanceToWall * Math.sin(angleAfterRotate));

        x-=bianjiDepth/2*Math.sin(angleAfterRotate);
        y+=bianjiDepth/2*Math.cos(angleAfterRotate);
        return this.createFurniture(item,x,y,bianjiElevation,bianjiWidth,bianjiDepth,bianjiHeight,angleAfterRotate);
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
