/*
 * Carries the pieces a calculation produced; the list stays null until setResult is called.
 */
package org.zenretec.glue.newsmartlaytout;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.List;

public class CalculateResult{
	List<HomePieceOfFurniture> result;

	public List<HomePieceOfFurniture> getResult() {
		return result;
	}

	public void setResult(List<HomePieceOfFurniture> result) {
		this.result = result;
	}
}
