/*
 * Collects the settings for writing a data table as delimited text: the target path, the
 * delimiter, an optional qualifier, the header flag and the text for null cells. createControl
 * first builds the widgets and then lays them out, and the wizard reads the choices back through
 * the public getters when Finish is pressed. A shared selection listener and a modify listener on
 * the path both call updateEnablement, which toggles the custom delimiter and qualifier fields and
 * marks the page complete once the path is non-empty. The getters turn widget state into the
 * values the delimited-text writer expects, where null means no delimiter or no qualifier.
 */
package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.texts.ButtonText;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The wizard page corresponding to a {@link SaveAsDelimitedTextFileWizard}.
 */
public class SaveAsDelimitedTextFileWizardPage extends WizardPage {

	// File Name Widgets
	private Label labelPath = null;
	/**
	 * Holds the target path. Its selection event opens a save dialog, and each text modification
	 * re-runs updateEnablement.
	 */
	private ButtonText textPath = null;
	// Delimiter Widgets
	private Group groupDelimiter = null;
	/**
	 * The four delimiter radios share one group, so selecting one clears the others; getDelimiter
	 * tests them in the order comma, semicolon, tab, custom.
	 */
	private Button radioDelimiterComma = null;
	private Button radioDelimiterSemiColumn = null;
	private Button radioDelimiterTab = null;
	private Button radioDelimiterCustom = null;
	private Label labelDelimiter = null;
	/**
	 * Only read, and only enabled, while the custom radio is selected.
	 */
	private Text textDelimiter = null;
	// Option Widgets
	private Group groupOptions = null;
	/**
	 * Gates both the enablement of the qualifier text and whether getQualifier returns it or null.
	 */
	private Button checkQualifier = null;
	private Label labelQualifier = null;
	private Text textQualifier = null;
	/**
	 * Has no listener, because the header flag affects no other control's enablement.
	 */
	private Button checkGenerateHeader = null;
	private Label labelNullString = null;
	private Text textNullString = null;

	/**
	 * Constructor.
	 */
	public SaveAsDelimitedTextFileWizardPage() {
		// The page name identifies this page within its wizard.
		super("SaveAsCSVWizardPage"); //$NON-NLS-1$
		setTitle(Messages.SAVE_CSV_WIZ_TITLE);
		setMessage(Messages.SAVE_CSV_WIZ_MESSAGE);
		// The page starts incomplete, so Finish stays disabled until updateEnablement sees a
		// non-empty path.
		setPageComplete(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// add context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.sap.ndb.studio.modeler.base.save_as_delimitedtextfile_dialog"); //$NON-NLS-1$

		// The order matters: controls must exist before initializeLayout attaches FormData to
		// them, since those attachments refer to sibling controls.
		initializeControls(composite);
		initializeLayout(composite);
		// JFace requires the page's top-level control to be registered before the page can be
		// shown.
		setControl(composite);
	}

	/**
	 * Initializes the wizard page controls.
	 * 
	 * @param parent the parent container where controls should be added.
	 */
	protected void initializeControls(Composite parent) {
		// File Name Widgets
		this.labelPath = new Label(parent, SWT.NONE);
		this.labelPath.setText(Messages.SAVE_CSV_WIZ_LBL_FILENAME);
		this.textPath = new ButtonText(parent, SWT.BORDER);
		this.textPath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog saveDialog = new FileDialog(getShell(), SWT.SAVE);
				// The dialog offers .txt and .csv filters plus an all-files filter. The filter
				// does not force an extension onto the returned path.
				saveDialog.setFilterExtensions(new String[] { "*.txt", "*.csv", "*.*" });  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				String filename = saveDialog.open();
				// A cancelled dialog returns null, and the current path is kept unchanged.
				if (filename != null) {
					SaveAsDelimitedTextFileWizardPage.this.textPath.setText(filename);
				}
			} 
		});
		// Every edit to the path re-evaluates whether the page is complete.
		this.textPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateEnablement();
			}
		});
		// Control selection listener
		SelectionListener selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The same listener serves the four radios and the qualifier checkbox, so the
				// custom delimiter and qualifier fields toggle as soon as the choice changes.
				updateEnablement();
			}
		};
		// Delimiter Widgets
		this.groupDelimiter = new Group(parent, SWT.NONE);
		this.groupDelimiter.setText(Messages.SAVE_CSV_WIZ_GRP_DELIMITER_OPTIONS);
		this.groupDelimiter.setLayout(new FormLayout());
		//
		this.radioDelimiterComma = new Button(this.groupDelimiter, SWT.RADIO);
		this.radioDelimiterComma.setText(Messages.SAVE_CSV_WIZ_RADIO_COMMA_DELIMITER);
		// Comma is the preselected delimiter, so getDelimiter normally returns a value without any
		// user action.
		this.radioDelimiterComma.setSelection(true);
		this.radioDelimiterComma.addSelectionListener(selectionListener);
		//
		this.radioDelimiterSemiColumn = new Button(this.groupDelimiter, SWT.RADIO);
		this.radioDelimiterSemiColumn.setText(Messages.SAVE_CSV_WIZ_RADIO_SEMICOL_DELIMITER);
		this.radioDelimiterSemiColumn.addSelectionListener(selectionListener);
		//
		this.radioDelimiterTab = new Button(this.groupDelimiter, SWT.RADIO);
		this.radioDelimiterTab.setText(Messages.SAVE_CSV_WIZ_RADIO_TAB_DELIMITER);
		this.radioDelimiterTab.addSelectionListener(selectionListener);
		//
		this.radioDelimiterCustom = new Button(this.groupDelimiter, SWT.RADIO);
		this.radioDelimiterCustom.setText(Messages.SAVE_CSV_WIZ_RADIO_CUSTOM_DELIMITER);
		this.radioDelimiterCustom.addSelectionListener(selectionListener);
		//
		this.labelDelimiter = new Label(this.groupDelimiter, SWT.NONE);
		this.labelDelimiter.setText(Messages.SAVE_CSV_WIZ_LBL_CUSTOM_DELIMITER);
		this.textDelimiter = new Text(this.groupDelimiter, SWT.BORDER);
		// Option Widgets
		this.groupOptions = new Group(parent, SWT.NONE);
		this.groupOptions.setText(Messages.SAVE_CSV_WIZ_GRP_OPTIONS);
		this.groupOptions.setLayout(new FormLayout());
		// 
		this.checkGenerateHeader = new Button(this.groupOptions, SWT.CHECK);
		this.checkGenerateHeader.setText(Messages.SAVE_CSV_WIZ_CHK_GENERATE_HEADER);
		// A header line is written by default.
		this.checkGenerateHeader.setSelection(true);
		// 
		this.checkQualifier = new Button(this.groupOptions, SWT.CHECK);
		this.checkQualifier.setText(Messages.SAVE_CSV_WIZ_CHK_ENABLE_QUALIFIER);
		this.checkQualifier.addSelectionListener(selectionListener);
		//
		this.labelQualifier = new Label(this.groupOptions, SWT.NONE);
		this.labelQualifier.setText(Messages.SAVE_CSV_WIZ_LBL_QUALIFIER_TEXT);
		this.textQualifier = new Text(this.groupOptions, SWT.BORDER);
		// The default qualifier is a double quote. It is used only while the qualifier checkbox is
		// ticked.
		this.textQualifier.setText("\""); //$NON-NLS-1$
		//
		this.labelNullString = new Label(this.groupOptions, SWT.NONE);
		this.labelNullString.setText(Messages.SAVE_CSV_WIZ_LBL_NULL_STRING);
		this.textNullString = new Text(this.groupOptions, SWT.BORDER);
		// The field is prefilled with the application's null-value text so that exported nulls
		// match what the explorer displays.
		this.textNullString.setText(DataExplorerHelper.getNullString());
		// Initial enablement
		updateEnablement();
	}

	/**
	 * Initializes layout for all controls added in initializeControls.
	 * 
	 * @param parent the parent container containing the wizard page controls.
	 */
	protected void initializeLayout(Composite parent) {
		// Every control below is positioned through FormData attachments that refer to the parent
		// edges or to sibling controls.
		parent.setLayout(new FormLayout());
		// File Name Widgets
		FormData data = new FormData();
		data.left = new FormAttachment(0, 5);
		// The label is vertically centred on the path field instead of being pinned to the top
		// edge.
		data.top = new FormAttachment(this.textPath, 0, SWT.CENTER);
		this.labelPath.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(this.labelPath, 10);
		// The path field stretches to 10 pixels short of the right edge, so it widens with the
		// page.
		data.right = new FormAttachment(100, -10);
		data.top = new FormAttachment(0, 5);
		this.textPath.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 5);
		// The two groups split the page at the 50% mark, with a 5 pixel gap on each side of the
		// middle, and both groups stretch down to the bottom edge.
		data.right = new FormAttachment(50, -5);
		data.top = new FormAttachment(this.textPath, 10);
		data.bottom = new FormAttachment(100, 0);
		this.groupDelimiter.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(50, 5);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(this.textPath, 10);
		data.bottom = new FormAttachment(100, 0);
		this.groupOptions.setLayoutData(data);
		// Delimiter Options Widgets
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(0, 10);
		this.radioDelimiterComma.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(this.radioDelimiterComma, 10);
		this.radioDelimiterSemiColumn.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(this.radioDelimiterSemiColumn, 10);
		this.radioDelimiterTab.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(this.radioDelimiterTab, 10);
		this.radioDelimiterCustom.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 40);
		// The custom delimiter label is indented 40 pixels so that it sits visually under the
		// custom radio, and it is centred on its text field.
		data.top = new FormAttachment(this.textDelimiter, 0, SWT.CENTER);
		this.labelDelimiter.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(this.labelDelimiter, 5);
		data.width = 50;
		// The fixed 50 pixel text field is placed 5 pixels below the custom radio, and the label
		// to its left follows it vertically.
		data.top = new FormAttachment(this.radioDelimiterCustom, 5);
		this.textDelimiter.setLayoutData(data);
		// Options Widgets
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(0, 10);
		this.checkGenerateHeader.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(this.checkGenerateHeader, 10);
		this.checkQualifier.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 40);
		// The qualifier label uses the same 40 pixel indent and centring as the custom delimiter
		// label.
		data.top = new FormAttachment(this.textQualifier, 0, SWT.CENTER);
		this.labelQualifier.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(this.labelQualifier, 5);
		data.width = 50;
		data.top = new FormAttachment(this.checkQualifier, 5);
		this.textQualifier.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(this.textNullString, 0, SWT.CENTER);
		this.labelNullString.setLayoutData(data);
		//
		data = new FormData();
		data.left = new FormAttachment(this.labelNullString, 10);
		// The right edge of the null-text field is aligned with the right edge of the qualifier
		// field, so both fields end at the same horizontal position.
		data.right = new FormAttachment(this.textQualifier, 0, SWT.RIGHT);
		data.top = new FormAttachment(this.textQualifier, 10);
		this.textNullString.setLayoutData(data);
	}

	/**
	 * Updates the enablement of all controls.
	 */
	protected void updateEnablement() {
		// Delimiter
		this.textDelimiter.setEnabled(this.radioDelimiterCustom.getSelection());
		// Options
		this.textQualifier.setEnabled(this.checkQualifier.getSelection());
		// Page is complete once a path has been entered
		setPageComplete(this.textPath.getText().length() > 0);
	}

	/**
	 * Returns the path of the file.
	 * 
	 * @return the path of the file.
	 */
	public String getPath() {
		// The path is not validated here. A path that cannot be opened surfaces as an error when
		// the wizard creates the file output stream.
		return this.textPath.getText();
	}

	/**
	 * Returns the delimiter text or <code>null</code> if no delimiter text
	 * should be used.
	 * 
	 * @return the delimiter text or <code>null</code> if no delimiter text
	 * should be used.
	 */
	public String getDelimiter() {
		// The custom choice returns the text exactly as typed. If that text is empty, the writer
		// appends an empty string between values, so the values run together with no separator.
		if (this.radioDelimiterComma.getSelection()) {
			return ","; //$NON-NLS-1$
		}
		if (this.radioDelimiterSemiColumn.getSelection()) {
			return ";"; //$NON-NLS-1$
		}
		if (this.radioDelimiterTab.getSelection()) {
			return "\t"; //$NON-NLS-1$
		}
		if (this.radioDelimiterCustom.getSelection()) {
			return this.textDelimiter.getText();
		}
		// This is reached only when no radio is selected. The writer then omits separators
		// entirely.
		return null;
	}

	/**
	 * Returns the qualifier text or <code>null</code> if no qualifier text
	 * should be used.
	 * 
	 * @return the qualifier text or <code>null</code> if no qualifier text
	 * should be used.
	 */
	public String getQualifier() {
		if (this.checkQualifier.getSelection()) {
			// The qualifier is returned as typed. The writer wraps each value in it and doubles
			// any occurrence of it inside a value.
			return this.textQualifier.getText();
		}
		return null;
	}

	/**
	 * Indicates whether a header should be generated or not.
	 * 
	 * @return whether a header should be generated or not.
	 */
	public boolean isGenerateHeader() {
		// Read directly from the checkbox state.
		return this.checkGenerateHeader.getSelection();
	}

	/**
	 * Returns the text that should be written in cells containing null values.
	 * 
	 * @return the text that should be written in cells containing null values.
	 */
	public String getNullString() {
		// The writer substitutes an empty string only for a null null-text, so an empty field here
		// writes empty cells wherever values are null.
		return this.textNullString.getText();
	}
}
