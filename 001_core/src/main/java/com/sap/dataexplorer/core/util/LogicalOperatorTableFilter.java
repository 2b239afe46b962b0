/*
 * Composite row filter over child filters: AND needs every child to select the row, any other
 * operator needs at least one.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.query.LogicalOperator;

import java.util.ArrayList;
import java.util.List;

public class LogicalOperatorTableFilter implements TableFilter
{
	private LogicalOperator logicalOperator = LogicalOperator.AND;
	/**
	 * Children are added only through the list getChildren returns.
	 */
	private List<TableFilter> children= new ArrayList<TableFilter>();
	
	public LogicalOperatorTableFilter(LogicalOperator logicalOperator)
	{
		this.logicalOperator = logicalOperator;
	}
	
	public String getName()
	{
		return "Logical operator";
	}

	/**
	 * Both loops stop at the first deciding child, so later children are not evaluated; with no
	 * children AND selects every row and the other branch selects none.
	 */
	public boolean select(DataRow dataRow)
	{
		if (LogicalOperator.AND.equals(logicalOperator))
		{
			for (TableFilter tableFilter : children)
			{
				if (!tableFilter.select(dataRow))
				{
					return false;
				}
			}
			return true;
		} else
		{
			for (TableFilter tableFilter : children)
			{
				if (tableFilter.select(dataRow))
				{
					return true;
				}
			}
			return false;
		}
	}

	public List<TableFilter> getChildren()
	{
		return children;
	}

	public LogicalOperator getLogicalOperator()
	{
		return logicalOperator;
	}
	
	
	public void setLogicalOperator(LogicalOperator logicalOperator)
	{
		if (logicalOperator == null)
        {
			throw new IllegalArgumentException();
        }
		this.logicalOperator = logicalOperator;
	}
}
