/*
 * Feeds the hierarchy tree viewer: a List input supplies the root nodes, and each
 * HierarchyTreeNode supplies its own children list.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.ui.controls.swt.jface.TreeContentProvider;

import java.util.List;

public class HierarchyTreeContentProvider extends TreeContentProvider {

	@Override
	public boolean hasChildren(Object element) {

		if (element instanceof HierarchyTreeNode) {

			HierarchyTreeNode hierarchyNode = (HierarchyTreeNode) element;

			// Only a null list counts as no children; an empty list still reports true.
			if (hierarchyNode.getChildren() != null)
				return true;
			else
				return false;

		} else
			return false;
	}


	@Override
	public Object[] getChildren(Object parentElement) {

		// The list's elements are returned as they are, without checking that they are nodes.
		if (parentElement instanceof List<?>)
			return ((List<HierarchyTreeNode>) parentElement).toArray();

		if (parentElement instanceof HierarchyTreeNode)
			return ((HierarchyTreeNode) parentElement).getChildren().toArray();

		return new Object[]{};
	}
}
