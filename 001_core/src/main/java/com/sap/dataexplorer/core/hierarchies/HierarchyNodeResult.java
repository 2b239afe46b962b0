package com.sap.dataexplorer.core.hierarchies;

import java.util.List;

/**
 * Result of a {@link HierarchyNodeProvider#getChildrenNodes(java.util.List, ProgressMonitor, int)}
 * call.
 * 
 * @see HierarchyNodeProvider
 * @see HierarchyNode
 */
public interface HierarchyNodeResult {
	/**
	 * @return true in case the result set is only partial, i.e. there would be
	 * more nodes available for the given parent node path.
	 */
	public boolean isPartial();
	
	/**
	 * @return Child nodes belonging to the given parent node path; never null, i.e. in case
	 * the parent node path cannot be resolved returns an empty list
	 */
	public List<HierarchyNode> getHierarchyNodes();
}
