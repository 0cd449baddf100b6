/*
 * Places copies of the resource piece beside each "chuang" piece set in a wall of the resource's
 * room, using no extra depth in the placement distance. calculate first gathers the
 * "zhengtichuanglian", "zuochuanglian" and "youchuanglian" pieces inside the room. It then finds
 * the wall sides holding "chuang" pieces. When both exist, reLocate moves the gathered pieces in
 * the home by the resource's depth before locateFurnitures builds the copies. With no "chuang"
 * piece the result is one copy with the resource's own geometry and nothing is moved.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class youchuangsha extends AssitCalculate implements Calculate {


    /**
     * Clazz values this calculation refers to; it is read only through getRefClazzs.
     */
    private String[] refClazzs = new String[] { "zhengtichuanglian", "zuochuanglian", "youchuanglian", "chuang" };

    @Override
    public CalculateResult calculate(CalculateResource res) {
        CalculateResult calculateResult = new CalculateResult();
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences calculateReferences = res.getReferences();
        HomePieceOfFurniture resource = res.getResource();

        //首先计算该物品所属的房间，计算该物品所属房间中的所有墙体
        List<Room> rooms = new ArrayList<Room>();
        Home home = calculateReferences.getHome();
        // rooms only ever holds this one room, so the outer loop below runs once.
        Room room = getCacluateRoom(resource, home);
        rooms.add(room);
        
        List<RoomController.WallSide> wallSides = calculateReferences.getRoomController().getRoomsWallSides(rooms, null); //获取房间内墙壁的内侧

        // 找出房间内的窗帘以及房间墙体中的窗
        List<HomePieceOfFurniture> normalizeFurnitures = new ArrayList<HomePieceOfFurniture>();
        // Pieces that reLocate may move; they are the home's own objects, so moving them changes
        // the home itself, not a copy.
        List<HomePieceOfFurniture> upTexts = new ArrayList<HomePieceOfFurniture>();
        List<RoomController.WallSide> cacluateWallSides = new ArrayList<RoomController.WallSide>();
        List<HomePieceOfFurniture> furnitures = calculateReferences.getHome().getFurniture();//获取到所有家具
        for (Room r : rooms) {

            // Runs once per room, before the wall sides are examined; with a selected level, a
            // piece must also share its level name.
            for (HomePieceOfFurniture hpf : furnitures) {  //遍历房间之内所有家具
                float hpfX = hpf.getX();
                float hpfY = hpf.getY();
                if (home.getSelectedLevel()==null) {
                    if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                        if ((hpf.getClazz().equals("zhengtichuanglian") || hpf.getClazz().equals("zuochuanglian") || hpf.getClazz().equals("youchuanglian")) && r.getShape().contains(hpfX, hpfY)) {
                            upTexts.add(hpf);
                        }
                    }
                }
                else {
                    if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                        if ((hpf.getClazz().equals("zhengtichuanglian") || hpf.getClazz().equals("zuochuanglian") || hpf.getClazz().equals("youchuanglian")) && r.getShape().contains(hpfX, hpfY) && home.getSelectedLevel().getName().equals(hpf.getLevel().getName())) {
                            upTexts.add(hpf);
                        }
                    }
                }
            }



            //获取wallSides
            for (RoomController.WallSide wallSide : wallSides) {

                // Each wall side is tested against every piece; a "chuang" piece counts when its
                // center passes containsPoint with a third argument of 0.
                for (HomePieceOfFurniture hpf : furnitures) {
                    float hpfX = hpf.getX();
                    float hpfY = hpf.getY();
                    if (home.getSelectedLevel() == null) {
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            if (hpf.getClazz().equals("chuang") && wallSide.getWall().containsPoint(hpfX, hpfY, 0)) { //判断是否在墙壁中
                                normalizeFurnitures.add(hpf);
                                // A wall side is added once, however many windows are found on it.
                                if (!cacluateWallSides.contains(wallSide)) cacluateWallSides.add(wallSide);
                            }
                        }
                    } else {
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            if (hpf.getClazz().equals("chuang") && wallSide.getWall().containsPoint(hpfX, hpfY, 0) && home.getSelectedLevel().getName().equals(hpf.getLevel().getName())) { //判断是否在墙壁中
                                normalizeFurnitures.add(hpf);
                                if (!cacluateWallSides.contains(wallSide)) cacluateWallSides.add(wallSide);
                            }
                        }
                    }
                }

            }


            // This runs only when a window was found, so matching pieces stay put when only the
            // fallback copy is returned.
            if (!upTexts.isEmpty() && !normalizeFurnitures.isEmpty()) {
                reLocate(upTexts, rooms, resource.getDepth());
            }
            // normalizeFurnitures is only tested for emptiness, so duplicate entries in it change
            // nothing.
            if (normalizeFurnitures.isEmpty()) {
                HomePieceOfFurniture newHomePieceOfFurniture = createFurniture(resource, resource.getX(), resource.getY()
                        , resource.getElevation(), resource.getWidth(), resource.getDepth(), resource.getHeight(), resource.getAngle());
                result.add(newHomePieceOfFurniture);
            } else {
                // locateFurnitures appends to the list it is given and returns it, so this
                // reassignment keeps every earlier entry.
                result = locateFurnitures(home, cacluateWallSides, furnitures, result, resource, r);

            }


        }
        calculateResult.setResult(result);
        return calculateResult;
    }

    @Override
    public HomePieceOfFurniture createFurniture(PieceOfFurniture currentFurniture, float x, float y, float elevation, float width, float depth, float height, float angle) {
        // Builds the copy from the given piece, then overwrites its center, elevation, size and
        // angle; every copy made in this class goes through here.
        HomePieceOfFurniture newHomePieceOfFurniture = new HomePieceOfFurniture(currentFurniture);
        newHomePieceOfFurniture.setX(x); //中心点X
        newHomePieceOfFurniture.setY(y); //中心点Y
        newHomePieceOfFurniture.setElevation(elevation);
        newHomePieceOfFurniture.setWidth(width);
        newHomePieceOfFurniture.setDepth(depth);
        newHomePieceOfFurniture.setHeight(height);
        newHomePieceOfFurniture.setAngle(angle);
        return newHomePieceOfFurniture;
    }

    /**
     * 在墙体中的每扇窗旁摆放窗纱
     */
    public List<HomePieceOfFurniture> locateFurnitures(Home home, List<RoomController.WallSide> wallSides, List<HomePieceOfFurniture> furnitures, List<HomePieceOfFurniture> result, HomePieceOfFurniture resource, Room r) {
        for (RoomController.WallSide wallSide : wallSides) {
            Wall currentWall = wallSide.getWall();
            float thickness = currentWall.getThickness(); //墙厚度
            float[] startPoint = new float[] { currentWall.getXStart(), currentWall.getYStart() };
            float[] endPoint = new float[] { currentWall.getXEnd(), currentWall.getYEnd() };
            int XDerection = 0;
            int YDerection = 0;
            float wallLenth = currentWall.getLength() + (float) thickness / 2;//墙壁长度加上厚度的一半
            float wallangle = (float) Math.PI / 2.0f;

            float deltaY = endPoint[1] - startPoint[1];
            float deltaX = endPoint[0] - startPoint[0];
            // Sign of deltaX, forced to 0 when deltaX rounds to 0 (magnitude below 0.5), which
            // makes the wall count as vertical.
            XDerection = Math.round(deltaX) == 0 ? 0 : (int) (deltaX / Math.abs(deltaX));
            // Sign of deltaY, except 0 when deltaY rounds to 0 on a wall that is not vertical.
            YDerection = ((Math.round(deltaY) == 0 && Math.round(deltaX) != 0) ? 0 : (int) (deltaY / Math.abs(deltaY)));
            // atan only spans -π/2 to π/2, so the branches below add π for walls running toward
            // negative x or straight down. E.g. (0,0)→(-100,-100): atan(1) is π/4, XDerection -1
            // and YDerection -1, so the angle becomes 5π/4.
            wallangle = XDerection != 0 ? (float) (Math.atan((deltaY / deltaX))) : wallangle;
            if (XDerection > 0) {
                // atan 的结果已在正确象限
            } else if (XDerection <= 0 && YDerection < 0) {
                wallangle += (float) Math.PI;
            } else if (XDerection < 0 && YDerection >= 0) {
                wallangle += (float) Math.PI;
            }

            // Each wall side rescans all furniture with the same clazz, containsPoint and level
            // test that calculate used.
            List<HomePieceOfFurniture> furnitures1 = new ArrayList<HomePieceOfFurniture>(); //找出该墙体中的所有窗，准备进行计算
            for (HomePieceOfFurniture furniture : furnitures) {
                float furX = furniture.getX();
                float furY = furniture.getY();
                if (home.getSelectedLevel() == null) {
                    if (!(furniture.getClazz() == null || "".equals(furniture.getClazz()))) {
                        if (furniture.getClazz().equals("chuang") && wallSide.getWall().containsPoint(furX, furY, 0)) {
                            furnitures1.add(furniture);
                        }
                    }
                } else {
                    if (!(furniture.getClazz() == null || "".equals(furniture.getClazz()))) {
                        if (furniture.getClazz().equals("chuang") && wallSide.getWall().containsPoint(furX, furY, 0) && home.getSelectedLevel().getName().equals(furniture.getLevel().getName())) {
                            furnitures1.add(furniture);
                        }
                    }
                }
            }
            for (HomePieceOfFurniture furniture : furnitures1) {  //计算每扇窗对应窗纱的坐标位置
                float x = 0;
                float y = 0;
                float width = 0;
                float depth = 0;
                float height = 0;
                float angle = wallangle;
                float X = furniture.getX();
                float Y = furniture.getY();
                // Center-to-center distance across the wall: half of each depth and nothing more.
                float distance = furniture.getDepth() / 2 + resource.getDepth() / 2;
                // Shift along the wall: a third of the "chuang" piece's width plus 15.
                float Wneizhi = (furniture.getWidth() / 3.0f) + 15f;
                float Hneizhi=0.0f;
                float Dneizhi=0.0f;

                // (-sin, cos) is the normal on the left of the wall's direction, and this test
                // point decides which side faces the room. Example: angle π/2, piece at (0,100),
                // depths 20 and 10 give distance 15 and test point (-15,100); if inside, a width
                // of 60 gives Wneizhi 35, so the copy lands near (-15,135), 20 wide.
                if (r.getShape().contains(X - distance * Math.sin(wallangle), Y + distance * Math.cos(wallangle))) {
                    X = (float) (X - distance * Math.sin(wallangle) + Wneizhi * Math.cos(wallangle));
                    Y = (float) (Y + distance * Math.cos(wallangle) + Wneizhi * Math.sin(wallangle));
                    x = X;
                    y = Y;
                    width = furniture.getWidth() / 3.0f;
                    depth = resource.getDepth();
                    height = furniture.getHeight() + furniture.getElevation() + 15f;

                }else if (r.getShape().contains(X + distance * Math.sin(wallangle), Y - distance * Math.cos(wallangle))) {
                    // On this side the copy is turned by π, and the shift along the wall uses the
                    // turned angle, so it goes toward the wall's start instead of its end.
                    angle = angle + (float) Math.PI;
                    X = (float) (X + distance * Math.sin(wallangle) + Wneizhi * Math.cos(angle));
                    Y = (float) (Y - distance * Math.cos(wallangle) + Wneizhi * Math.sin(angle));

                    x = X;
                    y = Y;
                    width = furniture.getWidth() / 3.0f;
                    depth = resource.getDepth();
                    // Height reaches 15 above the top of the "chuang" piece, measured from the
                    // floor, since the copy is created at elevation 0.
                    height = furniture.getHeight() + furniture.getElevation() + 15f;
                }else{
                    // When neither test point is inside the room, this "chuang" piece gets no
                    // copy.
                    continue;
                }

                HomePieceOfFurniture result1 = createFurniture(resource, x, y, 0, width, depth, height, angle);
                result.add(result1);
            }

        }
        return result;
    }

    /**
     * 窗帘一侧超出房间时，沿其朝向移动给定深度
     * @param upTexts 房间内的窗帘
     * @param rooms 房间
     * @param depth 窗纱深度
     */
    public void reLocate(List<HomePieceOfFurniture> upTexts, List<Room> rooms, float depth) {
        // Each gathered piece is probed at up to four points, one piece depth from its center, and
        // is moved by the given depth away from the first probe that falls outside the room.
        for (Room r : rooms) {
            for (HomePieceOfFurniture text : upTexts) {
                float x1 = 0;
                float y1 = 0;
                float X = text.getX();
                float Y = text.getY();
                // Probe reach is the piece's own depth, while the move uses the depth argument,
                // the resource's depth in calculate.
                float distance = text.getDepth();
                double angle = text.getAngle();

                // First probe lies along the left normal of the piece's angle; if outside, the
                // piece moves by depth along the opposite normal. E.g. angle 0 at (50,50), depth
                // 20: probe (50,70) outside moves it to (50, 50 minus depth).
                if(!r.getShape().contains(X - distance * Math.sin(angle), Y + distance * Math.cos(angle))){
                    x1 = (float) (X + depth * Math.sin(angle));
                    y1 = (float) (Y - depth * Math.cos(angle));
                }else if(!r.getShape().contains(X + distance * Math.sin(angle), Y - distance * Math.cos(angle))){
                    x1 = (float) (X - depth * Math.sin(angle));
                    y1 = (float) (Y + depth * Math.cos(angle));
                }else if(!r.getShape().contains(X + distance * Math.sin(angle), Y + distance * Math.cos(angle))){
                    x1 = (float) (X - depth * Math.sin(angle));
                    y1 = (float) (Y - depth * Math.cos(angle));
                }else if (!r.getShape().contains(X - distance * Math.sin(angle),Y - distance * Math.cos(angle))){
                    x1 = (float) (X  + depth * Math.sin(angle));
                    y1 = (float) (Y + depth * Math.cos(angle));
                }else{
                    // With all four probes inside the room the piece keeps its position.
                    continue;
                }
                // The new center is written straight onto the home's piece.
                text.setX(x1);
                text.setY(y1);

            }
        }
       
    }

    /**
     * Returns the field's own array, so a caller's edits to it show here.
     */
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
