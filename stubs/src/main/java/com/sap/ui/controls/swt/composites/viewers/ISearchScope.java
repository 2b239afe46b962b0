/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

/**
 * Decides which elements a search looks at. Elements outside the scope never match themselves, but
 * are still shown when one of their descendants matches.
 */
public interface ISearchScope {
	boolean isSearched(Object element);
}
