/*
 * Offers an XML export of a data table. It asks for a target file in a save dialog and resolves a
 * file format from that file name. It then runs an ExportDataTableRunnable over all rows of the
 * table in a forked, cancelable progress dialog, and turns any failure into an error dialog.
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
 * {@link DataTableExporter}-implementation to generate a xml-file.
 */
public class XMLDataTableExporter implements DataTableExporter {

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#getName()
	 */
	@Override
	public String getName() {
		return Messages.EXPORTER_TYPE_XML;
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#getImage()
	 */
	@Override
	public Image getImage() {
		// This export action has no icon.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.exporters.DataTableExporter#exportDataTable(org.eclipse.swt.widgets.Shell, com.sap.dataexplorer.core.dataprovider.Outline, com.sap.dataexplorer.core.query.Query, com.sap.dataexplorer.core.datatable.DataTable)
	 */
	@Override
	public void exportDataTable(Shell parentShell, Outline outline, Query query, final DataTable dataTable) {
		FileDialog fileDialog = new FileDialog(parentShell, SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
		// A cancelled dialog yields null, and the export is skipped.
		String filename = fileDialog.open();
		if (filename != null) {
			// A null format ends the method without exporting anything and without showing a
			// message.
			ExportDataTableRunnable.FileFormat format = ExportDataTableRunnable.getFormatFromFilename(filename);
			if (format != null) {
				try {
					ExportDataTableRunnable worker = new ExportDataTableRunnable(dataTable, filename, format, dataTable.getRows());
					new ProgressMonitorDialog(parentShell).run(true, true, worker);
				} catch (Throwable throwable) {
					Throwable t = throwable;
					if (t instanceof InvocationTargetException) {
						// The progress dialog wraps failures of the runnable in
						// InvocationTargetException. Unwrapping it puts the real cause's message
						// in the dialog, while the original throwable is still passed on.
						t = ((InvocationTargetException) t).getTargetException();
					}
					Activator.openError(parentShell, Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE, t != null ? t.getMessage() : null, null, throwable);
				}

			}
		}
	}

}
