/*
 * Flags wall sides of rooms typed "卫浴间" whose texture class is "bizhi". doFilter takes the
 * HomeController from the request and walks the rooms of the current home copy. For each matching
 * room it asks the room controller for that room's wall sides and reads the texture on the side
 * each one points to. The first match adds one message for that room. Results go only into the
 * response.
 */
package org.zenretec.glue.filter.rules;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeTexture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

/**
 * 此类表示检测卫生间墙面是否贴了墙纸
 */
public class BathroomWallside implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        // The request parameter must be a HomeController; any other type throws ClassCastException
        // at this cast.
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy();
        Room room1 = null;
        for (Room room : home.getRooms()) {
            // Room types are compared exactly, so a null type or any other text skips the room.
            if(room.getType()!=null && room.getType().equals("卫浴间")){
                List<Room> list = new ArrayList<Room>();
                list.add(room);
                // A one-element list is passed so that the wall sides returned belong only to this
                // room.
                Iterator<RoomController.WallSide> wiIterator = hc.getRoomController().getRoomsWallSides(list, null).iterator();
                while (wiIterator.hasNext()) {
                    RoomController.WallSide wallSide = wiIterator.next();
                    Wall wall = wallSide.getWall();
                    HomeTexture htu = null;
                    Room room2 = null;
                    // 0 表示左侧，1 表示右侧
                    if (wallSide.getSide() == 0) {
                        htu = wall.getLeftSideTexture();
                    } else if (wallSide.getSide() == 1) {
                        htu = wall.getRightSideTexture();
                    }
                    // A side with no texture, or a side value other than 0 or 1, leaves htu null
                    // and is skipped.
                    if (htu == null) {
                        continue;
                    }
                    String clazz = htu.getClazz();
                    if(clazz!=null && clazz.equals("bizhi")){
                        response.addInfo("卫浴室墙面多为瓷砖不可用壁纸");
                        // Break ends this room's scan at the first match, so a room with several
                        // wallpapered sides adds the message once; later matching rooms are still
                        // checked.
                        break;

                    }
                }

            }
        }
    }

}
