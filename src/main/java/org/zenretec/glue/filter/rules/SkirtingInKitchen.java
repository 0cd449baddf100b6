/*
 * Advises against skirting pieces in kitchens. doFilter finds rooms typed "厨房", scans all
 * furniture for class "tijiaoxian", and asks isFurnitureInRoom whether each one lies in that room.
 * Each kitchen adds the message at most once.
 */
package org.zenretec.glue.filter.rules;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.awt.Shape;
import java.util.List;

import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

/**
 * 此类表示检测厨房是否摆放踢脚线模型
 */
public class SkirtingInKitchen implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        for(Room room : home.getRooms()){
            // The type must match exactly; a null type or any other text skips the room.
            if(room.getType()!=null&&room.getType().equals("厨房")){ //检测一个房间是不是厨房
                for(HomePieceOfFurniture m:furnitures){ //遍历所有的2D模型
                    String cal=m.getClazz();
                    if(cal==null||cal.isEmpty()){
                        continue;
                    }
                    // Pieces of any other class never reach the room test.
                    if(!cal.equals("tijiaoxian")){
                        continue;
                    }
                    if(isFurnitureInRoom(home,room,m)){
                        response.addInfo(room.getType()+"不建议使用踢脚线");
                        // Break stops this kitchen's scan at the first skirting piece found;
                        // further kitchens are still checked and can add the same message again.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only the piece's centre (x, y) is tested against the room shape, so a piece whose centre
     * lies just outside is not counted even if it overlaps the room.
     */
    private boolean isFurnitureInRoom(Home home,Room room,HomePieceOfFurniture m){ //判断模型是否落在某个房间中
        Shape shape = room.getShape();
        float x=m.getX();
        float y=m.getY();
        List<Level> cengList=home.getLevels();
        // Zero levels also lands in this branch; a single level or a null list skips the level
        // test.
        if(cengList!=null&&cengList.size()!=1){
            // Levels are compared by reference, so the room and the piece must hold the same Level
            // object.
            if(room.getLevel()==m.getLevel()){
                if(shape.contains(x, y)){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            if(shape.contains(x, y)){
                return true;
            }else{
                return false;
            }
        }
    }
}
