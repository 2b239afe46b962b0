/*
 * Inner filter node that joins its child nodes, which may be comparisons or further logical nodes,
 * under one operator.
 */
package com.sap.dataexplorer.core.query;

import java.util.List;

public interface LogicalOperatorFilterNode extends com.sap.dataexplorer.core.query.FilterNode {

    com.sap.dataexplorer.core.query.LogicalOperator getLogicalOperator();

    List<com.sap.dataexplorer.core.query.FilterNode> getChildren();
}
