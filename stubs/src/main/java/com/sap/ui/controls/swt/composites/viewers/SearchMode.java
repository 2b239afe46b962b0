/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

/**
 * What a search field does with the elements of its viewer: FILTER hides the elements that do not
 * match, HIGHLIGHT keeps all elements and selects the matching ones.
 */
public enum SearchMode {
	FILTER, HIGHLIGHT
}
