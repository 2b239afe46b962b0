/*
 * Builds an editor panel that shows a set of DataExplorerItem tabs under a top row of controls: a
 * log button, a spinner for the maximum number of rows to fetch, and a refresh button. The data
 * provider and the item list are set separately, and whichever setter runs while the other value
 * is present initialises every item. Each item gets the provider's outline, a new query executor
 * and the spinner value. The spinner validates typed text, shows a warning balloon and writes
 * valid values to DataExplorerPreferences. Enter in the spinner and the refresh button both call
 * refresh, which reloads the selected tab according to the refresh mode. If the outline cannot be
 * fetched, an empty outline is used and an error dialog opens; setDataExplorerItems also closes
 * the editor passed to setEditorInput, so that input should be set first.
 */
package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.AbstractDataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.ui.dialogs.LogEntriesDialog;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.tabs.TabFolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.IEditorInput;

public class DataExplorerComposite extends Composite {

	//$FINDBUGS-SUPPRESS$
	// Detail value of a DataProviderException for which no error dialog is shown
	public static final String DONT_LOG_ERROR_DETAIL = "DONT_LOG_ERROR";
	// Event log of the selected item
	private ToolBar										toolBarLog						= null;

	// Controls to set maximum number of records to fetch
	private Label 										labelMaxRows					= null;
	/**
	 * Set when the typed value exceeds the spinner maximum, and cleared by the next valid input or
	 * on focus loss. A value below the minimum never sets it.
	 */
	private boolean										overMaxRows 					= false;
	/**
	 * Holds the row limit for the whole panel: getMaxRows, setMaxRows and both setters that
	 * initialise items read or write its selection.
	 */
	private Spinner 									spinnerMaxRows 					= null;
	
	// Refresh Data
	private ToolBar										toolBarRefresh						= null;

	// Items and Tabs
	private TabFolder				tabFolder						= null;
	/**
	 * Stays null until setDataProvider runs and is cleared again on dispose.
	 */
	private DataProvider								dataProvider					= null;
	/**
	 * Tabs currently in the tab folder; setDataExplorerItems removes the previous list's tabs
	 * before adding new ones.
	 */
	private List<DataExplorerItem> 						dataExplorerItems				= null;

	// Refresh Mode
	private DataExplorerRefreshMode						refreshMode					= DataExplorerRefreshMode.DATA_ONLY; 

	/**
	 * Constructor
	 * @param parent the parent composite
	 * @param style the style of this composite
	 */
	public DataExplorerComposite(Composite parent, int style) {
		super(parent, style);

		// Builds every control in the constructor, so the spinner and tab folder exist before any
		// setter reads them.
		initializeControls(this);

		// Drops the provider and item references on dispose; getDataExplorerItems then returns
		// null, which the spinner listener treats as nothing to update.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				dataProvider = null;
				dataExplorerItems = null;
			}
		});
	}

 	/**
	 * Initialize UI controls
	 * @param parent the composite receiving the controls
	 */
	protected void initializeControls(Composite parent) {

		// Log
		toolBarLog = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		ToolItem itemViewLog = new ToolItem(toolBarLog, SWT.NONE);
		itemViewLog.setImage(DataExplorerIcons.Small.getInfo(true));
		itemViewLog.setText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG);
		itemViewLog.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_TTIP);
		itemViewLog.addSelectionListener(new SelectionAdapter() {
			@Override
			 public void widgetSelected(final SelectionEvent e) {
				// The cast relies on the tab folder holding only DataExplorerItem tabs, which is
				// all setDataExplorerItems adds.
				DataExplorerItem delegationDataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
				LogEntriesDialog dlg = new LogEntriesDialog(getShell(), delegationDataExplorerItem.getLogEntries());
				dlg.open();
			}
		});

		new ToolItem(toolBarLog, SWT.SEPARATOR);

		// Maximum Rows to fetch 
		labelMaxRows = new Label(parent, SWT.NONE);
		labelMaxRows.setText(Messages.DATA_EXPLORER_COMPOSITE_LBL_MAX_ROWS);
		
		spinnerMaxRows = new Spinner(parent, SWT.BORDER);
		spinnerMaxRows.setMinimum(0);
		// Starts unbounded; setMaxRowLimit can lower it, and the modify listener always compares
		// against the maximum in force at that moment.
		spinnerMaxRows.setMaximum(Integer.MAX_VALUE);
		// The value is loaded from preferences before the modify listener is attached, so the
		// listener below does not validate or store it again.
		spinnerMaxRows.setSelection(DataExplorerPreferences.getMaxRows());
		
		// One warning balloon on the shell is reused for every validation message and placed just
		// below the spinner.
		final ToolTip toolTip = new ToolTip(getShell(), SWT.BALLOON | SWT.ICON_WARNING);
		
		spinnerMaxRows.addModifyListener(new ModifyListener() {

			// Example with maximum 500: the text "800" parses to 800 > 500, so the message is
			// bound to 500, overMaxRows is set, and the spinner turns red with the balloon shown.
			// The text "abc" fails to parse and gets the not-numeric message. The text "200"
			// clears the warning and stores 200 in preferences.
			public void modifyText(ModifyEvent e) {
				String string = spinnerMaxRows.getText();
				String message = null;
				try {
					int value = Integer.parseInt(string);
					int maximum = spinnerMaxRows.getMaximum();
					int minimum = spinnerMaxRows.getMinimum();
					if (value > maximum) {
						message = NLS.bind(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_MAX_LIMIT, maximum);
						overMaxRows = true;
					} else
					    if (value < minimum) {
						    message = NLS.bind(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_LESS_THAN_MIN_LIMIT, minimum);
					    }
				} catch (Exception ex) {
					message = Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_NOT_NUMERIC;
				}
				if (message != null) {
					spinnerMaxRows.setForeground(Colors.Red);
					Rectangle bounds = spinnerMaxRows.getBounds();
					toolTip.setLocation(toDisplay(bounds.x, bounds.y + bounds.height));
					toolTip.setMessage(message);
					toolTip.setVisible(true);
				} else {
					// Valid input resets the flag, hides the balloon, restores the default
					// foreground and persists the spinner's selection.
					overMaxRows = false;
					toolTip.setVisible(false);
					spinnerMaxRows.setForeground(null);
					DataExplorerPreferences.setMaxRows(spinnerMaxRows.getSelection());
				}
				
				// Update max rows value on DataExplorerItem
				if (getDataExplorerItems() != null) {
					for (DataExplorerItem item : getDataExplorerItems()) {
						item.setMaxRows(spinnerMaxRows.getSelection());
					}
				} else {
					return;
				}
			}
			
		});
		
		spinnerMaxRows.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				// Setting doit to false stops Enter from traversing further, so it only triggers a
				// refresh of the selected tab.
				if (e.character == SWT.CR) {
					e.doit = false;
					refresh();
				}
			}

		});
		
		spinnerMaxRows.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { 
				// Replaces an entry that was over the limit with the maximum itself, e.g. 800
				// becomes 500 once focus leaves.
				if (overMaxRows) {
					spinnerMaxRows.setSelection(spinnerMaxRows.getMaximum());
					overMaxRows = false;
				}
			}
		});
		
		// Refresh Data
		toolBarRefresh = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		ToolItem itemRefresh= new ToolItem(toolBarRefresh, SWT.NONE);
		itemRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));
		itemRefresh.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH);
		itemRefresh.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
			}
		});

		// Tabs
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setTabsMinWidth(80);
		// Keeps the label, spinner and log toolbar above the tab folder in z-order, because the
		// folder spans the whole composite and these controls overlap its top edge.
		labelMaxRows.moveAbove(tabFolder);
		spinnerMaxRows.moveAbove(tabFolder);
		toolBarLog.moveAbove(tabFolder);
		
		// Form Layout
		parent.setLayout(new FormLayout());
		
		// Controls are chained right to left: refresh toolbar at the right edge, then the spinner,
		// label and log toolbar. Each is centred vertically on the spinner, which is pinned to the
		// top.
		FormData data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(spinnerMaxRows, -2);
		labelMaxRows.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(toolBarRefresh, -2);
		spinnerMaxRows.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(labelMaxRows, -3);
		toolBarLog.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(100, -1);
		toolBarRefresh.setLayoutData(data);

		data = new FormData();
		// The tab folder fills the composite with a one-pixel top offset, so the toolbar row sits
		// over its upper area.
		data.top = new FormAttachment(0, 1);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		tabFolder.setLayoutData(data);
		
		addSelectionListenerToTabFoler();
		
	}

	/**
	 * @return the dataProvider
	 */
	public DataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * @param dataProvider the dataProvider to set
	 */
	public void setDataProvider(DataProvider dataProvider) {
		// Stores the provider first, because refresh in OUTLINE_AND_DATA mode calls back here with
		// the same provider to re-fetch the outline and re-initialise every item.
		this.dataProvider = dataProvider;

		if (dataExplorerItems != null) {
			
			Outline outline = null;
			try {
				// On any failure an empty outline from the factory replaces the real one, so the
				// items below are still initialised.
				outline = dataProvider.getOutline();
			} catch (DataProviderException dpe) {
				outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);

				Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE, dpe.getMessage(), dpe.getDetails(), dpe);
			} catch (Throwable t) {
				outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);

				Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE, t.getMessage(), null, t);
			}
			
			// Every item shares the one outline but gets its own new query executor. A failure for
			// one item shows an error and the loop goes on with the next.
			for (DataExplorerItem item : dataExplorerItems) {
				try {
					item.setMaxRows(spinnerMaxRows.getSelection());
					item.init(outline, dataProvider.createQueryExecutor());
				} catch (DataProviderException dpe) {
					Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR, dpe.getMessage(), dpe.getDetails(), dpe);
				}
			}
		}
	}

	/**
	 * @return the dataExplorerItems
	 */
	public List<DataExplorerItem> getDataExplorerItems() {
		return dataExplorerItems;
	}

	/**
	 * @param dataExplorerItems the dataExplorerItems to set
	 */
	public void setDataExplorerItems(List<DataExplorerItem> dataExplorerItems) {
		// Removes the old tabs before the field is replaced; otherwise they would stay in the
		// folder with no reference left to remove them.
		if (this.dataExplorerItems != null) {
			for (DataExplorerItem item : this.dataExplorerItems) {
				tabFolder.remove(item);
			}
		}

		this.dataExplorerItems = dataExplorerItems;
		if (dataExplorerItems != null) {
			for (DataExplorerItem item : dataExplorerItems) {
				tabFolder.add(item);
			}
			if (dataProvider != null) {
				Outline outline = null;
				try {
					outline = dataProvider.getOutline();
				} catch (DataProviderException dpe) {
					outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);

					// The dialog is skipped when the details equal DONT_LOG_ERROR_DETAIL, but the
					// editor is closed either way.
					if (!DONT_LOG_ERROR_DETAIL.equals(dpe.getDetails())) {
						Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE, dpe.getMessage(), dpe.getDetails(), dpe);
					}
					// Closes the editor registered through setEditorInput; the init loop below
					// still runs with the empty outline.
					DataExplorer.closeDataExplorerEditor(dataExplorerInput);
				} catch (Throwable t) {
					outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);

					Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE, t.getMessage(), null, t);
					DataExplorer.closeDataExplorerEditor(dataExplorerInput);
				}
				
				for (DataExplorerItem item : dataExplorerItems) {
					try {
						item.setMaxRows(spinnerMaxRows.getSelection());
						item.init(outline, dataProvider.createQueryExecutor());
					} catch (DataProviderException dpe) {
						Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR, dpe.getMessage(), dpe.getDetails(), dpe);
						// Closes the editor for each failing item; later items are still
						// attempted.
						DataExplorer.closeDataExplorerEditor(dataExplorerInput);
					}
				} 
			}
		}
	}
	
	/**
	 * @return the maximum rows limit
	 */
	public int getMaxRowLimit() {
		// The row limit is simply the spinner maximum, so the modify listener's range check
		// follows any later setMaxRowLimit call.
		return spinnerMaxRows.getMaximum();
	}
	
	/**
	 * @param maxRowLimit the maximum rows limit to set
	 */
	public void setMaxRowLimit(int maxRowLimit) {
		spinnerMaxRows.setMaximum(maxRowLimit);
	}
	
	/**
	 * @return the maxRows
	 */
	public int getMaxRows() {
		return spinnerMaxRows.getSelection();
	}

	/**
	 * @param maxRows the maxRows to set
	 */
	public void setMaxRows(int maxRows) {
		// Writes through the spinner, whose selection is pushed into the items on the next
		// setDataProvider or setDataExplorerItems call.
		spinnerMaxRows.setSelection(maxRows);
	}
	
	/**
	 * @return refresh mode
	 */
	public DataExplorerRefreshMode getRefreshMode() {
		return refreshMode;
	}
	
	/**
	 * @param refreshMode the refresh mode to set
	 */
	public void setRefreshMode(DataExplorerRefreshMode refreshMode) {
		// refresh switches on this field, so a null value is rejected here rather than failing
		// there.
		if (refreshMode == null) throw new IllegalArgumentException();
		this.refreshMode = refreshMode;
	}
	
	/**
	 * Refresh the selected item
	 */
	public void refresh() {
		// Only the selected tab's data is reloaded. In OUTLINE_AND_DATA mode the outline reload
		// also re-initialises every item.
		DataExplorerItem dataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
		switch (refreshMode) {
		case DATA_ONLY:
			dataExplorerItem.refresh();
			break;
		case OUTLINE_AND_DATA:
			// Clears the cached outline when the provider supports it, so the following
			// setDataProvider fetches a fresh one rather than reusing it.
			if (this.getDataProvider() instanceof AbstractDataProvider) {
				((AbstractDataProvider)this.getDataProvider()).resetOutline();
			}
			this.setDataProvider(this.getDataProvider());
			dataExplorerItem.refresh();
			break;
		}
	}

	/**
	 * Used only to close the editor when setDataExplorerItems fails, so it has to be set before
	 * the items.
	 */
	private IEditorInput dataExplorerInput;
	public void setEditorInput(IEditorInput editorInput) {
		this.dataExplorerInput = editorInput;
	}
	
	private void addSelectionListenerToTabFoler() {
		tabFolder.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				DataExplorerItem delegationDataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
				// The hierarchies tab, recognised by its title text, disables the log, row limit and
				// refresh controls. Any other tab enables them again.
				if (delegationDataExplorerItem.getText().equals(Messages.DATA_EXPLORER_HIERARCHIES_TAB_HIERARCHIES0)) {
					// Index 0 is the view-log item; the separator at index 1 is left as it is.
					toolBarLog.getItem(0).setEnabled(false);
					labelMaxRows.setEnabled(false);
					spinnerMaxRows.setEnabled(false);
					toolBarRefresh.setEnabled(false);
				} else {
					toolBarLog.getItem(0).setEnabled(true);
					labelMaxRows.setEnabled(true);
					spinnerMaxRows.setEnabled(true);
					toolBarRefresh.setEnabled(true);
				}
			}
		});
	}
}
