/*
 * Factory for each building block of a Query: the query itself, dimension and measure result
 * objects with an optional alias, logical and comparison filter nodes, and sort objects. A shared
 * QueryFactoryImpl is exposed as INSTANCE, so callers reach the implementation through this
 * interface alone.
 */
package com.sap.dataexplorer.core.query;

import com.sap.dataexplorer.core.query.impl.QueryFactoryImpl;

public interface QueryFactory {

    /**
     * Interface fields are implicitly static and final, so this single instance is created when
     * the interface is initialized and is shared by all callers.
     */
    public final static com.sap.dataexplorer.core.query.QueryFactory INSTANCE = new QueryFactoryImpl();

    public com.sap.dataexplorer.core.query.Query createQuery();

    public com.sap.dataexplorer.core.query.DimensionResultObject createDimensionResultObject(String queryObjectName);

    public com.sap.dataexplorer.core.query.DimensionResultObject createDimensionResultObject(String queryObjectName, String aliasName);

    public com.sap.dataexplorer.core.query.MeasureResultObject createMeasureResultObject(String queryObjectName, com.sap.dataexplorer.core.query.AggregationFunction aggregationFunction);

    public com.sap.dataexplorer.core.query.MeasureResultObject createMeasureResultObject(String queryObjectName, com.sap.dataexplorer.core.query.AggregationFunction aggregationFunction, String aliasName);

    public com.sap.dataexplorer.core.query.LogicalOperatorFilterNode createLogicalOperatorNode(com.sap.dataexplorer.core.query.LogicalOperator logicalOperator);

    public com.sap.dataexplorer.core.query.ComparisonFilterNode createComparisonNode(String queryObjectName, com.sap.dataexplorer.core.query.ComparisonOperator comparisonOperator, Object value);

    public com.sap.dataexplorer.core.query.ComparisonFilterNode createComparisonNode(String queryObjectName, com.sap.dataexplorer.core.query.ComparisonOperator comparisonOperator, Object[] values);

    public com.sap.dataexplorer.core.query.SortObject createSortObject(String objectName, com.sap.dataexplorer.core.query.SortDirection sortDirection);
}
