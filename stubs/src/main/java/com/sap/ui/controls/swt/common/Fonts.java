/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Shared fonts derived from the system font; they must not be disposed.
 */
public class Fonts {
	private Fonts() {
	}

	private static final Map<Integer, Font> fonts = new HashMap<Integer, Font>();

	public static Font getDefaultFont() {
		return getFont(SWT.NORMAL);
	}

	public static Font getDefaultBoldFont() {
		return getFont(SWT.BOLD);
	}

	private static Font getFont(int style) {
		Font font = fonts.get(style);
		if (font == null) {
			Display display = Display.getCurrent();
			FontData data = display.getSystemFont().getFontData()[0];
			font = new Font(display, data.getName(), data.getHeight(), style);
			fonts.put(style, font);
		}
		return font;
	}
}
