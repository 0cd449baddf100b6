/*
 * Places one piece beside each piece of class "yinxiang" that a ray from a piece of class
 * "dianshigui" in the same room reaches. layout splits the room's furniture into these two
 * classes. getReferYinxiang casts the ray from each "dianshigui" to pick its "yinxiang", and
 * getPutKongtiao positions and turns the new piece from that "yinxiang". A "dianshigui" whose ray
 * hits nothing adds no piece.
 */
package org.zenretec.glue.template.layout.kongtiao;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import math.geom2d.line.Line2D;
import math.geom2d.line.Ray2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class kongtiao1 extends AssitCalculate implements Layout {
    /**
     * Empty: this layout declares no reference classes, although layout filters on two classes
     * directly.
     */
    private String[] refClazzs = new String[]{};

    @Override
    public LayoutResult layout(Map<String, Object> params) {
        Home home = getHome(params);
        Room room = getRoom(params);
        HomePieceOfFurniture furniture = getHomePieceOfFurniture(params);
        LayoutResult result = new LayoutResult();

        List<HomePieceOfFurniture> resultList = new ArrayList<>();

        List<HomePieceOfFurniture> furnitures = getFurnituresInRoom(home, room);

        List<HomePieceOfFurniture> dianshiguiS = new ArrayList<>();
        List<HomePieceOfFurniture> yinxiangS = new ArrayList<>();
        for (HomePieceOfFurniture piece : furnitures) {
            if (piece.getClazz() != null && !piece.getClazz().isEmpty() && piece.getClazz().equals("dianshigui")) {
                dianshiguiS.add(piece);
            }
        }

        for (HomePieceOfFurniture yinxiang : furnitures) {
            if (yinxiang.getClazz() != null && !yinxiang.getClazz().isEmpty() && yinxiang.getClazz().equals("yinxiang")) {
                yinxiangS.add(yinxiang);
            }
        }

        if (dianshiguiS.isEmpty() == false) {
            // Several "dianshigui" pieces can pick the same "yinxiang"; one piece is then created
            // for each match.
            for (HomePieceOfFurniture refFurniture : dianshiguiS) {
                HomePieceOfFurniture referEF = getReferYinxiang(refFurniture,yinxiangS);
                if (referEF != null) {
                    HomePieceOfFurniture ef1 = getPutKongtiao(furniture,referEF);
                    if (ef1 != null)
                        resultList.add(ef1);
                }
            }
        }

        result.setResult(resultList);
        return result;
    }

    private HomePieceOfFurniture getPutKongtiao(HomePieceOfFurniture furniture1, HomePieceOfFurniture refFurniture) {

        float angle = refFurniture.getAngle();
        float width = furniture1.getWidth();
        float depth = furniture1.getDepth();
        // Elevation comes from the reference rather than zero, so the new piece sits at the
        // reference's height.
        float elevation = refFurniture.getElevation();
        float height = furniture1.getHeight();
        float x = refFurniture.getX();
        float y = refFurniture.getY();
        // Centre-to-centre distance that puts the two pieces edge to edge along the reference's
        // angle. Widths 20 and 80 give 50, so with angle 0 the new centre lies 50 toward smaller x
        // from the reference.
        float margin = width / 2 + refFurniture.getWidth() / 2;
        float finalX = (float) (x - margin * Math.cos(angle));
        float finalY = (float) (y - margin * Math.sin(angle));
        // Turns the piece π/3 (60°) back from the reference's angle.
        float finalAngle = (float) (angle - Math.PI / 3);
        return createFurniture(furniture1, finalX, finalY, elevation, width, depth, height, finalAngle);
    }

    private HomePieceOfFurniture getReferYinxiang(HomePieceOfFurniture refFurniture, List<HomePieceOfFurniture> yinxiangS) {
        HomePieceOfFurniture result = null;
        // 从 refFurniture 第2、3个点连线的中点发出射线，找到与之相交的音箱
        float[][] points = refFurniture.getPoints();
        // Midpoint of the edge between corners 2 and 3 of the reference's footprint.
        float rayX = points[2][0] / 2 + points[3][0] / 2;
        float rayY = points[2][1] / 2 + points[3][1] / 2;
        // 寻找和射线相交的音箱边，交点为null则没有相交
        float rayAngle = (float) (refFurniture.getAngle() + Math.PI);
        Ray2D ray = new Ray2D(rayX, rayY, rayAngle);

        // The loop has no break, so when several candidates are hit, the last match in list order
        // wins.
        for (HomePieceOfFurniture furniture : yinxiangS) {
            float[][] faPoints = furniture.getPoints();
            // Only each candidate's edge from corner 1 to corner 2 is tested.
            if (ray.intersection(new Line2D(faPoints[1][0], faPoints[1][1], faPoints[2][0], faPoints[2][1])) != null) {
                result = furniture;
            }
        }

        if (result != null) {
            return result;
        }
        return null;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }
}
