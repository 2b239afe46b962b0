/*
 * Inner filter node joining child filter nodes under one logical operator; children are added
 * through the list that getChildren returns, as there is no add method or setter for them.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;

import java.util.ArrayList;
import java.util.List;

public class LogicalOperatorFilterNodeImpl implements LogicalOperatorFilterNode
{
	private LogicalOperator logicalOperator = LogicalOperator.AND;
	private List<FilterNode> children = new ArrayList<FilterNode>();
	
	public LogicalOperatorFilterNodeImpl(LogicalOperator logicalOperator)
	{
		// Replaces the AND field default with the given operator, null included.
		this.logicalOperator = logicalOperator;
	}
	
	public LogicalOperator getLogicalOperator()
	{
		return logicalOperator;
	}

	public List<FilterNode> getChildren()
	{
		return children;
	}
	
	
	public void setLogicalOperator(LogicalOperator logicalOperator)  
	{
		this.logicalOperator = logicalOperator;
	}
	
}
