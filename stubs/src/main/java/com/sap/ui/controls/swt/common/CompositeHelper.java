/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Size helpers for lining up controls.
 */
public class CompositeHelper {
	private CompositeHelper() {
	}

	/**
	 * Returns the largest preferred width and the largest preferred height among the controls.
	 */
	public static Point getLargestControl(Control[] controls) {
		Point largest = new Point(0, 0);
		for (Control control : controls) {
			Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			largest.x = Math.max(largest.x, size.x);
			largest.y = Math.max(largest.y, size.y);
		}
		return largest;
	}

	public static int getLargestWidth(Control[] controls) {
		return getLargestControl(controls).x;
	}
}
