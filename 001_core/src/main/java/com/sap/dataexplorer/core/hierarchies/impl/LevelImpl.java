/*
 * Pairs the key and caption attributes of one level; the level name is not stored but read from
 * the caption attribute's caption on each call.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.hierarchies.Level;

/**
 * Implementation of a {@link Level}.
 * 
 * @see Level
 * @see LevelBasedHierarchy
 */
public class LevelImpl implements Level {
	private QueryObject captionAttribute;
	private QueryObject keyAttribute;
	
	public LevelImpl(QueryObject keyAttribute, QueryObject captionAttribute) {
		this.keyAttribute = keyAttribute;
		this.captionAttribute = captionAttribute;
	}

	@Override
	public String getName() {
		// Throws NullPointerException while the caption attribute is null; replacing it through
		// setCaptionAttribute also changes the level's name.
		return captionAttribute.getCaption();
	}

	@Override
	public QueryObject getCaptionAttribute() {
		return captionAttribute;
	}

	@Override
	public QueryObject getKeyAttribute() {
		return keyAttribute;
	}

	public void setCaptionAttribute(QueryObject captionAttribute) {
		this.captionAttribute = captionAttribute;
	}

	public void setKeyAttribute(QueryObject keyAttribute) {
		this.keyAttribute = keyAttribute;
	}
}
