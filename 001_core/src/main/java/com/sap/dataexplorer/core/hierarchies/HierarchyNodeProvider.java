package com.sap.dataexplorer.core.hierarchies;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;

import java.util.List;

/**
 * <p>Provider of the Result Hierarchy resulting from a {@link Hierarchy} Datasource Node. 
 * The hierarchy node specification is special in that it supports 
 * auto-expand in a tree style manner.</p>
 * 
 * <p>Clients should not implement this interface, but instead use the {@link HierarchyFactory}
 * to obtain implementations.</p>
 * 
 *  @see Hierarchy
 *  @see HierarchyFactory
 */
public interface HierarchyNodeProvider {
	/**
	 * <p>Provides the child nodes for the given parent node path using the given maximum result
	 * size parameter.</p>
	 * 
	 * @param parentNodePath Parent node path; to get the root nodes of a hierarchy set this parameter 
	 * to <code>null</code> or make it an empty list; more generally to get the child nodes of a 
	 * parent node in a hierarchy pass the path from the root to the node
	 * @param monitor Optional parameter monitoring the progress of the operation.
	 * Can be null, in this case no progress is provided.
	 * @param maxRows Maximum number of node objects to be reported
	 * @return The child nodes belonging to the given parent node and a partial boolean flag, indicating
	 * whether there are more rows available as specified by the <code>maxRows</code> parameter
	 * @throws DataProviderException error while providing data
	 */
	public HierarchyNodeResult getChildrenNodes(List<HierarchyNode> parentNodePath, ProgressMonitor monitor, int maxRows) throws DataProviderException;
}
