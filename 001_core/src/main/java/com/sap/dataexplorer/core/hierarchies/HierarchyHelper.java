package com.sap.dataexplorer.core.hierarchies;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class with utility methods for hierarchy calculation.
 */
public class HierarchyHelper {
	
	/**
	 * <p>Goes up the entire hierarchy node path and returns the "path" from the
	 * top level node to the given one (included).</p>
	 * 
	 * @param parentNode A hierarchy node
	 * @return List of the hierarchy nodes from the top level one to the given one (included); 
	 * empty list if the given node is <code>null</code>
	 */
	public static List<HierarchyNode> getPath(HierarchyNode parentNode) {
		List<HierarchyNode> path = new ArrayList<HierarchyNode>();
		if (parentNode==null) return path;
		path.add(parentNode);
		HierarchyNode currentNode = parentNode;
		// Terminates only if the parent chain ends in null; a node that is its own ancestor would
		// loop forever.
		while(currentNode.getParent()!=null) {
			currentNode = currentNode.getParent();
			// Inserting at index 0 keeps the root first; for a chain root, A, B given B the result
			// is [root, A, B].
			path.add(0, currentNode);
		}
		return path;
	}
}
