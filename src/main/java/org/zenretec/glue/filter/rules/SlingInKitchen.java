/*
 * Advises against the class "zhengtidiaoding" in kitchens. doFilter finds rooms typed "厨房" and
 * scans all furniture for that exact class. It asks isFurnitureInRoom whether the piece's centre
 * lies in the room, on the same level when the home has several levels. The first hit per kitchen
 * adds one message.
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
 * 此类表示检测厨房是否使用吊顶
 */
public class SlingInKitchen implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy();
        List<HomePieceOfFurniture> furnitures = home.getFurniture(); //获取家具
        for(Room room : home.getRooms()){ //遍历所有房间形状，目的找出是否有厨房房间
            // Room type must equal "厨房" exactly; null types are skipped before comparing.
            if(room.getType()!=null&&room.getType().equals("厨房")){ //如果发现是厨房
                for(HomePieceOfFurniture m:furnitures){ //遍历2D中的模型
                    String cal=m.getClazz();
                    if(cal==null||cal.isEmpty()){
                        continue;
                    }
                    // Only this exact class continues; null or empty classes were already skipped
                    // above.
                    if(!cal.equals("zhengtidiaoding")){
                        continue;
                    }
                    //如果不为空判断它感应区(也就是为一个平面)站在那个房间里
                    if(isFurnitureInRoom(home,room,m)){
                        response.addInfo(room.getType()+"不建议使用整体吊顶"); //那么就在房间中发现了一个吊顶模型
                        // Break stops after one message for this kitchen; other kitchens are still
                        // checked.
                        break;
                    }
                }
            }
        }
    }
    /**
     * Decides membership from the piece's centre point alone, so a large piece mostly outside the
     * room still counts if its centre is inside.
     */
    private boolean isFurnitureInRoom(Home home,Room room,HomePieceOfFurniture m){ //判断模型形状是否在某个房间中
        Shape shape = room.getShape();
        float x=m.getX();
        float y=m.getY();
        List<Level> cengList=home.getLevels();
        // Zero levels also takes this branch; exactly one level, or a null list, tests the shape
        // only.
        if(cengList!=null&&cengList.size()!=1){ //判断他们楼层是否一样
            // The Level objects are compared by reference, not with equals.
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
