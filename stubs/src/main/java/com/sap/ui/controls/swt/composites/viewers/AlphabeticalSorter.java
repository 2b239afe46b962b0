/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.enums.SortType;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the elements of a viewer by their label text. With SortType.NONE every pair compares equal,
 * so the viewer keeps the order of its content provider.
 */
public class AlphabeticalSorter extends ViewerSorter {
	private SortType sortType = SortType.NONE;

	public AlphabeticalSorter() {
		super();
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (sortType == SortType.NONE) {
			return 0;
		}
		int result = getComparator().compare(SearchFilter.getText(viewer, e1), SearchFilter.getText(viewer, e2));
		return (sortType == SortType.DESCENDING) ? -result : result;
	}
}
