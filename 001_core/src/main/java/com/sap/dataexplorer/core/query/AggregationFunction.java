/*
 * Aggregation choices passed to createMeasureResultObject and returned by MeasureResultObject.
 */
package com.sap.dataexplorer.core.query;

public enum AggregationFunction {
    NONE, AVERAGE, COUNT, MAX, MIN, SUM
}
