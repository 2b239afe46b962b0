/*
 * Result object that also carries the aggregation applied to its measure.
 */
package com.sap.dataexplorer.core.query;

public interface MeasureResultObject extends com.sap.dataexplorer.core.query.ResultObject {

    com.sap.dataexplorer.core.query.AggregationFunction getAggregationFunction();
}
