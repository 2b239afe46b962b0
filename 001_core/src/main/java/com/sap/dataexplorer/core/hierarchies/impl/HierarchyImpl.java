/*
 * Holds a hierarchy's name and its attribute list; getAttributes returns the live list, so callers
 * add attribute columns to it directly, and the node providers read it each time they build a
 * query.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;

import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation class of all hierarchy objects.
 * 
 * @see Hierarchy
 */
public class HierarchyImpl implements Hierarchy {
	
	private String name = null;
	private List<QueryObject> attributes = new ArrayList<QueryObject>();
	
	public HierarchyImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<QueryObject> getAttributes() {
		return this.attributes;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
