/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Tooltip for the elements a control shows: when the mouse rests on the control, the element under
 * it (from getElementAt) gets its tooltip from the provider.
 */
public abstract class AbstractCompositeTooltip {
	private ITooltipProvider tooltipProvider;

	public AbstractCompositeTooltip(Control owner, ITooltipProvider tooltipProvider) {
		this.tooltipProvider = tooltipProvider;
		new TooltipWindow(owner, this::getElementAt,
				element -> this.tooltipProvider != null ? this.tooltipProvider.getTooltipDescriptor(element) : null);
	}

	/**
	 * Returns the element at the point (in the owner's coordinates), or null.
	 */
	protected abstract Object getElementAt(Point where);

	public void setTooltipProvider(ITooltipProvider tooltipProvider) {
		this.tooltipProvider = tooltipProvider;
	}
}
