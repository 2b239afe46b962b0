/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Reads elements out of a JFace selection.
 */
public class SelectionHelper {
	private SelectionHelper() {
	}

	/**
	 * Returns the first element of a structured selection, or null.
	 */
	public static Object getSelectedObject(ISelection selection) {
		return getSelectedObject(selection, Object.class);
	}

	/**
	 * Returns the first selected element that is an instance of type, or null.
	 */
	public static <T> T getSelectedObject(ISelection selection, Class<T> type) {
		List<T> objects = getSelectedObjects(selection, type);
		return objects.isEmpty() ? null : objects.get(0);
	}

	/**
	 * Returns all selected elements that are instances of type, in selection order; never null.
	 */
	public static <T> List<T> getSelectedObjects(ISelection selection, Class<T> type) {
		List<T> objects = new ArrayList<T>();
		if (selection instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) selection).toList()) {
				if (type.isInstance(element))
					objects.add(type.cast(element));
			}
		}
		return objects;
	}
}
