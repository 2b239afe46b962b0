/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.misc;

/**
 * The transfer buttons: add the selected, add all, remove the selected, remove all.
 */
public enum TransferType {
	ADD, ADDALL, REMOVE, REMOVEALL
}
