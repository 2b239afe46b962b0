/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.graphics.RGB;

/**
 * Colour arithmetic.
 */
public class RgbHelper {
	private RgbHelper() {
	}

	/**
	 * Returns count colours running linearly from start to end (both included).
	 */
	public static RGB[] createColorGradient(RGB start, RGB end, int count) {
		RGB[] colors = new RGB[count];
		for (int i = 0; i < count; i++) {
			double f = count == 1 ? 0 : (double) i / (count - 1);
			colors[i] = new RGB((int) Math.round(start.red + (end.red - start.red) * f),
					(int) Math.round(start.green + (end.green - start.green) * f),
					(int) Math.round(start.blue + (end.blue - start.blue) * f));
		}
		return colors;
	}
}
