/*
 * Read-only view of one node in a displayed hierarchy: its value and description columns, its
 * parent, its level, its children and its display type.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import java.util.List;

public interface HierarchyTreeNode {

	public HierarchyTreeNode getParent();

	public String getDescription();

	public String getValue();

	public int getLevelNumber();

	public boolean isWithChildren();

	public List<HierarchyTreeNode> getChildren();

	public HierarchyTreeNodeType getNodeType();

}
