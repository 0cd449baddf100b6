/*
 * Chooses the layout rule name for a room from the doors and windows found in it. If any of them
 * has an empty class or the class "chuang", the result is "zhengtichufang2"; otherwise it is the
 * default rule read from the settings.
 */
package org.zenretec.glue.template.layout.zhengtichufang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule extends AssitCalculate implements CaculateLayoutRule {

    @Override
    public String getCaculateRule( Map<String, Object> settings ) {
        Home home = getHome( settings );
        getHomePieceOfFurniture( settings );
        Room room = getRoom( settings );
        getHomeController( settings );
        RoomController roomController = getRoomController( settings );

        String defaultRule = getDefaultRule( settings );

        List<HomePieceOfFurniture> furnitureList = getDoorOrWindowInRoom( home, room, roomController );

        List<HomePieceOfFurniture> emptyClazz = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> chuangClazz = new ArrayList<HomePieceOfFurniture>();
        for ( HomePieceOfFurniture homePieceOfFurniture : furnitureList ) {
            String clazz = homePieceOfFurniture.getClazz();
            // The literal goes first, so a piece whose class is null matches neither test and is
            // skipped instead of throwing.
            if ( "".equals( clazz ) ) {
                emptyClazz.add( homePieceOfFurniture );
            }
            if ( "chuang".equals( clazz ) ) {
                chuangClazz.add( homePieceOfFurniture );
            }
        }
        // The two lists are only tested for emptiness. One matching piece of either class is
        // enough to pick "zhengtichufang2".
        if ( emptyClazz.isEmpty() && chuangClazz.isEmpty() ) {
            return defaultRule;
        } else {
            return "zhengtichufang2";
        }
    }
}
