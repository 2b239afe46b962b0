/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.jface;

/**
 * Decides about and carries out the in-place renaming of elements.
 */
public interface RenameProvider {
	boolean canRename(Object element);

	String getOriginalName(Object element);

	/**
	 * Returns null when the name is valid, otherwise the message to show.
	 */
	String isValidName(Object element, String name);

	void rename(Object element, String name);
}
