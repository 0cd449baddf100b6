/*
 * Mutable holder that carries a home, a room, the piece being replaced and a CalculateResource
 * into the replacers.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import org.zenretec.glue.newsmartlaytout.CalculateResource;

public class ReplaceResource {

    private Home home;
    private Room room;
    private HomePieceOfFurniture piece;
    private CalculateResource cr;

    /**
     * No argument is checked, so any of the four may be null.
     */
    public ReplaceResource(Home home, Room room, HomePieceOfFurniture piece, CalculateResource cr) {
        this.home = home;
        this.room = room;
        this.piece = piece;
        this.cr = cr;
    }

    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public CalculateResource getCalculateResource() {
        return cr;
    }

    /**
     * Every field has a setter, so one instance can be reused for another piece or room between
     * calls.
     */
    public void setCalculateResource(CalculateResource parameter) {
        this.cr = parameter;
    }

    public HomePieceOfFurniture getPiece() {
        return piece;
    }

    public void setPiece(HomePieceOfFurniture piece) {
        this.piece = piece;
    }
}
