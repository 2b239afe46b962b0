/*
 * Marker type shared by the comparison and logical nodes of a filter tree.
 */
package com.sap.dataexplorer.core.query;

public interface FilterNode {
}
