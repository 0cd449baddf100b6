/*
 * Places copies of a reference piece in a room, each next to a corner that lies beside a wall that
 * has a door or window of empty class. layout reads the home, room, reference piece and room
 * controller from the settings and wraps the pieces from locateFurnitures in a LayoutResult. For
 * each wall side, the first such door or window fixes one end of that wall as a corner. Every
 * other wall side whose wall touches that corner gets a piece. Its centre lies on that wall side's
 * line, half the piece width plus half the wall thickness from the corner, and then half the piece
 * depth off the line. The result holds one piece per adjacent wall side found, and is empty when
 * no door or window matches.
 */
package org.zenretec.glue.template.layout.zhengtichufang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;
import math.geom2d.line.StraightLine2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 整体厨房布置
 */
public class zhengtichufang1 extends AssitCalculate implements Layout {
    /**
     * Holds a single empty class name and is only exposed through getRefClazzs.
     */
    private String[] refClazzs = { "" };
    private Logger log = Logger.getLogger( getClass().getName() );

    @Override
    public LayoutResult layout( Map<String, Object> settings ) {
        Home home = getHome( settings );
        Room room = getRoom( settings );
        HomePieceOfFurniture refer = getHomePieceOfFurniture( settings );
        RoomController roomController = getRoomController( settings );

        LayoutResult result = new LayoutResult();

        List<HomePieceOfFurniture> results = locateFurnitures( home, refer, room, roomController );
        result.setResult( results );

        return result;
    }

    public List<HomePieceOfFurniture> locateFurnitures( Home home, HomePieceOfFurniture furnitureMsg, Room room, RoomController roomController ) {
        float furHeight = furnitureMsg.getHeight();
        float furDepth = furnitureMsg.getDepth();
        float furWidth = furnitureMsg.getWidth();
        List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
        List<Room> rooms = new ArrayList<Room>();
        rooms.add( room );

        // 匹配一体厨房 DoorOrWindows
        List<HomePieceOfFurniture> matchDoorOrWindows = new ArrayList<HomePieceOfFurniture>();
        List<WallSide> wallSides = roomController.getRoomsWallSides( rooms, null );
        for ( WallSide wallSide : wallSides ) {
            Shape wallShape = wallSide.getWall().getShape();
            for ( HomePieceOfFurniture piece : getVisibleDoorsAndWindows( home.getFurniture() ) ) {
                Shape pieceShape = piece.getShape();
                // The null check comes before equals, so pieces with no class are skipped rather
                // than throwing.
                if ( piece.getClazz() != null && piece.getClazz().equals( "" ) && isIntersectionOnPlat( wallShape, pieceShape ) ) {
                    matchDoorOrWindows.add( piece );

                    float pointX = 0f;
                    float pointY = 0f;
                    // Side value 1 takes the wall's start point as the corner; any other side
                    // takes its end point.
                    if ( wallSide.getSide() == 1 ) {
                        pointX = wallSide.getWall().getXStart();
                        pointY = wallSide.getWall().getYStart();
                    } else {
                        pointX = wallSide.getWall().getXEnd();
                        pointY = wallSide.getWall().getYEnd();
                    }
                    for ( WallSide wallSide2 : wallSides ) {
                        if ( wallSide != wallSide2 ) {
                            Shape wallShape2 = wallSide2.getWall().getShape();
                            // Shifting by 1 and testing a 2 by 2 square centred on the corner
                            // counts walls that pass within 1 unit of it as adjacent.
                            float pointXSupplement = pointX - 1;
                            float pointYSupplement = pointY - 1;
                            if ( wallShape2.intersects( (double) ( pointXSupplement ), (double) ( pointYSupplement ), 2, 2 ) ) {
                                // calculate furniture angle
                                double angle = getFurnitureAngleByWallside( wallSide2 );
                                float[][] points = wallSide2.getWallSidePoints();
                                // calculate middle point of wallSide 2
                                Point2D mp = new Point2D( ( points[0][0] + points[1][0] ) / 2.0f, ( points[0][1] + points[1][1] ) / 2.0f );

                                StraightLine2D supportingLine = new Line2D( points[0][0], points[0][1], points[1][0], points[1][1] ).supportingLine();

                                // For example, a piece 60 wide on a wall 10 thick gives a radius
                                // of 30 + 5 = 35 around the corner.
                                double halfWidth = furWidth / 2 + wallSide2.getWall().getThickness() / 2;
                                Circle2D circle = new Circle2D( pointX, pointY, (float) halfWidth );

                                // The circle must cross the supporting line at two points. With
                                // fewer, get(1) or get(0) throws IndexOutOfBoundsException.
                                Collection<Point2D> points2D = circle.intersections( supportingLine );
                                List<Point2D> point2DList = new ArrayList<Point2D>( points2D );
                                Point2D point01 = point2DList.get( 0 );
                                Point2D point02 = point2DList.get( 1 );
                                float novelx = 0f;
                                float novely = 0f;
                                // Of the two crossings, the one nearer the wall side's midpoint is
                                // kept. This puts the piece on the wall side rather than past the
                                // corner.
                                if ( point01.distance( mp ) < point02.distance( mp ) ) {
                                    novelx = (float) point01.getX();
                                    novely = (float) point01.getY();
                                } else {
                                    novelx = (float) point02.getX();
                                    novely = (float) point02.getY();
                                }
                                // The centre moves half the depth along (-sin, cos) of the angle.
                                // At angle 0 with depth 60, this adds 30 to y and leaves x
                                // unchanged.
                                results.add( createFurniture( furnitureMsg, (float) ( novelx - furDepth / 2 * ( Math.sin( angle ) ) ), (float) ( novely + furDepth / 2
                                        * ( Math.cos( angle ) ) ), 0f, furWidth, furDepth, furHeight, (float) angle ) );
                            }
                        }
                    }
                    // Only the first matching door or window per wall side is used, so one wall
                    // side never adds its neighbours twice.
                    break;
                }

            }
        }

        // The log message is only the class name. The empty list is still returned.
        if ( matchDoorOrWindows.isEmpty() ) {
            log.log( Level.INFO, getClass().getName() + "" );
        }
        return results;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
