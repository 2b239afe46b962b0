package com.sap.dataexplorer.core.hierarchies;

import com.sap.dataexplorer.core.dataprovider.QueryObject;

import java.util.List;

/**
 * <p>Represents a hierarchy (e.g. a level-based one or a parent-child one) 
 * that can be visualized by a {@link HierarchyNodeProvider} in the hierarchy tree.</p>
 * 
 * <p>Clients should not implement this interface, but instead use the {@link HierarchyFactory}
 * to obtain implementations.</p>
 * 
 *  @see HierarchyFactory
 *  @see LevelBasedHierarchy
 */
public interface Hierarchy {
	/**
	 * @return The name of the hierarchy
	 */
	public String getName();
	
	/**
	 * @return The list of attributes which are associated with this hierarchy 
	 * and will be shown in a table
	 */
	public List<QueryObject> getAttributes();
}
