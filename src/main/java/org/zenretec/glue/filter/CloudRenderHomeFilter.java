/*
 * A filter step that turns the first piece whose catalog ID contains "apartment" into a home-level
 * marker. It clones that piece, gives the clone the home ID as its catalog ID, zero position,
 * angle and size, and unit scale, then adds it to the same home. The home is then set as the
 * response, and the chain argument is never called.
 */
package org.zenretec.glue.filter;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.List;

/**
 * 导出CloudRender格式模型
 * </p> 以HomeId作为户型模型的CatalogId,位置、角度、尺寸均置0,缩放置1
 * 
 */
public class CloudRenderHomeFilter implements GFilter {

    /**
     * This flag is never reset, so one filter instance adds at most one marker over its whole
     * lifetime; a later doFilter call on the same instance adds nothing.
     */
    private boolean homeid = false;
    public CloudRenderHomeFilter() {
    }
    
    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        Home home = (Home) request.getParameter();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        for(HomePieceOfFurniture piece : furnitures) {
            String name = piece.getCatalogId();
            // Only the first match counts; later pieces whose IDs also contain "apartment" are
            // skipped because the flag is already set.
            if(name != null && name.contains("apartment") && homeid == false) {
                homeid = true;
                // 0.  copy
                HomePieceOfFurniture reborn = piece.clone();
                // 1.  add catalogId
                reborn.setCatalogId(home.getHomeid());
                reborn.setName("wall");
                // 2.  set 0
                reborn.setX(0);
                reborn.setY(0);
                // 2.1 0
                reborn.setElevation(0);
                reborn.setAngle(0);
                // 3.  set 0
                reborn.setWidth(0);
                reborn.setDepth(0);// 4.  set 0
                reborn.setHeight(0);
                // 5.  set 1
                reborn.setWidthScale(1);
                reborn.setDepthScale(1);
                reborn.setHeightScale(1);
                // add
                home.addPieceOfFurniture(reborn);
            }
        }
        response.setResponse(home);
    }
}
