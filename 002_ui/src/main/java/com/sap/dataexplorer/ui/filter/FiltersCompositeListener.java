/*
 * Callback for when a filters composite changes, receiving that composite.
 */
package com.sap.dataexplorer.ui.filter;

public interface FiltersCompositeListener {

	void filtersChanged(Object filtersComposite);
}
