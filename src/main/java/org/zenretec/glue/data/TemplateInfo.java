/*
 * Builds a JSON summary of a home with Gson: one entry per typed room (area, center, colors,
 * texture counts, furniture inside it), plus home-wide counts of furniture catalog IDs and of
 * texture names. The constructor runs the whole build once, and toString serializes the result.
 * initdata must run first, because it creates the three arrays that the other build methods append
 * to and links them into the root object. statistic is the shared counter that every tally goes
 * through.
 */
package org.zenretec.glue.data;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.HomeTexture;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateInfo {
	/**
	 * Root object; the arrays below are linked into it by reference, so appending to them after
	 * initdata changes what toString prints.
	 */
	private JsonObject data = null;
	private JsonArray content = null;
	private JsonArray furnitures = null;
	private JsonArray textures = null;
	
	private Home home = null;
	private HomeController controller = null;
	
	/**
	 * Furniture whose class is in this list is merged into one counted entry per catalog ID inside
	 * each room entry, instead of one entry per piece with its size.
	 */
	private String[] uniqueClazz = new String[] {"","tongdeng","shigaobandiaoding","pingpudiaoding","","dingbugoujian"};
	
	public TemplateInfo(Home home,HomeController controller){
		this.home = home;
		this.controller = controller;
		importTemplateData(home,controller);
	}
	/**
	 * Order matters: until initdata has run, content, furnitures and textures are null, and each
	 * add method would fail on its first append.
	 */
	private void importTemplateData(Home home,HomeController controller){
		initdata();
		addContent(home, controller);
		addFurnitures(home);
		addTextures(home, controller);
	}
	/**
	 * Home-wide texture tally: for each room it counts the textures on the wall sides that room
	 * touches, then its floor and ceiling textures, all into one map.
	 */
	private void addTextures(Home home,HomeController controller){
		List<Room> rooms = home.getRooms();
	    Map<String, Integer> tmpData = new HashMap<String, Integer>();
	    
	    for(Room room : rooms) {
	      List<Room> tmp = new ArrayList<Room>();
	      tmp.add(room);
	      // Rooms are passed one at a time in a single-item list, so each call returns only the
	      // wall sides around that room.
	      List wallsides = controller.getRoomController().getRoomsWallSides(tmp, null);
	      for (Object object : wallsides) {
	          RoomController.WallSide wallside = (RoomController.WallSide)object;
	          Wall wall = wallside.getWall();        
	        // Side 0 is read as the left side and side 1 as the right side; any other side value
	        // adds nothing.
	        if ( wallside.getSide() == 0 && wall.getLeftSideTexture() != null) {
	            statistic(tmpData,wall.getLeftSideTexture().getName());
	          } else if ( wallside.getSide() == 1 && wall.getRightSideTexture() != null) {
	            statistic(tmpData,wall.getRightSideTexture().getName());
	          }
	      }
	      HomeTexture floor = room.getFloorTexture();
	      
	      if ( floor != null ) {
	        statistic(tmpData, floor.getName());
	      }
	      
	      HomeTexture celiling = room.getCeilingTexture();
	      if ( celiling != null ) {
	        statistic(tmpData,celiling.getName());
	      }
	    }
	    
	    // Null or empty names are dropped. Example: two wall sides textured "brick" and a floor
	    // textured "tile" give brick=2 and tile=1. Entries come out in HashMap order, not in the
	    // order they were met.
	    for(String key : tmpData.keySet()) {
	      if ( key != null && key.length() > 0) {
	        JsonObject obj = new JsonObject();
	        obj.addProperty("", key);
	        obj.addProperty("count", tmpData.get(key));
	        textures.add(obj);
	      }
	    }
	}
	/**
	 * Counts catalog IDs of all furniture except doors and windows, across the whole home and
	 * without regard to rooms.
	 */
	private void addFurnitures(Home home){
		List<HomePieceOfFurniture> furniture = home.getFurniture();
	    
	    Map<String,Integer> mapDat = new HashMap<String,Integer>();
	    for ( HomePieceOfFurniture furn : furniture ) {
	      if ( !furn.isDoorOrWindow() ) {
	        statistic(mapDat, furn.getCatalogId());
	      }
	    }
	    for(String key : mapDat.keySet()) {
	      if ( key != null && key.length() > 0) {
	        JsonObject obj = new JsonObject();
	        obj.addProperty("", key);
	        obj.addProperty("count", mapDat.get(key));
	        furnitures.add(obj);
	      }
	    }
	}
	/**
	 * Rooms whose type is null get no entry at all. Texture counts and colors here are kept
	 * separately for each room, unlike the home-wide tally in addTextures.
	 */
	private void addContent(Home home,HomeController controller){
		List<Room> rooms = home.getRooms();
	    List<HomePieceOfFurniture> furniture = home.getFurniture();
	    for (Room room : rooms) {
	      JsonObject roomObj = new JsonObject();

	      JsonArray _textures = new JsonArray();
	      JsonArray _furnitures = new JsonArray();
	      JsonArray _colors = new JsonArray();

	      String name = room.getType();
	      if ( name != null ) {
	    	  roomObj.addProperty("roomtype", name);
	    	  roomObj.addProperty("area",room.getArea());
	    	  roomObj.addProperty("location", room.getXCenter()+","+room.getYCenter());
	    	  roomObj.addProperty("", room.getUuid());
	        
	     // textures
	          List<Room> tmp = new ArrayList<Room>();
	          tmp.add(room);
	          List wallsides = controller.getRoomController().getRoomsWallSides(tmp, null);
	          // A fresh map for each room, so the counts never carry over from one room to the
	          // next.
	          Map<String, Integer> tmpData = new HashMap<String, Integer>();
	          for (Object object : wallsides) {
	            RoomController.WallSide wallside = (RoomController.WallSide)object;
	            Wall wall = wallside.getWall();
	            JsonObject color = new JsonObject();
	            
	            // A color entry is added for each wall side that has a color, so two sides with
	            // the same color give two entries rather than a count.
	            Integer _color = 0;
	            if ( wallside.getSide() == 0 && wall.getLeftSideColor() != null) {
	              _color = wall.getLeftSideColor();
	              color.addProperty("part", "wall");
	              color.addProperty("value", _color);
	              _colors.add(color);
	            } else if ( wallside.getSide() == 1 && wall.getRightSideColor() != null ) {
	              _color = wall.getRightSideColor();
	              color.addProperty("part", "wall");
	              color.addProperty("value", _color);
	              _colors.add(color);
	            }
	            
	            Integer __color = null;
	            
	            if ( wallside.getSide() == 0 && wall.getLeftSideTexture() != null) {
	              statistic(tmpData,wall.getLeftSideTexture().getName());
	            } else if ( wallside.getSide() == 1 && wall.getRightSideTexture() != null ) {
	              statistic(tmpData,wall.getRightSideTexture().getName());
	            }
	          }

	        HomeTexture floor = room.getFloorTexture();
	        Integer __color = room.getFloorColor();
	        
	        JsonObject color = null;
	        
            // The floor color is only reported while the floor is visible, but the floor texture
            // below is counted either way; the ceiling follows the same rule.
            if ( room.isFloorVisible() ) {
            	if ( __color != null ) {
                    color = new JsonObject();
                    color.addProperty("part", "floor");
                    color.addProperty("value", __color);
                    _colors.add(color);
            	}
            }

            if ( floor != null ) {
              statistic(tmpData,floor.getName());
            }

            HomeTexture celiling = room.getCeilingTexture();
            __color = room.getCeilingColor();
            
            if ( room.isCeilingVisible() ) {
            	if ( __color != null ) {
                    color = new JsonObject();
                    color.addProperty("part", "ceiling");
                    color.addProperty("value", __color);
                    _colors.add(color);
            	}
            }

            if ( celiling != null ) {
              statistic(tmpData,celiling.getName());
            }

            // Unlike the home-wide loops, this one keeps null keys, so a texture without a name
            // still shows up here with its count.
            for(String key : tmpData.keySet()) {
              JsonObject obj = new JsonObject();
              obj.addProperty("", key);
              obj.addProperty("count", tmpData.get(key));
              _textures.add(obj);
            }
           
            // mapClazz remembers one class per catalog ID; if pieces with the same ID have
            // different classes, the last piece seen decides.
            Map<String,Integer> mapNumber = new HashMap<String,Integer>();
            Map<String,String> mapClazz = new HashMap<String,String>();
            List<String> ultraList = Arrays.asList(uniqueClazz);
            for ( HomePieceOfFurniture furn : furniture ) {
              // 判断这个模型在不在这个房间
              if ( !controller.getPlanController().isFurnitureInRoom(room, furn)) continue;
              if ( !furn.isDoorOrWindow() ) {
                String clazz = furn.getClazz();
                // A listed class is only counted here; its entries are appended after the
                // individual pieces once the loop ends.
                if ( ultraList.contains(clazz)) {
                  String id = furn.getCatalogId();
                  statistic(mapNumber,id);
                  mapClazz.put(id, furn.getClazz());
                } else {
                  JsonObject obj = new JsonObject();
                  String id = furn.getCatalogId();
                  float width = furn.getWidth();
                  float height = furn.getHeight();
                  float depth = furn.getDepth();
                  
                  obj.addProperty("",id);
                  obj.addProperty("clazz",clazz);
                  obj.addProperty("width",width);
                  obj.addProperty("height",height);
                  obj.addProperty("depth",depth);
                  _furnitures.add(obj);
                }
              }
            }
            // Aggregated entries carry a count and no dimensions, so readers of the room's
            // furnitures array must handle both shapes.
            if ( !mapNumber.isEmpty() ) {
              for(String key : mapNumber.keySet()) {
                if (key != null && key.length() > 0 ) {
                  JsonObject obj = new JsonObject();
                  obj.addProperty("",key);
                  obj.addProperty("clazz", mapClazz.get(key));
                  obj.addProperty("count", mapNumber.get(key));
                  _furnitures.add(obj);
                }
              }
            }
	        
	        roomObj.add("textures", _textures);
	        roomObj.add("furnitures", _furnitures);
	        roomObj.add("colors",_colors);
	        
	        content.add(roomObj);
	      }
	    }
	}
	/**
	 * Builds a fresh root and arrays, so calling it again would discard everything collected so
	 * far.
	 */
	private void initdata(){
		data = new JsonObject();
		content = new JsonArray();
		furnitures = new JsonArray();
		textures = new JsonArray();
		
		data.addProperty("", "");
		data.addProperty("name", "name");
		data.add("content", content);
		data.add("furnitures", furnitures);
		data.add("textures", textures);
	}
	public String toString(){
		return data.toString();
	}
	/**
	 * Raises the count for name by one, starting at 1. A null name is a valid HashMap key, so it
	 * is counted like any other name, and only the loops that check for null drop it.
	 */
	public void statistic(Map<String, Integer> tmpData, String name) {
        Integer value = tmpData.get(name);
        tmpData.put(name, (value == null) ? 1 : value + 1);
    }
}
