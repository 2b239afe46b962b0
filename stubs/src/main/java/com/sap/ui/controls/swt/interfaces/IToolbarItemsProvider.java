/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.interfaces;

import org.eclipse.swt.widgets.ToolBar;

/**
 * Contributes items to a tool bar that a composite owns.
 */
public interface IToolbarItemsProvider {
	void contributeToToolbar(ToolBar toolBar);
}
