/*
 * Operators that combine the children of a LogicalOperatorFilterNode.
 */
package com.sap.dataexplorer.core.query;

public enum LogicalOperator {
    AND, OR
}
