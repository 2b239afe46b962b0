/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree walking helpers.
 */
public class TreeHelper {
	private TreeHelper() {
	}

	/**
	 * Returns the data of every item of the tree, depth-first.
	 */
	public static List<Object> getAllElements(Tree tree) {
		List<Object> elements = new ArrayList<Object>();
		collect(tree.getItems(), elements);
		return elements;
	}

	private static void collect(TreeItem[] items, List<Object> elements) {
		for (TreeItem item : items) {
			elements.add(item.getData());
			collect(item.getItems(), elements);
		}
	}
}
