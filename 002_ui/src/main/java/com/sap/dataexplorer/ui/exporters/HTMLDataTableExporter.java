/*
 * Offers an HTML export of a data table. It asks for a target file in a save dialog and resolves a
 * file format from the chosen name. It then runs an ExportDataTableRunnable over all rows of the
 * table inside a forked, cancelable progress dialog, and reports any failure in an error dialog.
 */
package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * {@link DataTableExporter}-implementation to generate a html-file.
 */
public class HTMLDataTableExporter implements DataTableExporter {

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#getName()
	 */
	@Override
	public String getName() {
		return Messages.EXPORTER_TYPE_HTML;
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#getImage()
	 */
	@Override
	public Image getImage() {
		// No icon is supplied for this export action.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#exportDataTable(org.eclipse.swt.widgets.Shell, com.sap.dataexplorer.core.dataprovider.Outline, com.sap.dataexplorer.core.query.Query, com.sap.dataexplorer.core.datatable.DataTable)
	 */
	@Override
	public void exportDataTable(Shell parentShell, Outline outline, Query query, final DataTable dataTable) {
		FileDialog fileDialog = new FileDialog(parentShell, SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.html" }); //$NON-NLS-1$
		// open() returns null when the user cancels the dialog, and then nothing is exported.
		String filename = fileDialog.open();
		if (filename != null) {
			// When no format is resolved from the name, the method returns without exporting and
			// without showing a message.
			ExportDataTableRunnable.FileFormat format = ExportDataTableRunnable.getFormatFromFilename(filename);
			if (format != null) {
				try {
					ExportDataTableRunnable worker = new ExportDataTableRunnable(dataTable, filename, format, dataTable.getRows());
					new ProgressMonitorDialog(parentShell).run(true, true, worker);
				} catch (Throwable throwable) {
					Throwable t = throwable;
					if (t instanceof InvocationTargetException) {
						// Exceptions raised inside the runnable reach this point wrapped in
						// InvocationTargetException, so the inner exception's message is shown
						// while the full throwable is still passed on for the details.
						t = ((InvocationTargetException) t).getTargetException();
					}
					Activator.openError(parentShell, Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE, t != null ? t.getMessage() : null, null, throwable);
				}
			}
		}
	}

}
