/*
 * Shows a list of properties in a resizable JFace dialog that holds a PropertiesComposite above a
 * Close button. The constructor only keeps the list. When the dialog opens, createContents builds
 * the composite from that list and arranges both controls with a FormLayout, in which the table
 * fills the space above the button. The same list reference goes to the composite and is returned
 * by getProperties.
 */
package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.core.common.Property;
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

public class PropertiesDialog extends Dialog {

	// Attributes
	private List<? extends Property> properties = null;
	private PropertiesComposite propertiesComposite = null;
	private Button buttonClose = null;

	/**
	 * Properties dialog constructor.
	 * 
	 * @param parentShell
	 */
	public PropertiesDialog(Shell parentShell, List<? extends Property> properties) {
		super(parentShell);
		this.properties = properties;
		// RESIZE is added to the default shell style, so the dialog can be resized but not
		// maximized.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		getShell().setText(Messages.PROPERTIES_DIALOG_TITLE);

		// Overriding createContents skips Dialog's button bar. createDialogArea supplies a
		// GridLayout parent, which the GridData on the next composite requires.
		parent = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		// Fill and grab in both directions make the inner composite take the whole dialog area.
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));

		// Controls come before the layout, because the composite's FormData attaches to
		// buttonClose.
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
		// Initial size in pixels: 400 wide by 350 high.
		return new Point(400, 350);
	}

	/**
	 * Initialize the components.
	 * 
	 * @param parent
	 */
	protected void initializeControls(Composite parent) {
		propertiesComposite = new PropertiesComposite(parent, SWT.NONE, SWT.BORDER | SWT.FULL_SELECTION);
		// setProperties sets the viewer input and sizes the two columns immediately.
		propertiesComposite.setProperties(properties);

		buttonClose = new Button(parent, SWT.NONE);
		buttonClose.setText(Messages.PROPERTIES_DIALOG_BTN_CLOSE);
		buttonClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// close() disposes the dialog shell.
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

		// Properties composite
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		data.top = new FormAttachment(0, 10);
		// The table's bottom stays 5 pixels above the Close button, so resizing the dialog resizes
		// only the table.
		data.bottom = new FormAttachment(buttonClose, -5);
		propertiesComposite.setLayoutData(data);

		// Close button
		data = new FormData();
		data.right = new FormAttachment(100, -10);
		// An 80-pixel-wide button is anchored 10 pixels from the right and bottom. With no top
		// attachment, its height is its preferred height.
		data.width = 80;
		data.bottom = new FormAttachment(100, -10);
		buttonClose.setLayoutData(data);
	}

	/**
	 * Returns the properties list.
	 * 
	 * @return the properties list
	 */
	public List<? extends Property> getProperties() {
		return properties;
	}
}
