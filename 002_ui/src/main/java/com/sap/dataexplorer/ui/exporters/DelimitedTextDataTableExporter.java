/*
 * Adapts a delimited-text export to the DataTableExporter contract: it gives a localized menu name
 * and no image, and its export call opens a wizard over the table and all of its rows, with the
 * outline and query left unused.
 */
package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.ui.internal.Messages;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class DelimitedTextDataTableExporter implements DataTableExporter {

	@Override
	public String getName() {
		return Messages.DATA_EXPLORER_RESULTS_TAB_MNU_TEXT_DELIMITED_FILE;
	}

	/**
	 * Returns null, so callers must handle an exporter with no image.
	 */
	@Override
	public Image getImage() {
		// TODO: Return the correct icon
		return null;
	}

	@Override
	public void exportDataTable(Shell parentShell, Outline outline,
			Query query, DataTable dataTable) {
		// Open the export to delimited text format wizard dialog
		SaveAsDelimitedTextFileWizard wizard = new SaveAsDelimitedTextFileWizard(dataTable, dataTable.getRows());
		WizardDialog dlg = new WizardDialog(parentShell, wizard);
		// Help is switched off before open() builds the dialog.
		dlg.setHelpAvailable(false);
		dlg.open();		
	}

}
