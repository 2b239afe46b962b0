/*
 * Filter leaf that compares one named query object with either a single value or an array of
 * values, the choice made by which constructor is called. The name and operator are kept non-null:
 * both constructors and both setters throw IllegalArgumentException on null, while value and
 * values take anything, null included.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;

public class ComparisonFilterNodeImpl implements ComparisonFilterNode
{
	private String queryObjectName = null;
	/**
	 * The EQUAL default never shows, since both constructors overwrite it with a checked non-null
	 * operator.
	 */
	private ComparisonOperator comparisonOperator = ComparisonOperator.EQUAL;
	private Object value = null;
	private Object[] values = null;

	public ComparisonFilterNodeImpl(String queryObjectName, ComparisonOperator comparisonOperator, Object value)
	{
		if (queryObjectName == null)
        {
			throw new IllegalArgumentException();
        }
        if (comparisonOperator == null)
        {
        	throw new IllegalArgumentException();
        }
		this.queryObjectName = queryObjectName;
		this.comparisonOperator = comparisonOperator;
		this.value = value;
	}
	
	/**
	 * Leaves value null, as the single-value constructor leaves values null; the two setters can
	 * later fill both.
	 */
	public ComparisonFilterNodeImpl(String queryObjectName, ComparisonOperator comparisonOperator, Object[] values)
	{
		if (queryObjectName == null)
        {
			throw new IllegalArgumentException();
        }
        if (comparisonOperator == null)
        {
        	throw new IllegalArgumentException();
        }
		this.queryObjectName = queryObjectName;
		this.comparisonOperator = comparisonOperator;
		// The array is kept by reference, so later edits by the caller show through getValues.
		this.values = values;
	}
	
	public String getQueryObjectName()
	{
		return queryObjectName;
	}

	public ComparisonOperator getComparisonOperator()
	{
		return comparisonOperator;
	}

	public Object getValue()
	{
		return value;
	}
	
	public Object[] getValues()
	{
		return values;
	}

	public void setQueryObjectName(String queryObjectName)
	{
		if (queryObjectName == null)
        {
			throw new IllegalArgumentException();
        }
		this.queryObjectName = queryObjectName;
	}

	public void setComparisonOperator(ComparisonOperator comparisonOperator)
	{
		if (comparisonOperator == null)
        {
			throw new IllegalArgumentException();
        }
		this.comparisonOperator = comparisonOperator;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
	
	public void setValues(Object[] values)
	{
		this.values = values;
	}

}
