package com.sap.dataexplorer.core.common;

/**
 * Interface for name/value properties (used by metadata)
 * 
 *
 */
public interface Property {

    /**
     * Returns the property name.
     * 
     * @return The property name.
     */
    String getName();

    /**
     * Returns the property value.
     * 
     * @return The property value.
     */
    String getValue();
}
