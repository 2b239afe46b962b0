/*
 * Pairs the child nodes built by a provider with the partial flag taken from the query result; the
 * list reference is stored and returned as given.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.hierarchies.HierarchyNode;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeResult;

import java.util.List;

public class HierarchyNodeResultImpl implements HierarchyNodeResult {
	
	private List<HierarchyNode> hierarchyNodes;
	private boolean partial;
	
	public HierarchyNodeResultImpl(List<HierarchyNode> hierarchyNodes, boolean partial) {
		this.hierarchyNodes = hierarchyNodes;
		this.partial = partial;
	}

	@Override
	public List<HierarchyNode> getHierarchyNodes() {
		return this.hierarchyNodes;
	}

	@Override
	public boolean isPartial() {
		return this.partial;
	}
}
