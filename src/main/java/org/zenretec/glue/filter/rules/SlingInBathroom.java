/*
 * Advises against the class "zhengtidiaoding" in bathrooms. doFilter finds rooms typed "卫浴间",
 * scans all furniture for that exact class, and asks isFurnitureInRoom whether each such piece
 * lies in the room. The first hit in each room adds one message.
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
 * 此类表示检测卫生间是否使用吊顶
 */
public class SlingInBathroom implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        for(Room room : home.getRooms()){
            // A null or differently spelled room type skips the room.
            if(room.getType()!=null&&room.getType().equals("卫浴间")){ //检测房间类型是否为卫浴间
                for(HomePieceOfFurniture m:furnitures){
                    String cal=m.getClazz();
                    if(cal==null||cal.isEmpty()){
                        continue;
                    }
                    if(!cal.equals("zhengtidiaoding")){ //摆放的是否是整体吊顶
                        continue;
                    }
                    //如果不为空判断它感应区(也就是为一个平面)站在那个房间里
                    if(isFurnitureInRoom(home,room,m)){
                        response.addInfo(room.getType()+"不建议使用整体吊顶"); //那么就在房间中发现了一个吊顶模型
                        // Break ends this room's scan, so several such pieces in one bathroom give
                        // one message, while each further bathroom can add its own.
                        break;
                    }
                }
            }
        }
    }
    //以下代码中的全是判断检测一个吊顶模型是否站在某个房间中（要考虑到楼层的检测）
    private boolean isFurnitureInRoom(Home home,Room room,HomePieceOfFurniture m){
        // The piece counts as inside when its centre point lies in the room shape. Example: a
        // piece centred at (100, 100) in a room spanning 0 to 200 on both axes is inside.
        Shape shape = room.getShape();
        float x=m.getX();
        float y=m.getY();
        List<Level> cengList=home.getLevels();
        // With several levels, or with zero levels, the room and the piece must also hold the same
        // Level reference; a single level or a null list skips that test.
        if(cengList!=null&&cengList.size()!=1){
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
