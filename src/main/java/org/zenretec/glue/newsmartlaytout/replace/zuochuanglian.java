/*
 * Maps the piece's class to a Calculate through MappingCalculat and returns that Calculate's
 * result for the piece's CalculateResource. A lookup error becomes IllegalArgumentException. The
 * two class names in clazzs drive AssitReplace's furniture selection and getClazz, while isWarring
 * reports true.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.Arrays;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.MappingCalculat;

public class zuochuanglian extends AssitReplace implements Replace {

	/**
	 * Shared by getReplaceFurnitures and getClazz through fixed-size list views of this array.
	 */
	private String[] clazzs = { "zuochuanglian", "zhengtichuanglian" };

	private boolean isWarring = true;

	public CalculateResult replace(ReplaceResource r, List<String> warr) {
		final HomePieceOfFurniture piece = r.getPiece();

		String clazz = piece.getClazz();

		CalculateResource resource = r.getCalculateResource();

		Calculate calculate = null;
		try {
			// The choice of calculation follows piece.getClazz(), so a class outside clazzs can
			// still resolve here.
			calculate = MappingCalculat.getCaculate(clazz);
		} catch (Exception e) {
			System.err
					.println("" + piece.getCatalogId() + "");
			// Any exception from the lookup aborts replace after the catalog id is written to
			// standard error.
			throw new IllegalArgumentException(e);
		}

		return calculate.calculate(resource);

	}

	public List<HomePieceOfFurniture> getReplaceFurnitures(ReplaceResource r) {
		return super.getReplaceFurnitures(r, Arrays.asList(clazzs));
	}

	@Override
	public boolean isWarring() {
		return isWarring;
	}

	@Override
	public List<String> getClazz() {
		return Arrays.asList(clazzs);
	}

}// --------zuochuanglian.java [end]
