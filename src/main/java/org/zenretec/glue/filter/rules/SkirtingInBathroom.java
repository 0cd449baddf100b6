/*
 * Advises against skirting pieces in bathrooms. doFilter finds rooms typed "卫浴间" and scans all
 * furniture for class "tijiaoxian". It uses isFurnitureInRoom to decide whether each such piece
 * sits in the current room. Each bathroom adds the message at most once.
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
 * 此类表示检测卫生间是否摆放踢脚线模型
 *
 */
public class SkirtingInBathroom implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy(); //获取Home
        List<HomePieceOfFurniture> furnitures = home.getFurniture(); //获取家具
        for(Room room : home.getRooms()){
            if(room.getType()!=null&&room.getType().equals("卫浴间")){ //检测某个房间类型是否为卫浴间
                for(HomePieceOfFurniture m:furnitures){
                    String cal=m.getClazz();
                    if(cal==null||cal.isEmpty()){
                        continue;
                    }
                    // Only an exact class match continues to the room test.
                    if(!cal.equals("tijiaoxian")){
                        continue;
                    }
                    if(isFurnitureInRoom(home,room,m)){ //判断踢脚线模型是否摆放在卫浴间上
                        response.addInfo(room.getType()+"不建议使用踢脚线"); //如果摆放在卫浴间上建议人物不要使用这样的模型
                        // Break stops after the first skirting piece found in this room; two
                        // bathrooms that each contain one still add two identical messages.
                        break;
                    }
                }
            }
        }
    }
    /**
     * Tests the piece's centre point, not its whole outline, against the room's shape. With
     * several levels the room and the piece must also share the same Level object. With exactly
     * one level, or a null level list, levels are ignored.
     */
    public boolean isFurnitureInRoom(Home home,Room room,HomePieceOfFurniture m){
        Shape shape = room.getShape(); //获取房间形状
        float x=m.getX(); //获取模型的X坐标位置
        float y=m.getY(); //获取模型Y坐标位置
        List<Level> cengList=home.getLevels(); //获取家打开文件中的楼层
        // A home with zero levels also takes this branch, where levels are compared by reference,
        // so two null levels count as equal.
        if(cengList!=null&&cengList.size()!=1){
            if(room.getLevel()==m.getLevel()){
                // Shape.contains follows java.awt insideness rules, so a centre lying exactly on
                // some edges of the room outline may count as outside.
                if(shape.contains(x, y)){
                    return true; //如图判断这个模型落在的房间中，而且是在此房间所属的楼层中，那么返回true
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            if(shape.contains(x, y)){
                return true; //如果此房间只有一个楼层那么直接判断模型坐标能否落在房间形状中
            }else{
                return false;
            }
        }
    }
}
