/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.enums;

/**
 * Vertical placement of text or an image within an area.
 */
public enum VerticalAlignment {
	TOP, CENTER, BOTTOM
}
