/*
 * Comparison operators a ComparisonFilterNode applies, including list and null tests.
 */
package com.sap.dataexplorer.core.query;

public enum ComparisonOperator {
    EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LOWER, LOWER_OR_EQUAL, LIKE, NOT_LIKE, IN_LIST, NOT_IN_LIST, IS_NULL, NOT_IS_NULL
}
