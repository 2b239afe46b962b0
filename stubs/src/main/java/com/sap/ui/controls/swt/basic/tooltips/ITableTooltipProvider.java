/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

/**
 * Gives the tooltip of an element in a column of a table or tree.
 */
public interface ITableTooltipProvider {
	/**
	 * Returns the tooltip of the element in the column, or null for none.
	 */
	TooltipDescriptor getTooltipDescriptor(Object element, int columnIndex);
}
