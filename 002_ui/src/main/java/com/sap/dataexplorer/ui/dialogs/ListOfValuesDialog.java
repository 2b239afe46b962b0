package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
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
 * Dialog for viewing list of values
 * 
 */
public class ListOfValuesDialog extends Dialog
{
	/** The list of values composite */
	private ListOfValuesComposite listOfValuesComposite = null;

	/** The query executor */
	private QueryExecutor queryExecutor = null;

	/** The query object */
	private QueryObject queryObject = null;

	/** Selected values on the LOV mode */
	private List<Object> selectedValues = new ArrayList<Object>();

	/** States if multiple values are allowed to select */
	private boolean allowMultipleValues = true;
	/**
	 * States whether values not in the list may be entered; it is passed unchanged to the
	 * composite.
	 */
	private boolean allowCustomValues = true;

	/**
	 * States if the dialog is shown for values selection or values preview (e.g.
	 * for preview)
	 */
	private boolean isForValuesSelection = false; // values preview is default

	/** Formatter for displaying object keys, defined externally from the UI code */ 
	private QueryObjectFormatter formatter;

	/** Default number of maximum members */
	protected static final int DEFAULT_MAX_MEMBERS = 200;
	
	/**
	 * Create the instance of the dialog in a modal fashion.
	 * 
	 * @param parentShell the parent shell
	 */
	public ListOfValuesDialog(Shell parentShell,
							  QueryExecutor queryExecutor, 
							  QueryObject queryObject,
							  boolean isForValuesSelection,
							  boolean allowMultipleValues, 
							  boolean allowCustomValues)
	{
		super(parentShell);

		// Both the executor and the query object are required, because the composite queries
		// values with them when it refreshes.
		if (queryExecutor == null)
		{
			throw new IllegalArgumentException();
		}
		if (queryObject == null)
		{
			throw new IllegalArgumentException();
		}
		
		this.queryExecutor = queryExecutor;
		this.queryObject = queryObject;
		this.isForValuesSelection = isForValuesSelection;
		this.allowMultipleValues = allowMultipleValues;
		this.allowCustomValues = allowCustomValues;
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Creates the dialog area of the parent.
	 * 
	 * @param parent the parent composite used for layouting
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		if (isForValuesSelection)
		{
			if (allowMultipleValues)
			{
				getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_MULTI_VALUES);
			}
			else
			{
				getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_SINGLE_VALUE);
			}
		}
		else
		{
				getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_PREVIEW_VALUES);
		}
		
		// The base area gets a GridLayout. Its top margin is cleared so the composite's own 10
		// pixel top offset controls the spacing.
		parent = (Composite)super.createDialogArea(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		((GridLayout)parent.getLayout()).marginHeight = 0;
		
		initializeControls(composite);
		initializeLayout(composite);
		
		return composite;
	}

	/**
	 * Creates buttons for button bar (Buttons ok, cancel, etc.)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		if (isForValuesSelection)
		{
			// Preview mode shows only OK, since there is nothing to cancel.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		}
	}
	
	/**
	 * Triggers the Ok
	 */
	@Override
	protected void okPressed()
	{
		if (isForValuesSelection)
		{
			// The selection is copied back only in selection mode. In preview mode the list passed
			// to setSelectedValues is kept.
			selectedValues = listOfValuesComposite.getSelectedValues();
		}
		
		super.okPressed();
	}

	/**
	 * Overrides the initial size of the dialog.
	 * 
	 * @return  the Point to use as the initial dialog size
	 */
	protected Point getInitialSize()
	{
		if (isForValuesSelection)
		{
			return new Point(700, 500);
		}
		else
		{
			return new Point(300, 500);
		}
	}

	/**
	 * Initializes the dialog controls
	 * 
	 * @param parent
	 */
	protected void initializeControls(Composite parent)
	{
		// Create the list of values composite
		listOfValuesComposite =	new ListOfValuesComposite(parent,
														  SWT.NONE,
														  queryExecutor, 
														  allowMultipleValues,
														  allowCustomValues);
		listOfValuesComposite.setQueryObject(queryObject);
		// The current list is handed over before the controls open, so setSelectedValues must be
		// called before the dialog is opened to preselect values.
		listOfValuesComposite.setSelectedValues(selectedValues);
		// The selected-values panel is hidden in preview mode.
		listOfValuesComposite.getCompositeSelectedValues().setVisible(isForValuesSelection);
		// Applies the formatter set before open. A formatter set afterwards is forwarded by
		// setFormatter.
		listOfValuesComposite.setFormatter(formatter);
		listOfValuesComposite.refresh();
	}
	
	/**
	 * Initializes the dialog layout
	 */
	protected void initializeLayout(Composite parent)
	{
		FormData data;
		parent.setLayout(new FormLayout());
		
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 10);
		data.bottom = new FormAttachment(100, 0);
		listOfValuesComposite.setLayoutData(data);
	}
	
	/**
	 * Gets the first selected value.
	 * 
	 * @return a selected value, or null if none is selected
	 */
	public Object getSelectedValue()
	{
		// Returns null both when nothing is selected and, in preview mode, when no values were
		// preset.
		if (selectedValues.size() > 0)
		{
			return selectedValues.get(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the selected values.
	 * 
	 * @return a list of selected values
	 */
	public List<Object> getSelectedValues()
	{
		return selectedValues;
	}

	/**
	 * Set the list of selected values.
	 * 
	 * @param selectedValues
	 */
	public void setSelectedValues(List<Object> selectedValues)
	{
		this.selectedValues = selectedValues;
	}

	/**
	 * Sets the formatter
	 * 
	 * @param formatter
	 */
	public void setFormatter(QueryObjectFormatter formatter)
	{
		this.formatter = formatter;
		
		// The composite exists only after createDialogArea has run; before that, the formatter is
		// only stored.
		if (listOfValuesComposite != null)
		{
			listOfValuesComposite.setFormatter(formatter);
		}
	}

	/**
	 * Gets the formatter
	 * 
	 * @return formatter
	 */
	public QueryObjectFormatter getFormatter()
	{
		return this.formatter;
	}
}
