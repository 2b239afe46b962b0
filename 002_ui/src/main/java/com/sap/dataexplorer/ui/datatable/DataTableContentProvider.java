package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataTable;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Table content of DataRows: a DataTable yields its rows, a List or an array its elements, any
 * other input no rows.
 */
public class DataTableContentProvider implements IStructuredContentProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof DataTable) {
			// The viewer gets a copy of the rows list at this moment.
			return ((DataTable) inputElement).getRows().toArray();
		} else if (inputElement instanceof List) {
			return ((List<?>) inputElement).toArray();
		} else if (inputElement instanceof Object[]) {
			// The array is handed back as is, not copied.
			return (Object[]) inputElement;
		}
		return new Object[0];
	}
}
