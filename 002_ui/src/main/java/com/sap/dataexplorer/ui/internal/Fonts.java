/*
 * Caches SWT fonts keyed by name, height and style, and derives a family of default fonts from a
 * base name and height read when the class loads. Every getter goes through getFont, which creates
 * a font on first request and returns the same instance afterwards, so receivers share it.
 * Changing the base name or height disposes and empties the cache, which disposes any font handed
 * out before.
 */
package com.sap.dataexplorer.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Fonts {
	private Fonts() {
	}

	/**
	 * Keys are "name_size_styles", so name "Sans", size 9 and SWT.NORMAL give "Sans_9_0".
	 */
	private static Map<String, Font> map = new HashMap<String, Font>();
	private static String defaultFontName = "";
	private static int defaultFontHeight = 0;

	static {
		initDefaultFont();
	}

	private static void initDefaultFont() {
		Display current = Display.getCurrent();
		// With no display on this thread, a temporary shell is created only to read its font data
		// and is disposed right after.
		if (current == null) {
			Shell shell = new Shell();
			defaultFontName = shell.getFont().getFontData()[0].getName();
			defaultFontHeight = shell.getFont().getFontData()[0].getHeight();
			shell.dispose();
		} else {
			defaultFontName = current.getSystemFont().getFontData()[0].getName();
			defaultFontHeight = current.getSystemFont().getFontData()[0].getHeight();
		}

	}

	public static int getDefaultFontHeight() {
		return defaultFontHeight;
	}

	public static String getFontName() {
		return defaultFontName;
	}

	public static void setDefaultFontHeight(int _defaultFontHeight) {
		defaultFontHeight = _defaultFontHeight;
		Fonts.dispose();
	}

	public static void setFontName(String _defaultFontName) {
		defaultFontName = _defaultFontName;
		Fonts.dispose();
	}

	public static void dispose() {
		// Every cached font is disposed before the map is cleared.
		for (String key : map.keySet()) {
			map.get(key).dispose();
		}
		map.clear();
	}

	public static Font getDefaultFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.NORMAL);
	}

	public static Font getDefaultMiniFont() {
		// One point below the base height, so a base of 9 gives 8.
		return getFont(defaultFontName, defaultFontHeight - 1, SWT.NORMAL);
	}

	public static Font getDefaultBoldFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.BOLD);
	}

	public static Font getDefaultItalicFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.ITALIC);
	}

	public static Font getDefaultBoldItalicFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.BOLD | SWT.ITALIC);
	}

	public static Font getTitleFont() {
		return getFont(defaultFontName, defaultFontHeight + 2, SWT.NORMAL);
	}

	public static Font getBigFont() {
		// Ten points above the base height, so a base of 9 gives 19.
		return getFont(defaultFontName, defaultFontHeight + 8 + 2, SWT.NORMAL);
	}

	public static Font getTitleBoldFont() {
		return getFont(defaultFontName, defaultFontHeight + 2, SWT.BOLD);
	}

	public static Font getDefaultFeedbackFont() {
		// Fixed face and size, not affected by the base name or height.
		return getFont("Verdana", 10, SWT.BOLD);
	}

	public static Font getFont(String name, int size, int styles) {
		String fontTemplate = name + "_" + size + "_" + styles;
		if (map.containsKey(fontTemplate))
			return map.get(fontTemplate);

		// The new font is created on the calling thread's current display and stays cached until
		// dispose.
		Font font = new Font(Display.getCurrent(), name, size, styles);
		map.put(fontTemplate, font);
		return font;
	}

	/**
	 * Expects "face;size", so "Courier; 10" gives face "Courier" at size 10 with SWT.NONE; null,
	 * any other token count or a size that fails to parse falls back to the default font.
	 */
	public static Font getFontFromDescriptor(String descriptor) {
		if (descriptor != null) {
			String[] tokens = descriptor.split(";");
			if (tokens.length == 2) {
				String fontFace = tokens[0].trim();
				String fontSize = tokens[1].trim();
				try {
					return getFont(fontFace, Integer.parseInt(fontSize), SWT.NONE);
				} catch (Exception ex) {
					// ignore
				}
			}
		}
		return getDefaultFont();
	}
}
