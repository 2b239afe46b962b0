/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colours; they must not be disposed.
 */
public final class Colors {
	private Colors() {
	}

	public static final Color Red = new Color(255, 0, 0);
	public static final Color White = new Color(255, 255, 255);
	public static final Color Black = new Color(0, 0, 0);
	public static final Color DarkBlue = new Color(0, 0, 139);
	public static final Color DarkerWhite = new Color(236, 236, 236);
	public static final Color DarkGray = new Color(128, 128, 128);
	public static final Color Gray = new Color(160, 160, 160);
	public static final Color Error = new Color(204, 0, 0);
	public static final Color ListSelection = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
	public static final Color ListSelectionText = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
}
