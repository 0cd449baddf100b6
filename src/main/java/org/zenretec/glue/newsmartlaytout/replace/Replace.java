/*
 * Contract for a replacer: it runs the replacement for a resource, lists the matching furniture,
 * exposes its clazz names and reports a flag.
 */
package org.zenretec.glue.newsmartlaytout.replace;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.List;

import org.zenretec.glue.newsmartlaytout.CalculateResult;

public interface Replace {

    public CalculateResult replace(ReplaceResource cr, List<String> parameter);

    public List<HomePieceOfFurniture> getReplaceFurnitures(ReplaceResource cr);

    public boolean isWarring();

    public List<String> getClazz();
}
