/*
 * Places one copy of a reference piece against the longest room wall that holds no door or window.
 * layout gets merged wall sides and the room's doors and windows, picks that wall side with
 * getReferWallSide, then calls locateFurnitures. The piece first goes at the points[1] end of the
 * wall side. If its footprint intersects a door or window of empty class, it is rebuilt at the
 * points[0] end instead, and that second position is not checked. The result holds zero or one
 * piece.
 */
package org.zenretec.glue.template.layout.zhengtichufang;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 整体厨房布置 2 --> 查找没有门窗的一侧墙面并布置地柜,
 * check overlap(其中一侧若不可放置则放置在另一侧)
 **/

public class zhengtichufang2 extends AssitCalculate implements Layout {
    /**
     * Lists the two classes, empty and "chuang", that getRefClazzs exposes.
     */
    private String[] refClazzs = { "", "chuang" };
    private Logger log = Logger.getLogger( getClass().getName() );

    @SuppressWarnings( "unused" )
    @Override
    public LayoutResult layout( Map<String, Object> settings ) {
        Home home = getHome( settings );
        Room room = getRoom( settings );
        HomePieceOfFurniture reference = getHomePieceOfFurniture( settings );
        RoomController roomController = getRoomController( settings );
        HomeController homeController = getHomeController( settings );

        LayoutResult result = new LayoutResult();

        List<HomePieceOfFurniture> furnitureResults = new ArrayList<HomePieceOfFurniture>();

        List<WallSide> wallSides = getMergedWallsides( home, homeController, room );

        // 过滤房间中的门窗
        List<HomePieceOfFurniture> doorsAndWindows = getDoorOrWindowInRoom( home, room, roomController );

        // 1.index refer wallside（return referWallSide）
        WallSide referWallSide = getReferWallSide( wallSides, doorsAndWindows );

        // The wall side is null when every wall side holds a door or window, or when there are no
        // wall sides. Then the result list stays empty.
        if ( referWallSide != null ) {
            // 3.创建并布置地柜
            HomePieceOfFurniture furniture = locateFurnitures( reference, doorsAndWindows, referWallSide );
            if ( furniture != null ) furnitureResults.add( furniture );
        } else {
            log.log( Level.INFO, getClass().getName() + "---can't find refer wallSide!" );
        }
        // 4.结果返回
        result.setResult( furnitureResults );

        return result;
    }

    /**
     * 1.index refer wallside: the longest wall side without doors or windows
     **/
    private WallSide getReferWallSide( List<WallSide> wallSides, List<HomePieceOfFurniture> doorsAndWindows ) {
        // Removing from a copy while looping over the original avoids
        // ConcurrentModificationException. Removing the same wall side twice is harmless.
        List<WallSide> filterWallSides = new ArrayList<WallSide>( wallSides );

        WallSide matchWallSide = null;
        float length = 0;

        for ( WallSide wallSide : wallSides ) {
            Shape wallSideShape = wallSide.getWall().getShape();

            for ( HomePieceOfFurniture furniture : doorsAndWindows ) {
                // The 1 by 1 square ends at the piece's centre, so a wall side is dropped only
                // when that whole square lies inside the wall shape.
                if ( wallSideShape.contains( furniture.getX() - 1, furniture.getY() - 1, 1, 1 ) ) {
                    filterWallSides.remove( wallSide );
                }
            }

        }

        for ( WallSide wallSide : filterWallSides ) {
            // The zero test accepts the first candidate, and the strict comparison keeps the
            // earlier one on ties. For lengths 300, 450 and 450, the second wall side is chosen.
            if ( length == 0 || length < wallSide.getWall().getLength() ) {
                matchWallSide = wallSide;
                length = wallSide.getWall().getLength();
            }
        }

        return matchWallSide;
    }

    /**
     * Returns true as soon as the placed piece intersects any door or window of empty class.
     * Pieces of other classes, such as "chuang", are ignored.
     */
    private boolean judgeIntersectOrNot( List<HomePieceOfFurniture> doorsAndWindows, HomePieceOfFurniture magnetFurniture ) {
        boolean flag = false;

        Shape current = magnetFurniture.getShape();

        for ( HomePieceOfFurniture doorOrWindow : doorsAndWindows ) {
            if ( !"".equals( doorOrWindow.getClazz() ) ) continue;

            HomePieceOfFurniture temp = doorOrWindow.clone();
            // Setting depth to width on a clone turns the test footprint into a square as wide as
            // the door or window, without changing the original.
            temp.setDepth( temp.getWidth() );
            if ( isIntersectionOnPlat( current, temp.getShape() ) ) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public HomePieceOfFurniture locateFurnitures( HomePieceOfFurniture furnitureMsg, List<HomePieceOfFurniture> doorsAndWindows, WallSide referWallSide ) {
        float height = furnitureMsg.getHeight();
        float depth = furnitureMsg.getDepth();
        float width = furnitureMsg.getWidth();
        HomePieceOfFurniture furniture = null;
        float[][] points = referWallSide.getWallSidePoints();
        float PointX = points[1][0];
        float PointY = points[1][1];
        float angle = (float) getFurnitureAngleByWallside( referWallSide );

        // The centre moves half the width along the angle's direction from points[1], then half
        // the depth along (-sin, cos). For angle 0, points[1] at (100, 0), width 80 and depth 60,
        // this gives (140, 30).
        float newPointX = (float) ( PointX + width / 2 * ( Math.cos( angle ) ) );
        float newPointY = (float) ( PointY + width / 2 * ( Math.sin( angle ) ) );

        float nWidth = depth;
        float xr = (float) ( newPointX - nWidth / 2 * ( Math.sin( angle ) ) );
        float yr = (float) ( newPointY + nWidth / 2 * ( Math.cos( angle ) ) );

        HomePieceOfFurniture magnetFurniture = createFurniture( furnitureMsg, xr, yr, 0f, width, depth, height, angle );
        // 进行橱柜与门之间的干涉性检查
        boolean flag = judgeIntersectOrNot( doorsAndWindows, magnetFurniture );
        // The corner is switched to points[0] here, but it is only read in the branch that moves
        // the piece.
        PointX = points[0][0];
        PointY = points[0][1];
        if ( flag ) {
            // Half the width is subtracted, so the piece extends from points[0] in the opposite
            // direction along the wall before the same depth offset.
            newPointX = (float) ( PointX - width / 2 * ( Math.cos( angle ) ) );
            newPointY = (float) ( PointY - width / 2 * ( Math.sin( angle ) ) );

            xr = (float) ( newPointX - nWidth / 2 * ( Math.sin( angle ) ) );
            yr = (float) ( newPointY + nWidth / 2 * ( Math.cos( angle ) ) );
            furniture = createFurniture( furnitureMsg, xr, yr, 0f, width, depth, height, angle );
        } else {
            furniture = magnetFurniture;
        }
        return furniture;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }

}
