/*
 * Places copies of the requested piece against the wall behind each "muyujian" in the room. layout
 * clones the home, finds the room's copy and computes merged wall sides on that clone. It then
 * collects the reference pieces from the original home and room. For each one, getReferWall casts
 * a ray backwards from the piece's centre and keeps the closest wall side the ray hits.
 * locateFurnitures then puts the new piece at one end of that side, set off along the wall and out
 * from it.
 */
package org.zenretec.glue.template.layout.xishutai;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class xishutai1 extends AssitCalculate implements  Layout {
    /**
     * Only index 0 is read by layout; getRefClazzs returns the same array.
     */
    private String[] refClazzs={"muyujian"};

    private Logger log = Logger.getLogger(getClass().getName());

    @Override
    public LayoutResult layout(Map<String,Object> para) {
        Home home = getHome(para);
        Room room = getRoom(para);
        HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(para);
        HomeController homeController = getHomeController(para);
        LayoutResult layoutResult=new LayoutResult();
        Home homeClone = home.clone();

        Room cloneRoom = getCloneRoom(home,room);
        HomeController newHomeController = getNewHomeController(homeController, homeClone);
        // The clone and its controller are already built when this check runs. A missing room copy
        // gives null, not an empty result.
        if(cloneRoom==null){
            return null;
        }

        List<RoomController.WallSide> mergedWallSides = getMergedWallsides(homeClone, newHomeController, cloneRoom);
        List<HomePieceOfFurniture> result = new ArrayList<>();
        List<HomePieceOfFurniture> referFurnitures=new ArrayList();
        // The reference pieces come from the original home, but the wall sides come from the
        // clone. getReferWall compares their coordinates directly.
        List<HomePieceOfFurniture> inroomfurnitures = getFurnituresInRoom(home, room);
        for(HomePieceOfFurniture piece:inroomfurnitures){
            String clazz=piece.getClazz();
            if(clazz!=null&&clazz.equals(this.refClazzs[0])){
                referFurnitures.add(piece);
            }
        }
        // With no reference piece, the result is an empty list, not null.
        if(referFurnitures.isEmpty()){
            log.log(Level.INFO,getClass().getName()+"can't found refer!");
        }else {
            // Each reference yields at most one placed piece, so two "muyujian" can give two
            // copies of refFurniture.
            for(HomePieceOfFurniture prefer:referFurnitures){
                RoomController.WallSide referWall = getReferWall(mergedWallSides, prefer);
                if(referWall!=null){
                    // Only the wall side is passed on. Where the reference stands along the wall
                    // does not change the placement.
                    HomePieceOfFurniture tmp= locateFurnitures(refFurniture, referWall);
                    if (tmp!=null){
                        result.add(tmp);
                    }
                }else {
                    log.log(Level.INFO,getClass().getName()+"can't found refer wall!");
                }
            }

        }
        layoutResult.setResult(result);
        return layoutResult;
    }

    /**
     * Returns the side hit nearest to the piece's centre, or null when the ray meets none.
     */
    private RoomController.WallSide getReferWall(List<RoomController.WallSide> mergedWallSides, HomePieceOfFurniture prefer) {
        float x=prefer.getX();
        float y=prefer.getY();
        // Adding PI reverses the piece's facing angle, so the ray points behind the piece.
        double angle=prefer.getAngle()+Math.PI;
        Ray2D ray2D=new Ray2D(x,y,angle);
        // 找到在屋内，且射线与墙相交且距离最近的墙线
        double distance=0;
        RoomController.WallSide tmp=null;
        for(RoomController.WallSide side:mergedWallSides){

            float[][] wallSidePoints = side.getWallSidePoints();
            float sx=wallSidePoints[0][0];
            float sy=wallSidePoints[0][1];
            float ex=wallSidePoints[1][0];
            float ey=wallSidePoints[1][1];
            Line2D line2D=new Line2D(sx,sy,ex,ey);
            Point2D intersection = ray2D.intersection(line2D);
            if(intersection!=null){
                // The first hit sets the distance. A later side replaces it only if strictly
                // closer, so ties keep the earlier side in list order.
                if(tmp==null){
                    distance=intersection.distance(x,y);
                    tmp=side;
                }else {
                    if(intersection.distance(x,y)<distance){
                        distance=intersection.distance(x,y);
                        tmp=side;
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * Side 0 anchors at the wall end and the other side at the wall start. The point moves along
     * the direction angle by width/2 + thickness/2, then along (-sin, cos) by depth/2 +
     * thickness/2. Example: angle 0, end (100,200), width 60, depth 40, thickness 10 gives offsets
     * 35 and 25, so x=135, y=200, and the piece lands at (135,225).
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

        // Elevation is forced to 0 and the piece is rotated to the wall side's angle.
        return createFurniture(furniture,pointX,pointY,0,width,depth,height,(float) angle);
    }

    @Override
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
