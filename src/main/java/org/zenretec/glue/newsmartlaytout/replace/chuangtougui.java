/*
 * Replacer that looks up a Calculate by the clazz of the resource's piece and returns what it
 * computes from the resource's CalculateResource. The clazzs array backs both getReplaceFurnitures
 * and getClazz, and isWarring always answers true.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.Arrays;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.MappingCalculat;

/**
 * 床头柜
 */
public class chuangtougui extends AssitReplace implements Replace {
    /**
     * A non-empty array means the base getReplaceFurnitures returns a list, possibly empty, never
     * null.
     */
    private String[] clazzs = {""};
    private boolean isWarring = true;

    @Override
    public CalculateResult replace(ReplaceResource cr, List<String> parameter) {
        HomePieceOfFurniture piece = cr.getPiece();
        String clazz = piece.getClazz();
        CalculateResource calculateResource = cr.getCalculateResource();
        Calculate calculate = null;
        // A throwing lookup writes the catalog id to standard error and escalates as
        // IllegalArgumentException. The parameter argument plays no part.
        try {
            calculate = MappingCalculat.getCaculate(clazz);
        } catch (Exception e) {
            System.err.println("" + piece.getCatalogId() + "");
            throw new IllegalArgumentException(e);
        }
        return calculate.calculate(calculateResource);
    }

    @Override
    public List<HomePieceOfFurniture> getReplaceFurnitures(ReplaceResource cr) {
        return this.getReplaceFurnitures(cr, Arrays.asList(clazzs));
    }

    @Override
    public boolean isWarring() {
        return this.isWarring;
    }

    @Override
    public List<String> getClazz() {
        return Arrays.asList(clazzs);
    }
}
