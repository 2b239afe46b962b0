/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Navigator with one tab along the top per item. An item creates its control in the tab's page the
 * first time the tab is shown.
 */
public class TabFolderNavigator extends AbstractNavigator {
	private final CTabFolder tabFolder;

	public TabFolderNavigator(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		tabFolder = new CTabFolder(this, SWT.TOP | SWT.BORDER);
		tabFolder.addListener(SWT.Selection, e -> setSelectedItem((INavigatorItem) e.item.getData()));
	}

	@Override
	void itemAdded(INavigatorItem item) {
		CTabItem tab = new CTabItem(tabFolder, SWT.NONE);
		tab.setText(item.getText());
		tab.setImage(item.getImage());
		tab.setData(item);
		if (tabFolder.getSelection() == null) {
			tabFolder.setSelection(tab);
		}
	}

	@Override
	void showItem(INavigatorItem item) {
		for (CTabItem tab : tabFolder.getItems()) {
			if (tab.getData() == item) {
				if (tab.getControl() == null) {
					Composite page = new Composite(tabFolder, SWT.NONE);
					page.setLayout(new FillLayout());
					item.createControl(page);
					tab.setControl(page);
				}
				tabFolder.setSelection(tab);
			}
		}
	}
}
