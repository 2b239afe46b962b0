package com.sap.dataexplorer.core.hierarchies;

import com.sap.dataexplorer.core.dataprovider.QueryObject;

/**
 * Represents a single hierarchy level inside a level-based dimension.
 * 
 * @see LevelBasedHierarchy
 * @see ParentChildHierarchy
 */
public interface Level {
	/**
	 * @return name of the level
	 */
	public String getName();
	
	/**
	 * @return The dimension attribute representing
	 * the descriptions, i.e. captions, of the level members
	 */
	public QueryObject getCaptionAttribute();
	
	/**
	 * @return The dimension attribute representing
	 * the keys, i.e. normally the IDs, of the level members
	 */
	public QueryObject getKeyAttribute();
}
