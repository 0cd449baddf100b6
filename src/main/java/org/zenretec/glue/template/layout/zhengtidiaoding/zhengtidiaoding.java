/*
 * Builds a ceiling panel from a resource piece. The panel covers the bounding box of the room
 * holding that piece and hangs just below the lowest wall top. The panel's elevation is the lowest
 * wall height, capped at 270, minus the resource piece's height. Any "shigaoxian" pieces already
 * in that room are first lowered so their tops do not rise above that elevation. With no
 * containing room, nothing is lowered and the result is empty.
 */
package org.zenretec.glue.template.layout.zhengtidiaoding;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController.WallSide;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class zhengtidiaoding extends AssitCalculate implements Calculate {
    private String[] refClazzs = { "shigaoxian" };

    @Override
    public CalculateResult calculate( CalculateResource resource ) {
        CalculateReferences references = resource.getReferences();
        HomePieceOfFurniture dquzhushengfan = resource.getResource();

        List<Room> rooms = references.getHome().getRooms();
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> resultList = new ArrayList<HomePieceOfFurniture>();

        float x = 0;
        float y = 0;
        // The value 270 is the upper cap; walls can only lower the height.
        float height = 270;
        float width = dquzhushengfan.getWidth();
        float depth = dquzhushengfan.getDepth();
        float thickness = dquzhushengfan.getHeight();
        x = dquzhushengfan.getX();
        y = dquzhushengfan.getY();
        Room containsRoom = getCacluateRoom( dquzhushengfan, references.getHome() );
        // minimal wall height
        for ( WallSide wallSide : references.getRoomController().getRoomsWallSides( rooms, null ) ) {
            height = Math.min( height, wallSide.getWall().getHeight().floatValue() );
        }
        // For example, a lowest wall of 250 and a resource piece 10 high give an elevation of 240.
        thickness = height - thickness;

        List<HomePieceOfFurniture> shigaoxian = getExistShigaoxian( containsRoom, references.getHome() );
        // update shigaoxian elevation
        for ( HomePieceOfFurniture shiGaoxian : shigaoxian ) {
            // Pieces are only ever lowered. A piece 8 high at elevation 235 under an elevation of
            // 240 moves to min(235, 232) = 232.
            shiGaoxian.setElevation( Math.min( shiGaoxian.getElevation(), thickness - shiGaoxian.getHeight() ) );
        }

        if ( containsRoom != null ) {
            Rectangle2D bound = containsRoom.getShape().getBounds2D();
            float realWidth = (float) bound.getWidth();
            float realDepth = (float) bound.getHeight();
            float centerX = (float) bound.getX() + realWidth / 2;
            float centerY = (float) bound.getY() + realDepth / 2;
            // The panel is axis-aligned at angle 0 and sized to the room's bounding box, so a
            // non-rectangular room gets a panel covering its whole box.
            resultList.add( createFurniture( dquzhushengfan, centerX, centerY, thickness, realWidth, realDepth, dquzhushengfan.getHeight(), 0 ) );
        }
        result.setResult( resultList );

        return result;
    }

    /**
     * Collects the pieces of class "shigaoxian" whose centre lies inside the room. Pieces with a
     * null or empty class are skipped, and a null room or furniture list gives an empty list.
     */
    public List<HomePieceOfFurniture> getExistShigaoxian( Room containsRoom, Home home ) {
        List<HomePieceOfFurniture> furniture = home.getFurniture();
        List<HomePieceOfFurniture> results = new ArrayList<HomePieceOfFurniture>();
        if ( furniture != null && containsRoom != null ) {
            for ( HomePieceOfFurniture homePieceOfFurniture : furniture ) {
                String clazz = homePieceOfFurniture.getClazz();
                if ( clazz != null && !clazz.isEmpty() && containsRoom.containsPoint( homePieceOfFurniture.getX(), homePieceOfFurniture.getY(), 0 ) ) {
                    if ( clazz.equals( "shigaoxian" ) ) {
                        results.add( homePieceOfFurniture );
                    }
                }
            }
        }
        return results;
    };

    @Override
    public HomePieceOfFurniture createFurniture( PieceOfFurniture refer, float x, float y, float elevaltion, float nWidth, float nDepth, float nHeight, float angle ) {
        HomePieceOfFurniture novelPiece = new HomePieceOfFurniture( refer );
        novelPiece.setX( x );
        novelPiece.setY( y );
        novelPiece.setElevation( elevaltion );
        novelPiece.setWidth( nWidth );
        novelPiece.setDepth( nDepth );
        novelPiece.setHeight( nHeight );
        novelPiece.setAngle( angle );
        return novelPiece;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }

}
