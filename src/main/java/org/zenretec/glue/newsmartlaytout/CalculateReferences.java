/*
 * Bundles the home, a reference catalogue piece and the home and room controllers handed to a
 * calculation. They are held in plain fields with getters and setters and no checks, so any of
 * them may be null.
 */
package org.zenretec.glue.newsmartlaytout;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.viewcontroller.HomeController;
import com.ralranor.sweethome3d.viewcontroller.RoomController;

public class CalculateReferences {
	Home home;
	PieceOfFurniture refFurniture;
	HomeController m_HomeController;
	RoomController m_RoomController;
	/**
	 * Arguments are stored as given; nothing is copied or validated.
	 */
	public CalculateReferences(Home home, PieceOfFurniture refFurniture, HomeController homeController, RoomController roomController) {
		this.home = home;
		this.refFurniture = refFurniture;
		this.m_HomeController = homeController;
		this.m_RoomController = roomController;
	}
	public Home getHome() {
		return home;
	}
	public void setHome(Home home) {
		this.home = home;
	}
	public PieceOfFurniture getRefFurniture() {
		return refFurniture;
	}
	public void setRefFurniture(PieceOfFurniture refFurniture) {
		this.refFurniture = refFurniture;
	}
	public HomeController getHomeController() {
		return m_HomeController;
	}
	public void setHomeController(HomeController homeController) {
		this.m_HomeController = homeController;
	}
	public RoomController getRoomController() {
		return m_RoomController;
	}
	public void setRoomController(RoomController roomController) {
		this.m_RoomController = roomController;
	}
}
