/*
 * Places a three-seat sofa in the room containing the source piece. Each piece of class
 * "dianshiqiang" (the type named in refClazzs) found in that room gets a sofa 300 units in front
 * of it, turned to face it. When the room has none, the source sofa is copied unchanged at its own
 * position. All sofas are returned as one result list.
 */
package org.zenretec.glue.newsmartlaytout.calculate;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;

/**
 * 三人沙发
 */
public class sanrenshafa extends AssitCalculate implements Calculate {

    // 参照的电视墙类型
    private String[] refClazzs = new String[]{"dianshiqiang"};

    /**
     * Only the single room found by getCacluateRoom is processed, so the loop runs once.
     */
    public CalculateResult calculate(CalculateResource calculateResource) {
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> furnitures = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences calculateReferences = calculateResource.getReferences();
        HomePieceOfFurniture sanrenshafaPiece = calculateResource.getResource();

        List<Room> targetRooms = new ArrayList<Room>();

        Home home = calculateReferences.getHome();
        Room cacluateRoom = getCacluateRoom(sanrenshafaPiece, home);
        targetRooms.add(cacluateRoom);
        // 电视墙集合
        List<HomePieceOfFurniture> doorsAndWindows = new ArrayList<HomePieceOfFurniture>();

        // 遍历每个房间
        for (Room room : targetRooms) {
            // 获取房间中的所有家具
            List<HomePieceOfFurniture> furnituresInRoom = getFurnituresInRoom(home, room);
            // Collects the pieces whose class is exactly "dianshiqiang". Null or empty classes are
            // skipped first.
            for (HomePieceOfFurniture homePieceOfFurniture : furnituresInRoom) {
                // 房间中存在电视墙
                if (homePieceOfFurniture.getClazz() != null && !homePieceOfFurniture.getClazz().isEmpty() && homePieceOfFurniture.getClazz().equals("dianshiqiang")) {
                    doorsAndWindows.add(homePieceOfFurniture);
                }
            }
            // Fallback: one copy keeps the source sofa's position, size, elevation and angle.
            if (doorsAndWindows.isEmpty()) {// 房间中不存在电视墙
                furnitures.add(createFurniture(sanrenshafaPiece, sanrenshafaPiece.getX(), sanrenshafaPiece.getY(), sanrenshafaPiece.getElevation(), sanrenshafaPiece.getWidth(), sanrenshafaPiece.getDepth(),
                        sanrenshafaPiece.getHeight(), sanrenshafaPiece.getAngle()));
                continue;
            }
            // 处理电视墙
            furnitures = shafaFurnitures(doorsAndWindows, furnitures, sanrenshafaPiece, room);
        }

        result.setResult(furnitures);
        return result;
    }

    /**
     * Appends one sofa per reference piece to the given list and returns the same list.
     */
    private List<HomePieceOfFurniture> shafaFurnitures(List<HomePieceOfFurniture> doorsAndWindows, List<HomePieceOfFurniture> furnitures, HomePieceOfFurniture sanrenshafaPiece, Room room) {
        // 在每面电视墙对面放置沙发
        for (HomePieceOfFurniture doorsAndWindow : doorsAndWindows) {

            float width = sanrenshafaPiece.getWidth();
            float depth = sanrenshafaPiece.getDepth();
            float height = sanrenshafaPiece.getHeight();
            float wallAngle = (float) (doorsAndWindow.getAngle() + Math.PI);
            float elevation = doorsAndWindow.getElevation();
            // The sofa centre lies 300 units from the reference centre along (-sin a, cos a) and
            // is turned by a + PI to face it. For example, a reference at (100,100) with angle 0
            // gives a sofa at (100,400) with angle PI, at the reference's elevation.
            float centerX = (float) (doorsAndWindow.getX() - 300 * Math.sin(doorsAndWindow.getAngle()));
            float centerY = (float) (doorsAndWindow.getY() + 300 * Math.cos(doorsAndWindow.getAngle()));

            furnitures.add(createFurniture(sanrenshafaPiece, centerX, centerY, elevation, width, depth, height, wallAngle));

        }
        return furnitures;

    }


    
	/**
	 * Declares "dianshiqiang" as the furniture class this placement depends on.
	 */
	public String[] getRefClazzs() {
		return refClazzs;
}
    
}
