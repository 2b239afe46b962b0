/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Composite that shows one of its items at a time. The first registered item is selected at once;
 * its control is created after the code that registered it has finished, because subclass
 * constructors of the item may still be running.
 */
public abstract class AbstractNavigator extends Composite {
	private final List<INavigatorItem> items = new ArrayList<INavigatorItem>();
	private INavigatorItem selectedItem;

	public AbstractNavigator(Composite parent, int style) {
		super(parent, style);
	}

	public INavigatorItem[] getItems() {
		return items.toArray(new INavigatorItem[items.size()]);
	}

	public INavigatorItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Shows the item, creating its control on first use, and gives it the focus.
	 */
	public void setSelectedItem(INavigatorItem item) {
		selectedItem = item;
		showItem(item);
		item.setFocus();
	}

	/**
	 * Called by the item's constructor.
	 */
	void addItem(final INavigatorItem item) {
		items.add(item);
		itemAdded(item);
		if (selectedItem == null) {
			selectedItem = item;
			getDisplay().asyncExec(() -> {
				if (!isDisposed() && selectedItem == item) {
					showItem(item);
				}
			});
		}
	}

	/**
	 * Adds the presentation of a new item.
	 */
	abstract void itemAdded(INavigatorItem item);

	/**
	 * Brings the item to the front, creating its control if it has none yet.
	 */
	abstract void showItem(INavigatorItem item);
}
