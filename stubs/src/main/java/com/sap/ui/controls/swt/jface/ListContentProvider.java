/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.jface;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider for an input that is a collection or an array.
 */
public class ListContentProvider implements IStructuredContentProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection<?>)
			return ((Collection<?>) inputElement).toArray();
		if (inputElement instanceof Object[])
			return (Object[]) inputElement;
		return new Object[0];
	}
}
