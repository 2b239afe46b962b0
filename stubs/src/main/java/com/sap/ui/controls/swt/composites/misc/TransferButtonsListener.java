/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.misc;

/**
 * Is told when a transfer button is pressed.
 */
public interface TransferButtonsListener {
	void buttonPressed(Object source, TransferType transferType);
}
