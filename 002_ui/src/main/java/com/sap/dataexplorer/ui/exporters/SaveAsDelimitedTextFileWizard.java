package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard implementation that can be used to write the provided data table
 * (according to the columns and the provided row set) into a delimited text file.
 */
public class SaveAsDelimitedTextFileWizard extends Wizard {

	private DataTable dataTable = null;
	private List<? extends DataRow> rows = null;
	private SaveAsDelimitedTextFileWizardPage csvPage = null;

	/**
	 * Constructor.
	 * 
	 * @param table a {@link DataTable}.
	 * @param rows the {@link DataRow DataRows} to be exported.
	 */
	public SaveAsDelimitedTextFileWizard(DataTable table, List<? extends DataRow> rows) {
		this.dataTable = table;
		this.rows = rows;
		setWindowTitle(Messages.SAVE_DELIMITED_FILE_DLG_TITLE);
		setNeedsProgressMonitor(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		this.csvPage = new SaveAsDelimitedTextFileWizardPage();
		addPage(this.csvPage);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		OutputStream outputStream = null;
		try {
			// The file is created before the worker runs, so a bad path fails here, gets its own
			// error message and keeps the wizard open.
			outputStream = new FileOutputStream(this.csvPage.getPath());
			SaveAsDelimitedTextFileRunnable worker = new SaveAsDelimitedTextFileRunnable(outputStream, this.dataTable, this.rows, this.csvPage.getDelimiter(), this.csvPage.getQualifier(), this.csvPage.isGenerateHeader(), this.csvPage.getNullString());
			// Forked and cancellable; the wizard's own progress monitor is used because the
			// constructor asks for one.
			getContainer().run(true, true, worker);
		} catch (FileNotFoundException e) {
			Activator.openError(getShell(), Messages.SAVE_DELIMITED_FILE_DLG_ERR_CREATE_FILE, e.getMessage(), null, e);
			return false;
		} catch (Exception e) {
			Activator.openError(getShell(), Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE, e.getMessage(), null, e);
			return false;
		} finally {
			try {
				if (outputStream != null) {
					// The stream is closed again here so it is still closed when the worker never
					// ran or failed early.
					outputStream.close();
				}
			} catch (IOException e) {
				// Ignore
			}
		}
		// A cancelled export also returns true and closes the wizard, leaving a partly written
		// file.
		return true;
	}

}
