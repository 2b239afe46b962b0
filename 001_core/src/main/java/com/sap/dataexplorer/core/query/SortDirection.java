/*
 * Order in which a SortObject sorts its named object.
 */
package com.sap.dataexplorer.core.query;

public enum SortDirection {
    ASCENDING, DESCENDING
}
