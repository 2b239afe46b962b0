/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

/**
 * Gives the tooltip of an element.
 */
public interface ITooltipProvider {
	/**
	 * Returns the tooltip of the element, or null for none.
	 */
	TooltipDescriptor getTooltipDescriptor(Object element);
}
