/*
 * Loads one level of a level-based hierarchy per call by building and running a distinct query.
 * The path length picks the level, and each ancestor's key is matched against its own level's key,
 * ANDed with the optional filter given at construction. Rows become nodes keyed by the first two
 * columns; only the last level also selects the hierarchy's attributes, and its nodes are marked
 * without children.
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
import com.sap.dataexplorer.core.hierarchies.Level;
import com.sap.dataexplorer.core.hierarchies.LevelBasedHierarchy;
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
 * Implementation of a {@link HierarchyNodeProvider} for a {@link LevelBasedHierarchy}.
 * 
 * @see HierarchyNodeProvider
 * @see LevelBasedHierarchy
 */
public class LevelBasedHierarchyNodeProvider implements HierarchyNodeProvider {
	private LevelBasedHierarchy hierarchy = null;
	private QueryExecutor queryExecutor = null;
	private FilterNode filterNode = null;
	
	/**
	 * The hierarchy and the query executor are required; filterNode may be null and is then left
	 * out of every query.
	 */
	public LevelBasedHierarchyNodeProvider(LevelBasedHierarchy hierarchy, QueryExecutor queryExecutor, FilterNode filterNode) {
		if (hierarchy==null) throw new IllegalArgumentException();
		if (queryExecutor==null) throw new IllegalArgumentException();
		this.hierarchy = hierarchy;
		this.queryExecutor = queryExecutor;
		this.filterNode = filterNode;
	}
	
	@Override
	public HierarchyNodeResult getChildrenNodes(List<HierarchyNode> path, ProgressMonitor monitor, int maxNodes) throws DataProviderException {
		List<HierarchyNode> childrenNodes = new ArrayList<HierarchyNode>();
		// a missing path stands for the root level
		if (path==null) path = new ArrayList<HierarchyNode>();
		// A path as deep as the level count or deeper means its last node is on the last level, so
		// an empty, non-partial result is returned without querying; with 3 levels, a path of 3
		// nodes ends here.
		if (path.size()>=hierarchy.getLevels().size()) return new HierarchyNodeResultImpl(new ArrayList<HierarchyNode>(), false);
		Level currentLevel = hierarchy.getLevels().get(path.size());
		HierarchyNode currentNode = (path!=null && path.size()>0) ? path.get(path.size()-1) : null;
		// With 3 levels, paths of length 0 and 1 give nodes with children, while length 2 queries
		// the last level and yields leaves.
		boolean isWithChildren = path.size()<hierarchy.getLevels().size()-1;
		boolean isLeaf = !isWithChildren;
		
		// set up generated query
		Query query = QueryFactory.INSTANCE.createQuery();
		// Distinct selection collapses repeated key/caption combinations into one row per node.
		query.setSelectDistinct(true);
		// add key and caption attributes to SELECT clause
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(currentLevel.getKeyAttribute().getName()));
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(currentLevel.getCaptionAttribute().getName()));
		if (isLeaf) {
			// add attribute values to SELECT clause
			for(QueryObject queryObject : hierarchy.getAttributes()) {
				query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
			}
		}
		// add original filter node and a key filter for each level of the path to WHERE clause
		LogicalOperatorFilterNode andNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
		if (filterNode!=null) andNode.getChildren().add(filterNode);
		// Path position i is matched against level i's key, so the path [A, B] gives level0.key =
		// A AND level1.key = B, which limits results to B's children.
		for(int i=0; i<path.size(); i++) {
			Level level = hierarchy.getLevels().get(i);
			HierarchyNode hierarchyNode = path.get(i);
			ComparisonFilterNode comparisonFilterNode = QueryFactory.INSTANCE.createComparisonNode(level.getKeyAttribute().getName(), ComparisonOperator.EQUAL, hierarchyNode.getKeyValue());
			andNode.getChildren().add(comparisonFilterNode);
		}
		// With no outer filter and an empty path the AND node stays empty and is not set, so the
		// root query runs without a filter.
		if (andNode.getChildren().size()>0) {
			query.setFilterNode(andNode);
		}
		
		// execute query
		QueryResult queryResult = queryExecutor.executeQuery(query, monitor, maxNodes);
		
		// post-process query result
		DataTable dataTable = queryResult.getDataTable();
		for(DataRow dataRow : dataTable.getRows()) {
			// Columns 0 and 1 are key and caption by the SELECT order above; each child gets the
			// last path node as parent, or null at the root.
			HierarchyNodeImpl childNode = new HierarchyNodeImpl(currentNode, dataRow.getValue(0), dataRow.getValue(1));
			childNode.setWithChildren(path.size()<hierarchy.getLevels().size()-1);
			if (isLeaf) {
				Object[] attributeValues = new Object[hierarchy.getAttributes().size()];
				for (int i=0; i<attributeValues.length; i++) {
					// Attribute columns follow key and caption, hence the offset of 2; they exist
					// only on the last level, where they were added to the SELECT.
					attributeValues[i] = dataRow.getValue(i+2);
				}
				childNode.setAttributeValues(attributeValues);
			}
			childrenNodes.add(childNode);
		}
		return new HierarchyNodeResultImpl(childrenNodes, queryResult.isPartial());
	}
}
