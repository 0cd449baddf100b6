/*
 * Holds scene data as four lists of string-keyed maps for walls, furnitures, camera and rooms,
 * each read and replaced through a getter and setter pair.
 */
package org.zenretec.glue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneInfoBean {

	/**
	 * Each list starts empty rather than null; the setters store the caller's list reference
	 * itself, and the getters return that same list.
	 */
	private List<Map<String, Object>> walls = new ArrayList<>();

	private List<Map<String, Object>> furnitures = new ArrayList<>();

	private List<Map<String, Object>> camera = new ArrayList<>();

	private List<Map<String, Object>> rooms = new ArrayList<>();

	public List<Map<String, Object>> getWalls() {
		return walls;
	}

	public void setWalls(List<Map<String, Object>> walls) {
		this.walls = walls;
	}

	public List<Map<String, Object>> getFurnitures() {
		return furnitures;
	}

	public void setFurnitures(List<Map<String, Object>> furnitures) {
		this.furnitures = furnitures;
	}

	public List<Map<String, Object>> getCamera() {
		return camera;
	}

	public void setCamera(List<Map<String, Object>> camera) {
		this.camera = camera;
	}

	public List<Map<String, Object>> getRooms() {
		return rooms;
	}

	public void setRooms(List<Map<String, Object>> rooms) {
		this.rooms = rooms;
	}

}
