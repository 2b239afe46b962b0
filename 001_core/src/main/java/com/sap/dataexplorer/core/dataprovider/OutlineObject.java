package com.sap.dataexplorer.core.dataprovider;

/**
 * A node in the hierarchy of the outline that refers to a query object.
 * 
 * 
 */
public interface OutlineObject extends OutlineNode {

    /**
     * Returns the referenced query object.
     * 
     * @return The referenced query object.
     */
    QueryObject getQueryObject();

}
