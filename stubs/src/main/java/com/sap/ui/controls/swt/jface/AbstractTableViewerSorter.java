/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.jface;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Sorts a table viewer by one column. Sorting the same column again toggles between ascending and
 * descending, a new column starts ascending, and column -1 leaves the rows unsorted. The table's sort
 * indicator shows the state.
 */
public abstract class AbstractTableViewerSorter extends ViewerSorter {
	private final Table table;
	private int columnIndex = -1;
	private boolean descending;

	public AbstractTableViewerSorter(Table table) {
		this.table = table;
	}

	/**
	 * Compares two elements by the given column, ascending.
	 */
	public abstract int doCompare(int columnIndex, Object e1, Object e2);

	/**
	 * Sorts by the given column (-1 for unsorted); the caller refreshes the viewer.
	 */
	public void doSort(int columnIndex) {
		descending = columnIndex != -1 && columnIndex == this.columnIndex && !descending;
		this.columnIndex = columnIndex;
		if (columnIndex >= 0 && columnIndex < table.getColumnCount()) {
			table.setSortColumn(table.getColumn(columnIndex));
			table.setSortDirection(descending ? SWT.DOWN : SWT.UP);
		} else {
			table.setSortColumn(null);
			table.setSortDirection(SWT.NONE);
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (columnIndex == -1)
			return 0;
		int rc = doCompare(columnIndex, e1, e2);
		return descending ? -rc : rc;
	}
}
