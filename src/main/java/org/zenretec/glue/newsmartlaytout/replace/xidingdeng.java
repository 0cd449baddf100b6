/*
 * Maps the clazz of the piece in a ReplaceResource to a Calculate through MappingCalculat and
 * returns that calculator's result for the resource's CalculateResource. The same clazz array
 * drives both the candidate-furniture lookup and getClazz, and isWarring returns a flag
 * initialised to true.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.Arrays;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.MappingCalculat;

public class xidingdeng extends AssitReplace  implements Replace{

	private String[] clazzs = {""};
	
	private boolean isWarring = true;

	public CalculateResult replace(ReplaceResource resource, List<String> replaceClazz) {
		

		HomePieceOfFurniture piece = resource.getPiece();
		String clazz = piece.getClazz();
		
		CalculateResource calculateResource = resource.getCalculateResource();

		Calculate calculate = null;
		try {
			calculate = MappingCalculat.getCaculate(clazz);
		} catch (Exception e) {
			System.err.println("" + piece.getCatalogId()
					+ "");
			// Wraps the lookup failure with its cause, after the catalog id has been written to
			// standard error to identify the piece.
			throw new IllegalArgumentException(e);
		}

		CalculateResult calculate2 = calculate.calculate(calculateResource);
		
		return calculate2;
	
	}
	public List<HomePieceOfFurniture> getReplaceFurnitures(ReplaceResource resource) {
		// The inherited two-argument overload does the candidate search, using this class's clazz
		// list.
		return this.getReplaceFurnitures(resource, Arrays.asList(clazzs));
	}
	
	@Override
	public boolean isWarring() {
		return isWarring;
	}
	@Override
	public List<String> getClazz() {
		return Arrays.asList(clazzs);
	}
}
