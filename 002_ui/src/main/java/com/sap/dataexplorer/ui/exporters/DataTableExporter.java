package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Implementations are offered in an export dialog by name and image; exportDataTable does its own
 * UI on top of parentShell.
 */
public interface DataTableExporter {
	/**
	 * Returns the name to display in the dialog.
	 */
	String getName();
	
	/**
	 * Returns the image to display in the dialog.
	 */
	Image getImage();
	
	/**
	 * Main method.
	 */
	void exportDataTable(Shell parentShell, Outline outline, Query query, DataTable dataTable);
}
