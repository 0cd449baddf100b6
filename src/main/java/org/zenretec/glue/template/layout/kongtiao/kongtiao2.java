/*
 * Places one copy of the requested piece near a corner of each piece of class "dianshigui" in the
 * room. layout collects those reference pieces and calls getPutKongtiao once for each.
 * getPutKongtiao offsets from the reference's first corner along and across its angle, then turns
 * the copy. A room with no such piece gives an empty result.
 */
package org.zenretec.glue.template.layout.kongtiao;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class kongtiao2 extends AssitCalculate implements Layout {

    private String[] refClazzs = {"dianshigui"};
    @Override
    public LayoutResult layout(Map<String, Object> params) {
        Home home = getHome(params);
        Room room = getRoom(params);
        // Despite its name, this is the piece being placed; each "dianshigui" in the room serves
        // as the reference.
        HomePieceOfFurniture refFurniture = getHomePieceOfFurniture(params);
        LayoutResult layoutResult = new LayoutResult();
        List<HomePieceOfFurniture> resultList = new ArrayList<>();


        //取得房间内的家具
        List<HomePieceOfFurniture> furnitureList = getFurnituresInRoom(home, room);
        List<HomePieceOfFurniture> subFur = new ArrayList<>();
        for (HomePieceOfFurniture fur:furnitureList
             ) {
            String clazz = fur.getClazz();
            if (clazz != null && clazz.equals(refClazzs[0])) {//判断家居类别是否是刚开始定义的
                subFur.add(fur);            //符合类别的家具放进列表subFur
            }
        }

        //确认subFur中元素已有后就可以根据subFur摆放
        if(!subFur.isEmpty()){
            HomePieceOfFurniture newfur = null;
            for (HomePieceOfFurniture s:subFur
                 ) {
                newfur = getPutKongtiao (refFurniture,s);

                if (newfur != null){
                    resultList.add(newfur);
                }
            }
        }

        layoutResult.setResult(resultList);
        return layoutResult;

    }

    private HomePieceOfFurniture getPutKongtiao(HomePieceOfFurniture source,HomePieceOfFurniture baseobject){
        float[][] pi = baseobject.getPoints();
        float angle = baseobject.getAngle();
        float width = source.getWidth();
        float depth = source.getDepth();
        float elevation = baseobject.getElevation();
        float height = source.getHeight();
        float depth1 = baseobject.getDepth();
        float x = pi[0][0];
        float y = pi[0][1];
        float[][] pointArray = source.getPoints();
        // Length of the source footprint's diagonal from corner 0 to corner 2. A 60 by 80
        // footprint gives 100, so the first step below moves 50 back along the reference's angle.
        double length = Point2D.distance(pointArray[0][0],pointArray[0][1],pointArray[2][0],pointArray[2][1]);
        float a = (float) (x - (length/2)*Math.cos(angle));
        float b = (float) (y- (length/2)*Math.sin(angle));

        // Then moves across the angle by the reference's full depth. With angle 0, depth 40 and
        // corner (x, y), the centre ends at (x - 50, y + 40).
        a = (float) (a - depth1*Math.sin(angle));
        b = (float) (b + depth1*Math.cos(angle));
        // Turned π/3 back from the reference's angle, with elevation taken from the reference.
        float finalangle = (float) (angle - Math.PI / 3);
        return createFurniture(source, a, b, elevation, width, depth, height, finalangle);
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
