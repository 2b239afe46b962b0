/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tooltip for the cells of a tree: when the mouse rests on a cell, the provider gives the tooltip
 * of the item's data in that column.
 */
public class TreeTooltip {
	public TreeTooltip(final Tree tree, final ITableTooltipProvider tooltipProvider) {
		new TooltipWindow(tree, where -> cellAt(tree, where), cell -> {
			List<?> key = (List<?>) cell;
			return tooltipProvider.getTooltipDescriptor(((TreeItem) key.get(0)).getData(), (Integer) key.get(1));
		});
	}

	/**
	 * Returns the item and column index at the point, or null.
	 */
	private static Object cellAt(Tree tree, Point where) {
		TreeItem item = tree.getItem(where);
		if (item == null)
			return null;
		int columns = Math.max(1, tree.getColumnCount());
		for (int column = 0; column < columns; column++) {
			if (item.getBounds(column).contains(where))
				return Arrays.asList(item, column);
		}
		return Arrays.asList(item, 0);
	}
}
