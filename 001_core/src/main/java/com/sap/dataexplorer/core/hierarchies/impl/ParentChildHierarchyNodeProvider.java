/*
 * Loads the children of one parent-child hierarchy node per call with a single distinct query
 * filtered on the parent-key attribute. Only the last node of the path is used: its key becomes an
 * equality on the parent key, while a null or empty path asks for rows whose parent key is null,
 * i.e. the roots. Each row becomes a node carrying key, caption and every attribute value.
 */
package com.sap.dataexplorer.core.hierarchies.impl;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.hierarchies.HierarchyNode;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeProvider;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeResult;
import com.sap.dataexplorer.core.hierarchies.ParentChildHierarchy;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a {@link HierarchyNodeProvider} for a {@link ParentChildHierarchy}.
 * 
 * @see HierarchyNodeProvider
 * @see ParentChildHierarchy
 */
public class ParentChildHierarchyNodeProvider implements HierarchyNodeProvider {
	
	private ParentChildHierarchy hierarchy = null;
	private QueryExecutor queryExecutor = null;
	private FilterNode filterNode = null;
	
	/**
	 * The hierarchy and the query executor are required; filterNode may be null and is then left
	 * out of every query.
	 */
	public ParentChildHierarchyNodeProvider(ParentChildHierarchy hierarchy, QueryExecutor queryExecutor, FilterNode filterNode) {
		if (hierarchy==null) throw new IllegalArgumentException();
		if (queryExecutor==null) throw new IllegalArgumentException();
		this.hierarchy = hierarchy;
		this.queryExecutor = queryExecutor;
		this.filterNode = filterNode;
	}

	@Override
	public HierarchyNodeResult getChildrenNodes(List<HierarchyNode> path, ProgressMonitor monitor, int maxNodes) throws DataProviderException {
		List<HierarchyNode> childrenNodes = new ArrayList<HierarchyNode>();
		// determine the parent node
		HierarchyNode currentNode = (path!=null && path.size()>0) ? path.get(path.size()-1) : null;
		
		// set up the query
		Query query = QueryFactory.INSTANCE.createQuery();
		query.setSelectDistinct(true);
		// add key and caption attributes to SELECT clause
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(hierarchy.getKeyAttribute().getName()));
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(hierarchy.getCaptionAttribute().getName()));
		// Unlike the level-based provider, the attributes are selected at every depth, so every
		// returned node carries attribute values.
		for(QueryObject queryObject : hierarchy.getAttributes()) {
			// add attribute values to SELECT clause
			query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		}
		// add the filter node
		ComparisonFilterNode comparisonFilterNode;
		// A parent whose key value is null is handled like the root: the IS NULL branch runs and
		// the root nodes are returned as its children.
		if (currentNode!=null && currentNode.getKeyValue()!=null) {
			comparisonFilterNode = QueryFactory.INSTANCE.createComparisonNode(hierarchy.getParentKeyAttribute().getName(), ComparisonOperator.EQUAL, currentNode.getKeyValue());
		} else {
			comparisonFilterNode = QueryFactory.INSTANCE.createComparisonNode(hierarchy.getParentKeyAttribute().getName(), ComparisonOperator.IS_NULL, null);
		}
		// The AND node is built only when an outer filter exists; otherwise the parent-key
		// condition alone becomes the query filter.
		if (filterNode!=null) {
			// add the original filter node and the hierarchy-specific condition filter node to WHERE clause using boolean AND operator
			LogicalOperatorFilterNode andNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
			andNode.getChildren().add(filterNode);
			andNode.getChildren().add(comparisonFilterNode);
			query.setFilterNode(andNode);
		} else {
			query.setFilterNode(comparisonFilterNode);
		}
		// execute the query
		QueryResult queryResult = queryExecutor.executeQuery(query, monitor, maxNodes);
		// post-process query result
		DataTable dataTable = queryResult.getDataTable();
		for(DataRow dataRow : dataTable.getRows()) {
			HierarchyNodeImpl childNode = new HierarchyNodeImpl(currentNode, dataRow.getValue(0), dataRow.getValue(1));
			// Whether a node has children is not checked here, so every node is marked as possibly
			// having them; expanding a leaf runs a query that matches no parent key and yields an
			// empty list.
			childNode.setWithChildren(true);
			Object[] attributeValues = new Object[hierarchy.getAttributes().size()];
			for (int i=0; i<attributeValues.length; i++) {
				// Attribute columns start at index 2, after key and caption, matching the SELECT
				// order built above.
				attributeValues[i] = dataRow.getValue(i+2);
			}
			childNode.setAttributeValues(attributeValues);
			childrenNodes.add(childNode);
		}
		return new HierarchyNodeResultImpl(childrenNodes, queryResult.isPartial());
	}

}
