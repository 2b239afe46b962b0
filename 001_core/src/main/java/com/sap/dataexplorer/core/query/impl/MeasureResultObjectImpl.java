/*
 * Measure result object: a named query object plus an aggregation function, always given a
 * non-null alias at construction, either supplied or derived from the name and the function.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.MeasureResultObject;

public class MeasureResultObjectImpl extends ResultObjectImpl implements MeasureResultObject
{
	private AggregationFunction aggregationFunction = null;

	public MeasureResultObjectImpl(String queryObjectName, AggregationFunction aggregationFunction, String aliasName)
	{
		super(queryObjectName, aliasName);
		if (aggregationFunction == null)
        {
			throw new IllegalArgumentException();
        }
		// Unlike the base class, this constructor rejects a null alias; the name is checked first,
		// inside super.
		if (aliasName == null)
        {
			throw new IllegalArgumentException();
        }
		this.aggregationFunction = aggregationFunction;
	}
	
	public MeasureResultObjectImpl(String queryObjectName, AggregationFunction aggregationFunction)
	{
		super(queryObjectName);
		if (aggregationFunction == null)
        {
			throw new IllegalArgumentException();
        }
		this.aggregationFunction = aggregationFunction;
		// E.g. name "price" with a function whose name() is "MAX" gives "price_MAX";
		// setAggregationFunction later does not rewrite this alias.
		setAliasName(queryObjectName + "_" + aggregationFunction.name());
	}
	
	public AggregationFunction getAggregationFunction()
	{
		return aggregationFunction;
	}
	
	
	public void setAggregationFunction(AggregationFunction aggregationFunction)
	{
		this.aggregationFunction = aggregationFunction;
	}
}
