/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.enums;

/**
 * Sort order of a viewer.
 */
public enum SortType {
	NONE, ASCENDING, DESCENDING
}
