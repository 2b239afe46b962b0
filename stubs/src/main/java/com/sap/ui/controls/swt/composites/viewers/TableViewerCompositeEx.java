/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A TableViewer with a header row holding a search field (hidden by default) and a tool bar with
 * sort and refresh items and a trailing separator. Subclasses add their own items by overriding
 * updateTableToolbarItems. The composite is the selection provider of its table viewer.
 */
public class TableViewerCompositeEx extends ViewerComposite implements ISelectionProvider {
	private final TableViewer tableViewer;
	private boolean visibleToolBarSeparator = true;

	/**
	 * Creates the composite; tableStyle is the style of the table.
	 */
	public TableViewerCompositeEx(Composite parent, int style, int tableStyle) {
		super(parent, style);
		tableViewer = new TableViewer(this, tableStyle);
		setViewer(tableViewer);
		rebuildToolbar();
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	public Table getTable() {
		return tableViewer.getTable();
	}

	public ToolBar getTableToolbar() {
		return toolBar;
	}

	/**
	 * Disposes all tool bar items and creates the visible standard ones. Called after construction
	 * and after every visibility change, so items that an override appends after calling super
	 * survive each rebuild.
	 */
	protected void updateTableToolbarItems() {
		for (ToolItem item : toolBar.getItems()) {
			item.dispose();
		}
		createStandardItems();
		if (visibleToolBarSeparator && toolBar.getItemCount() > 0) {
			new ToolItem(toolBar, SWT.SEPARATOR);
		}
	}

	@Override
	void rebuildToolbar() {
		updateTableToolbarItems();
		updateHeader();
	}

	public void setVisibleToolBarSeparator(boolean visibleToolBarSeparator) {
		this.visibleToolBarSeparator = visibleToolBarSeparator;
		rebuildToolbar();
	}

	public void setContentProvider(IStructuredContentProvider contentProvider) {
		tableViewer.setContentProvider(contentProvider);
	}
}
