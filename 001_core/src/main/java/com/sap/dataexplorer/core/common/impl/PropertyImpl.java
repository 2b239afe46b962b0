package com.sap.dataexplorer.core.common.impl;

import com.sap.dataexplorer.core.common.Property;

/**
 * Name/value property; both may be null.
 */
public class PropertyImpl implements Property {

    /** Fields **/
    private String name = null;
    private String value = null;

    /**
     * @param name The property name
     * @param value The property value
     */
    public PropertyImpl(String name, String value) {
        // Both are stored as given, without check or copy, so the getters return null when null
        // was passed.
        this.name = name;
        this.value = value;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.common.Property#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.common.Property#getValue()
     */
    @Override
    public String getValue() {
        return value;
    }
}
