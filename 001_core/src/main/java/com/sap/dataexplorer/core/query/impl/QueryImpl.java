/*
 * Mutable query model: result objects and sort objects sit in lists that callers fill directly,
 * plus a distinct flag and one root filter node.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.ResultObject;
import com.sap.dataexplorer.core.query.SortObject;

import java.util.ArrayList;
import java.util.List;

public class QueryImpl implements Query
{
	private List<ResultObject> resultObjects = new ArrayList<ResultObject>();
	private boolean selectDistinct = false;
	/**
	 * Null until setFilterNode is called; it holds a single node, which may be a logical operator
	 * node carrying children.
	 */
	private FilterNode filterNode = null;
	private List<SortObject> sortObjects = new ArrayList<SortObject>();
	
	public QueryImpl()
	{
	
	}
	
	/**
	 * The list itself is returned, not a copy, so adding to it changes the query.
	 */
	public List<ResultObject> getResultObjects()
	{
		return resultObjects;
	}
	
	public boolean isSelectDistinct()
	{
		return selectDistinct;
	}

	public void setSelectDistinct(boolean selectDistinct)
	{
		this.selectDistinct = selectDistinct;
	}

	public FilterNode getFilterNode()
	{
		return filterNode;
	}

	public List<SortObject> getSortObjects()
	{
		return sortObjects;
	}

	public void setFilterNode(FilterNode filterNode)
	{
		this.filterNode = filterNode;
	}
}
