/*
 * Holds one measure choice as a query object name, an aggregation function and a sort direction,
 * with a getter and a setter for each. No value is validated, so any field may be null.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.SortDirection;

public class MeasureDefinition {
	private String queryObjectName = null;
	private AggregationFunction aggregationFunction = null;
	private SortDirection sortDirection = null;

	/**
	 * Stores the three arguments as given, without checking them.
	 */
	public MeasureDefinition(String queryObjectName, AggregationFunction aggregationFunction,
			SortDirection sortDirection) {
		this.queryObjectName = queryObjectName;
		this.aggregationFunction = aggregationFunction;
		this.sortDirection = sortDirection;
	}

	public String getQueryObjectName() {
		return queryObjectName;
	}

	public void setQueryObjectName(String queryObjectName) {
		this.queryObjectName = queryObjectName;
	}

	public AggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	public void setAggregationFunction(AggregationFunction aggregationFunction) {
		this.aggregationFunction = aggregationFunction;
	}

	public SortDirection getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(SortDirection sortDirection) {
		this.sortDirection = sortDirection;
	}

}
