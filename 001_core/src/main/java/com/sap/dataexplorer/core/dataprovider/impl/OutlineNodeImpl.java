/*
 * Base for outline tree nodes: stores the parent given at construction, which is not checked, so a
 * root can pass null, and an initially empty child list that getChildren hands out directly, so
 * callers attach children by adding to it.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.dataprovider.OutlineNode;

import java.util.ArrayList;
import java.util.List;

public abstract class OutlineNodeImpl implements OutlineNode
{
	private OutlineNode parent = null;

	private List<OutlineNode> children = new ArrayList<OutlineNode>();

	public OutlineNodeImpl(OutlineNode parent)
	{
		this.parent = parent;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.OutlineNode#getParent()
	 */
	public OutlineNode getParent()
	{
		return parent;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.OutlineNode#getChildren()
	 */
	public List<OutlineNode> getChildren()
	{
		return children;
	}
}
