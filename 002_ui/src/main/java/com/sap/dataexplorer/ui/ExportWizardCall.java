/*
 * Opens the export wizard in a dialog over a parent shell and reports whether the user finished
 * it, with a fixed name and no image.
 */
package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class ExportWizardCall {

	public String getName() {
		return "Export Call";
	}

	public Image getImage() {
		return null;
	}
	
	/**
	 * dataTable must not be null, since its rows are read before the dialog exists; open() waits
	 * until the dialog closes, because JFace dialogs block on open by default.
	 */
	public boolean CheckDataExport(final Shell parentShell, Outline outline, Query query, DataTable dataTable) {
	  	ExportWizard export = new ExportWizard(dataTable, dataTable.getRows());
	    WizardDialog dialog = new WizardDialog(parentShell, export);	
	    dialog.setPageSize(50,50);
	    dialog.open();
	    
	    // True means the user finished the wizard. Cancel or closing the dialog gives false.
	    if (dialog.getReturnCode() == Window.OK) {
	    	 return true;
	    } 
	  return false;
	}

}
