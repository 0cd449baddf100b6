/*
 * Places one copy of the given chair in a corner of a wall side that meets, at one end, a wall
 * side holding a "chuang" window. layout takes the room's merged wall sides and asks
 * getReferWallSide for the neighbouring sides. Only the first of these is handed to
 * locateFurnitures. If no neighbour is found, it logs at INFO and returns an empty result.
 */
package org.zenretec.glue.template.layout.shafayi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 血缘：沙发椅、窗户
 * 规则：在与窗户所在墙面相邻的墙面上放置座椅
 * */
public class shafayi2 extends AssitCalculate implements Layout {

    private String[] refClazzs = {"chuang"};
    private Logger log = Logger.getLogger(this.getClass().getName());

    public LayoutResult layout(Map<String, Object> info) {
        Home home = this.getHome(info);
        Room room = this.getRoom(info);
        HomePieceOfFurniture item = this.getHomePieceOfFurniture(info);
        HomeController homeController = this.getHomeController(info);
        LayoutResult layoutResult = new LayoutResult();

        List<RoomController.WallSide> allWallSides = this.getMergedWallsides(home,homeController,room);     //获取房间合并墙面
        // The order of this list follows the wall side list, then the window list, then the
        // neighbour scan, and that order decides which side comes first.
        List<RoomController.WallSide> referWallSide = this.getReferWallSide(home,allWallSides);             //获取参考墙面
        List<HomePieceOfFurniture> locatedFurnitures = new ArrayList<HomePieceOfFurniture>();

        if(!referWallSide.isEmpty()){
            HomePieceOfFurniture locatedFurniture = this.locateFurnitures(item,referWallSide.get(0));
            if(locatedFurniture!=null){
                locatedFurnitures.add(locatedFurniture);
            }
        }else {
            log.log(Level.INFO,this.getClass().getName() + "can't found refer!");
        }

        layoutResult.setResult(locatedFurnitures);
        return layoutResult;
    }

    private List<RoomController.WallSide> getReferWallSide(Home home,List<RoomController.WallSide> allWallSides){
        // Windows are taken from the whole home's furniture, not only this room; a window counts
        // only when its wall side's shape contains its centre.
        List<HomePieceOfFurniture> furnitures = getVisibleDoorsAndWindows(home.getFurniture());
        List<RoomController.WallSide> referWallSides = new ArrayList<RoomController.WallSide>();

        for(RoomController.WallSide i : allWallSides){
            Shape shape = i.getWall().getShape();

            for(HomePieceOfFurniture j : furnitures){
                if(j.getClazz()!=null && j.getClazz().equals(refClazzs[0])){
                    // The test uses a 0.5 by 0.5 square whose corner is the window centre, so that
                    // centre must lie inside the wall outline.
                    if(shape.contains(j.getX(),j.getY(),0.5,0.5)){

                        float endX=0,endY=0;
                        // Side 0 uses the wall end and other sides use the wall start, as the
                        // corner where neighbours are searched.
                        if(i.getSide()==0){
                            endX=i.getWall().getXEnd();
                            endY=i.getWall().getYEnd();
                        }else{
                            endX=i.getWall().getXStart();
                            endY=i.getWall().getYStart();
                        }

                        for(RoomController.WallSide s : allWallSides){
                            if(i==s){
                                continue;
                            }
                            // Every other side whose wall touches a 2 by 2 square centred on that
                            // corner is added. A second window on the same wall side adds the same
                            // neighbours again.
                            if(s.getWall().getShape().intersects(endX-1,endY-1,2,2)){
                                referWallSides.add(s);
                            }
                        }

                    }
                }
            }
        }
        return referWallSides;
    }


    /**
     * 贴着墙面一端的墙角摆放
     * */
    public HomePieceOfFurniture locateFurnitures(HomePieceOfFurniture preLaidItem,RoomController.WallSide wallSide){
        float height = preLaidItem.getHeight();
        float depth = preLaidItem.getDepth();
        float width = preLaidItem.getWidth();
        double angleAffectByRotate = getFurnitureAngleByWallside(wallSide);
        Wall wall = wallSide.getWall();

        // Each offset adds half the wall thickness to half the chair's own size, keeping the chair
        // clear of the wall thickness in both directions.
        float horizontalDistance = width/2 + wall.getThickness()/2;
        float verticalDistance = depth/2 + wall.getThickness()/2;

        float smallSideMiddlePointX = 0;
        float smallSideMiddlePointY= 0;


        // Side 1 uses the wall end and other sides use the wall start, so the chair sits in the
        // corner at that end.
        if(wallSide.getSide() == 1){
            smallSideMiddlePointX = wall.getXEnd();
            smallSideMiddlePointY= wall.getYEnd();
        }else {
            smallSideMiddlePointX = wall.getXStart();
            smallSideMiddlePointY= wall.getYStart();
        }

        // Moves back along the wall direction, then off the wall along the normal. For example,
        // width 80, depth 70 and thickness 20 give offsets of 50 and 45, and with angle 0 a corner
        // at (300,0) yields a centre at (250,45).
        float x = (float)(smallSideMiddlePointX - horizontalDistance * Math.cos(angleAffectByRotate));
        float y = (float)(smallSideMiddlePointY - horizontalDistance * Math.sin(angleAffectByRotate));

        x=(float)(x - verticalDistance * Math.sin(angleAffectByRotate));
        y=(float)(y + verticalDistance * Math.cos(angleAffectByRotate));

        return this.createFurniture(preLaidItem,x,y,0,width,depth,height,(float)angleAffectByRotate);
    }


    public String[] getRefClazzs() {
        return refClazzs;
    }
}
