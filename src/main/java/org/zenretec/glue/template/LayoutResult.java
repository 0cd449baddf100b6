/*
 * Mutable holder for the list of placed pieces a Layout returns; the list is stored by reference
 * and stays null until setResult runs.
 */
package org.zenretec.glue.template;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.List;

public class LayoutResult{
	
	List<HomePieceOfFurniture> result;

	public List<HomePieceOfFurniture> getResult() {
		return result;
	}

	public void setResult(List<HomePieceOfFurniture> result) {
		this.result = result;
	}
	

}
