package com.sap.dataexplorer.core.hierarchies;

import com.sap.dataexplorer.core.dataprovider.QueryObject;

/**
 * Represents a parent-child based hierarchy that can be visualized by a {@link HierarchyNodeProvider}
 * in the hierarchy tree. A parent-child hierarchy consists of nodes and a hierarchical structure which
 * defines the whole hierarchy. Each node is uniquely identified by its key, the caption is used for visualization
 * purposes. A parent-key representing the parent node of a node tells whether the
 * node is located on the root level of the hierarchy or on a deeper, i.e. more nested, one.
 * 
 * <p>Use the {@link HierarchyFactory#createParentChildHierarchy(String, QueryObject, QueryObject, QueryObject)} method 
 * to obtain a new instance of this type</p>
 *
 * @see HierarchyFactory
 * @see HierarchyNodeProvider
 */
public interface ParentChildHierarchy extends Hierarchy {
	/**
	 * @return The dimension attribute representing the keys used for
	 * unique identification of hierarchy nodes
	 */
	public QueryObject getKeyAttribute();
	
	/**
	 * @return The dimension attribute representing the parent keys used
	 * for unique identification of a parent node; root nodes are the ones with
	 * the parent key set to NULL
	 */
	public QueryObject getParentKeyAttribute();
	
	/**
	 * @return The dimension attribute representing the captions, i.e. 
	 * descriptions, etc., of the hierarchy nodes
	 */
	public QueryObject getCaptionAttribute();
}
