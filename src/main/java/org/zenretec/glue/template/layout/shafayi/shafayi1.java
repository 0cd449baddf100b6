/*
 * Places the given chair along one edge of every "ditan" in the room, one on each side of that
 * edge's midpoint. layout filters the room furniture by clazz and passes the rugs to
 * locateFurnitures, which builds the result from circle and line intersections. With no rugs, the
 * result is empty.
 */
package org.zenretec.glue.template.layout.shafayi;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import math.geom2d.Point2D;
import math.geom2d.conic.Circle2D;
import math.geom2d.line.Line2D;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/**
 * 血缘：沙发椅、地毯
 * 规则：沙发椅摆放在地毯侧边上
 * */
public class shafayi1 extends AssitCalculate implements Layout {

    private String[] refClazzs = {"ditan"};

    public LayoutResult layout(Map<String, Object> info) {
        Home home = this.getHome(info);
        Room room = this.getRoom(info);
        LayoutResult result = new LayoutResult();
        HomePieceOfFurniture item = this.getHomePieceOfFurniture(info);

        List<HomePieceOfFurniture> ditans = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> result1 = new ArrayList<HomePieceOfFurniture>();
        List<HomePieceOfFurniture> furnituresInRoom = this.getFurnituresInRoom(home, room);

        for(HomePieceOfFurniture i : furnituresInRoom){
            if(i.getClazz()!=null && !i.getClazz().isEmpty() && i.getClazz().equals("ditan")){
                ditans.add(i);
            }

        }
        result1.addAll(this.locateFurnitures(ditans, item));

        result.setResult(result1);
        return result;
    }


    private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> ditans, HomePieceOfFurniture preLaidItem){
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        float width = preLaidItem.getWidth();
        float depth = preLaidItem.getDepth();
        float height = preLaidItem.getHeight();
        float x = 0,y = 0;
        for(HomePieceOfFurniture i : ditans){
            // Each chair is turned a quarter turn from the rug and keeps the rug's elevation.
            float angle = (float) (i.getAngle() + Math.PI/2) ;
            float elevation = i.getElevation();

            float[][] points = i.getPoints();
            // The edge runs through corner points 1 and 2 of the rug's outline.
            Line2D line2D = new Line2D(points[1][0],points[1][1],points[2][0],points[2][1]);

            float cX = points[1][0]/2 + points[2][0]/2;
            float cY = points[1][1]/2 + points[2][1]/2;
            // A circle of radius half the chair width, centred on the edge midpoint, crosses the
            // edge at the two chair centres. For example, edge (0,0) to (200,0) and width 80 give
            // centre (100,0) and chairs at (60,0) and (140,0).
            Circle2D circle2D = new Circle2D(cX,cY,width/2);

            Collection<Point2D> points1 = circle2D.intersections(line2D);
            List<Point2D> intersectionPoints = new ArrayList<Point2D>(points1);
            // One piece is added per intersection, so the number of chairs per rug follows the
            // number of intersection points found.
            for(Point2D p : intersectionPoints){
                x = (float)p.getX();
                y = (float)p.getY();
                result.add(this.createFurniture(preLaidItem, x, y, elevation, width, depth, height,angle));
            }
        }
        return result;
    }


    public String[] getRefClazzs() {
        return refClazzs;
    }
}
