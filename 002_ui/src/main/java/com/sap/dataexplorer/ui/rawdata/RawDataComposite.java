package com.sap.dataexplorer.ui.rawdata;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.DimensionResultObject;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.query.SortObject;
import com.sap.dataexplorer.core.util.StringMatcher;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.ExportWizardCall;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryExecutorManager;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.datatable.DataTableContentProvider;
import com.sap.dataexplorer.ui.datatable.DataTableViewerSorter;
import com.sap.dataexplorer.ui.dialogs.BrowserDialog;
import com.sap.dataexplorer.ui.dialogs.DistinctValuesDialog;
import com.sap.dataexplorer.ui.dialogs.PropertiesDialog;
import com.sap.dataexplorer.ui.exporters.DataTableExporter;
import com.sap.dataexplorer.ui.filter.FiltersCompositeListener;
import com.sap.dataexplorer.ui.filter.FiltersFlatComposite;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.SearchText;
import com.sap.ui.controls.swt.dialogs.TextDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/** Internal {@link Composite} used to show a structured <code>RawData</code> computed using an {@link Outline},
 * a {@link Query} and a {@link QueryExecutor}.<br><br>
 * It allows the user to apply conditions to the retrieved data. Thus, a filters editor is displayed under the same
 * presentation area used to show the <code>RawData</code>.<br><br>
 * It also allows the user to save the current raw data using the {@link DataTableExporter}s given to the constructor. */
public class RawDataComposite extends Composite {
	private Outline outline;
	private List<QueryObject> dimensionQueryObjects;
	private QueryExecutor queryExecutor;
	private DataTableExporter[] dataTableExporters;
	private RawDataContextMenuContributor contextMenuContributor;
	/**
	 * This is the default row limit passed to every query execution.
	 */
	private int maxRows = 1000;
	private List<RawDataCompositeListener> rawDataCompositeListeners = new ArrayList<RawDataCompositeListener>();
	private QueryExecutorManager queryExecutorManager;
	private Query query;
	private DataTable dataTable;
	private List<LogEntry> logEntries = new ArrayList<LogEntry>();
	private StringMatcher matcher;
	private QueryExecutorProgressComposite progressComposite;
	private SplitterForm horizontalSplitterForm;
	private Composite mainComposite;
	private SearchText textFilter;
	private CLabel labelRowCount;
	private ToolBar toolBarTools;
	private ToolItem itemFilter;
	private ToolItem itemExport;
	private Label labelSeparator;
	private TableViewer tableViewer;
	private RawDataLabelProvider labelProvider;
	private Table table;
	private EditorPanel panelFilters;
	private FiltersFlatComposite filtersComposite;
	private Menu contextMenu;
	private ToolItem itemRunQuery;
	private CLabel labelSyncStatus;
	/**
	 * DATATABLE sorts by re-querying with a sort object. DATASET sorts only the rows already
	 * fetched, on the client.
	 */
	private enum SortingType {DATATABLE, DATASET};
	private SortingType sortingType = SortingType.DATATABLE;
	private DataTableViewerSorter dataTableViewerSorter = null;
	private MenuItem itemSortingDataTable;
	private MenuItem itemSortingDataSet;

	/**  Creates the visual composite with the specified parent, style and exporters.<br><br>
	 * The exporters passed as array (zero, one or more) are offered in the save menu to persist the
	 * currently shown raw data.<br><br>
	 * @param parent The parent {@link Composite}. Cannot be <code>null</code>
	 * @param style The style
	 * @param exporters The set of data table exporters. May be <code>null</code>, empty or with values. 
	 * If <code>null</code> or empty, no save (export) item is created. */
	public RawDataComposite(Composite parent, int style, DataTableExporter[] exporters) {
		super(parent, style);
		
		this.dataTableExporters = exporters;
		this.labelProvider = new RawDataLabelProvider();
		
		// Add dispose listener for cleanups
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// The dispose listener releases the context menu and drops references, so late
				// callbacks see null fields instead of stale data.
				if (contextMenu != null) contextMenu.dispose();
				contextMenu = null;
				
				queryExecutorManager = null;
				queryExecutor = null;
				query = null;
				outline = null;
				matcher = null;
				dataTable = null;
				dataTableExporters = null;
				// The log list is cleared before its reference is dropped, so any holder of the
				// list from getLogEntries sees it empty.
				logEntries.clear();
				logEntries = null;
			}
		});
		
		// Initialize all controls
		initializeControls(this);
	}

	/** Initializes all the controls of this <code>composite</code> */
	private void initializeControls(Composite parent) {
		// Create and initialize the progress (created first, moved above the splitter form below)
		progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
		// The progress is hidden until a query starts. executeStarted shows it and the completion
		// callbacks hide it again.
		progressComposite.setVisible(false);
		
		progressComposite.getLinkCancel().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				queryExecutorManager.cancelQuery();
			} });
		
		// Create the horizontal splitter form: for table of values and filter panel
		horizontalSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
		// Move the progress above the splitter form
		progressComposite.moveAbove(horizontalSplitterForm);
		
		// Create the main composite (SWT composite) that hold the filter text, the tools (filter/export), etc
		mainComposite = new Composite(horizontalSplitterForm, SWT.NONE);
		mainComposite.setLayout(new FormLayout());
		//Create filter
		textFilter = new SearchText(mainComposite, SWT.BORDER);
		textFilter.getMessageText().setMessage("Enter your filter");
		textFilter.setSearchMode(SearchMode.FILTER);
		textFilter.setSearchOnCommit(true);
		
		textFilter.getTextControl().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter runs the full query, so the search becomes a server-side filter rather
				// than a highlight only.
				if ( e.character == SWT.CR ) {
					updateMatcher(textFilter.getSearchPattern());
					refresh();
					fireRawDataDefinitionChanged();
				}
			}
		} );
		
		textFilter.getImageButtonCommit().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateMatcher(textFilter.getSearchPattern());
				refresh();
				fireRawDataDefinitionChanged();
			}
		} );
		
		textFilter.getTextControl().addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {				
				
				updateMatcher(textFilter.getSearchPattern());
				// Typing only re-applies the current rows and the highlight locally. The query
				// with the new search conditions runs only on Enter or the commit button.
				tableViewer.setInput(dataTable != null
						? dataTable.getRows()
								: new ArrayList<DataRow>());
				updateSearchResultsHighlight();
				
			}
		});
		
		// Create the row count label
		labelRowCount = new CLabel(mainComposite, SWT.NONE);
		labelRowCount.setFont(Fonts.getDefaultBoldFont());
		// Create a label with update status
		labelSyncStatus = new CLabel(mainComposite, SWT.NONE);
		labelSyncStatus.setFont(Fonts.getDefaultFont());
		
		// Create the tool bar for the tools (drop down items: to add filter, for saving)
		toolBarTools = new ToolBar(mainComposite, SWT.FLAT | SWT.RIGHT);
		
		itemRunQuery = new ToolItem(toolBarTools, SWT.PUSH);
		itemRunQuery.setText(Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY);
		itemRunQuery.setImage(DataExplorerIcons.Small.getExecute(true));
		
		itemRunQuery.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				// The run button clears the "update required" notice even when refresh returned
				// early for lack of an outline or executor.
				updateRequired(false);
			}
		});
		
		itemFilter = new ToolItem(toolBarTools, SWT.DROP_DOWN);
		itemFilter.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER);
		itemFilter.setImage(DataExplorerIcons.Small.getInsertFilter(true));

		itemFilter.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Check that the outline exists
				if ( outline != null ) {
					// Create the menu
					Menu menu = new Menu(getShell(), SWT.POP_UP);

					// Needs to iterate the query objects that can be used for filter
					// and create an item + image for each query object					
					 List<QueryObject> queryObjects = 
							 DataExplorerHelper.getFilterQueryObjects(outline.getQueryObjects());
					for ( Iterator iterator = queryObjects.iterator(); iterator.hasNext(); ) {
						 // Get the query object
						 QueryObject queryObject = (QueryObject) iterator.next();

						 // Create the menu item and set image
						 MenuItem itemAddFilter = new MenuItem(menu, SWT.NONE);
						 itemAddFilter.setText(queryObject.getCaption());
						 itemAddFilter.setImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
						 itemAddFilter.setData(queryObject);
						 itemAddFilter.addSelectionListener(new SelectionAdapter() {							
							@Override
							public void widgetSelected(SelectionEvent e) {								
								filtersComposite.addFilterQueryObject((QueryObject) itemAddFilter.getData());								
								updateFilterPanelVisibility();
								// Fire raw data definition changed
								fireRawDataDefinitionChanged();
							}
						});
					}

					// Manage the menu position
					Rectangle rect = itemFilter.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBarTools.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				}
			}
		});
		
		createItemSortingType(toolBarTools);
		
		final ExportWizardCall exportWizardCall = new ExportWizardCall();
		
		// Create context menu of saving (for exporting) 
		if ( dataTableExporters != null && dataTableExporters.length > 0 ) {
			// Create the menu
			final Menu menuExport = new Menu(getShell(), SWT.POP_UP);

			// Create an item + image for each data table exporter
			for ( final DataTableExporter dataTableExporter : dataTableExporters ) {
				// Create the menu item and set image
				MenuItem itemExport = new MenuItem(menuExport, SWT.NONE);
				itemExport.setText(dataTableExporter.getName());
				itemExport.setImage(dataTableExporter.getImage());
				itemExport.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (dataTable != null) {
							try {
								// The export check runs first, and the exporter is only invoked
								// when the check returns true.
								boolean finished = exportWizardCall.CheckDataExport(getShell(), outline, query, dataTable);
								if (finished) {
									dataTableExporter.exportDataTable(getShell(), outline, query, dataTable);
								}
							} catch (Throwable t) {
								// Info: cannot export data from table: encountered an error
								Activator.openError(
										getShell(),
										Messages.DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA,
										t.getMessage(), null, t);
							}
						}
					}
				});
			}

			// Create the item element
			itemExport = new ToolItem(toolBarTools, SWT.DROP_DOWN);
			itemExport.setImage(DataExplorerIcons.Small.getSave(true));
			itemExport.setToolTipText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SAVE_AS_FILE);
			// Export starts disabled and is only enabled once a data table with at least one row
			// is present.
			itemExport.setEnabled(false);
			itemExport.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// Manage the menu position
					Rectangle rect = itemExport.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBarTools.toDisplay(pt);
					menuExport.setLocation(pt.x, pt.y);
					menuExport.setVisible(true);
				}
			});
		}
		
		// Create label for separator
		labelSeparator = new Label(mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		
		// Create the table viewer
		tableViewer = new TableViewer(mainComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);		 
		table = tableViewer.getTable();
		
		tableViewer.setContentProvider(new DataTableContentProvider());
		tableViewer.setLabelProvider(labelProvider);
		// Set the table to display columns and lines (rows)
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Add a mouse listener for cell context menus
		table.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				// Button 3 is the right button. MouseDown coordinates are already table-relative,
				// which is what table.getItem and getColumnIndex expect.
				if (event.button == 3) {
					// Show the cell context menu
					showCellContextMenu(new Point(event.x, event.y));
				}
			}
		});
		// Add a header click listener for header menus
		table.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				// Show the header context menu
				showHeaderContextMenu(new Point(event.x, event.y));
			}
		});

		table.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Only Ctrl together with lowercase 'c' triggers copy. An empty selection copies
				// nothing.
				if ((event.stateMask & SWT.CTRL) != 0 && event.keyCode == 'c') {
					List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(tableViewer.getSelection(), DataRow.class);
					if ( selectedRows.size() > 0 ) {
						copyRowsToClipboard(selectedRows);
					}
				}
			}
		} );
		//Event handler for showing a member's properties,
		// opening spatial values in a browser or showing the cell's text
		table.addListener(SWT.MouseDoubleClick, new Listener() {
			@Override
			public void handleEvent(Event event) {
				//Get the position of the double click event as a point
				Point location = new Point(event.x, event.y);
				//Get the row the tableItem in which the event occured
				TableItem item = table.getItem(location);
				//Check if the item is not null (i.e. a valid row has been clicked)
				if ( item != null ) {
					DataRow dataRow = (DataRow) item.getData();
					//Get the index of the cell which was clicked by the user
					int columnIndex = getColumnIndex(item, location.x);
					// Negative means the click fell outside every column, for example in the empty
					// area right of the last column.
					if ( columnIndex >= 0 ) {
						//Get the actual content of the clicked cell
						Object data = dataRow.getValue(columnIndex);
						if ( data instanceof Member ) {
							//Check if the content is a Member and open the properties if so
							Member member = (Member) data;
							PropertiesDialog dlg = 
								new PropertiesDialog(getShell(), member.getProperties());
						dlg.open();
						} else {
							//Get the string representation of the content and 
							//check if the content is of spatial type
							String text = labelProvider.getColumnText(dataRow, columnIndex);
							// This index goes into the outline's query object list. setOutline
							// makes that the same list the columns were built from.
							QueryObject queryObject  = getQueryObject(columnIndex);
							if ( queryObject.getDataType() == DataType.SPATIAL ) {
								//Open the browser
								BrowserDialog dlg = new BrowserDialog(
										getShell(),
										labelProvider,
										dataTable,
										table,
										columnIndex
										);
								dlg.open();
							} else {
								//Open the cell's content as Text
								TextDialog dlg = new TextDialog(
										getShell(),
										dataTable.getColumn(columnIndex).getName(),
										text
										);
								dlg.open();
							}
						}
					}
				}
			}
		});
		
		// Add control for filters (EditorPanel: filters + filters approve, filters composite)
		panelFilters = new EditorPanel(horizontalSplitterForm, SWT.NONE);
		panelFilters.setText(Messages.DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS);
		panelFilters.setLeftImage(DataExplorerIcons.Small.getFilter(true));
		panelFilters.setFont(Fonts.getDefaultBoldFont());
		panelFilters.setBordersWidth(0, 0, 0, 0);
		panelFilters.setVisible(false);

		// Add implementation: flat filters composite content (as is a filters group)
		filtersComposite = new FiltersFlatComposite(panelFilters, SWT.NONE, true);
		filtersComposite.addFiltersCompositeListener(new FiltersCompositeListener() {
			@Override
			public void filtersChanged(Object source) {
				updateFilterPanelVisibility();
				// Changing filters does not run the query. It only flags that the shown data is
				// out of date until the user runs it.
				updateRequired(true);
				fireRawDataDefinitionChanged();
			}
		});
		
		// Set the layout of this composite
		setLayout(new FormLayout());
		updateLayout();
	}

	private void createItemSortingType(ToolBar toolBarTools) {
		final ToolItem itemSortingType = new ToolItem(toolBarTools, SWT.DROP_DOWN);
		switch (sortingType) {
		case DATASET:
			itemSortingType.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATASET);
			itemSortingType.setImage(DataExplorerIcons.Small.getSortingCurrData(true));
			break;

		case DATATABLE:
			itemSortingType.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATATABLE);
			itemSortingType.setImage(DataExplorerIcons.Small.getSortingWholeData(true));
			break;
		}

		itemSortingType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Check that the outline exists
				if ( outline != null ) {
					// Create the menu
					Menu menu = new Menu(getShell(), SWT.POP_UP);

					itemSortingDataTable = new MenuItem(menu, SWT.CHECK);
					itemSortingDataTable.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATATABLE);
					itemSortingDataTable.setImage(DataExplorerIcons.Small.getSortingWholeData(true));
					itemSortingDataTable.setSelection(sortingType == SortingType.DATATABLE);
					// Both sorting choices are disabled unless the current data table allows
					// sorting and filtering.
					itemSortingDataTable.setEnabled(dataTable != null && dataTable.getCanBeSortedAndFiltered());
					itemSortingDataSet = new MenuItem(menu, SWT.CHECK);
					itemSortingDataSet.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATASET);
					itemSortingDataSet.setImage(DataExplorerIcons.Small.getSortingCurrData(true));
					itemSortingDataSet.setSelection(sortingType == SortingType.DATASET);
					itemSortingDataSet.setEnabled(dataTable != null && dataTable.getCanBeSortedAndFiltered());

					itemSortingDataTable.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							sortingType = SortingType.DATATABLE;
							itemSortingType.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATATABLE);
							itemSortingType.setImage(DataExplorerIcons.Small.getSortingWholeData(true));							
						}
					});
					itemSortingDataSet.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							sortingType = SortingType.DATASET;
							itemSortingType.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATASET);
							itemSortingType.setImage(DataExplorerIcons.Small.getSortingCurrData(true));								
						}
					});

					// Manage the menu position
					Rectangle rect = itemSortingType.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBarTools.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				}
			}
		});
	}

	private QueryObject getQueryObject(int columnIndex) {
		return outline.getQueryObjects().get(columnIndex);
	}
	
	/** Layouts the children controls of this <code>composite</code> */
	private void updateLayout() {
		// Layout splitter form
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		horizontalSplitterForm.setLayoutData(data);
		
		// Layout progress: centered on the splitter
		data = new FormData();
		// The progress is 340 pixels wide, 170 on each side of the horizontal center.
		data.left = new FormAttachment(50, -170);
		data.right = new FormAttachment(50, 170);
		data.top = new FormAttachment(horizontalSplitterForm, 0, SWT.CENTER);
		progressComposite.setLayoutData(data);
		
		//Layout Filter Edit
		data = new FormData();
		data.left = new FormAttachment(0, 5);		
		// The search field has a fixed width of 120 pixels.
		data.width = 120;
		data.top = new FormAttachment(toolBarTools, 0, SWT.CENTER);
		textFilter.setLayoutData(data);
		
		// Layout: main composite > tools toolbar + row count label
		data = new FormData();
		data.left = new FormAttachment(textFilter, 5);
		data.top = new FormAttachment(toolBarTools, 0, SWT.CENTER);
		labelRowCount.setLayoutData(data);
		
		// Layout synchronization status label
		data = new FormData();
		data.left = new FormAttachment(labelRowCount, 5);
		data.right = new FormAttachment(toolBarTools, -10);
		data.top = new FormAttachment(toolBarTools, 0, SWT.CENTER);
		labelSyncStatus.setLayoutData(data);
		
		// Layout: main composite > tools toolbar
		data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 2);
		toolBarTools.setLayoutData(data);

		// Layout: main composite > separator label
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(toolBarTools, 2);
		labelSeparator.setLayoutData(data);

		// Layout: main composite > table viewer (table)
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(labelSeparator, 0);
		data.bottom = new FormAttachment(100, 0);
		table.setLayoutData(data);
		
		// Set the default weight to splitter form: 80% table viewer + 20% filtersComposite
		horizontalSplitterForm.setWeights(new int[] {80, 20});
	}

	/** Shows the header context menu at the specified <code>location</code>.
	 * The display-relative coordinates indicating the position for the
	 * upper-left corner of the context menu being created.
	 * @param location The involved mouse <code>location</code> */
	private void showHeaderContextMenu(Point location) {
		//Convert the location from display coordinates to control coordinates
		//since the underlying SWT call passes display coordinates
		Point pt = Display.getCurrent().map(null, table, new Point(location.x, location.y));
		//Check if the point is located in the header
		boolean isHeader = isHeaderMenuLocation(table, pt);
		// Column bounds are read from a row item, so a header menu can only appear when the table
		// holds at least one row. An empty table shows no header menu.
		if ( isHeader && table.getItemCount() > 0 ) {
			//The first row is used to find the column under the pointer
			int columnIndex = getColumnIndex(table.getItem(0), pt.x);
			if ( columnIndex != -1 ) {
				final QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
				if ( contextMenu != null ) contextMenu.dispose();
				contextMenu = new Menu(table);
				MenuItem itemDistinctValues = new MenuItem(contextMenu, SWT.PUSH);
				itemDistinctValues.setText(NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES, queryObject.getCaption()));
				itemDistinctValues.setImage(DataExplorerIcons.Small.getColumnStatistics(true));
				itemDistinctValues.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						showDistinctValues(queryObject);
					}
				});
				
				MenuItem itemAddToFilters = new MenuItem(contextMenu, SWT.PUSH);
				itemAddToFilters.setText(NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_ON_SPEC_OBJECT, queryObject.getCaption()));
				itemAddToFilters.setImage(DataExplorerIcons.Small.getInsertFilter(true));
				itemAddToFilters.setEnabled(queryObject.canBeUsedAsFilter());
				itemAddToFilters.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						filtersComposite.addFilterQueryObject(queryObject);
						updateFilterPanelVisibility();
						refresh();
						fireRawDataDefinitionChanged();						
					}
				});
				
				if ( contextMenuContributor != null)
					contextMenuContributor.contributeHeaderContextMenu(contextMenu, queryObject, columnIndex);
				// The point is mapped back to display coordinates because Menu.setLocation expects
				// display-relative positions.
				location = table.toDisplay(pt);
				contextMenu.setLocation(location.x, location.y);
				contextMenu.setVisible(true);
			}
		}
	}

	//Helper function checking whether the application runs on Mac OS with exactly the given version
	private static boolean macOsVersion(String osVersion) {
		if (Util.isMac() && osVersion.equals(System.getProperty("os.version"))) {
			return true;
		}
		return false;
	}

	//Helper function for checking application SWT binary version
	private static boolean swtVersionUpTo(String version) {
		Version swtVersion = FrameworkUtil.getBundle(SWT.class).getVersion();
		// The version is rebuilt from major, minor and micro only, dropping any qualifier. An SWT
		// bundle reporting 3.103.1 with a build qualifier then compares equal to "3.103.1" and
		// counts as "up to" it.
		swtVersion = new Version(swtVersion.getMajor(), swtVersion.getMinor(), swtVersion.getMicro());
		if (swtVersion.compareTo(Version.parseVersion(version)) <= 0) { return true; }
		return false;
	}

	/** Checks if the specified <code>pt</code> lies within the table header.<br><br>
	 * On Mac OS 10.10 with SWT up to 3.103.1 the header area is taken one header height lower.
	 * @param table The involved table
	 * @param pt The <code>location</code> to check, relative to the table
	 * @return <code>true</code> if <code>pt</code> is within the header, <code>false</code> otherwise */
	private static boolean isHeaderMenuLocation(Table table, Point pt) {
		boolean header;
		Rectangle clientArea = table.getClientArea();
		// Both conditions must hold: exactly Mac OS 10.10 and an SWT bundle no newer than 3.103.1.
		// Only that combination uses the shifted header band.
		if (macOsVersion("10.10") && swtVersionUpTo("3.103.1")) {
			int headerHeight = table.getHeaderHeight();
			// The header band is taken one header height lower here. With clientArea.y = 0 and a
			// header height of 20, the header counts as hit for 20 <= y < 40.
			header = (clientArea.y + headerHeight <= pt.y) && (pt.y < (clientArea.y + (headerHeight * 2)));
		} else {
			// The band is half-open. With clientArea.y = 0 and a header height of 20, the header
			// counts as hit for 0 <= y < 20.
			header = (clientArea.y <= pt.y) && (pt.y < (clientArea.y + table.getHeaderHeight()));
		}
		return header;
	}
	
	/** Shows the cell context menu at the specified <code>location</code>.
	 * The display-relative coordinates indicating the position for the
	 * upper-left corner of the context menu being created.
	 * @param location The involved mouse <code>location</code> */
	private void showCellContextMenu(Point location) {
		// The previous context menu is disposed before a new one is built, so at most one cell or
		// header menu exists at a time. Both menu kinds share this field.
		if ( contextMenu != null ) contextMenu.dispose();
		contextMenu = new Menu(table);
		TableItem tableItem = table.getItem(location);
		if ( tableItem != null ) {
			DataRow dataRow = (DataRow) tableItem.getData();
			int columnIndex = getColumnIndex(tableItem, location.x);
			if ( columnIndex >= 0 ) {
				final QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
				final Object value = dataRow.getValue(columnIndex);
				
				MenuItem itemQuickFilter = new MenuItem(contextMenu, SWT.PUSH);
				String valueAsString = labelProvider.getColumnText(dataRow, columnIndex);
				// Long cell texts are cut to keep the menu item short. A 41-character value
				// becomes its first 37 characters plus "...", 40 characters in all.
				if ( valueAsString.length() > 40 ) valueAsString = valueAsString.substring(0, 37) + "...";
				itemQuickFilter.setText(NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_QUICK_FILTER, valueAsString));
				itemQuickFilter.setImage(DataExplorerIcons.Small.getInsertFilter(true));
				itemQuickFilter.setEnabled(queryObject.canBeUsedAsFilter());
				itemQuickFilter.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// A null cell value gets an IS_NULL condition instead of EQUAL, so the
						// quick filter still selects rows whose cell is empty.
						if ( value != null )
							filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.EQUAL, value);
						else
							filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.IS_NULL, null);
						updateFilterPanelVisibility();
						refresh();
						fireRawDataDefinitionChanged();
					}
				});
				
				MenuItem itemDistinctValue = new MenuItem(contextMenu, SWT.PUSH);
				itemDistinctValue.setText(NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES, queryObject.getCaption()));
				itemDistinctValue.setImage(DataExplorerIcons.Small.getColumnStatistics(true));
				itemDistinctValue.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						showDistinctValues(queryObject);
					}
				});
				
				if ( contextMenuContributor != null) contextMenuContributor.contributeCellContextMenu(contextMenu, queryObject, dataRow, columnIndex);
			}
			
			//Retrieve the List DataRows objects which are currently part of the selection in the table
			final List<DataRow> selectedRows =
					SelectionHelper.getSelectedObjects(tableViewer.getSelection(), DataRow.class);
			//Check if the selection is not empty
			if ( selectedRows.size() > 0 ) {
				MenuItem itemCopyRow = new MenuItem(contextMenu, SWT.PUSH);
				//Copy the DataRows objects content into the clipboard
				itemCopyRow.setText(selectedRows.size() > 1 ? 
					Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS : 
					Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW);
				itemCopyRow.setImage(DataExplorerIcons.Small.getCopy(true));
				itemCopyRow.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						copyRowsToClipboard(selectedRows);
					}
				});
			}
			
			// The location is converted to display coordinates for the menu. It comes from
			// MouseDown relative to the table.
			location = table.toDisplay(location);
			contextMenu.setLocation(location.x, location.y);
			contextMenu.setVisible(true);
		}
	}

	/** Gets the column index inside a {@link TableItem} <code>item</code> based on a cell <code>x</code> position.
	 * The input scalars are relative to the table grid.
	 * @param item The involved table <code>item</code>
	 * @param x The involved cell <code>x</code> position
	 * @return The column index or <code>-1</code> if not found */
	private int getColumnIndex(TableItem item, int x) {
		for ( int i = 0; i < table.getColumnCount(); ++i ) {
			// Get the bounds of the cell
			Rectangle rect = item.getBounds(i);
			// Cell ranges are half-open, so a point on the shared border between two cells belongs
			// to the right-hand cell.
			if ( x >= rect.x && x < rect.x + rect.width )
				return i;
		}
		// -1 means the x position is outside every column. Callers check for it before indexing
		// the query objects.
		return -1;
	}

	/** Initializes the columns of the table based on a list of {@link QueryObject}. Initially, clears the items and
	 * columns (if exist) then initializes a set of columns the specified <code>queryObjects</code>.
	 * @param queryObjects The input {@link QueryObject} list. Cannot be <code>null</code> */
	private void initializeTableColumns(List<QueryObject> queryObjects) {
		// Redraw is suspended while all items and columns are disposed and recreated, to avoid
		// repainting a half-built table.
		table.setRedraw(false);
		table.clearAll();
		
		for ( TableItem item : table.getItems() ) {
			item.dispose();
		}
		for ( final TableColumn column : table.getColumns() ) {
			column.dispose();
		}
		for ( int j = 0; j < queryObjects.size(); ++j ) {
			QueryObject queryObject = queryObjects.get(j);
			// Numeric columns are right-aligned; all other types keep default alignment.
			int columnStyle = (DataType.NUMERIC.equals(queryObject.getDataType())) ? 
				SWT.RIGHT : SWT.NONE;
			final TableColumn tableColumn = new TableColumn(table, columnStyle);
			tableColumn.setText(
					queryObject.getCaption() != null ? queryObject.getCaption() : "");
			tableColumn.setImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
			// Set the query object that indicated the column
			tableColumn.setData(queryObject);
			tableColumn.setMoveable(true);
			// Add selection listener for ascending / descending sort only when the data type is not LOB
			if ( queryObject.getDataType() != DataType.LOB ) {
				tableColumn.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Check if the sort column is this
						if ( table.getSortColumn() == tableColumn ) {
							// Cycle the sort direction: up -> down -> none -> up
							if ( table.getSortDirection() == SWT.UP ) {
								table.setSortDirection(SWT.DOWN);
							} else if ( table.getSortDirection() == SWT.DOWN ) {
								table.setSortDirection(SWT.NONE);
							// Direction = none
							} else if ( table.getSortDirection() == SWT.NONE ) {
								table.setSortDirection(SWT.UP);
							}
							
						// Otherwise not set as sort column
						} else {
							table.setSortColumn(tableColumn);
							table.setSortDirection(SWT.UP);
						}
						
						// And now should refresh
						internalRefresh(true);
						fireRawDataDefinitionChanged();
					}
				} );
			}
			tableColumn.pack();
		}
		table.setRedraw(true);
	}

	/** Updates the matcher based on the specified filter <code>pattern</code>.<br>
	 * If the <code>pattern</code> is empty (length is zero) then it sets the {@link #matcher} field to <code>null</code>.
	 * @param pattern The filter <code>pattern</code> */
	private void updateMatcher(String pattern) {
		// An empty pattern clears the matcher, which turns off highlighting in
		// updateSearchResultsHighlight.
		if ( pattern.length() > 0 ) {
			// If it contains no * then add * to the beginning / end (to force it as LIKE *xxx*)
			if ( !pattern.contains("*") ) {
				// A pattern without wildcards becomes a contains-match: "abc" becomes "*abc*". A
				// pattern that already has a "*", such as "a*c", is left as typed.
				pattern = "*" + pattern + "*";
			}
			// Now create the matcher
			matcher = new StringMatcher(pattern, true, false);
		} else {
			matcher = null;
		}
	}

	/** Highlights (dark blue, bold) the cells whose text matches the current {@link #matcher}.
	 * Columns of LOB data type are skipped. Does nothing if there is no matcher. */
	private void updateSearchResultsHighlight() {
		if ( matcher != null ) {
			TableItem[] items = table.getItems();
			for ( TableItem tableItem : items ) {
				for ( int columnIndex = 0; columnIndex < table.getColumnCount(); ++columnIndex ) {
					// Get the query object for column index
					QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
					// Ignore if the data type is LOB
					if ( queryObject.getDataType() == DataType.LOB ) continue;
					// The match runs on the rendered cell text, so formatted values are what the
					// search pattern is compared against.
					if ( matcher.match(tableItem.getText(columnIndex)) ) {
						tableItem.setForeground(columnIndex, Colors.DarkBlue);
						tableItem.setFont(columnIndex, Fonts.getDefaultBoldFont());
					}
				}
			}
		}
	}
	
	/** Updates the visibility of the filter panel (its visibility depends on the filters count). If the filters count is zero then hide
	 * the <code>panelFilters</code> else show and re-layout the horizontal splitter form */
	private void updateFilterPanelVisibility() {
		boolean isVisible = filtersComposite.getFilterResultObjects().size() > 0;
		// The panel is only toggled when its visibility actually changes, which avoids relaying
		// out the splitter on every filter edit.
		if ( panelFilters.getVisible() && !isVisible || !panelFilters.getVisible() && isVisible ) {
			panelFilters.setVisible(isVisible);
			horizontalSplitterForm.layout();
		}
	}

	/** Enables/disables all the UI controls. Takes notably care of the <code>filtersComposite</code>.<br><br>
	 * The enablement of this {@link RawDataComposite} should rely on this method
	 * instead of directly calling <code>setEnabled</code> on the receiver (the <code>super</code> method).
	 * @param enable The enablement flag for all controls */
	public void updateUIEnablement(boolean enable) {
		// The table and the search text follow the flag alone, whereas the other controls also
		// depend on the current data table.
		table.setEnabled(enable);
		if ( itemFilter != null )
			itemFilter.setEnabled(enable
					&& outline != null
					&& dataTable != null
					&& dataTable.getCanBeSortedAndFiltered());
		if ( itemExport != null )
			itemExport.setEnabled(enable && dataTable != null && dataTable.getRowCount() > 0);
		if (itemSortingDataTable != null) 
			itemSortingDataTable.setEnabled(enable && dataTable != null && dataTable.getCanBeSortedAndFiltered());
		if (itemSortingDataSet != null) 
			itemSortingDataSet.setEnabled(enable && dataTable != null && dataTable.getCanBeSortedAndFiltered());
		textFilter.setEnabled(enable);
		filtersComposite.setEnabled(enable && dataTable != null && dataTable.getCanBeSortedAndFiltered());
	}
	
	/** Fires the raw data definition changed event */
	private void fireRawDataDefinitionChanged() {
		for ( RawDataCompositeListener listener : rawDataCompositeListeners ) {
			listener.rawDataDefinitionChanged();
		}
	}

	/** Copies the specified rows into the clipboard as semicolon ";" separated values.
	 * @param rows The list of {@link DataRow} to be copied as text */
	private void copyRowsToClipboard(List<DataRow> rows) {
		StringBuilder sb = new StringBuilder();
		for ( int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
			DataRow dataRow = rows.get(rowIndex);
			for ( int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); ++columnIndex ) {
				sb.append(labelProvider.getColumnText(dataRow, columnIndex));
				// Columns are joined with ";" and rows with CRLF, with nothing after the last row.
				// Two rows of two cells give "a;b\r\nc;d".
				if ( columnIndex != dataTable.getColumnsCount() - 1 ) sb.append(";");
			}
			if ( rowIndex != rows.size() - 1 ) sb.append("\r\n");
		}
	
		// The clipboard is created and disposed per copy, and its contents are set before the
		// dispose.
		Clipboard clipboard = new Clipboard(table.getDisplay());
		clipboard.setContents(
			new Object[] {
				sb.toString()
			},
			new Transfer[] {
				TextTransfer.getInstance()
			}
		);
		clipboard.dispose();
	}

	/** Generates a {@link Query} based on the current columns, filters and sort state. Returns the generated query.
	 * @return A {@link Query} generated taking account of the columns, filters and sort state */
	private Query generateQuery() {
		Query query = QueryFactory.INSTANCE.createQuery();
		
		for ( QueryObject queryObject : dimensionQueryObjects  ) {
			DimensionResultObject resultObject = QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName());
			query.getResultObjects().add(resultObject);
		}
		FilterNode filterNode = computeFilterNode();
		query.setFilterNode(filterNode);
		
		// A sort column with direction NONE is the third step of the header click cycle. It
		// produces no sort object, so the query returns the provider's order.
		if ( table.getSortColumn() != null && table.getSortDirection() != SWT.NONE ) {
			QueryObject queryObject = (QueryObject) table.getSortColumn().getData();
			// UP maps to ascending and anything else left here, which is DOWN, maps to descending.
			SortObject sortObject = QueryFactory.INSTANCE.createSortObject(queryObject.getName(), (table.getSortDirection() == SWT.UP) ?
				SortDirection.ASCENDING : SortDirection.DESCENDING);
			query.getSortObjects().add(sortObject);
		}
		return query;
	}
	
	/** Generates a {@link Query} based on the specified {@link QueryObject}. The <code>queryObject</code> is added as dimension
	 * and as a COUNT measure to the query.
	 * @param queryObject The input {@link QueryObject} to be added to the query. Cannot be <code>null</code>
	 * @return A {@link Query} generated based on the specified {@link QueryObject} */
	private Query generateDistinctValuesQuery(QueryObject queryObject) {
		Query query= QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		// The same object is added as a dimension and as a COUNT measure, which yields one row per
		// distinct value together with its count.
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
		// The distinct values query reuses the current filters and search, so the counts reflect
		// only the rows the user currently sees.
		query.setFilterNode(computeFilterNode());
		return query;
	}

	/** Computes the filter node combining the filters added using the {@link #filtersComposite} with the quick search conditions.
	 * The output filter node is used in {@link #generateQuery()} and {@link #generateDistinctValuesQuery(QueryObject)} methods. Returns the
	 * resulting {@link FilterNode}, or <code>null</code> if there is no condition. */
	private FilterNode computeFilterNode() {
		//Get the filter node of the filters defined in the filters composite
		LogicalOperatorFilterNode mainFilterNode = filtersComposite.getFilterNode();
		//Create a logical filter containing all the filters based on the search pattern via the "OR" combinator
		LogicalOperatorFilterNode textSearchFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.OR);
		//Get the search pattern
		String searchPattern = textFilter.getSearchPattern();
		// These defaults are only read when the matching flag below is set. An empty or
		// non-numeric pattern sets neither flag.
		int comparandInt = 0;
		double comparandDouble = 0;
		boolean isInt;
		boolean isDouble;
		try {
			//Try to parse the search pattern as an Integer
			comparandInt = Integer.parseInt(searchPattern);
			isInt = true;
			isDouble = false;
		} catch(NumberFormatException e) {
			try {
			//Try to parse the search pattern as a Double if the "Integer parsing" failed
				comparandDouble = Double.parseDouble(searchPattern);
				isDouble = true;
				isInt = false;
			} catch(NumberFormatException e1) {
				//Both the parsing attempt failed so Integer and Double cannot be the type of the desired comparison
				isDouble = false;
				isInt = false;
			}
		}
		//Check if the search pattern is not an empty string
		if ( searchPattern.length() > 0 ) {
			String likePattern = searchPattern;
			// Add asterisks to the begin and end of the pattern (*xxx*) when it contains no asterisks
			if ( !likePattern.contains("*") ) {
				// This mirrors the wrapping in updateMatcher, so the server-side LIKE and the
				// local highlight use the same "*xxx*" pattern.
				likePattern = "*" + likePattern + "*";
			}
			//Iterate the query objects available in the model
			for ( QueryObject queryObject : dimensionQueryObjects ) {
				//Check if the filtering can be performed on the current query object
				if ( queryObject.canBeUsedAsFilter() ) {
					//Check if a direct match can be found
					if ( queryObject.getDataType().equals(DataType.STRING) ) {
						//If the query object is of type DataType.STRING, check if a LIKE 
						//comparison operator is defined
						if ( queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE) ) {
							// String columns prefer LIKE with the wrapped pattern. Only if LIKE is
							// unsupported do they fall back to EQUAL on the raw pattern, which
							// then needs an exact match.
							textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), ComparisonOperator.LIKE, likePattern));
						} else if ( queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.EQUAL) ) {
							//If EQUAL as comparison operator if available, use the search pattern as comparison value
							textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), ComparisonOperator.EQUAL, searchPattern));
						}
					//If it has not been possible to match the predicate as target data type text (DataType.STRING), try to see if it is numeric
					} else if ( isInt && queryObject.getDataType().equals(DataType.NUMERIC) ){
						//If the comparison value has been correctly parsed as integer and the query object is of numeric type, the search is performed on it
						textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), ComparisonOperator.EQUAL, comparandInt));
					} else if ( isDouble && queryObject.getDataType().equals(DataType.NUMERIC) ){
						//If the comparison value has been correctly parsed as floating point and the query object is of numeric type, the search is performed on it
						textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), ComparisonOperator.EQUAL, comparandDouble));
					//If it has not been possible to match the predicate as target data type neither strings nor numbers (DataType.STRING and DataType.NUMERIC), check if it is a date
					} else if ( (queryObject.getDataType().equals(DataType.DATE) || queryObject.getDataType().equals(DataType.DATETIME))
							&& queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE)) {
						//If it is a date or date & time (DataType.DATE or DataType.DATETIME) and the LIKE comparison operator is available, use the search pattern as comparison operand
						textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), ComparisonOperator.LIKE, likePattern));
					}
				}
			}
		}
		//Return a LogicalOperatorFilterNode encapsulating the user defined filters
		if ( mainFilterNode != null ) {
			// The text-search OR group is added as one more child of the node returned by the
			// filters composite. The quick search then combines with the editor's filters under
			// that node's operator.
			if ( textSearchFilterNode.getChildren().size() > 0 ) mainFilterNode.getChildren().add(textSearchFilterNode);
			return mainFilterNode;
		} else if ( textSearchFilterNode.getChildren().size() > 0 ) {
			return textSearchFilterNode;
		}
		// null means there is no filter at all: no editor filters and no search conditions.
		return null;
	}

	/** Shows the distinct values for a specified {@link QueryObject} <code>queryObject</code>.
	 * The distinct values are retrieved using a computed {@link Query} and the set of distinct values are
	 * displayed in a {@link DistinctValuesDialog}.
	 * @param queryObject The involved query object for which the distinct values are needed. Cannot be <code>null</code> */
	private void showDistinctValues(final QueryObject queryObject) {
		// Distinct values also replace queryExecutorManager, so Cancel during this run stops the
		// distinct values query.
		queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {
			@Override
			protected void executeStarted() {
				updateUIEnablement(false);

				progressComposite.setTitle(Messages.DATA_EXPLORER_RESULTS_TAB_PROGRESS_COMPUTING_DISTINCT_VALUES);
				progressComposite.setVisible(true);
				progressComposite.getLinkCancel().setFocus();
				// Execution started
				logEntries.add(new LogEntry(new Date(), "Started distinct values query execution", true));
			}
			@Override
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				// Update message if not disposed the progress
				if ( !progressComposite.isDisposed() ) {
					progressComposite.setMessage(message);
				}
			}
			@Override
			protected void logAdded(String message) {
				if (logEntries != null) {
					logEntries.add(new LogEntry(message));
				}
			}
			@Override
			protected void executeSucceeded(QueryResult queryResult, long totalMillis) {
				// If query result is valid and the composite not disposed
				if ( !progressComposite.isDisposed() && queryResult != null ) {
					// Hide the progress
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					
					DistinctValuesDialog dlg = new DistinctValuesDialog(getShell());
					dlg.setPartialResult(queryResult.isPartial());
					dlg.setDistinctDataTable(queryResult.getDataTable());				
					dlg.open();
				} else if ( !progressComposite.isDisposed() && queryResult == null ) {
					// Hide the progress
					progressComposite.setVisible(false);
					updateUIEnablement(true);
				}
			}
			@Override
			protected void executeFailed(DataProviderException dpe) {
				// If the composite not disposed
				if ( !progressComposite.isDisposed() ) {
					// Hide the progress
					progressComposite.setVisible(false);
					
					// Enable UI components
					updateUIEnablement(true);

					// Open an error with: title, message, reason, exception
					Activator.openError(getShell(),
						Messages.DATA_EXPLORER_DELEGATION_ERR_TITLE_SHOWING_DISTINCT_VALUES,
						dpe.getMessage(), dpe.getDetails(), dpe);
				}
			}
		};
		
		// Generate the query
		Query query = generateDistinctValuesQuery(queryObject);
		// The distinct values query uses the same row limit, so a column with more distinct values
		// than maxRows may give a partial result. The dialog is told about this through isPartial.
		queryExecutorManager.executeQuery(query, maxRows);
	}

	/** Gets the table viewer (as {@link TableViewer}).
	 * @return The {@link TableViewer}. Cannot be <code>null</code>. */
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	
	/** Gets the tools {@link ToolBar}.
	 * 
	 * @return The tools {@link ToolBar}. Cannot be <code>null</code>. */
	public ToolBar getToolBarTools() {
		return toolBarTools;
	}
	
	/** Gets the current {@link Outline}.
	 * @return The {@link Outline} of this <code>RawData</code>. May be <code>null</code> until an outline is set. */
	public Outline getOutline() {
		return outline;
	}
	
	/** Sets the current {@link Outline}.
	 * After the {@link Outline} is set, the <code>RawData</code> (to be structured) can be set using {@link #refresh()}.
	 * @param outline The current {@link Outline}. If <code>null</code> throws a <code>IllegalArgumentException</code> */
	public void setOutline(Outline outline) {
		// Cannot be null
		if ( outline == null ) {
			// A null outline is rejected rather than stored, so later code can rely on a non-null
			// outline once one was set.
			throw new IllegalArgumentException();
		}
		
		// Set if different than current
		if ( outline != this.outline ) {
			this.outline = outline;
			
			// Get the query objects
			dimensionQueryObjects = outline.getQueryObjects();
			// The label provider must get the new query objects before the columns are rebuilt,
			// since it renders cells by column index.
			labelProvider.setQueryObjects(dimensionQueryObjects);
			filtersComposite.clearFilters();
			updateFilterPanelVisibility();
			
			// Create the columns
			initializeTableColumns(dimensionQueryObjects);

		}
	}

	/** Gets the {@link QueryExecutor} to query a data provider.
	 * @return The {@link QueryExecutor}. May be <code>null</code> - see {@link #setQueryExecutor(QueryExecutor)}. */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/** Sets the {@link QueryExecutor} to be used by this composite to query a data provider. The query executor is also
	 * passed to the filters composite.
	 * @param queryExecutor The current {@link QueryExecutor} */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
		filtersComposite.setQueryExecutor(queryExecutor);
	}
	
	/** Gets the maximum rows count used when executing a {@link Query}. Default is 1000.
	 * @return The maximum rows count to query. */
	public int getMaxRows() {
		return maxRows;
	}
	
	/** Sets the maximum rows count used when executing a {@link Query}.
	 * @param maxRows The maximum rows count to query */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	/** Gets the current {@link RawDataDefinition} used by this composite.
	 * <code>RawDataDefinition</code> holds the search pattern, the filters and the sort state.
	 * @return The current {@link RawDataDefinition}. Cannot be <code>null</code> */
	public RawDataDefinition getRawDataDefinition() {
		SortObject sortObject = null;
		TableColumn sortTableColumn = table.getSortColumn();
		// Check if a sort is defined
		if ( sortTableColumn != null && table.getSortDirection() != SWT.NONE ) {
			QueryObject queryObject = (QueryObject) sortTableColumn.getData();
			
			// Sort direction = UP: ascending
			if ( table.getSortDirection() == SWT.UP ) {
				sortObject = QueryFactory.INSTANCE.createSortObject(
					queryObject.getName(), SortDirection.ASCENDING);
					
			// Sort direction = DOWN: descending
			} else if ( table.getSortDirection() == SWT.DOWN ) {
				sortObject = QueryFactory.INSTANCE.createSortObject(
					queryObject.getName(), SortDirection.DESCENDING);
			}
		}
		// Create and return raw data definition
		RawDataDefinition rawDataDefinition = new RawDataDefinition(
			textFilter.getSearchPattern(),
			filtersComposite.getComparisonFilterNodes(),
			sortObject);
		return rawDataDefinition;
	}
	
	/** Sets the current {@link RawDataDefinition} used by this composite.
	 * The <code>RawDataDefinition</code> holds all definitions for the <code>RawDataComposite</code>
	 * like filters, sort state and search pattern.<br><br>
	 * The filters are updated directly by this method.
	 * @param rawDataDefinition The {@link RawDataDefinition} to be set. If <code>null</code> throws a <code>IllegalArgumentException</code> */
	public void setRawDataDefinition(RawDataDefinition rawDataDefinition) {
		if ( rawDataDefinition == null ) {
			throw new IllegalArgumentException();
		}
		// Filters are restored against the current outline, so the outline must be set before a
		// definition is applied.
		filtersComposite.setComparisonFilterNodes(outline, rawDataDefinition.getFilterNodes());
		
		// Sort
		SortObject sortObject = rawDataDefinition.getSortObject();
		if ( sortObject != null ) {
			String queryObjectName = sortObject.getObjectName();
			// Iterate columns of the table by searching the right query object
			for ( TableColumn column : table.getColumns() ) {
				QueryObject queryObject = (QueryObject) column.getData();
				// The first column whose query object name matches gets the sort. If no column
				// matches, the table's sort state is left as it was.
				if ( queryObject.getName().equals(queryObjectName) ) {
					table.setSortColumn(column);
					// Any direction other than ASCENDING is shown as DOWN.
					table.setSortDirection((sortObject.getSortDirection().equals(SortDirection.ASCENDING)) ? SWT.UP : SWT.DOWN);
					break;
				}
			}
		}
		textFilter.setSearchPattern(rawDataDefinition.getSearchPattern());
	}
	
	/** Gets the {@link QueryObjectFormatter} used to format the table cells.
	 * @return The {@link QueryObjectFormatter}. */
	public QueryObjectFormatter getFormatter() {
		return labelProvider.getFormatter();
	}
	
	/** Sets the {@link QueryObjectFormatter} to be used in the cells of the table and in the filters
	 * (for filters comparand values).<br><br>
	 * The <code>formatter</code> is passed into the {@link #filtersComposite} and the {@link #labelProvider}.
	 * @param formatter The {@link QueryObjectFormatter} to use */
	public void setFormatter(QueryObjectFormatter formatter) {
		labelProvider.setFormatter(formatter);
		filtersComposite.setFormatter(formatter);
	}

	/** Gets the context menu contributor. */
	public RawDataContextMenuContributor getContextMenuContributor() {
		return contextMenuContributor;
	}

	/** Sets the context menu contributor.
	 * @param contextMenuContributor The context menu contributor to be set. May be <code>null</code>. */
	public void setContextMenuContributor(RawDataContextMenuContributor contextMenuContributor) {
		this.contextMenuContributor = contextMenuContributor;
	}

	/** Gets the query log entries (they contain messages about the query execution).
	 * @return The log entries (may be empty). */
	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	/** Refreshes the data by executing the query again */
	public void refresh() {
		internalRefresh(false);
	}
	
	private void dataSetRefresh() {
		if (dataTableViewerSorter == null) {
			dataTableViewerSorter = new DataTableViewerSorter(table);
		}

		tableViewer.setSorter(dataTableViewerSorter);
		// The local sorter is given the index of the current sort column, so only the rows already
		// fetched are reordered and no query runs.
		dataTableViewerSorter.doSort(table.indexOf(table.getSortColumn()));
		tableViewer.refresh();
	}

	/** Refreshes the data; when <code>toSort</code> is set and the sorting type is the current data set,
	 * only sorts the shown rows locally instead of executing the query again */
	private void internalRefresh(boolean toSort) {
		// Only header clicks pass true. Other refreshes always re-query and ignore the sorting
		// type.
		if (toSort) {
			switch (sortingType) {
			case DATATABLE:
				dataTableViewerSorter = null;
				// Removing the viewer sorter in DATATABLE mode makes the rows appear in the order
				// the query returns, which carries the sort.
				tableViewer.setSorter(dataTableViewerSorter);
				break;
			case DATASET:
				dataSetRefresh();
				// In DATASET mode the fetched rows are sorted locally and the method ends here, so
				// no query is sent.
				return;
			}
		}
		// The outline is not specified
		if ( outline == null ) {
			return;

		// Table definition is invalid
		} else if ( dimensionQueryObjects.size() == 0 ) {
			return;
			
		// No query executor is specified
		} else if ( queryExecutor == null ) {
			return;
			
		// Otherwise perform the query and refresh
		} else {
			// A new manager replaces the previous one on every refresh, so the Cancel link always
			// acts on the most recent execution.
			queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {
				@Override
				protected void executeStarted() {
					// Controls are disabled while the query runs, so the user cannot start another
					// query or change filters mid-run. They are re-enabled in every completion
					// path.
					updateUIEnablement(false);
					progressComposite.setTitle(Messages.DATA_EXPLORER_RESULTS_TAB_PROGRESS_REFRESHING);
					progressComposite.setVisible(true);
					progressComposite.getLinkCancel().setFocus();
					// Execution started
					logEntries.add(new LogEntry(new Date(), "Started query execution", true));
				}
				@Override
				protected void messageUpdated(String message, int currentWork, int totalWork) {
					// Update message if not disposed the progress
					if ( !progressComposite.isDisposed() ) {
						progressComposite.setMessage(message);
					}
				}
				@Override
				protected void logAdded(String message) {
					if (logEntries != null) {
						logEntries.add(new LogEntry(message));
					}
				}
				@Override
				protected void executeSucceeded(QueryResult queryResult, long totalMillis) {
					// If query result is valid and the composite not disposed
					if ( !progressComposite.isDisposed() && queryResult != null ) {
						// Hide the progress
						progressComposite.setVisible(false);
						// The new data table replaces the old one before the viewer input is set.
						// Export, copy and dialogs read this field.
						dataTable = queryResult.getDataTable();
						// Set the data table (connect the table viewer with data)
						tableViewer.setInput((dataTable != null) ?
							dataTable.getRows() : new ArrayList<DataRow>());
						// Highlighting is reapplied because new table items lose the previous
						// fonts and colors.
						updateSearchResultsHighlight();
						// Display the execution summary
						labelRowCount.setImage(DataExplorerIcons.Small.getViewData(true));
						labelRowCount.setText(DataExplorerHelper.getExecutionSummary(queryResult, totalMillis));
						// Enable UI components
						updateUIEnablement(true);
						// Re-layout
						layout(true, true);
						
					} else if ( !progressComposite.isDisposed() && queryResult == null ) {
						// Hide the progress
						progressComposite.setVisible(false);
						
						// Enable UI components
						updateUIEnablement(true);
						
					}
				}
				@Override
				protected void executeFailed(DataProviderException dpe) {
					// The data table is invalid
					dataTable = null;
					
					// If the composite not disposed
					if ( !progressComposite.isDisposed() ) {
						// Hide the progress
						progressComposite.setVisible(false);
						
						// Fetch 0 rows: display execution failed
						tableViewer.setInput(new ArrayList<Object>());
						labelRowCount.setImage(DataExplorerIcons.Small.getError(true));
						labelRowCount.setText(Messages.DATA_EXPLORER_RESULTS_TAB_LBL_ROW_COUNT_NO_ROWS_RETRIEVED_BECAUSE_ERROR);
						
						// Enable UI components
						updateUIEnablement(true);
						
						// Re-layout
						layout(true, true);
						
						// Open an error with: title, message, reason, exception
						Activator.openError(getShell(),
							Messages.DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_EXECUTING_QUERY,
							dpe.getMessage(), dpe.getDetails(), dpe);
					}
				}
			};
			
			// Generate the query
			Query query = generateQuery();
			// maxRows limits how many rows the executor fetches; it defaults to 1000.
			queryExecutorManager.executeQuery(query, maxRows);
			
			// No more updates are required to the raw data definition
			updateRequired(false);
		}
	}

	/** Adds a new <code>RawDataCompositeListener</code> listener to the list of listeners.
	 * @param listener The <code>RawDataCompositeListener</code> to add. If the listener is already in the list then
	 * it will not be added again, to avoid duplicates. */
	public void addRawDataCompositeListener(RawDataCompositeListener listener) {
		// The list is checked first, so adding the same listener twice still notifies it only once
		// per event.
		if ( !rawDataCompositeListeners.contains(listener) )
			rawDataCompositeListeners.add(listener);
	}
	
	/** Removes a <code>RawDataCompositeListener</code> listener from the list of listeners.
	 * @param listener The <code>RawDataCompositeListener</code> to remove. If the listener is not in the list then
	 * nothing happens */
	public void removeRawDataCompositeListener(RawDataCompositeListener listener) {
		if ( rawDataCompositeListeners.contains(listener) )
			rawDataCompositeListeners.remove(listener);
	}

	/** Shows/hides the "sync"/"update" required message. This is a helper method modifying labels and their contents
	 * in order to inform the user the update of raw data is required.
	 * @param required The flag indicating if update (refresh) is required */
	private void updateRequired(boolean required) {
		if ( required ) {
			labelSyncStatus.setText(Messages.DATA_EXPLORER_RESULTS_TAB_UPDATE_REQUIRED);
			labelSyncStatus.setImage(DataExplorerIcons.Small.getWarning(true));
			
			layout(true, true);
		} else {
			labelSyncStatus.setText(null);
			labelSyncStatus.setImage(null);
			
			layout(true, true);
		}
	}
}
