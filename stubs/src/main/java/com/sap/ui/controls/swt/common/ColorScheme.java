/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * The current colour palette: a bluish grey in primary areas from the lightest (0) to the darkest (5).
 * The colours are shared and must not be disposed.
 */
public class ColorScheme {
	private static ColorScheme current;

	public final Color primaryArea0Color = new Color(240, 244, 248);
	public final RGB primaryArea1 = new RGB(222, 230, 238);
	public final Color primaryArea3Color = new Color(166, 184, 202);
	public final Color primaryArea5Color = new Color(84, 104, 124);

	public static synchronized ColorScheme getCurrent() {
		if (current == null)
			current = new ColorScheme();
		return current;
	}
}
