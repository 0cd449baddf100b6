package org.zenretec.glue.smartlaytout;

/**
 * An object to lay out: its category and its layout feature.
 */
public abstract class SourceObject {
	protected GCategory m_category;
	protected LayoutFeature m_feature;

	public SourceObject(GCategory category, LayoutFeature feature) {
		this.m_category = category;
		this.m_feature = feature;
	}
}
