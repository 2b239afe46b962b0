package com.sap.dataexplorer.core.dataprovider;

import java.util.List;

/**
 * Represents the metadata of the query objects in the data provider.
 * 
 * 
 */
public interface Outline {

    /**
     * Gets the query objects as a list.
     * 
     * @return List of query objects.
     */
    List<QueryObject> getQueryObjects();

    /**
     * Gets the query object with the given name.
     * 
     * @param name - Name of the query object to be retrieved.
     * 
     * @return The query object with the given name; {@code null}, if no query object with this name.
     */
    QueryObject getQueryObjectByName(String name);

    /**
     * Gets the outline folders as a hierarchical structure to group the query objects.
     * 
     * @return The root outline folder.
     */
    OutlineFolder getRootFolder();

}
