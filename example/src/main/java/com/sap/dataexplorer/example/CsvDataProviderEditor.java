/*
 * Edits a CSV provider's file path and loads that file into the provider. The descriptor creates
 * the editor, and the workspace calls createControl before init, since init writes into the text
 * field. Every edit validates the path, shows the message and notifies the editor's listeners.
 * apply replaces the provider's table with the file's rows and records the path in the shared
 * descriptor, which then serializes the provider as that path.
 */
package com.sap.dataexplorer.example;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataTableDataProvider;
import com.sap.dataexplorer.ui.workspace.AbstractDataProviderEditor;

/**
 * The settings of a CSV file provider: the path of its file, with the validation message below it. Applying
 * reads the file into the provider.
 */
public class CsvDataProviderEditor extends AbstractDataProviderEditor {
	/**
	 * Shared with the descriptor, whose path map is read in init and written in apply.
	 */
	private final CsvDataProviderDescriptor descriptor;
	/**
	 * Set by init. apply does nothing while it is still null.
	 */
	private DataTableDataProvider dataProvider;
	private Composite composite;
	private Text textPath;
	private Label labelMessage;

	public CsvDataProviderEditor(CsvDataProviderDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public void createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("File:");
		textPath = new Text(composite, SWT.BORDER);
		textPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		labelMessage = new Label(composite, SWT.NONE);
		labelMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Also runs when init sets the text, so the message matches the loaded path straight away.
		textPath.addModifyListener(e -> {
			String message = validate();
			labelMessage.setText(message == null ? "" : message);
			fireDataProviderEditorListeners();
		});
	}

	public Control getControl() {
		return composite;
	}

	public void init(DataProvider dataProvider) {
		this.dataProvider = (DataTableDataProvider) dataProvider;
		String path = descriptor.serializeDataProvider(dataProvider);
		// An empty field fails validation, because an empty path is not a file.
		textPath.setText(path == null ? "" : path);
	}

	public String validate() {
		// isFile is false for directories and for paths that do not exist.
		File file = new File(textPath.getText().trim());
		if (!file.isFile()) {
			return "No such file: " + file.getPath();
		}
		return file.canRead() ? null : "Cannot read " + file.getPath();
	}

	/**
	 * Reads the file into the provider; does nothing while the path is not valid.
	 */
	public void apply() {
		if (dataProvider == null || validate() != null) {
			return;
		}
		String path = textPath.getText().trim();
		try {
			// The file is read before anything changes. If the read throws, the provider keeps its
			// table and the descriptor keeps its old path.
			dataProvider.setDataTable(CsvFile.read(new File(path)));
			// Reset after the new table is set, so the outline is built again from the file's
			// columns.
			dataProvider.resetOutline();
			descriptor.setPath(dataProvider, path);
		} catch (Exception e) {
			MessageDialog.openError(composite.getShell(), "CSV file", "Cannot read " + path + ": " + e.getMessage());
		}
	}
}
