/*
 * A one-page JFace wizard for exporting a data table; the constructor keeps the table and its rows
 * and sets the title, and addPages builds the single export page.
 */
package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.ui.exporters.ExportWizardPage;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

public class ExportWizard extends Wizard {

	private DataTable dataTable = null;
	private List<? extends DataRow> rows = null;
	private ExportWizardPage expPage = null;

	public ExportWizard(DataTable dataTable, List<? extends DataRow> rows) {
	  this.dataTable = dataTable;
	  this.rows = rows;	  
	  setWindowTitle("Export Data Call");
	  setNeedsProgressMonitor(false);	
	}

	public void addPages() {
	  expPage = new ExportWizardPage();
	  addPage(expPage);
	}

	/**
	 * Always returning true lets the dialog close with OK.
	 */
	public boolean performFinish() {
		return true;
	}

}
