/*
 * Profiles one outline entry at a time: selecting a dimension-capable QueryObject in the filtered
 * outline tree fills a properties table and starts a background thread that runs two queries on
 * the set executor. The first returns each distinct value with its count, which feeds a sortable
 * table with drawn distribution bars and a bar chart. The second returns COUNT, plus MIN, MAX,
 * AVERAGE and SUM for numeric data, for the properties table. Results reach the widgets through
 * Display.asyncExec runnables that share the current result table and count total, and the
 * composite stays disabled until a runnable re-enables it.
 */
package com.sap.dataexplorer.ui.profiling;

import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.dataexchange.DimensionLabelsContext;
import com.businessobjects.visualization.graphic.IRegion;
import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineNode;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.util.DataTableDefaultComparator;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.cvom.CVOMHelper;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datatable.DataTableContentProvider;
import com.sap.dataexplorer.ui.datatable.DataTableLabelProvider;
import com.sap.dataexplorer.ui.datatable.DefaultDataTableFormatter;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The ProfilingComposite is a Composite showing the results of a profiling
 * query in a Table using a TableViewer combined with a using a Visualization.<br>
 * The Queries can be executed using a QueryExecutor which is part of the
 * ProfilingComposite.
 * 
 * The Input for this ProfilingComposite is an Outline.
 */
public class ProfilingComposite extends Composite
{
	/**
	 * Set only through setOutline, which rejects null; refresh reads its root folder to find an
	 * entry by name.
	 */
	private Outline outline;
	/**
	 * Read once when updateQueryObject starts a run, and copied into a local for the query thread.
	 */
	private QueryExecutor queryExecutor;
	/**
	 * When set, the value column of the distinct-values table is formatted through it for the
	 * selected QueryObject; when null the default formatting applies.
	 */
	private QueryObjectFormatter formatter;
	/**
	 * Row limit passed to both queries; it is read inside the query thread, so a change applies to
	 * the next executeQuery call.
	 */
	private int maxRows = 1000;
	/**
	 * Shared by every query run here; its log entries are what getLogEntries returns.
	 */
	private DefaultProgressMonitor progressMonitor = new DefaultProgressMonitor();
	/**
	 * Result of the latest distinct-values query, written only in UI runnables: column 0 holds the
	 * value and column 1 its count. It is null after a failed query, which makes the chart
	 * runnable skip the chart.
	 */
	private DataTable currentDistinctValuesDataTable;
	/**
	 * Sum of the count column of the current result and the denominator of the distribution
	 * column; for counts 30 and 10 it is 40.
	 */
	private long totalRowCount = 0;

	private CollapsibleComposite leftCollapsibleComposite;
	private NestedEditorPanel panelOutline;
	private OutlineComposite outlineComposite;
	private NestedEditorPanel panelQueryObjectProperties;
	private Table tableProperties;
	private NestedEditorPanel panelOutput;
	private SplitterForm horizontalSplitterForm;
	private VisualizationComposite visualizationComposite;
	private TableViewer tableViewerDistinctValues;
	private Table tableDistinctValues;
	private DataTableLabelProvider labelProvider;
	private DistinctValuesViewerSorter sorter;
	/**
	 * The outline selection captured by setOutline before the new outline is shown, so refresh can
	 * look up an entry with the same name.
	 */
	private QueryObject selectedQueryObject = null;

    /**
     * Overlay shown while a query thread runs; every posted UI runnable first checks whether it is
     * disposed and then does nothing.
     */
    private QueryExecutorProgressComposite progressComposite;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent composite.
	 * @param style
	 *            the style like SWT.BORDER, ...
	 */
	public ProfilingComposite(Composite parent, int style)
	{
		super(parent, style);

		// On dispose, the references to the executor, the outline and the result table are
		// dropped. UI runnables queued later find the progress composite disposed and return.
		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				// setQueryExecutor must be called before any QueryObject is selected. A running
				// query thread keeps the executor it started with.
				queryExecutor = null;
				outline = null;
				currentDistinctValuesDataTable = null;
			}
		});

		// Builds all widgets before the constructor returns; the setters and refresh use these
		// fields without null checks.
		initializeControls(this);
	}

	/*
	 * Initializes the Controls.
	 * 
	 * @param parent the parent composite.
	 */
	private void initializeControls(Composite parent)
	{
		// FillLayout gives the whole area to the collapsible composite.
		parent.setLayout(new FillLayout());

		// The output panel is created as its first child and the outline/properties splitter as
		// its second, with a collapsible width of 200 pixels.
		leftCollapsibleComposite = new CollapsibleComposite(parent, SWT.LEFT);
		leftCollapsibleComposite.setCollapsibleWidth(200);
        leftCollapsibleComposite.setAnimationEnabled(false);
		
		panelOutput = new NestedEditorPanel(leftCollapsibleComposite, SWT.NONE);
		panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT);
		panelOutput.setLeftImage(DataExplorerIcons.Small.getBarChart(true));
		panelOutput.setFont(Fonts.getDefaultBoldFont());
		panelOutput.setLayout(new FormLayout());
		panelOutput.setBordersWidth(0, 0, 0, 0);
		panelOutput.setBackground(Colors.White);
		// INHERIT_FORCE makes children such as the table and chart draw on the panel's white
		// background.
		panelOutput.setBackgroundMode(SWT.INHERIT_FORCE);

		// Builds the progress overlay, the table and the chart inside the output panel, and gives
		// the panel a FormLayout of its own.
		initializePanelRight(panelOutput);

		SplitterForm verticalSplitterForm = new SplitterForm(leftCollapsibleComposite, SWT.VERTICAL);

    	panelOutline = new NestedEditorPanel(verticalSplitterForm, SWT.NONE);
    	panelOutline.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTLINE);
    	panelOutline.setLeftImage(DataExplorerIcons.Small.getColumn(true));
    	panelOutline.setBordersWidth(0, 0, 0, 0);
    	panelOutline.setFont(Fonts.getDefaultBoldFont());
    	
    	initializePanelOutline(panelOutline);
    	
    	panelQueryObjectProperties = new NestedEditorPanel(verticalSplitterForm, SWT.NONE);
    	panelQueryObjectProperties.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_QUERY_OBJECT_PROPERTIES);
    	panelQueryObjectProperties.setLeftImage(DataExplorerIcons.Small.getColumnStatistics(true));
    	panelQueryObjectProperties.setBordersWidth(0, 0, 0, 0);
    	panelQueryObjectProperties.setFont(Fonts.getDefaultBoldFont());
    	
    	initializePanelQueryObjectProperties(panelQueryObjectProperties);
    	
    	// Weights 70 and 40 split the height into about 64% for the outline and 36% for the
    	// properties.
    	verticalSplitterForm.setWeights(new int[] {70, 40});
	}

	/*
	 * Initializes the Controls for the left top panel.
	 * 
	 * @param parent the parent composite.
	 */
	private void initializePanelOutline(Composite parent)
	{
		// Tree for the outline; its selection starts every profiling run.
		outlineComposite = new OutlineComposite(parent, SWT.NONE, SWT.H_SCROLL | SWT.V_SCROLL);
		
    	// Add filter
    	outlineComposite.getTreeViewer().addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element)
			{
				// Only QueryObjects usable as a dimension are listed, since the distinct-values
				// query groups by the object; folders and other nodes always pass so their
				// children stay reachable.
				if (element instanceof QueryObject) {
					QueryObject queryObject = (QueryObject)element;					
					return queryObject.canBeUsedAsDimension();
				}
				
				return true;
			}
    	});

    	// Any selection change that yields a QueryObject, including the one set by refresh, starts
    	// updateQueryObject; other selections leave the view as it is.
    	outlineComposite.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{
				QueryObject queryObject = outlineComposite.getSelectedQueryObject();
				if (queryObject != null) {
					updateQueryObject(queryObject);
				}
			}
		});
	}

	/*
	 * Initializes the Controls for the bottom left panel.
	 * 
	 * @param parent the parent composite.
	 */
	private void initializePanelQueryObjectProperties(Composite parent)
	{
        // Two-column table of name and value rows filled by createTableItem; it has no viewer, so
        // updateQueryObject clears and rebuilds it directly.
        tableProperties = new Table(parent, SWT.FULL_SELECTION);
        tableProperties.setLinesVisible(true);
        TableColumn col = new TableColumn(tableProperties, SWT.NONE);
        col.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_NAME);

        TableColumn col1 = new TableColumn(tableProperties, SWT.NONE);
		col1.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_VALUE);

        // Packs both columns on each resize of the panel so their widths follow the contents.
        panelQueryObjectProperties.addControlListener(new ControlAdapter() {
		    @Override
			public void controlResized(ControlEvent e) {
		    	packPropertiesColumns();
		    }
		});
	}
	
	/*
	 * Initializes the Controls for the right panel.
	 * 
	 * @param parent the parent composite.
	 */
	private void initializePanelRight(Composite parent)
	{
        // Starts hidden; updateQueryObject shows it while queries run, and its cancel link is kept
        // hidden.
        progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
        progressComposite.setVisible(false);
        progressComposite.getLinkCancel().setVisible(false);        

    	progressComposite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e)
			{
			}
		});

    	// Holds the table and the chart side by side; hidden until the first QueryObject is
    	// profiled and again after setOutline.
    	horizontalSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
    	horizontalSplitterForm.setGradientVisible(false);
    	horizontalSplitterForm.setVisible(false);

    	// SWT.VIRTUAL lets the table create items only as they become visible, which matters for
    	// results of up to maxRows rows.
    	tableViewerDistinctValues = new TableViewer(horizontalSplitterForm, SWT.VIRTUAL
				| SWT.FULL_SELECTION | SWT.BORDER);
		tableViewerDistinctValues.setContentProvider(new DataTableContentProvider());
		labelProvider = new DataTableLabelProvider();
		// The formatter field is read at format time, so setFormatter affects rows labelled
		// afterwards.
		labelProvider.setFormatter(new DefaultDataTableFormatter() {
			@Override
			public String format(DataColumn column, Object value) {
				if (formatter != null) {
					QueryObject queryObject = outlineComposite.getSelectedQueryObject();					
				
					// Try to format the DataColumn as an QueryObject
					int columnIndex = currentDistinctValuesDataTable.getColumns().indexOf(column);
					if (columnIndex == 0 && queryObject != null) {								
							return formatter.format(queryObject, value);
					}
				}
				
				return super.format(column, value);
			}
		});
		
		tableViewerDistinctValues.setLabelProvider(labelProvider);

		tableDistinctValues = tableViewerDistinctValues.getTable();
		tableDistinctValues.setHeaderVisible(true);
		
		TableColumn colValue = new TableColumn(tableDistinctValues, SWT.NONE);
		colValue.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_VALUE);
		colValue.setWidth(110);
		// Clicking a header sorts by that column through the sorter and refreshes the viewer;
		// doCompare maps the distribution column onto the count column.
		colValue.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(0);
				tableViewerDistinctValues.refresh();
			}
		});
		TableColumn colCount = new TableColumn(tableDistinctValues, SWT.NONE);
		colCount.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_COUNT);
		colCount.setWidth(80);
		colCount.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(1);
				tableViewerDistinctValues.refresh();
			}
		});
		// Final because the paint listener reads its current width.
		final TableColumn colPercent = new TableColumn(tableDistinctValues, SWT.NONE);
		colPercent.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTRIBUTION);
		colPercent.setWidth(80);
		colPercent.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(2);
				tableViewerDistinctValues.refresh();
			}
		});
		
		// Draws the distribution column itself: each row's count over totalRowCount, as a grey bar
		// with a centred percentage.
		tableDistinctValues.addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event event) {				
				if (event.index == 2) {
					GC gc = event.gc;
					TableItem item = (TableItem)event.item;
					
			        DataRow dataRow = (DataRow)item.getData();
					int colWidth = colPercent.getWidth();
					
					// Column 1 of the row holds the count from the distinct-values query.
					double value = DataTableHelper.getDouble(dataRow.getValue(1));
					double percentage;
					// With no total, for example an empty result, the bar is drawn at 0% instead
					// of dividing by zero.
					if (totalRowCount > 0) {
						// Example: counts 30 and 10 give a total of 40, so the first row gets 0.75
						// and shows 75.0 %.
						percentage = value / totalRowCount;
					} else {
						percentage = 0;
					}
					
					// The GC colours are saved here and restored at the end so the rest of the row
					// is drawn with the original colours.
					Color foreground = gc.getForeground();
					Color background = gc.getBackground();

					GraphicsHelper.drawProgressBar(gc, new Rectangle(event.x, event.y + 1, colWidth - 1, event.height - 2), 
							percentage,	new RGB(170, 170, 170), true);
				
					// %.1f %% prints one decimal and a literal percent sign, so 0.125 becomes 12.5
					// %.
					String text = String.format("%.1f %%", percentage * 100); 
					Point size = event.gc.textExtent(text);
					// Centres the text vertically; Math.max keeps the offset at 0 when the text is
					// taller than the row.
					int offset = Math.max(0, (event.height - size.y) / 2);
	
					gc.setForeground(Colors.Black);
					// Horizontal centring: in an 80 pixel column a 40 pixel text starts 20 pixels
					// in.
					gc.drawText(text, event.x + (colPercent.getWidth() - size.x) / 2, event.y + offset, true);
					
					gc.setForeground(foreground);
					gc.setBackground(background);					
				}
			}
		});
		
		// The header listeners use this sorter, which exists only after all three columns are
		// created.
		sorter = new DistinctValuesViewerSorter(tableDistinctValues);
		tableViewerDistinctValues.setSorter(sorter);		
		
		// Chart to the right of the table; its content is replaced after each successful run and
		// cleared on failure.
		visualizationComposite = new VisualizationComposite(horizontalSplitterForm, SWT.NONE);
		visualizationComposite.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// A chart click selects the table row whose formatted value equals the first
				// dimension label of the clicked region.
				IRegion region = visualizationComposite.getSelectedRegion();
				QueryObject queryObject = outlineComposite.getSelectedQueryObject();				
				
				if (queryObject != null && currentDistinctValuesDataTable != null && 
						region != null && region.getDataContext().getDimensionLabelsContexts().length > 0) {
					
					DimensionLabelsContext context = region.getDataContext().getDimensionLabelsContexts()[0];
					Object valueObject = context.getValue();
					
					
					for (DataRow dataRow : currentDistinctValuesDataTable.getRows()) {
						// Values are compared as formatted strings against the label value; the
						// first matching row is selected and revealed, and without a match the
						// selection is left unchanged.
						if (DataTableHelper.formatValue(dataRow.getValue(0)).equals(valueObject)) {
							tableViewerDistinctValues.setSelection(new StructuredSelection(dataRow), true);								
							return;
						}						
					}
				}
			}
		});
    	
    	// Replaces the output panel's layout so the overlay and the splitter can be placed with
    	// FormData.
    	parent.setLayout(new FormLayout());

    	FormData data = new FormData();
    	// The overlay is 340 pixels wide, from 170 left to 170 right of the centre, and its top is
    	// aligned with the splitter's vertical centre.
    	data.left = new FormAttachment(50, -170);
    	data.right = new FormAttachment(50, 170);
    	data.top = new FormAttachment(horizontalSplitterForm, 0, SWT.CENTER);
    	progressComposite.setLayoutData(data);

    	data = new FormData();
    	// The splitter fills the panel with a 10 pixel margin on every side.
    	data.left = new FormAttachment(0, 10);
    	data.right = new FormAttachment(100, -10);
    	data.top = new FormAttachment(0, 10);
    	data.bottom = new FormAttachment(100, -10);
    	horizontalSplitterForm.setLayoutData(data);

    	// Table takes 30% of the width and the chart 70%.
    	horizontalSplitterForm.setWeights(new int[] {30, 70});
	}
		
	/*
	 * Called when a QueryObject should be updated with the latest statistics.
	 */
	private void updateQueryObject(final QueryObject queryObject)
	{
		// Shows the overlay and disables the whole composite, outline tree included, so no other
		// selection can start a run until a posted runnable re-enables it.
		progressComposite.setVisible(true);
		setEnabled(false);
		horizontalSplitterForm.setVisible(true);
		
		// Properties are rebuilt from scratch: the static rows are added now on the UI thread, and
		// the statistics rows are appended later by a runnable.
		tableProperties.removeAll();
		
		// Update panel title
		panelQueryObjectProperties.setText(NLS.bind(
				Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_STATISTICS_FOR_SPECIFIED_QUERY_OBJECT,
				queryObject.getCaption()));
		
		// Data Type
		createTableItem(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()), 
				Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_DATA_TYPE, 
				DataExplorerHelper.getDataTypeText(queryObject.getDataType()));

		// ContentType
		if (queryObject.getContentType() != null) {
			createTableItem(DataExplorerIcons.Small.getContentType(true), 
					Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_CONTENT_TYPE, 
					queryObject.getContentType());
		}
		
		// Add properties
		for (Property property : queryObject.getProperties()) {
			createTableItem(DataExplorerIcons.Small.getProperties(true), property.getName(), property.getValue());
		}
				
		final QueryExecutor executor = queryExecutor;
		// Runs the two queries one after another off the UI thread; widgets are only touched
		// inside Display.asyncExec runnables.
		Runnable runnable = new Runnable() {
			public void run() {
				
				// Execute Query for Distinct Values 
				Query query = createDistinctValuesQuery(queryObject);
				
				final QueryResult queryResult;
				try {
					// Blocks this thread until the result arrives; progress goes to the shared
					// monitor and rows are capped by getMaxRows.
					queryResult = executor.executeQuery(query, progressMonitor, getMaxRows());
					
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (progressComposite.isDisposed()) {
								return;
							}
							// Stored on the UI thread before the statistics runnable is posted, so
							// that runnable finds it when it compares counts.
							currentDistinctValuesDataTable = queryResult.getDataTable();
							// The total is the sum of column 1, so the percentages of all shown
							// rows add up to about 100%.
							totalRowCount = (long)DataTableHelper.getSumValue(currentDistinctValuesDataTable, 1);
							
							// A partial result gets a title variant marking it as partial; both
							// titles show the row count and the caption.
							if (queryResult.isPartial()) {
								panelOutput.setText(NLS.bind(
										Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT_N_DISTINCT_VALUES_FOR_SPECIFIED_QUERY_OBJECT_PARTIAL_RESULT,
										currentDistinctValuesDataTable.getRowCount(), queryObject.getCaption()));
								
							} else {
								panelOutput.setText(NLS.bind(
										Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT_N_DISTINCT_VALUES_FOR_SPECIFIED_QUERY_OBJECT,
										currentDistinctValuesDataTable.getRowCount(), queryObject.getCaption()));
							}
							
							tableViewerDistinctValues.setInput(currentDistinctValuesDataTable);
						}
					});
				} catch (DataProviderException exception) {
					// On failure the table and chart are emptied, an error dialog is shown and the
					// view is re-enabled.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (progressComposite.isDisposed()) {
								return;
							}
							currentDistinctValuesDataTable = null;					
							panelOutput.setText(NLS.bind(
									Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_OUTPUT_NO_VALUES_TO_DISPLAY_FOR_SPECIFIED_QUERY_OBJECT,
									queryObject.getCaption()));
							tableViewerDistinctValues.setInput(new ArrayList<DataRow>());		
							visualizationComposite.setGraphicInstance(null);
							Activator.openError(getShell(),
									Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_ERR_TITLE_CANNOT_EXECUTE_QUERY, 
									exception.getMessage(), exception.getDetails(), exception);
							
							progressComposite.setVisible(false);
							setEnabled(true);
						}
					});
					
					// Ends the thread, so neither the statistics query nor the chart runnables
					// run.
					return;
				}

				// Execute Query for Statistics
				Query statisticsQuery = createStatisticsQuery(queryObject);
				
				QueryResult statisticsResult;
				try {
					// Second query on the same executor and monitor, built by
					// createStatisticsQuery.
					statisticsResult = executor.executeQuery(statisticsQuery, progressMonitor, getMaxRows());
					
					final QueryResult finalStatisticsResult = statisticsResult;
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (progressComposite.isDisposed()) {
								return;
							}
							DataTable propertiesTable = finalStatisticsResult.getDataTable();
							
							// An empty statistics result still yields a row-count line of 0.
							if (propertiesTable.getRowCount() > 0) {
							
								// Additional Statistic Properties only for numeric Columns
								if (queryObject.getDataType() == DataType.NUMERIC) {
									// Reads the single result row, with indexes 0 to 4 in the
									// order createStatisticsQuery adds the measures.
									createTableItem(DataExplorerIcons.Aggregations.getAggCount(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ROW_COUNT, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(0)));
									createTableItem(DataExplorerIcons.Aggregations.getAggMin(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MIN_VALUE, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(1)));
									createTableItem(DataExplorerIcons.Aggregations.getAggMax(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MAX_VALUE, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(2)));
									createTableItem(DataExplorerIcons.Aggregations.getAggAverage(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_AVERAGE_VALUE, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(3)));
									createTableItem(DataExplorerIcons.Aggregations.getAggSum(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_SUM, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(4)));
								} else {
									createTableItem(DataExplorerIcons.Aggregations.getAggCount(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ROW_COUNT, 
											DataTableHelper.formatValue(propertiesTable.getRow(0).getValue(0)));								
								}
								
								// The COUNT value is read as a Number; when it equals the number
								// of distinct rows, each value occurs once. Example: 500 counted
								// and 500 distinct rows adds the all-unique line, 500 and 480 does
								// not.
								int count = ((Number)propertiesTable.getRow(0).getValue(0)).intValue();
								if (count == currentDistinctValuesDataTable.getRowCount()) {
									createTableItem(DataExplorerIcons.Small.getKey(true), 
											Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ALL_VALUES_ARE_UNIQUE, "");
								}
							} else {
								createTableItem(DataExplorerIcons.Aggregations.getAggCount(true), 
										Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ROW_COUNT, "0");
							}
						}
					});
				} catch (DataProviderException exception) {
					// Failure of the statistics query also empties the distinct-values table and
					// re-enables the view; the panel title set by the first query is kept.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (progressComposite.isDisposed()) {
								return;
							}
							currentDistinctValuesDataTable = null;					
							tableViewerDistinctValues.setInput(new ArrayList<DataRow>());
							Activator.openError(getShell(),
									Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_ERR_TITLE_CANNOT_GET_OBJECT_STATISTICS, 
									exception.getMessage(), exception.getDetails(), exception);
							
							progressComposite.setVisible(false);
							setEnabled(true);
						}
					});
					
					// Skips the chart runnable.
					return;
				}
				
				// Create Visualization using results of both Queries 
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (progressComposite.isDisposed()) {
							return;
						}
						if (currentDistinctValuesDataTable != null) {
							packPropertiesColumns();
							
							// The chart is sized to the visualization's current client area.
							Rectangle rect = visualizationComposite.getClientArea();
							GraphicInstance graphicInstance = 
							   CVOMHelper.createDistinctValuesGraphicInstance(currentDistinctValuesDataTable, 
							      "businessgraphics/vertical_bar", 20, rect.width, rect.height);
							
							visualizationComposite.setGraphicInstance(graphicInstance);
							
							progressComposite.setVisible(false);
							setEnabled(true);
						} else {
							// No result table means nothing to chart; only the overlay and enabled
							// state are restored.
							progressComposite.setVisible(false);
							setEnabled(true);
						}
					}
				});
				
				// Hides the overlay and re-enables the composite once more, after the chart
				// runnable.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (progressComposite.isDisposed()) {
							return;
						}
						progressComposite.setVisible(false);
						setEnabled(true);
					}
				});
			}
		};
		
		// A new thread per selection; the method returns at once while the composite stays
		// disabled.
		new Thread(runnable).start();
	}	
	
	/*
	 * Creates a Query which is used to retrieve the distinct values for a
	 * QueryObject.
	 */
	private Query createDistinctValuesQuery(QueryObject queryObject)
	{
		Query query = QueryFactory.INSTANCE.createQuery();
		// Groups by the object and counts each group: result column 0 is the value and column 1
		// its count under the alias AGG_COUNT, the layout the table, paint listener and sorter
		// read.
		query.setSelectDistinct(true);

		// Dimension
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		// Measure
		query.getResultObjects().add(
				QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT, "AGG_COUNT"));
		// Sorted by the alias so the most frequent values come first.
		query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject("AGG_COUNT", SortDirection.DESCENDING));

		return query;
	}

	/*
	 * Creates a Query which is used to retrieve some statistics for a
	 * QueryObject.
	 */	
	private Query createStatisticsQuery(QueryObject queryObject)
	{
		// Contains only measures and no dimension, so the result is read as a single row.
		Query query = QueryFactory.INSTANCE.createQuery();
		query.setSelectDistinct(true);

		// Additional Statistic Properties only for numeric Columns
		if (queryObject.getDataType() == DataType.NUMERIC) {
			// Measure
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
			// Added in the order COUNT, MIN, MAX, AVERAGE, SUM, which the statistics runnable
			// reads as indexes 0 to 4.
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.MIN));
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.MAX));
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.AVERAGE));
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.SUM));
		} else {
			// Non-numeric objects only get COUNT, so the runnable reads index 0 alone.
			query.getResultObjects().add(
					QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
		}
		
		return query;
	}
	
	/*
	 * Creates a TableItem in the properties table.
	 */
	private TableItem createTableItem(Image image, String name, String value)
	{
		// Appends a row: bold name with its icon in column 0 and the value in column 1; a null
		// name or value becomes an empty string.
		TableItem item = new TableItem(tableProperties, SWT.NONE);
		item.setText(0, name != null ? name : "");
		item.setFont(0, Fonts.getDefaultBoldFont());
		item.setImage(0, image);
		item.setText(1, value != null ? value : "");
		
		return item;
	}
	
	/*
	 * Packs the columns of the properties table.
	 */
	private void packPropertiesColumns()
	{
		// Fits both columns to their current contents; called on panel resize and after a run's
		// rows are complete.
		tableProperties.getColumn(0).pack();
		tableProperties.getColumn(1).pack();
	}

	/**
	 * Internal Distinct Values sorter
	 */
	private class DistinctValuesViewerSorter extends AbstractTableViewerSorter
	{
		/**
		 * Sorts DataRows by one value; the comparator works on the raw values, not the formatted
		 * text.
		 */
		private DataTableDefaultComparator comparator = new DataTableDefaultComparator();

		public DistinctValuesViewerSorter(Table table)
		{
			super(table);
		}

		public int doCompare(int columnIndex, Object e1, Object e2)
		{
			int rc = 0;
			int index = columnIndex;
			// The distribution column maps to the count column because each percentage is its
			// count divided by one shared total, so both orders are the same.
			if (index == 2) {
				index = 1;
			}
			
			// For a negative index the rows compare as equal.
			if (index >= 0) {
				DataRow dataRow1 = (DataRow)e1;
				DataRow dataRow2 = (DataRow)e2;

				Object objectToCompare1 = dataRow1.getValue(index);
				Object objectToCompare2 = dataRow2.getValue(index);

				rc = comparator.compare(objectToCompare1, objectToCompare2);
			}
			
			return rc;
		}
	}
	
	/**
	 * Returns the Outline.
	 * 
	 * @return the outline.
	 */
	public Outline getOutline()
	{
		return outline;
	}

	/**
	 * Returns the QueryExecutor which is used to execute the Queries.
	 * 
	 * @return the QueryExecutor.
	 */
	public QueryExecutor getQueryExecutor()
	{
		return queryExecutor;
	}

	/**
	 * Returns the maximum amount of data rows retrieved by this composite.
	 * 
	 * @return the max rows.
	 */
	public int getMaxRows()
	{
		return maxRows;
	}
	
	/**
	 * Returns a list of log entries.
	 * 
	 * @return a list of LogEntry instances.
	 */
	public List<LogEntry> getLogEntries()
	{
		// Entries collected by the shared progress monitor across all queries run here.
		return this.progressMonitor.getLogEntries();
	}

	/**
	 * Sets the Outline.
	 * 
	 * @param outline
	 *            the outline.
	 */
	public void setOutline(Outline outline)
	{
		// A null outline is rejected before any state changes.
		if (outline == null) {
			throw new IllegalArgumentException();
		}

		this.outline = outline;
		// The previous selection is read before the tree is given the new outline; refresh later
		// uses it to find an entry with the same name.
		this.selectedQueryObject = this.outlineComposite.getSelectedQueryObject();
		
		outlineComposite.setOutline(outline);

		// Resets both panels to their initial state: default titles, hidden splitter, no rows and
		// no chart.
		panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT);
		horizontalSplitterForm.setVisible(false);
		tableViewerDistinctValues.getTable().removeAll();

		panelQueryObjectProperties.setText(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_QUERY_OBJECT_PROPERTIES);
		tableProperties.removeAll();
		
		visualizationComposite.setGraphicInstance(null);
	}

	/**
	 * Sets the QueryExecutor which is used to execute the Queries, This view will become disabled while the Query is
	 * retrieving it's Results.
	 * 
	 * @param queryExecutor
	 *            the QueryExecutor.
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor)
	{
		// Takes effect from the next selection, when updateQueryObject reads the field.
		this.queryExecutor = queryExecutor;
	}

	/**
	 * Sets the maximum amount of data rows retrieved by this composite.
	 * 
	 * @param maxRows
	 *            the max rows.
	 */
	public void setMaxRows(int maxRows)
	{
		// Read by the query thread at each executeQuery call.
		this.maxRows = maxRows;
	}
	
	/**
	 * Returns the QueryObjectFormatter.
	 * 
	 * @return the QueryObjectFormatter.
	 */
	public QueryObjectFormatter getFormatter()
	{
		return formatter;
	}

	/**
	 * Sets the QueryObjectFormatter.
	 *
	 * @param formatter the QueryObjectFormatter.
	 */
	public void setFormatter(QueryObjectFormatter formatter)
	{
		// Used by the label provider for the value column whenever rows are labelled.
		this.formatter = formatter;
	}	
	
	/**
	 * Refresh its content.
	 */
	public void refresh()
	{
		// With a selection, both queries are run again for it.
		QueryObject queryObject = outlineComposite.getSelectedQueryObject();
		if (queryObject != null) {
			updateQueryObject(queryObject);
		} else {
			// No QueryObject selected, try to get it by QueryObject name
			OutlineFolder rootFolder = outline.getRootFolder();
			if (rootFolder != null) {
				OutlineObject outlineObject = getMatchingOutlineObject(rootFolder.getChildren(), selectedQueryObject);
				if (outlineObject != null) {
					outlineComposite.getTreeViewer().setSelection(new StructuredSelection(outlineObject));
				}
			}
		}
	}

	/**
	 * Returns the OutlineObject matching a specific QueryObject. 
	 * @param children A list of OutlineNodes.
	 * @param selectedObject A QueryObject
	 * @return The matching OutlineObject
	 */
	private OutlineObject getMatchingOutlineObject(List<OutlineNode> children, QueryObject selectedObject) {
		
		// Depth-first search in child order; returns the first OutlineObject whose QueryObject has
		// the same name, or null when selectedObject is null or nothing matches.
		OutlineObject outlineObject = null;
		if (selectedObject != null) {				
			for (OutlineNode node : children) {
				if (node != null) {
					if (node instanceof OutlineObject) {
						OutlineObject object = (OutlineObject)node;
						if (object.getQueryObject() != null) {
							// Names are compared rather than identity, so an entry from a newly
							// set outline can match the old selection.
							if (object.getQueryObject().getName().equals(selectedObject.getName())) {
								return object;
							}
						}

						// Children of an OutlineObject are searched as well, after its own name
						// has been checked.
						outlineObject = getMatchingOutlineObject(node.getChildren(), selectedObject);
						if (outlineObject != null) {
							return outlineObject;
						}
					} else {						
						outlineObject = getMatchingOutlineObject(node.getChildren(), selectedObject);
						if (outlineObject != null) {
							return outlineObject;
						}
					}
				}
			}
		}
		return outlineObject;
	}
}
