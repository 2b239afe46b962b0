/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.buttons;

/**
 * Visual style of a button.
 */
public interface IButtonStyle {
}
