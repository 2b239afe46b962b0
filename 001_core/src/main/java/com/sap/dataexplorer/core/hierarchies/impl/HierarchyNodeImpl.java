/*
 * Mutable holder for one tree node: the constructor fixes the parent link, while key, caption,
 * attribute values and the children flag can be changed afterwards. Node providers create one per
 * result row and set the children flag and attribute values before returning it.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.hierarchies.HierarchyNode;

/**
 * Base implementation class of all hierarchy node objects.
 * 
 * @see HierarchyNode
 */
public class HierarchyNodeImpl implements HierarchyNode {
	private HierarchyNode parent = null;
	private Object captionValue = null;
	private Object keyValue = null;
	/**
	 * Stays null until setAttributeValues is called, so getAttributeValues returns null for nodes
	 * that were never filled, such as non-last-level nodes of a level-based hierarchy.
	 */
	private Object[] attributeValues = null;
	private boolean withChildren = false;
	
	public HierarchyNodeImpl(HierarchyNode parent, Object keyValue, Object captionValue) {
		this.parent = parent;
		this.keyValue = keyValue;
		this.captionValue = captionValue;
	}

	@Override
	public HierarchyNode getParent() {
		return parent;
	}

	@Override
	public Object getCaptionValue() {
		return captionValue;
	}

	@Override
	public Object getKeyValue() {
		return keyValue;
	}
	
	@Override
	public Object[] getAttributeValues() {
		return attributeValues;
	}
	
	@Override
	public boolean isWithChildren() {
		return withChildren;
	}
	
	public void setCaptionValue(Object captionValue) {
		this.captionValue = captionValue;
	}

	public void setKeyValue(Object keyValue) {
		this.keyValue = keyValue;
	}
	
	public void setAttributeValues(Object[] attributeValues) {
		this.attributeValues = attributeValues;
	}
	
	public void setWithChildren(boolean withChildren) {
		this.withChildren = withChildren;
	}
}
