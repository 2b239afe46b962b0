/*
 * Shows a caller-supplied list of log entries in a resizable, maximizable JFace dialog. The
 * constructor only keeps the list; when the dialog opens, createContents builds a
 * LogEntriesComposite over it and a Close button, then places them with a FormLayout so the table
 * fills the space above the button. The composite receives the same list object, so its toolbar
 * clear action empties the list that getLogEntries returns.
 */
package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class LogEntriesDialog extends Dialog {

	// Attributes
	private List<LogEntry> logEntries = null;
	private LogEntriesComposite logEntriesComposite = null;
	private Button buttonClose = null;

	/**
	 * Log entries dialog constructor.
	 * 
	 * @param parentShell
	 * @param logEntries
	 */
	public LogEntriesDialog(Shell parentShell, List<LogEntry> logEntries) {
		super(parentShell);
		this.logEntries = logEntries;
		// RESIZE and MAX are added to the default shell style so the window can be enlarged or
		// maximized.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		getShell().setText(Messages.DLG_LOG_TITLE);

		// Overriding createContents means Dialog's default button bar is never built, which is why
		// a Close button is added below. createDialogArea supplies the standard area whose
		// GridLayout the GridData below relies on.
		parent = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));

		// Controls must exist before initializeLayout runs, because the composite's layout data
		// attaches to buttonClose.
		initializeControls(composite);
		initializeLayout(composite);

		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		// Initial size in pixels: 600 wide by 450 high.
		return new Point(600, 450);
	}

	/**
	 * Initialize the components.
	 * 
	 * @param parent
	 */
	protected void initializeControls(Composite parent) {
		logEntriesComposite = new LogEntriesComposite(parent, SWT.NONE, SWT.BORDER | SWT.FULL_SELECTION);
		// setLogEntries calls size() on the list, so the constructor needs a non-null list.
		logEntriesComposite.setLogEntries(logEntries);

		buttonClose = new Button(parent, SWT.NONE);
		buttonClose.setText(Messages.PROPERTIES_DIALOG_BTN_CLOSE);
		buttonClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}

	/**
	 * Initialize the layout.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	protected void initializeLayout(Composite parent) {
		parent.setLayout(new FormLayout());
		FormData data;

		// Log entries composite
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		data.top = new FormAttachment(0, 10);
		// The table's bottom edge sits 5 pixels above the Close button's top, so the table grows
		// and shrinks with the window while the button keeps its corner.
		data.bottom = new FormAttachment(buttonClose, -5);
		logEntriesComposite.setLayoutData(data);

		// Close button
		data = new FormData();
		data.right = new FormAttachment(100, -10);
		// The button is 80 pixels wide and anchored 10 pixels from the right and bottom edges.
		// With no top or left attachment, its height comes from its preferred size.
		data.width = 80;
		data.bottom = new FormAttachment(100, -10);
		buttonClose.setLayoutData(data);
	}

	/**
	 * Returns the list of log entries.
	 * 
	 * @return the list of log entries
	 */
	public List<LogEntry> getLogEntries() {
		// Returns the list given to the constructor, including any clearing done through the
		// composite's toolbar.
		return logEntries;
	}

}
