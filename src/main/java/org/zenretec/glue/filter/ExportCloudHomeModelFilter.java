/*
 * Prepares a home as a fixed layout: every piece is made immovable, catalog IDs lacking
 * "apartment" get an "apartment_" prefix, and the base plan is locked before the home is set as
 * the response.
 */
package org.zenretec.glue.filter;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.List;

public class ExportCloudHomeModelFilter {

    public ExportCloudHomeModelFilter() {
    }
    
    public void doFilter(GRequest request,GResponse response,GFilter chain){
        Home home = (Home) request.getParameter();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        for(HomePieceOfFurniture piece : furnitures) {
                String name = piece.getCatalogId();
                // This runs before the null check, so pieces with no ID are locked as well.
                piece.setMovable(false);
                //作为云端户型，模型不能动
                if( name != null ) {
                    // For example, "sofa01" becomes "apartment_sofa01", while IDs that already
                    // contain the word anywhere are kept, so running this again does not stack
                    // prefixes.
                    if(!name.contains("apartment")){// 未带apartment的ID加上前缀
                        piece.setCatalogId("apartment_"+name);
                        System.out.println("apartment_"+name);
                    }
                }else
                    System.out.println("[ERROR]:  存在于云端不同步的模型(没有ID)");
            }
            home.setBasePlanLocked(true);//云端户型，不能移动墙和布置点
            response.setResponse(home);
    }
}
