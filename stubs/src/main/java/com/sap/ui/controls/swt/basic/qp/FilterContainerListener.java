/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

/**
 * Listener for double clicks on the operator column of a filter container; x and y are relative to it.
 */
public interface FilterContainerListener {
	void operatorDoubleClicked(FilterContainer source, int x, int y);
}
