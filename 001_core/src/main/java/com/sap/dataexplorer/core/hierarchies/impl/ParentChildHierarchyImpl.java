/*
 * Parent-child hierarchy definition that adds key, parent-key and caption attributes to the name
 * and attribute list inherited from HierarchyImpl. ParentChildHierarchyNodeProvider filters on the
 * parent-key attribute and selects the key and caption attributes, so all three must be set before
 * it queries.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.hierarchies.ParentChildHierarchy;

/**
 * Implementation of a parent-child hierarchy.
 * 
 * @see ParentChildHierarchy
 */
public class ParentChildHierarchyImpl extends HierarchyImpl implements ParentChildHierarchy {

	private QueryObject keyAttribute = null;
	private QueryObject parentKeyAttribute = null;
	/**
	 * None of the three is checked for null here; a null one fails only later, when the provider
	 * calls getName on it.
	 */
	private QueryObject captionAttribute = null;
	
	public ParentChildHierarchyImpl(String name, QueryObject keyAttribute, QueryObject parentKeyAttribute, QueryObject captionAttribute) {
		super(name);
		this.keyAttribute = keyAttribute;
		this.parentKeyAttribute = parentKeyAttribute;
		this.captionAttribute = captionAttribute;
	}

	@Override
	public QueryObject getKeyAttribute() {
		return keyAttribute;
	}

	@Override
	public QueryObject getParentKeyAttribute() {
		return parentKeyAttribute;
	}

	@Override
	public QueryObject getCaptionAttribute() {
		return captionAttribute;
	}

	public void setKeyAttribute(QueryObject keyAttribute) {
		this.keyAttribute = keyAttribute;
	}

	public void setParentKeyAttribute(QueryObject parentKeyAttribute) {
		this.parentKeyAttribute = parentKeyAttribute;
	}

	public void setCaptionAttribute(QueryObject captionAttribute) {
		this.captionAttribute = captionAttribute;
	}
}
