/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.jface;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider whose input is an enum class (or a value of it); the elements are its constants.
 */
public class EnumContentProvider implements IStructuredContentProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Enum<?>)
			return ((Enum<?>) inputElement).getDeclaringClass().getEnumConstants();
		if (inputElement instanceof Class<?> && ((Class<?>) inputElement).isEnum())
			return ((Class<?>) inputElement).getEnumConstants();
		return new Object[0];
	}
}
