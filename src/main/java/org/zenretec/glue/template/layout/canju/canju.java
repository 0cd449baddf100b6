/*
 * Works out placements for the selected piece in the room that getCacluateRoom picks for it.
 * Pieces in that room that pass the class test become references, and locateFurnitures puts one
 * copy of the selected piece on top of each, at the reference's x and y. When no reference is
 * collected, the selected piece is recreated with its own position, elevation, size and angle, so
 * the result then holds exactly one entry.
 */
package org.zenretec.glue.template.layout.canju;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

public class canju extends AssitCalculate implements Calculate {

	private String[] refClazzs = new String[] {""};
	
	@Override
	public CalculateResult calculate(CalculateResource recouce) {
		CalculateResult ret = new CalculateResult();
		List<HomePieceOfFurniture> list= new ArrayList<HomePieceOfFurniture>();
		CalculateReferences references=recouce.getReferences();
		HomePieceOfFurniture selFur=recouce.getResource();
		
		List<Room> rooms = new ArrayList<Room>();
		Home home=references.getHome();
		
		// Only this one room is added, so the loop below runs once.
		rooms.add(getCacluateRoom(selFur, home));
		
		// This list is declared outside the room loop and never cleared between rooms.
		List<HomePieceOfFurniture> referes = new ArrayList<HomePieceOfFurniture>();

		for (Room room : rooms) {
			List<HomePieceOfFurniture> hpofs = getFurnituresInRoom(home, room);// 房间内家具
			for (HomePieceOfFurniture hpof : hpofs) {
				if (hpof.getClazz() != null && !hpof.getClazz().isEmpty() && hpof.getClazz().equals("")) {
					referes.add(hpof);
				} 
			}
			if(!referes.isEmpty()){
				ArrayList<HomePieceOfFurniture> furnituresAll = new ArrayList<>();
				locateFurnitures(referes, furnituresAll,selFur,room,false);
				list.addAll(furnituresAll);
			}else {
				// This fallback copies every value from the selected piece itself.
				list.add(createFurniture(selFur, selFur.getX(), selFur.getY(), selFur.getElevation(), selFur.getWidth(), selFur.getDepth(), selFur.getHeight(),selFur.getAngle())); 
			}
		}
		ret.setResult(list);
		return ret;
	}

	/**
	 * Appends to the given list and returns that same list, and the room and boolean arguments are
	 * not read. Each copy keeps the selected piece's width, depth, height and angle, with z set to
	 * the reference's elevation plus height. For example, elevation 0 and height 75 give z 75.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> referes, List<HomePieceOfFurniture> list, HomePieceOfFurniture selFur, Room room, boolean b) {
		for (HomePieceOfFurniture homePieceOfFurniture : referes) {
			float z=homePieceOfFurniture.getElevation()+homePieceOfFurniture.getHeight();
			
			list.add(createFurniture(selFur, homePieceOfFurniture.getX(), homePieceOfFurniture.getY(), z,selFur.getWidth(), selFur.getDepth(), selFur.getHeight(),selFur.getAngle()));
			
		}
		return list;
	
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}
}
