package com.sap.dataexplorer.core.dataprovider;

/**
 * Enumeration of possible data types for query objects.
 * 
 * 
 */
public enum DataType {

    /**
     * Represents numeric values which can be used as measures.
     */
    NUMERIC,

    /**
     * Represents text values which can be used as category axis values.
     */
    STRING,

    /**
     * Represents date values which can be used as time axis values.
     */
    DATE,

    /**
     * Represents date/time values which can be used as time axis values.
     */
    DATETIME,

    /**
     * Represents large object values such as LOB (large object) or CLOB (character large object).
     */
    LOB,

    /**
     * Represents spatial data (geometries) which can be used by map layers or displayed in tabular lists.
     */
    SPATIAL,

    /**
     * Represents binary data such as BINARY or VARBINARY.
     */
    BINARY,

    /**
     * Represents boolean values which can be used as category axis values.
     */
    BOOLEAN,

}
