/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.combos;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Read-only combo viewer: the user picks one of the elements given by the content provider.
 */
public class TableViewerComboEx extends ComboViewer {
	public TableViewerComboEx(Composite parent, int style) {
		super(parent, style | SWT.READ_ONLY);
	}
}
