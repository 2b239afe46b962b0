package com.sap.dataexplorer.core.dataprovider;

import java.util.List;

/**
 * Represents a node in the outline hierarchy.
 * 
 * 
 */
public interface OutlineNode {

    /**
     * Gets the parent of the node element.
     * 
     * @return The parent of the node element; {@code null} if the outline node is the root node.
     */
    OutlineNode getParent();

    /**
     * Gets the list of child elements.
     * 
     * @return The list of child elements; empty if the outline node has no children.
     */
    List<OutlineNode> getChildren();

}
