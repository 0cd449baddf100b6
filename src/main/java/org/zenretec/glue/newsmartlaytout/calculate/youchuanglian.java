/*
 * Computes where copies of the resource piece go: one beside each "chuang" piece set in a wall of
 * the room that getCacluateRoom returns for the resource. calculate takes that room's wall sides
 * from the RoomController and keeps those holding a "chuang" piece. It also reads an extra depth
 * from a "zhengtichuangsha", "zuochuangsha" or "youchuangsha" piece inside the room.
 * locateFurnitures then turns each kept wall's direction into an angle and offsets one copy from
 * every "chuang" piece on it, toward the room. When a level is selected, only pieces whose level
 * name matches it count.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

public class youchuanglian extends AssitCalculate implements Calculate {


    /**
     * Clazz values this calculation refers to; it is read only through getRefClazzs.
     */
    private String[] refClazzs = new String[]{"zhengtichuangsha", "zuochuangsha", "youchuangsha", "chuang"};

    @Override
    public CalculateResult calculate(CalculateResource res) {
        CalculateResult calculateResult = new CalculateResult();
        List<HomePieceOfFurniture> result = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences calculateReferences = res.getReferences();
        HomePieceOfFurniture resource = res.getResource();
        // Extra distance used in placement: stays 0 when no "zhengtichuangsha", "zuochuangsha" or
        // "youchuangsha" piece lies inside the room, otherwise it takes the depth of the last such
        // piece in furniture-list order.
        float upTextHeight = 0;

        //首先计算该物品所属的房间，计算该物品所属房间中的所有墙体
        List<Room> rooms = new ArrayList<Room>();
        Home home = calculateReferences.getHome();
        // rooms only ever holds this one room, so the outer loop below runs once.
        Room room = getCacluateRoom(resource, home);
        rooms.add(room);

        List<RoomController.WallSide> wallSides = calculateReferences.getRoomController().getRoomsWallSides(rooms, null); //获取房间内墙壁的内侧

        // 找出房间墙体中的窗，并取房间内窗纱的深度
        List<HomePieceOfFurniture> normalizeFurnitures = new ArrayList<HomePieceOfFurniture>();
        List<RoomController.WallSide> cacluateWallSides = new ArrayList<RoomController.WallSide>();
        List<HomePieceOfFurniture> furnitures = calculateReferences.getHome().getFurniture();//获取到所有家具
        for (Room r : rooms) {
            //获取wallSides
            for (RoomController.WallSide wallSide : wallSides) {

                // Every piece is tested against every wall side, so the depth check repeats per
                // wall side but ends with the same value; a "chuang" piece counts when its center
                // passes containsPoint with a third argument of 0.
                for (HomePieceOfFurniture hpf : furnitures) {
                    float hpfX = hpf.getX();
                    float hpfY = hpf.getY();
                    if (home.getSelectedLevel() == null) {
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            if ((hpf.getClazz().equals("zhengtichuangsha") || hpf.getClazz().equals("zuochuangsha") || hpf.getClazz().equals("youchuangsha")) && r.getShape().contains(hpfX, hpfY)) {
                                upTextHeight = hpf.getDepth();
                            }
                        }
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            if (hpf.getClazz().equals("chuang") && wallSide.getWall().containsPoint(hpfX, hpfY, 0)) { //判断是否在墙壁中
                                normalizeFurnitures.add(hpf);
                                // A wall side is added once, however many windows are found on it.
                                if (!cacluateWallSides.contains(wallSide)) cacluateWallSides.add(wallSide);
                            }
                        }
                    } else {
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            // Levels are matched by name, not identity, so pieces on any level
                            // sharing the selected level's name are included.
                            if ((hpf.getClazz().equals("zhengtichuangsha") || hpf.getClazz().equals("zuochuangsha") || hpf.getClazz().equals("youchuangsha")) && r.getShape().contains(hpfX, hpfY) && home.getSelectedLevel().getName().equals(hpf.getLevel().getName())) {
                                upTextHeight = hpf.getDepth();
                            }
                        }
                        if (!(hpf.getClazz() == null || "".equals(hpf.getClazz()))) {
                            if (hpf.getClazz().equals("chuang") && wallSide.getWall().containsPoint(hpfX, hpfY, 0) && home.getSelectedLevel().getName().equals(hpf.getLevel().getName())) { //判断是否在墙壁中
                                normalizeFurnitures.add(hpf);
                                if (!cacluateWallSides.contains(wallSide)) cacluateWallSides.add(wallSide);
                            }
                        }
                    }
                }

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
                result = locateFurnitures(home, cacluateWallSides, furnitures, result, resource, r, upTextHeight);

            }


        }
        calculateResult.setResult(result);
        return calculateResult;
    }

    /**
     * 在墙体中的每扇窗旁摆放窗帘
     */
    public List<HomePieceOfFurniture> locateFurnitures(Home home, List<RoomController.WallSide> wallSides, List<HomePieceOfFurniture> furnitures, List<HomePieceOfFurniture> result, HomePieceOfFurniture resource, Room r, float offset) {
        for (RoomController.WallSide wallSide : wallSides) {
            Wall currentWall = wallSide.getWall();
            float thickness = currentWall.getThickness(); //墙厚度
            float[] startPoint = new float[]{currentWall.getXStart(), currentWall.getYStart()};
            float[] endPoint = new float[]{currentWall.getXEnd(), currentWall.getYEnd()};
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
            // negative x or straight down. E.g. (0,0)→(-100,0): atan gives -0, XDerection -1,
            // YDerection 0, so the angle becomes π; (0,0)→(0,-100) starts at π/2 and becomes 3π/2.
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
            for (HomePieceOfFurniture furniture : furnitures1) {  //计算每扇窗对应窗帘的坐标位置
                float x = 0;
                float y = 0;
                float width = 0;
                float depth = 0;
                float height = 0;
                float angle = wallangle;
                float X = furniture.getX();
                float Y = furniture.getY();
                // Center-to-center distance across the wall: half of each depth plus the extra
                // depth read in calculate.
                float distance = furniture.getDepth() / 2 + resource.getDepth() / 2 + offset;
                // Shift along the wall: a third of the "chuang" piece's width plus 15.
                float Wneizhi = (furniture.getWidth() / 3.0f) + 15f;
                float Hneizhi=0.0f;
                float Dneizhi=0.0f;



                // (-sin, cos) is the normal on the left of the wall's direction, and this test
                // point decides which side faces the room. Example: angle 0, piece at (100,0),
                // depths 20 and 10, offset 5 give distance 20 and test point (100,20); if that is
                // inside, a width of 90 gives Wneizhi 45 and the copy lands at (145,20), 30 wide.
                if (r.getShape().contains(X - distance * Math.sin(wallangle), Y + distance * Math.cos(wallangle))) {
                    X = (float) (X - distance * Math.sin(wallangle) + Wneizhi * Math.cos(wallangle));
                    Y = (float) (Y + distance * Math.cos(wallangle) + Wneizhi * Math.sin(wallangle));
                    x = X;
                    y = Y;
                    width = furniture.getWidth() / 3.0f;
                    depth = resource.getDepth();
                    // Height reaches 15 above the top of the "chuang" piece, measured from the
                    // floor, since the copy is created at elevation 0.
                    height = furniture.getHeight() + furniture.getElevation() + 15f;

                }
                else if (r.getShape().contains(X + distance * Math.sin(wallangle), Y - distance * Math.cos(wallangle))) {
                    // On this side the copy is turned by π, and the shift along the wall uses the
                    // turned angle, so it goes toward the wall's start instead of its end.
                    angle = angle + (float) Math.PI;
                    X = (float) (X + distance * Math.sin(wallangle) + Wneizhi * Math.cos(angle));
                    Y = (float) (Y - distance * Math.cos(wallangle) + Wneizhi * Math.sin(angle));

                    x = X;
                    y = Y;
                    width = furniture.getWidth() / 3.0f;
                    depth = resource.getDepth();
                    height = furniture.getHeight() + furniture.getElevation() + 15f;
                }
                else{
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
     * Returns the field's own array, so a caller's edits to it show here.
     */
    public String[] getRefClazzs() {
        return refClazzs;
    }
}
