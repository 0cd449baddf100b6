/*
 * Supplies a named furniture sequence; OrderChooser loads implementations by class name through
 * reflection.
 */
package org.zenretec.glue.template.layout.layoutOrder;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.LinkedHashMap;
import java.util.List;

public interface Order {

    /**
     * 返回家具摆放序列，按插入顺序依次摆放
     */
    LinkedHashMap<String,List<HomePieceOfFurniture>> getSequence();
}
