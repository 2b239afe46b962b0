/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.enums;

/**
 * Horizontal placement of text or an image within an area.
 */
public enum HorizontalAlignment {
	LEFT, CENTER, RIGHT
}
