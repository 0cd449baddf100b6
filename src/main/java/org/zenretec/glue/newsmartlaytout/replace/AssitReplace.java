/*
 * Shared base for the replacers: it gathers the furniture that lies in a room and keeps the pieces
 * whose clazz appears in a wanted list. getReplaceFurnitures calls getFurnituresInRoom, which
 * tests every piece of the home with isFurnitureInRoom, so each call scans all of the home's
 * furniture.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;
import com.ralranor.sweethome3d.model.Room;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.CalculateResource;

/**
 * 家具替换
 */
public abstract class AssitReplace {


    /**
     * The home comes from the CalculateResource's references, not from cr.getHome(). An empty
     * clazz list returns null, while a non-empty list that matches nothing returns an empty list.
     */
    public List<HomePieceOfFurniture> getReplaceFurnitures(ReplaceResource cr, List<String> clazz) {
        CalculateResource calculateResource = cr.getCalculateResource();
        Room room = cr.getRoom();
        Home home = calculateResource.getReferences().getHome();
        List<HomePieceOfFurniture> furnituresInRoom = this.getFurnituresInRoom(home, room);
        List<HomePieceOfFurniture> returnFurnitures = new ArrayList<HomePieceOfFurniture>();
        if (clazz.size() > 0) {
            for (HomePieceOfFurniture piece : furnituresInRoom) {
                String pc = piece.getClazz();
                // Pieces with a null or empty clazz are skipped before the list lookup.
                if (pc!=null&&!pc.isEmpty()) {
                    if (clazz.contains(pc)) {
                        returnFurnitures.add(piece);
                    }
                }
            }
            return returnFurnitures;
        }
        return null;
    }

    /**
     * Only the piece's (x, y) point is tested against the room shape. Levels are compared by name
     * only when a selected level exists and the home does not have exactly one level. For example,
     * with two levels, a point inside the shape on a level with a different name gives false.
     */
    public boolean isFurnitureInRoom(Home home, Room room, HomePieceOfFurniture piece) {
        float pieceX = piece.getX();
        float pieceY = piece.getY();
        Level pieceLevel = piece.getLevel();
        Level level = null;
        if (home.getLevels() != null) {
            level = home.getSelectedLevel();
        }
        Shape shape = room.getShape();
        if (level != null && home.getLevels().size() != 1) {//楼层类型的
            if (room.getLevel().getName().equals(pieceLevel.getName())) {
                if (shape.contains(pieceX, pieceY)) {
                    return true;
                }
            }
        } else {
            if (shape.contains(pieceX, pieceY)) {
                return true;
            }
        }
        return false;
    }

    public List<HomePieceOfFurniture> getFurnituresInRoom(Home home, Room room) {
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        List<HomePieceOfFurniture> returnFurnitures = new ArrayList<HomePieceOfFurniture>();
        for (HomePieceOfFurniture piece : furnitures) {
            if (this.isFurnitureInRoom(home, room, piece)) {
                returnFurnitures.add(piece);
            }
        }
        return returnFurnitures;
    }
}
