package com.sap.dataexplorer.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Menu;

/**
 * A service provider interface that extends the content (commands) within a
 * context menu.
 * 
 */
public interface ContextMenuProvider {

	/**
	 * Fills the context menu with commands for the given selection.
	 * 
	 * @param menu The context menu that shall be extended.
	 * @param selectedElements The elements that are currently selected.
	 */
	void fillMenu(Menu menu, IStructuredSelection selectedElements);

}
