/*
 * Places two copies of the requested piece side by side along each wall the room shares with the
 * room typed "厨房", next to a piece of class "men" on that wall. layout gathers the shared wall
 * sides and the visible doors and windows of class "men". For each wall side it asks
 * getReferFurniture for the first such piece touching the wall, and getPutFurniture computes both
 * positions from it. A wall side with no touching piece only writes a log entry, so the result can
 * be empty.
 */
package org.zenretec.glue.template.layout.ketingchuwugui;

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

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class ketingchuwugui1 extends AssitCalculate implements Layout {

    // 参照的家具类别：门
    private String[] refClazzs = {"men"};

    private Logger log = Logger.getLogger(this.getClass().getName());//日志可以知道是在哪个地方出问题了

    @Override
    public LayoutResult layout(Map<String, Object> params) {
        Home home = getHome(params);
        Room room = getRoom(params);
        HomeController controller = getHomeController(params);
        HomePieceOfFurniture piece = getHomePieceOfFurniture(params);
        LayoutResult layoutResult = new LayoutResult();
        List<HomePieceOfFurniture> resultList = new ArrayList<>();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        // 计算房间与厨房的公共墙面
        List<Room> rooms = new ArrayList<>();
        rooms.add(room);

        // Wall sides shared between the one-room list and the room found by type "厨房"; each side
        // is handled on its own below.
        List<RoomController.WallSide> commenWallSides = getPublicWallSides(controller, rooms, getTypedRoom(home,"厨房"));
        List<HomePieceOfFurniture> wallDW = getVisibleDoorsAndWindows(furnitures);
        List<HomePieceOfFurniture> shafaSet = new ArrayList<>();

        for (HomePieceOfFurniture fur:wallDW) {
            if(fur.getClazz()!= null && fur.getClazz().equals(refClazzs[0])){
                shafaSet.add(fur);
            }
        }
        for (RoomController.WallSide wallSide:commenWallSides) {
            HomePieceOfFurniture refer = getReferFurniture(wallSide, shafaSet);
            if(refer!=null) {
                // Each matching wall side adds two pieces, so a room with two such walls yields
                // four.
                resultList.addAll(getPutFurniture(piece, refer, wallSide));
            }else {
                log.log(Level.INFO,this.getClass().getName()+"can't create object!");
            }
        }

        layoutResult.setResult(resultList);
        return layoutResult;
    }

    private List<HomePieceOfFurniture> getPutFurniture(HomePieceOfFurniture source, HomePieceOfFurniture refFurniture, RoomController.WallSide side) {
        List<HomePieceOfFurniture> resultList = new ArrayList<>();
        float width = source.getWidth();
        float depth = source.getDepth();
        float height = source.getHeight();
        float x = refFurniture.getX();
        float y = refFurniture.getY();
        float elevation = 0;
        float angle = (float) getFurnitureAngleByWallside(side);
        Wall obsWall = side.getWall();
        Point2D p1 = new Point2D(obsWall.getXStart(),obsWall.getYStart());
        Point2D p2 = new Point2D(obsWall.getXEnd(),obsWall.getYEnd());
        Point2D p3 = new Point2D(x,y);

        float a = 0;
        float b = 0;

        for (int i = 0; i < 2; i++) {
            // Distance along the wall from the reference centre to this copy's centre: half of
            // each width plus a gap of 10, plus a further full width for the second copy. For a
            // reference 90 wide and a piece 60 wide, i=0 gives 85 and i=1 gives 145, so the two
            // copies sit edge to edge.
            float yun = refFurniture.getWidth()/2 + width/2 + 10 + i*width;;
            // The sign of the offset depends on two tests: which wall end lies farther from the
            // reference centre, and whether the side is LEFT_SIDE. Flipping both tests gives the
            // same sign as flipping neither.
            if (p1.distance(p3) > p2.distance(p3)){
                if (side.getSide() == RoomController.WallSide.LEFT_SIDE){
                    a = (float) (x + (yun)*Math.cos(angle));
                    b = (float) (y + (yun)*Math.sin(angle));
                }
                else{
                    a = (float) (x - (yun)*Math.cos(angle));
                    b = (float) (y - (yun)*Math.sin(angle));
                }
            }else {
                if (side.getSide() == RoomController.WallSide.LEFT_SIDE){
                    a = (float) (x - (yun)*Math.cos(angle));
                    b = (float) (y - (yun)*Math.sin(angle));
                }
                else{
                    a = (float) (x + (yun)*Math.cos(angle));
                    b = (float) (y + (yun)*Math.sin(angle));
                }
            }

            // Moves the centre off the wall's line, perpendicular to angle, by half the wall
            // thickness plus half the piece depth. A wall 20 thick and a piece 40 deep give 30.
            float margin = obsWall.getThickness() / 2 + depth / 2;
            a = (float) (a - margin * Math.sin(angle));
            b = (float) (b + margin * Math.cos(angle));
            resultList.add(createFurniture(source, a, b, elevation, width, depth, height, angle));

        }


        return resultList;
    }
    // 获取与墙相交的参照家具
    private HomePieceOfFurniture getReferFurniture(RoomController.WallSide side, List<HomePieceOfFurniture> referFurniture) {
        Wall wall = side.getWall();
        Shape wallShape = wall.getShape();
        HomePieceOfFurniture refer = null;

        for (HomePieceOfFurniture furniture: referFurniture) {
            if(isIntersectionOnPlat(wallShape,furniture.getShape())){
                refer = furniture;
                break;
            }
        }
        return refer;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
