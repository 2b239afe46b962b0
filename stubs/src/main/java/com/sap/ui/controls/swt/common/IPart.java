/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A part that creates its control on demand.
 */
public interface IPart {
	void createControl(Composite parent);

	Control getControl();
}
