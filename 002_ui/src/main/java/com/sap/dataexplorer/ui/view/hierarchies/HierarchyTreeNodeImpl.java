/*
 * Mutable HierarchyTreeNode whose parent, value and description come from the constructor and can
 * be changed by setters; the level number starts at 0 and the node type at DEFAULT.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import java.util.ArrayList;
import java.util.List;

public class HierarchyTreeNodeImpl implements HierarchyTreeNode {

	HierarchyTreeNode parent;
	String value;
	String description;
	int levelNumber;
	/**
	 * Never null and never replaced; it only grows through addChild and addChildren, and neither
	 * checks for duplicates.
	 */
	List<HierarchyTreeNode> children = new ArrayList<HierarchyTreeNode>();
	boolean isDisabled;
	private HierarchyTreeNodeType nodeType = HierarchyTreeNodeType.DEFAULT;

	public HierarchyTreeNodeImpl(HierarchyTreeNode parent, String value, String description) {
		super();
		this.parent = parent;
		this.value = value;
		this.description = description;
	}

	@Override
	public HierarchyTreeNode getParent() {
		return parent;
	}

	public void setParent(HierarchyTreeNode parent) {
		this.parent = parent;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getLevelNumber() {
		return levelNumber;
	}

	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}


	@Override
	public List<HierarchyTreeNode> getChildren() {
		// Returns the live list, so any change a caller makes to it changes this node's children
		// directly.
		return children;
	}

	/**
	 * Does not set the added node's parent; the caller passes the parent to the child's
	 * constructor or calls setParent.
	 */
	public void addChild(HierarchyTreeNode children) {
		this.children.add(children);
	}

	public void addChildren(List<HierarchyTreeNode> children) {
		this.children.addAll(children);
	}

	@Override
	public boolean isWithChildren() {
		return false;
	}

	public void setNodeType(HierarchyTreeNodeType nodeType) {
		this.nodeType = nodeType;
	}

	public HierarchyTreeNodeType getNodeType() {
		return this.nodeType;
	}

}
