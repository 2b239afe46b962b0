/*
 * Factory that builds each query part as a new object from this package and hands it back through
 * its interface type. It checks nothing itself: null names, comparison operators, sort directions
 * and aggregation functions, and a null alias in the aliased measure overload, are rejected by the
 * constructors with IllegalArgumentException.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.DimensionResultObject;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.MeasureResultObject;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.query.SortObject;

public class QueryFactoryImpl implements QueryFactory
{

	public Query createQuery()
	{
		return new QueryImpl();
	}

	public DimensionResultObject createDimensionResultObject(String queryObjectName)
	{
		return new DimensionResultObjectImpl(queryObjectName);
	}
	
	public DimensionResultObject createDimensionResultObject(String queryObjectName, String aliasName)
	{
		return new DimensionResultObjectImpl(queryObjectName, aliasName);
	}

	/**
	 * The measure constructor derives the alias from the name, an underscore and the function's
	 * name.
	 */
	public MeasureResultObject createMeasureResultObject(String queryObjectName, AggregationFunction aggregationFunction)
	{
		return new MeasureResultObjectImpl(queryObjectName, aggregationFunction);
	}
	
	public MeasureResultObject createMeasureResultObject(String queryObjectName, AggregationFunction aggregationFunction, String aliasName)
	{
		return new MeasureResultObjectImpl(queryObjectName, aggregationFunction, aliasName);
	}
	
	/**
	 * The node starts with no children; add filters to the list its getChildren returns.
	 */
	public LogicalOperatorFilterNode createLogicalOperatorNode(LogicalOperator logicalOperator)
	{
		return new LogicalOperatorFilterNodeImpl(logicalOperator);
	}

	public ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object value)
	{
		return new ComparisonFilterNodeImpl(queryObjectName, comparisonOperator, value);
	}

	/**
	 * A bare null literal as the third argument picks this overload, since Object[] is more
	 * specific than Object; any typed array does too.
	 */
	public ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object[] values)
	{
		return new ComparisonFilterNodeImpl(queryObjectName, comparisonOperator, values);
	}
	
	public SortObject createSortObject(String queryObjectName, SortDirection sortDirection)
	{
		return new SortObjectImpl(queryObjectName, sortDirection);
	}

}
