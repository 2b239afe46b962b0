/*
 * Shows a data preview in a modal dialog that can be resized and maximized, built from a
 * DataExplorerInput. The constructor checks and stores the input and title. When the dialog opens,
 * createDialogArea sets the shell text and calls initializeControls. That method copies the items,
 * data provider, row limits and refresh mode from the input onto a new DataExplorerComposite and
 * then refreshes it. A single Close button ends the dialog.
 */
package com.sap.dataexplorer.ui.datapreview;

import com.sap.dataexplorer.ui.DataExplorerComposite;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.internal.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog used to display a data preview result table.
 */
public class DataExplorerDialog extends TrayDialog {
	/**
	 * Required input that supplies the items, data provider, row limits and refresh mode for the
	 * composite; it is never null after construction.
	 */
	private DataExplorerInput dataExplorerInput = null;
	private String title = null;
	private DataExplorerComposite dataExplorerComposite = null;

	public DataExplorerDialog(Shell parentShell, final String title, final DataExplorerInput dataExplorerInput) {
		super(parentShell);

		if (dataExplorerInput == null) {
			// A null input is rejected here, so initializeControls can read it without checks.
			throw new IllegalArgumentException();
		}

		this.dataExplorerInput = dataExplorerInput;
		// A null title falls back to the default dialog title from Messages.
		this.title = title != null ? title : Messages.DATA_EXPLORER_DIALOG_TITLE;
		// Adds resize and maximize to the default shell style so the table can be enlarged.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		this.getShell().setText(this.title);

		// The cast relies on the superclass dialog area being a Composite with a GridLayout; the
		// next line sets that layout's vertical margin to zero.
		Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).marginHeight = 0;

		Composite generalComposite = new Composite(composite, SWT.NONE);
		// FILL_BOTH lets the area grow and shrink with the resized shell.
		generalComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.initializeControls(generalComposite);
		return generalComposite;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		// A fixed size of 550 by 400 pixels, used instead of a size computed from the content.
		return new Point(550, 400);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// The only button shows the Close label but carries the cancel id and is the default
		// button, so clicking it or pressing Enter closes the dialog through the cancel path.
		this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	protected void initializeControls(final Composite parent){
    FormData formData;

    // the main composite
    parent.setLayout(new FormLayout());

    // the data explorer composite
    this.dataExplorerComposite = new DataExplorerComposite(parent, SWT.NONE);
    this.dataExplorerComposite.setDataExplorerItems(
      this.dataExplorerInput.getDataExplorerItems());
    this.dataExplorerComposite.setDataProvider(
      this.dataExplorerInput.getDataProvider());
    this.dataExplorerComposite.setMaxRowLimit(this.dataExplorerInput.getMaxRowLimit());
    this.dataExplorerComposite.setMaxRows(this.dataExplorerInput.getMaxRows());
    this.dataExplorerComposite.setRefreshMode(this.dataExplorerInput.getRefreshMode());
    // All settings are copied before refresh so the first load already uses this input's provider
    // and limits.
    this.dataExplorerComposite.refresh();

    formData = new FormData();
    formData.left = new FormAttachment(0, 0);
    formData.right = new FormAttachment(100, 0);
    // The composite fills the parent on all sides except for a 10 pixel gap at the top.
    formData.top = new FormAttachment(0, 10);
    formData.bottom = new FormAttachment(100, 0);
    this.dataExplorerComposite.setLayoutData(formData);
	}

	/**
	 * The data explorer input object
	 */
	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}

	/**
	 * The dialog title
	 */
	public String getTitle() {
		return this.title;
	}
}
