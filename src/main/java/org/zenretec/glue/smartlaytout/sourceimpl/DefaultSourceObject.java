/*
 * Concrete SourceObject with no behaviour of its own; its only constructor passes the category and
 * layout feature unchanged to the SourceObject constructor.
 */
package org.zenretec.glue.smartlaytout.sourceimpl;

import org.zenretec.glue.smartlaytout.GCategory;
import org.zenretec.glue.smartlaytout.LayoutFeature;
import org.zenretec.glue.smartlaytout.SourceObject;

public class DefaultSourceObject extends SourceObject {

	public DefaultSourceObject(GCategory category, LayoutFeature feature) {
		super(category, feature);
	}

}
