package com.sap.dataexplorer.core.hierarchies;

/**
 * <p>Represents a node instance in the result hierarchy calculated from the
 * {@link Hierarchy} Datasource Node specification. The hierarchy node specification
 * is special in that it supports auto-expand in a tree style manner.</p>
 * 
 * <p>A hierarchy node can be recognized uniquely by the pair (keyValue, parent).</p>
 * 
 * <p>The fields of a hierarchy node object are generally nullable.</p>
 * 
 * <p>Clients should not implement this interface, but instead use the {@link HierarchyNodeProvider}
 * object to obtain nodes of a hierarchy.</p>
 * 
 * @see HierarchyNodeProvider
 * @see Hierarchy
 */
public interface HierarchyNode {
	/**
	 * @return Reference to the parent node
	 */
	public HierarchyNode getParent();
	
	/**
	 * @return The caption of this hierarchy node, e.g. used for visualization purposes
	 */
	public Object getCaptionValue();
	
	/**
	 * Returns the key value of the hierarchy node within all sibling nodes. The key value together
	 * with the parent reference can be used to uniquely identify the node within the hierarchy.
	 * 
	 * @return The node key
	 */
	public Object getKeyValue();
	
	/**
	 * @return true if the hierarchy node may have child elements, i.e. it is not a leaf,
	 * false otherwise
	 */
	public boolean isWithChildren();
	
	/**
	 * @return The attribute values of the hierarchy, e.g. attributes configured
	 * in a {@link ParentChildHierarchy}.
	 */
	public Object[] getAttributeValues();
}
