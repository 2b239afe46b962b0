/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.tabs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Folder with one tab per AbstractTabItem. An item's control is created in the tab's page the first
 * time the tab is shown; the first item added is selected and gets its control at once. The
 * selection is the selected item.
 */
public class TabFolder extends Composite implements ISelectionProvider {
	private final CTabFolder tabFolder;
	private final List<ISelectionChangedListener> selectionChangedListeners = new ArrayList<ISelectionChangedListener>();
	private int tabsMinWidth;
	private boolean removing;

	public TabFolder(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		tabFolder = new CTabFolder(this, SWT.TOP | SWT.BORDER);
		tabFolder.setRenderer(new CTabFolderRenderer(tabFolder) {
			@Override
			protected Point computeSize(int part, int state, GC gc, int wHint, int hHint) {
				Point size = super.computeSize(part, state, gc, wHint, hHint);
				if (part >= 0) {
					size.x = Math.max(size.x, tabsMinWidth);
				}
				return size;
			}
		});
		tabFolder.addListener(SWT.Selection, e -> {
			if (!removing) {
				showTab((CTabItem) e.item);
				((AbstractTabItem) e.item.getData()).setFocus();
				fireSelectionChanged();
			}
		});
		addListener(SWT.Dispose, e -> {
			for (CTabItem tab : tabFolder.getItems()) {
				((AbstractTabItem) tab.getData()).dispose();
			}
		});
	}

	/**
	 * Sets the smallest width of a tab in pixels.
	 */
	public void setTabsMinWidth(int tabsMinWidth) {
		this.tabsMinWidth = tabsMinWidth;
		tabFolder.layout(true);
		tabFolder.redraw();
	}

	/**
	 * Adds a tab for the item; the first tab is selected.
	 */
	public void add(AbstractTabItem item) {
		CTabItem tab = new CTabItem(tabFolder, SWT.NONE);
		tab.setText(item.getText());
		tab.setImage(item.getImage());
		tab.setData(item);
		if (tabFolder.getSelection() == null) {
			tabFolder.setSelection(tab);
			showTab(tab);
			fireSelectionChanged();
		}
	}

	/**
	 * Removes the item's tab, disposes the tab's page with the item's control and disposes the
	 * item.
	 */
	public void remove(AbstractTabItem item) {
		for (CTabItem tab : tabFolder.getItems()) {
			if (tab.getData() == item) {
				boolean selected = tabFolder.getSelection() == tab;
				// The folder selects a neighbour tab, whose control is only created later.
				removing = true;
				try {
					if (tab.getControl() != null) {
						tab.getControl().dispose();
					}
					tab.dispose();
				}
				finally {
					removing = false;
				}
				item.dispose();
				if (selected) {
					selectionChanged();
				}
			}
		}
	}

	/**
	 * Returns the item of the selected tab, null when the folder is empty.
	 */
	public AbstractTabItem getSelectedTab() {
		CTabItem tab = tabFolder.getSelection();
		return (tab != null) ? (AbstractTabItem) tab.getData() : null;
	}

	@Override
	public ISelection getSelection() {
		AbstractTabItem item = getSelectedTab();
		return (item != null) ? new StructuredSelection(item) : StructuredSelection.EMPTY;
	}

	/**
	 * Selects the tab of the first item in the selection.
	 */
	@Override
	public void setSelection(ISelection selection) {
		Object item = ((IStructuredSelection) selection).getFirstElement();
		for (CTabItem tab : tabFolder.getItems()) {
			if (tab.getData() == item && tabFolder.getSelection() != tab) {
				tabFolder.setSelection(tab);
				showTab(tab);
				fireSelectionChanged();
			}
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	private void showTab(CTabItem tab) {
		if (tab.getControl() == null) {
			Composite page = new Composite(tabFolder, SWT.NONE);
			page.setLayout(new FillLayout());
			((AbstractTabItem) tab.getData()).createControl(page);
			tab.setControl(page);
		}
	}

	/**
	 * Tells the listeners about a new selected tab after a removal; its control is created after
	 * the caller has finished (so that items removed in a row are not built on the way).
	 */
	private void selectionChanged() {
		if (tabFolder.getSelection() != null) {
			getDisplay().asyncExec(() -> {
				if (!isDisposed() && tabFolder.getSelection() != null) {
					showTab(tabFolder.getSelection());
				}
			});
			fireSelectionChanged();
		}
	}

	private void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(selectionChangedListeners)) {
			listener.selectionChanged(event);
		}
	}
}
