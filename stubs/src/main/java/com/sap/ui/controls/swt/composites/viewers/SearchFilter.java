/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter of the search field of the viewer composites. An element matches when it is in the search
 * scope and its label text contains the pattern, ignoring case; '*' stands for any text and '?' for
 * one character. In a tree an element is also kept when one of its descendants matches.
 */
class SearchFilter extends ViewerFilter {
	private Pattern pattern;
	private ISearchScope searchScope;

	/**
	 * Sets the search text; null or empty text clears the pattern.
	 */
	void setPattern(String text) {
		if (text == null || text.isEmpty()) {
			pattern = null;
			return;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : text.toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
	}

	boolean hasPattern() {
		return pattern != null;
	}

	void setSearchScope(ISearchScope searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * Returns whether the element itself matches the pattern.
	 */
	boolean matches(Viewer viewer, Object element) {
		return pattern != null && (searchScope == null || searchScope.isSearched(element))
				&& pattern.matcher(getText(viewer, element)).find();
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (pattern == null || matches(viewer, element)) {
			return true;
		}
		Object contentProvider = ((ContentViewer) viewer).getContentProvider();
		if (contentProvider instanceof ITreeContentProvider) {
			ITreeContentProvider treeContentProvider = (ITreeContentProvider) contentProvider;
			if (treeContentProvider.hasChildren(element)) {
				for (Object child : treeContentProvider.getChildren(element)) {
					if (select(viewer, element, child)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the label text the viewer shows for the element (the first column of a table label
	 * provider), or the element's string form when the viewer has no text label provider.
	 */
	static String getText(Viewer viewer, Object element) {
		IBaseLabelProvider labelProvider = (viewer instanceof ContentViewer) ? ((ContentViewer) viewer).getLabelProvider() : null;
		String text;
		if (labelProvider instanceof ILabelProvider) {
			text = ((ILabelProvider) labelProvider).getText(element);
		}
		else if (labelProvider instanceof ITableLabelProvider) {
			text = ((ITableLabelProvider) labelProvider).getColumnText(element, 0);
		}
		else {
			text = String.valueOf(element);
		}
		return (text != null) ? text : "";
	}
}
