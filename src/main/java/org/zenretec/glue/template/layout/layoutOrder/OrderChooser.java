/*
 * Picks a furniture placement order for a room by turning its type into a package name and a
 * sequence class name, then loading that class by reflection. mapRoomType translates the type and
 * getFurnitureOrder derives the class name. getOrder then instantiates the class through its
 * no-argument constructor and returns null whenever any step fails.
 */
package org.zenretec.glue.template.layout.layoutOrder;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.HashMap;
import java.util.Map;

public class OrderChooser {

    /**
     * 根据房间类型选择具体的家具摆放顺序，找不到时返回null
     */
    public static Order getOrder(Room room, Map<HomePieceOfFurniture, HashMap<String, String>> homeToLayoutMap) {
        // A room with no type skips mapRoomType, so the lookup below fails and null is
        // returned.
        String type = room.getType();
        Order order = null;
        String orderName = type == null ? null : mapRoomType(type);
        // Only "kecanting" gets a class name; for any other package name, including null, the name
        // is null.
        String sequenceName = getFurnitureOrder(orderName, homeToLayoutMap);
        try {
            // For type "客餐厅" this loads
            // org.zenretec.glue.template.layout.layoutOrder.kecanting.kecanting1. Any failure,
            // such as a missing class or one that isn't an Order, is caught and leaves order null.
            order = (Order) Class.forName("org.zenretec.glue.template.layout.layoutOrder." +orderName+"."+sequenceName).newInstance();
        } catch (Exception e) {
            System.out.println("can't find "+sequenceName+" in "+type);
        }
        return order;
    }

    private static String getFurnitureOrder(String orderName, Map<HomePieceOfFurniture, HashMap<String, String>> homeToLayoutMap) {
        String result = null;
        // Putting the constant first keeps a null orderName from throwing.
        if("kecanting".equals(orderName)) {
            result = "kecanting" + 1;
        }
        return result;
    }

    /**
     * 将中文房间类型转成英文包名，用于加载对应的摆放顺序类
     */
    private static String mapRoomType(String type) {
        String result = null;
        // Only exact string matches count; an unknown type returns null.
        if (type.equals("客厅")) {
            result = "keting";
        } else if (type.equals("客餐厅")) {
            result = "kecanting";
        } else if (type.equals("餐厅")) {
            result = "canting";
        } else if (type.equals("主卧")) {
            result = "zhuwo";
        } else if (type.equals("次卧")) {
            result = "ciwo";
        } else if (type.equals("厨房")) {
            result = "chufang";
        } else if (type.equals("开放式厨房餐厅")) {
            result = "kaifangshichufangcanting";
        } else if (type.equals("卫生间")) {
            result = "weishengjian";
        } else if (type.equals("主卫")) {
            result = "zhuwei";
        } else if (type.equals("次卫")) {
            result = "ciwei";
        } else if (type.equals("客卫")) {
            result = "kewei";
        } else if (type.equals("书房")) {
            result = "shufang";
        } else if (type.equals("儿童房")) {
            result = "ertongfang";
        } else if (type.equals("玄关")) {
            result = "xuanguan";
        } else if (type.equals("阳台")) {
            result = "yangtai";
        } else if (type.equals("门厅")) {
            result = "menting";
        } else if (type.equals("储物间")) {
            result = "chuwujian";
        } else if (type.equals("其他")) {
            result = "qita";
        }
        return result;
    }
}
