/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.common;

/**
 * Type of the labels of a dimension.
 */
public enum DataType {
	STRING
}
