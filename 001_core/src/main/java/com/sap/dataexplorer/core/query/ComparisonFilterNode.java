/*
 * Filter leaf that compares a query object, named as a string, against a single value or an array
 * of values.
 */
package com.sap.dataexplorer.core.query;

public interface ComparisonFilterNode extends com.sap.dataexplorer.core.query.FilterNode {

    String getQueryObjectName();

    com.sap.dataexplorer.core.query.ComparisonOperator getComparisonOperator();

    Object getValue();

    Object[] getValues();
}
