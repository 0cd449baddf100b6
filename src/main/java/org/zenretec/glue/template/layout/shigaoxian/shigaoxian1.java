/*
 * Lays decorative strips along the ceiling edge of a room as a template layout. layout reads the
 * home, room, source piece and room controller from the template data. It acts only when the room
 * holds a piece of class "shigaobandiaoding" and a source piece is given. It then adds end pieces
 * at free straight wall ends, one strip per straight wall side, and a chain of short chord pieces
 * per arc wall side. The ceilingElevation field is written by layout and read by every placement
 * method, so those methods see 250 unless layout has run first.
 */
package org.zenretec.glue.template.layout.shigaoxian;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.exception.GlueException;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

public class shigaoxian1 extends AssitCalculate implements Layout {

    private String[] refClazzs = { "shigaobandiaoding"};

    /**
     * Shared by every placement method; it is replaced in layout before any piece is made there.
     */
    private float ceilingElevation = 250.0f;

    @Override
    public LayoutResult layout(Map<String, Object> templateData) {
        Home home = this.getHome(templateData);
        Room templateRoom = this.getRoom(templateData);
        HomePieceOfFurniture shigaoxianOrBeauty = this.getHomePieceOfFurniture(templateData);
        RoomController c = this.getRoomController(templateData);

        LayoutResult r = new LayoutResult();

        List<HomePieceOfFurniture> pieces = new ArrayList<HomePieceOfFurniture>();

        List<Room> list = new ArrayList<Room>();
        list.add(templateRoom);

        // The room's wall sides; the same wall can appear more than once, which
        // processWallAtStartAndEnd deduplicates before placing end pieces.
        List<RoomController.WallSide> wallSides = c.getRoomsWallSides(list, null);

        List<HomePieceOfFurniture> furnitures = this.getFurnituresInRoom(home, templateRoom);

        List<HomePieceOfFurniture> ceilings = new ArrayList<HomePieceOfFurniture>();
        for (HomePieceOfFurniture f : furnitures) {
            if (f.getClazz() != null && f.getClazz().equals(refClazzs[0])) {
                ceilings.add(f);
            }
        }

        if (shigaoxianOrBeauty != null && !ceilings.isEmpty()) {
            // Only the first matching ceiling counts. For example, a ceiling at elevation 260 and
            // a piece height of 10 give 250, so the strip's top meets the ceiling's bottom.
            ceilingElevation = ceilings.get(0).getElevation() - shigaoxianOrBeauty.getHeight();
            // 两头要加上圆角石膏线.
            List<HomePieceOfFurniture> walllistShi = processWallAtStartAndEnd(wallSides, shigaoxianOrBeauty,
                    templateRoom, home);
            pieces.addAll(walllistShi);

            List<HomePieceOfFurniture> piecesFromWall = new ArrayList<HomePieceOfFurniture>();
            for (RoomController.WallSide wallSide : wallSides) {
                // A null or zero arc extent marks a straight wall.
                if (wallSide.getWall().getArcExtent() != null && wallSide.getWall().getArcExtent() != 0) {
                    piecesFromWall = processArcWall(wallSide, shigaoxianOrBeauty);

                } else {
                    piecesFromWall = processWall(home, wallSide, shigaoxianOrBeauty);
                }

                pieces.addAll(piecesFromWall);
            }
        }

        r.setResult(pieces);

        return r;
    }

    public List<HomePieceOfFurniture> processArcWall(RoomController.WallSide wallSide,
            HomePieceOfFurniture shigaoxianOrBeauty) {

        // Approximates the arc side by segment chords, one piece per chord. Each piece is as wide
        // as its chord and turned to the chord's direction.
        List<HomePieceOfFurniture> piecesFromArc = new ArrayList<HomePieceOfFurniture>();

        // 高;
        float pieceHeight = shigaoxianOrBeauty.getHeight();

        // 深
        float pieceDepth = shigaoxianOrBeauty.getDepth();

        // 弧度
        float arcExtent = wallSide.getWall().getArcExtent();

        // 逼近的精度（分辨率）
        float approxAngle = (float) (5.0f / 180.0f * Math.PI);

        int segment = 1;

        // 获取弧形墙未连接时的形状点（前一半为一侧边线，后一半为另一侧边线）
        float[][] unjoinedPoints = wallSide.getWall().getUnjoinedShapePoints();
        // 石膏线放置的起点，为弧形边线一侧的端点。
        float x = 0.0f, y = 0.0f;
        // The unjoined shape points hold one edge in the first half and the other edge in the
        // second half. The side and the arc sign choose the end of the matching edge from which
        // the fixed rotation below walks along that edge.
        if (wallSide.getSide() == 0) {
            if (arcExtent < 0) {
                x = unjoinedPoints[0][0];
                y = unjoinedPoints[0][1];
            } else {
                x = unjoinedPoints[unjoinedPoints.length / 2 - 1][0];
                y = unjoinedPoints[unjoinedPoints.length / 2 - 1][1];
            }
        } else {
            if (arcExtent < 0) {
                x = unjoinedPoints[unjoinedPoints.length - 1][0];
                y = unjoinedPoints[unjoinedPoints.length - 1][1];
            } else {
                x = unjoinedPoints[unjoinedPoints.length / 2][0];
                y = unjoinedPoints[unjoinedPoints.length / 2][1];
            }
        }

        // 弧形按每段约5度（0.0873弧度）分割成segment段
        if (arcExtent > 0)
            segment = Math.max(1, (int) Math.rint(arcExtent / approxAngle));
        else
            segment = Math.max(1, (int) Math.rint(-arcExtent / approxAngle));
        // The step is evened out so the segments cover the arc exactly. For example, an extent of
        // PI/2 gives rint(18) = 18 steps of exactly 5 degrees; an extent of 0.1 gives rint(1.146)
        // = 1 step of 0.1.
        approxAngle = Math.abs(arcExtent) / segment;

        // 圆弧中心点
        float xc = wallSide.getWall().getXArcCircleCenter();
        float yc = wallSide.getWall().getYArcCircleCenter();

        // 当前分割点;下一分割点;两分割点之间的弦长.
        float tx, ty, nx, ny, radius;
        radius = 0f;
        tx = x;
        ty = y;
        double angle;
        // 遍历获取的点，直到遍历结束
        for (int j = 0; j < segment; j++) {
            // 旋转运动（计算下一分割点）
            nx = (float) ((tx - xc) * Math.cos(approxAngle) + (ty - yc) * Math.sin(approxAngle) + xc);
            // Rotates the current point about the arc center by the step angle, always in the same
            // sense, to get the next point on the edge.
            ny = (float) ((ty - yc) * Math.cos(approxAngle) - (tx - xc) * Math.sin(approxAngle) + yc);

            // 分割线段
            radius = (float) Point2D.distance(tx, ty, nx, ny);

            // acos gives 0..PI, and the sign taken from ny - ty makes this the negative of the
            // chord's direction angle. The angle below is therefore the chord direction or its
            // reverse, chosen by side and arc sign.
            float arcAngleRadian = (float) Math.acos((nx - tx) / radius);
            if (ny - ty > 0)
                arcAngleRadian = -arcAngleRadian;
            if (wallSide.getSide() == 0) {
                if (arcExtent > 0)
                    angle = Math.PI - arcAngleRadian + Math.PI;
                else
                    angle = Math.PI - arcAngleRadian;
            } else {
                if (arcExtent > 0)
                    angle = 0 - arcAngleRadian + Math.PI;
                else
                    angle = (0 - arcAngleRadian);
            }
            // The center is the chord's midpoint pushed half the piece depth along (-sin, cos) of
            // that angle.
            HomePieceOfFurniture wallShigaoxian = createFurniture(shigaoxianOrBeauty, (float) ((tx + nx) / 2 - pieceDepth
                    / 2 * Math.sin(angle)),
                    (float) ((ty + ny) / 2 + pieceDepth / 2 * Math.cos(angle)), ceilingElevation, radius, pieceDepth,
                    pieceHeight, (float) angle);

            piecesFromArc.add(wallShigaoxian);

            // The next chord starts where this one ended, so the chords join end to end.
            tx = nx;
            ty = ny;
        }

        return piecesFromArc;
    }

    public List<HomePieceOfFurniture> processWall(Home home, RoomController.WallSide wallSide,
            PieceOfFurniture shigaoxianOrBeauty) {

        List<HomePieceOfFurniture> piecesFromWall = new ArrayList<HomePieceOfFurniture>();

        float pieceHeight = shigaoxianOrBeauty.getHeight();

        // 深
        float pieceDepth = shigaoxianOrBeauty.getDepth();

        double angle = 0;
        // Side 0 gets PI minus the wall angle and the other side gets its negative. If
        // getWallAngle throws, angle stays 0.
        if (wallSide.getSide() == 0)
            try {
                angle = Math.PI - wallSide.getWall().getWallAngle();
            } catch (GlueException e) {
            }
        else
            try {
                angle = 0 - wallSide.getWall().getWallAngle();
            } catch (GlueException e) {
            }

        // Only the first two wall side points are used; their distance gives the strip width.
        float[][] shape = wallSide.getWallSidePoints();
        // The midpoint of the side line is pushed half the piece depth along (-sin, cos) of the
        // angle, as in the arc case.
        float x = (float) ((shape[0][0] + shape[1][0]) / 2 - pieceDepth / 2 * Math.sin(angle));
        float y = (float) ((shape[0][1] + shape[1][1]) / 2 + pieceDepth / 2 * Math.cos(angle));

        // 宽
        float pieceWidth = (float) Math.sqrt(Math.pow(shape[1][0] - shape[0][0], 2)
                + Math.pow(shape[1][1] - shape[0][1], 2));
        HomePieceOfFurniture wallShigaoxian = createFurniture(shigaoxianOrBeauty, x, y, ceilingElevation, pieceWidth,
                pieceDepth, pieceHeight, (float) angle);
        piecesFromWall.add(wallShigaoxian);

        return piecesFromWall;
    }

    public List<HomePieceOfFurniture> processWallAtStartAndEnd(List<RoomController.WallSide> wallSides,
            PieceOfFurniture templateWS, Room templateRoom, Home h) {
        // Collects end pieces for straight walls whose start or end touches no other wall of the
        // room. Each end piece is as wide as the piece depth plus the wall thickness (for example,
        // 8 + 12 = 20), and it is kept only if isFurnitureInRoom accepts it.
        List<HomePieceOfFurniture> resultPieces = new ArrayList<HomePieceOfFurniture>();

        // 获取墙面对应端头装饰品的放置点.
        List<Wall> larTemp = new ArrayList<Wall>();
        List<Wall> wallsClean = new ArrayList<Wall>();
        // 获取房间对应的墙
        for (int i = 0; i < wallSides.size(); i++) {
            RoomController.WallSide wallSide = wallSides.get(i);
            larTemp.add(wallSide.getWall());
        }
        // 判重，相同墙面在列表中只保留一个，避免重复计算端头。

        Iterator<Wall> lar = larTemp.iterator();
        // After this loop, larTemp and wallsClean hold the same walls in the same order. That is
        // what lets the index i of larTemp be compared with the index k of wallsClean below.
        while (lar.hasNext()) {
            Wall lt = lar.next();
            if (wallsClean.contains(lt)) {
                lar.remove();
                continue;
            } else {
                wallsClean.add(lt);
            }
        }
        for (int i = 0; i < larTemp.size(); i++) {

            Wall wall = larTemp.get(i);
            try {
                double offsetY = 0;
                float[] cP = new float[2];// 计算的点坐标.
                float pieceDepthTemp = (float) (templateWS.getDepth() + wall.getThickness());
                float pieceDepth = templateWS.getDepth();
                float pieceHeight = (float) templateWS.getHeight();
                // Both sides of each == comparison below go through the same formatData(…, 3)
                // call.
                float wallStartX = this.formatData(wall.getXStart(), 3);
                float wallStartY = this.formatData(wall.getYStart(), 3);
                float wallEndX = this.formatData(wall.getXEnd(), 3);
                float wallEndY = this.formatData(wall.getYEnd(), 3);
                float clipWidth = 0;

                float dw = pieceDepth / 2;

                // Arc walls get no end pieces.
                if (wall.getArcExtent() == null || wall.getArcExtent() == 0) {
                    // 墙的角度
                    float offset = wall.getWallAngle();

                    // 判断墙的起点、终点是否与其他墙相连，相连则不放端头。
                    boolean isS = false;
                    boolean isE = false;
                    // An end is joined if it equals the start or the end of any other distinct
                    // wall.
                    for (int k = 0; k < wallsClean.size(); k++) {
                        if (i != k) {
                            Wall w = wallsClean.get(k);
                            if ((this.formatData(w.getXStart(), 3) == wallStartX && this.formatData(w.getYStart(), 3) == wallStartY)
                                    || this.formatData(w.getXEnd(), 3) == wallStartX && this.formatData(w.getYEnd(), 3) == wallStartY) {
                                isS = true;
                            }
                            if ((this.formatData(w.getXStart(), 3) == wallEndX && this.formatData(w.getYStart(), 3) == wallEndY)
                                    || this.formatData(w.getXEnd(), 3) == wallEndX && this.formatData(w.getYEnd(), 3) == wallEndY) {
                                isE = true;
                            }
                        }
                    }

                    if (!isS) {
                        double angle = Math.PI / 2 - wall.getWallAngle();
                        cP = calPoint(wallStartX, wallStartY, wallEndX, wallEndY, dw, offset);
                        // Reflects the calPoint result through the wall start: the placed point is
                        // 2 * start minus that result.
                        cP[0] = wallStartX + wallStartX - cP[0];
                        cP[1] = wallStartY + wallStartY - cP[1];

                        if (cP != null) {
                            HomePieceOfFurniture cir = this.createFurniture(templateWS, cP[0], cP[1], ceilingElevation,
                                    pieceDepthTemp, pieceDepth, pieceHeight, (float) (angle));
                            if (isFurnitureInRoom(h, templateRoom, cir)) {
                                resultPieces.add(cir);
                            }
                        }
                    }
                    if (!isE) {
                        // This angle is PI more than the start piece's, so the two end pieces face
                        // opposite ways.
                        double angle = 3 * Math.PI / 2 - wall.getWallAngle();
                        cP = calPoint(wallEndX, wallEndY, wallStartX, wallStartY, dw, offset);
                        // Same reflection as for the start, here through the wall end.
                        cP[0] = wallEndX + wallEndX - cP[0];
                        cP[1] = wallEndY + wallEndY - cP[1];

                        if (cP != null) {
                            HomePieceOfFurniture cir = this.createFurniture(templateWS, cP[0], cP[1], ceilingElevation,
                                    pieceDepthTemp, pieceDepth, pieceHeight, (float) (angle));
                            if (isFurnitureInRoom(h, templateRoom, cir)) {
                                resultPieces.add(cir);
                            }
                        }
                    }
                }

            } catch (GlueException e) {
                // An exception only skips the rest of that wall; the loop continues with the next
                // one.
                e.printStackTrace();
            }
        }

        return resultPieces;
    }

    /**
     * 获取家具到墙边线起点的距离
     */
    public float pieceToStartDistance(RoomController.WallSide ws, HomePieceOfFurniture p) {
        // Straight-line distance from the side's first point to the piece center, not a distance
        // measured along the wall.
        float dis = 0f;
        float[][] wallSidePoints = ws.getWallSidePoints();
        dis = (float) Point2D.distance(wallSidePoints[0][0], wallSidePoints[0][1], p.getX(), p.getY());
        return dis;
    }

    @Override
    public String[] getRefClazzs() {
        // Returns null; layout reads refClazzs directly instead.
        return null;
    }
}
