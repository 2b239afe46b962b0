package com.sap.dataexplorer.core.dataprovider;

/**
 * Represents a folder of query objects in the data provider's outline. They are displayed in the user interface for
 * better navigation through a deep list of query objects.
 * 
 * 
 */
public interface OutlineFolder extends OutlineNode {

    /**
     * Gets the caption of the outline folder.
     * 
     * @return The caption of the outline folder.
     */
    String getCaption();

}
