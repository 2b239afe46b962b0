/*
 * Builds and shows a time series from an outline: the user picks a date or datetime object as the
 * time dimension, adds measures and filters from the outline menu or by drop, and may set a begin
 * and an end. Most edits call refresh, which reads the controls into a TimeSeriesDefinition, turns
 * it into one query through generateQuery and runs it through a QueryExecutorManager. The
 * manager's callbacks store the result in dataTable, and updateChart draws the line chart from
 * that field, while the chart toggles redraw without a new query. Edits then notify the registered
 * listeners. No query runs until both setOutline and setQueryExecutor have been called.
 */
package com.sap.dataexplorer.ui.timeseries;

import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.graphic.VisuBool;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.ui.ContextMenuProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryExecutorManager;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.analysis.MeasureDefinition;
import com.sap.dataexplorer.ui.analysis.MeasuresSelector;
import com.sap.dataexplorer.ui.analysis.QueryObjectSelector;
import com.sap.dataexplorer.ui.cvom.CVOMHelper;
import com.sap.dataexplorer.ui.cvom.CVOMResourceHelper;
import com.sap.dataexplorer.ui.cvom.ChartTypes;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.dialogs.DistinctValuesDialog;
import com.sap.dataexplorer.ui.filter.FiltersCompositeListener;
import com.sap.dataexplorer.ui.filter.FiltersFlatComposite;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.basic.texts.DateText;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite that shows measures over a time dimension: the time object, the measures, the filters
 * and the time frame are combined into one query sorted by time, whose result is drawn as a line
 * chart.
 */
public class TimeSeriesComposite extends Composite {

	/**
	 * Set through setOutline, which rejects null; refresh and setTimeSeriesDefinition look up
	 * query objects in it.
	 */
	private Outline outline = null;
	private QueryExecutor queryExecutor = null;
	/**
	 * Row limit handed to every query run here, the distinct values query included; 1000 until
	 * setMaxRows changes it.
	 */
	private int maxRows = 1000;

	/**
	 * Notified in registration order by fireTimeSeriesDefinitionChanged;
	 * addTimeSeriesCompositeListener keeps each listener once.
	 */
	private List<TimeSeriesCompositeListener> timeSeriesCompositeListeners = new ArrayList<TimeSeriesCompositeListener>();
	/**
	 * Manager of the latest query, null until the first one; the callbacks compare against it to
	 * drop outcomes of replaced queries, and the Cancel link cancels through it.
	 */
	private QueryExecutorManager queryExecutorManager = null;
	/**
	 * Result of the last successful time series query; null before one, after a failure, or when
	 * no time object or no measure is chosen. updateChart reads only this field.
	 */
	private DataTable dataTable = null;
	/**
	 * Grows by one entry for each started query and for each log message of the executor;
	 * getLogEntries hands out this same list.
	 */
	private List<LogEntry> logEntries = new ArrayList<LogEntry>();

	/**
	 * Its title shows the execution summary after a query and returns to the plain output title
	 * whenever the chart is cleared.
	 */
	private NestedEditorPanel panelOutput = null;
	private OutlineComposite outlineComposite = null;
	private QueryObjectSelector timeObjectSelector = null;
	private MeasuresSelector measuresSelector = null;
	private FiltersFlatComposite filtersComposite = null;
	private DateText textBegin = null;
	private DateText textEnd = null;
	private ToolItem itemShowDataPoints = null;
	private ToolItem itemShowLinesOnly = null;
	private QueryExecutorProgressComposite progressComposite = null;
	private VisualizationComposite visualizationComposite = null;

	/**
	 * Both the splitter tree and the outline panel are children of a left collapsible composite
	 * with a collapsible width of 200 px; the inner vertical splitter holds the three definition
	 * panels, and the horizontal one sets it beside the output panel.
	 */
	public TimeSeriesComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());

		CollapsibleComposite outlineCollapsibleComposite = new CollapsibleComposite(this, SWT.LEFT);
		outlineCollapsibleComposite.setCollapsibleWidth(200);
		outlineCollapsibleComposite.setAnimationEnabled(false);

		SplitterForm horizontalSplitterForm = new SplitterForm(outlineCollapsibleComposite, SWT.HORIZONTAL);
		SplitterForm verticalSplitterForm = new SplitterForm(horizontalSplitterForm, SWT.VERTICAL);

		// The definition panels are stacked in this order, which the weights at the end follow.
		initializePanelTimeDimension(createPanel(verticalSplitterForm, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_TIME_DIMENSION, DataExplorerIcons.Small.getDimension(true)));
		initializePanelMeasures(createPanel(verticalSplitterForm, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_VALUES_AXIS, DataExplorerIcons.Small.getMeasure(true)));
		initializePanelFilters(createPanel(verticalSplitterForm, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_FILTERS, DataExplorerIcons.Small.getFilter(true)));
		// Kept in a field because the query callbacks and refresh retitle it.
		panelOutput = createPanel(horizontalSplitterForm, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_OUTPUT, DataExplorerIcons.Small.getTimeSeries(true));
		initializePanelOutput(panelOutput);
		initializePanelOutline(createPanel(outlineCollapsibleComposite, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_AVAILABLE_OBJECTS, DataExplorerIcons.Small.getQueryObjects(true)));

		// Of the height, 12/40/48 parts go to time dimension, measures and filters; of the width,
		// 25 parts go to those panels and 75 to the output.
		verticalSplitterForm.setWeights(new int[] { 12, 40, 48 });
		horizontalSplitterForm.setWeights(new int[] { 25, 75 });
	}

	/** START UI ASSETS **/

	private NestedEditorPanel createPanel(Composite parent, String text, Image image) {
		// Every panel gets zero borders on all four sides and the bold default font, with its icon
		// left of the title.
		NestedEditorPanel panel = new NestedEditorPanel(parent, SWT.NONE);
		panel.setText(text);
		panel.setLeftImage(image);
		panel.setBordersWidth(0, 0, 0, 0);
		panel.setFont(Fonts.getDefaultBoldFont());
		return panel;
	}

	private void initializePanelOutline(Composite parent) {
		outlineComposite = new OutlineComposite(parent, SWT.NONE, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		outlineComposite.setContextMenuProvider(new ContextMenuProvider() {

			public void fillMenu(Menu menu, IStructuredSelection selection) {
				final List<OutlineObject> selectedOutlineObjects = SelectionHelper.getSelectedObjects(selection, OutlineObject.class);
				// The time dimension and the distinct values take one object, so their items
				// appear only when exactly one object is selected.
				if (selectedOutlineObjects.size() == 1) {
					// The listeners below capture this object, so each item acts on the selection
					// made when the menu was filled.
					final QueryObject queryObject = selectedOutlineObjects.get(0).getQueryObject();
					createMenuItem(menu, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_SHOW_DISTINCT_VALUES, DataExplorerIcons.Small.getViewData(true)).addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							showDistinctValues(queryObject);
						}
					});
					new MenuItem(menu, SWT.SEPARATOR);
					createMenuItem(menu, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_SET_AS_TIME_DIMENSION, DataExplorerIcons.Small.getDimension(true)).addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							// Same check as a drop onto the time dimension panel, so both ways
							// refuse the same objects with the same message.
							String message = isAllowedAsTimeObject(queryObject);
							if (message != null) {
								MessageDialog.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_TIME_DIMENSION, message);
								return;
							}
							// Replaces any previous time object; refresh runs the new query before
							// the listeners hear of the change.
							timeObjectSelector.setQueryObject(queryObject);
							refresh();
							fireTimeSeriesDefinitionChanged();
						}
					});
				}
				// With two or more objects only these two items appear; with none the menu gets no
				// items here.
				if (selectedOutlineObjects.size() > 0) {
					createMenuItem(menu, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_ADD_TO_VALUES, DataExplorerIcons.Small.getMeasure(true)).addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							// Objects that cannot be measures are skipped silently.
							for (OutlineObject outlineObject : selectedOutlineObjects) {
								QueryObject queryObject = outlineObject.getQueryObject();
								// Each accepted object goes in with its default aggregation
								// function.
								if (queryObject.canBeUsedAsMeasure()) {
									measuresSelector.addMeasure(queryObject, queryObject.getDefaultAggregationFunction());
								}
							}
							refresh();
							fireTimeSeriesDefinitionChanged();
						}
					});
					createMenuItem(menu, Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_MNU_ADD_TO_FILTERS, DataExplorerIcons.Small.getFilter(true)).addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							// A new filter has no value yet, so the query stays as it is.
							for (OutlineObject outlineObject : selectedOutlineObjects) {
								if (outlineObject.getQueryObject().canBeUsedAsFilter()) {
									filtersComposite.addFilterQueryObject(outlineObject.getQueryObject());
								}
							}
							fireTimeSeriesDefinitionChanged();
						}
					});
				}
			}
		});
	}

	private MenuItem createMenuItem(Menu menu, String text, Image image) {
		MenuItem item = new MenuItem(menu, SWT.NONE);
		item.setText(text);
		item.setImage(image);
		return item;
	}

	/**
	 * Returns null when the object can be the time dimension, else the message that tells why not.
	 */
	private String isAllowedAsTimeObject(QueryObject queryObject) {
		// The dimension check comes first, so a date object that cannot be a dimension gets that
		// message, not the type message.
		if (!queryObject.canBeUsedAsDimension()) {
			return Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_CANNOT_BE_USED_AS_DIMENSION;
		}
		// Any data type other than DATE and DATETIME is refused.
		if (queryObject.getDataType() != DataType.DATE && queryObject.getDataType() != DataType.DATETIME) {
			return Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_MUST_BE_DATE_OR_DATETIME;
		}
		return null;
	}

	private void initializePanelTimeDimension(Composite parent) {
		// Overriding isAllowed with the shared check applies the same rule the outline menu uses.
		timeObjectSelector = new QueryObjectSelector(parent, SWT.NONE) {

			@Override
			protected String isAllowed(QueryObject queryObject) {
				return isAllowedAsTimeObject(queryObject);
			}
		};
		timeObjectSelector.setMessage(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_DROP_TIME_DIMENSION);
		// A change of the time object reruns the query and then notifies listeners, the same pair
		// of calls the other definition edits make.
		timeObjectSelector.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				fireTimeSeriesDefinitionChanged();
			}
		});
	}

	private void initializePanelMeasures(Composite parent) {
		measuresSelector = new MeasuresSelector(parent, SWT.NONE) {

			@Override
			protected String isAllowed(QueryObject queryObject) {
				if (!queryObject.canBeUsedAsMeasure()) {
					return Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_MSG_OBJECT_CANNOT_BE_USED_AS_MEASURE;
				}
				return null;
			}
		};
		// The rows are always sorted by time.
		measuresSelector.setSortAvailable(false);
		measuresSelector.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				fireTimeSeriesDefinitionChanged();
			}
		});
	}

	private void initializePanelFilters(Composite parent) {
		filtersComposite = new FiltersFlatComposite(parent, SWT.NONE, true);
		// A filter change reruns the whole query, so an edited filter value shows in the chart at
		// once.
		filtersComposite.addFiltersCompositeListener(new FiltersCompositeListener() {

			public void filtersChanged(Object source) {
				refresh();
				fireTimeSeriesDefinitionChanged();
			}
		});
	}

	private void initializePanelOutput(Composite parent) {
		// The time frame and the display toggles sit in one row above the chart.
		Composite settingsComposite = new Composite(parent, SWT.NONE);
		// Five columns: Begin label, Begin field, End label, End field, then the toolbar, which
		// takes the spare width and sits at the right end.
		settingsComposite.setLayout(new GridLayout(5, false));
		SelectionAdapter refreshListener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				fireTimeSeriesDefinitionChanged();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// An emptied Begin or End is told here: the time frame opens on that side.
				widgetSelected(e);
			}
		};
		new Label(settingsComposite, SWT.NONE).setText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_TIME_FRAME_BEGIN);
		textBegin = new DateText(settingsComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE_TIME);
		// Each date field gets a fixed width of 170 px.
		textBegin.setLayoutData(new GridData(170, SWT.DEFAULT));
		textBegin.addSelectionListener(refreshListener);
		new Label(settingsComposite, SWT.NONE).setText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_LBL_TIME_FRAME_END);
		textEnd = new DateText(settingsComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE_TIME);
		textEnd.setLayoutData(new GridData(170, SWT.DEFAULT));
		textEnd.addSelectionListener(refreshListener);

		ToolBar toolBar = new ToolBar(settingsComposite, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		// The toggles only change how the current dataTable is drawn, so they redraw without
		// running a query.
		SelectionAdapter chartListener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateChart();
				fireTimeSeriesDefinitionChanged();
			}
		};
		// Check items keep their pressed state, which updateChart and getTimeSeriesDefinition
		// read.
		itemShowDataPoints = new ToolItem(toolBar, SWT.CHECK);
		itemShowDataPoints.setImage(DataExplorerIcons.Small.getShowDataPoints(true));
		itemShowDataPoints.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_TTIP_SHOW_DATA_POINTS);
		itemShowDataPoints.addSelectionListener(chartListener);
		itemShowLinesOnly = new ToolItem(toolBar, SWT.CHECK);
		itemShowLinesOnly.setImage(DataExplorerIcons.Small.getShowLinesOnly(true));
		itemShowLinesOnly.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_TTIP_SHOW_LINES_ONLY);
		itemShowLinesOnly.addSelectionListener(chartListener);

		// Hidden until a query starts; executeStarted shows it and the success and failure
		// callbacks hide it again.
		progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
		progressComposite.setVisible(false);
		progressComposite.getLinkCancel().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				queryExecutorManager.cancelQuery();
			}
		});
		visualizationComposite = new VisualizationComposite(parent, SWT.NONE);
		// Puts the progress above the chart in the z-order, since both share the same area of the
		// panel.
		progressComposite.moveAbove(visualizationComposite);

		// Settings strip across the top; the chart below it fills the rest with a 5 px margin on
		// the sides and bottom; the progress lies over the chart.
		parent.setLayout(new FormLayout());

		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		settingsComposite.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(settingsComposite, 0);
		data.bottom = new FormAttachment(100, -5);
		visualizationComposite.setLayoutData(data);

		// A 340 px wide strip in the middle of the chart.
		data = new FormData();
		data.left = new FormAttachment(50, -170);
		data.right = new FormAttachment(50, 170);
		// Only the top is attached, with SWT.CENTER, which centres the strip vertically on the
		// chart; its height is its own preferred height.
		data.top = new FormAttachment(visualizationComposite, 0, SWT.CENTER);
		progressComposite.setLayoutData(data);
	}

	/** END UI ASSETS **/

	/**
	 * One row per time value, sorted by time: the time object, then one column per measure, kept to
	 * the filters and to the time frame when it is set.
	 */
	private Query generateQuery(TimeSeriesDefinition definition) {
		// The time object is both the first result column and the sort key, so column 0 of the
		// result is the time axis updateChart expects.
		String timeObjectName = definition.getTimeObjectName();
		Query query = QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(timeObjectName));
		query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject(timeObjectName, SortDirection.ASCENDING));

		for (MeasureDefinition measureDefinition : definition.getMeasureDefinitions()) {
			// Same aliases as the analysis: "Sales" with SUM becomes "Sales_SUM".
			String aliasName = String.format("%s_%s", measureDefinition.getQueryObjectName(), measureDefinition.getAggregationFunction().name()); //$NON-NLS-1$
			query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(measureDefinition.getQueryObjectName(), measureDefinition.getAggregationFunction(), aliasName));
		}

		// User filters and time frame bounds are gathered under one AND node, which is used only
		// when it gets two or more children.
		LogicalOperatorFilterNode andFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
		andFilterNode.getChildren().addAll(definition.getFilterNodes());
		// Both bounds are inclusive; a null Begin or End adds no bound, so that side stays open.
		if (definition.getStartTime() != null) {
			andFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(timeObjectName, ComparisonOperator.GREATER_OR_EQUAL, definition.getStartTime().getTime()));
		}
		if (definition.getEndTime() != null) {
			andFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(timeObjectName, ComparisonOperator.LOWER_OR_EQUAL, definition.getEndTime().getTime()));
		}
		// Worked cases: no filters and no frame set no filter node; a single filter, or only a
		// Begin, is set directly as the filter; one filter with Begin and End gives an AND of
		// three nodes.
		if (andFilterNode.getChildren().size() > 1) {
			query.setFilterNode(andFilterNode);
		} else if (andFilterNode.getChildren().size() == 1) {
			query.setFilterNode(andFilterNode.getChildren().get(0));
		}
		return query;
	}

	/**
	 * Draws the current result as a line chart, the time values as labels and each measure as a
	 * line; "show data points" writes the value at every point and "show lines only" leaves out the
	 * legend. Without rows the chart is cleared.
	 */
	private void updateChart() {
		if (dataTable == null || dataTable.getRowCount() == 0) {
			visualizationComposite.setGraphicInstance(null);
		} else {
			List<DataColumn> measureColumns = new ArrayList<DataColumn>();
			// Column 0 holds the time values from generateQuery, so the loop starts at 1; a result
			// of time, Sales_SUM and Qty_AVG gives two measure columns and so two lines.
			for (int i = 1; i < dataTable.getColumnsCount(); i++) {
				measureColumns.add(dataTable.getColumn(i));
			}
			// The last palette of the list is passed for both palette arguments.
			String paletteID = CVOMResourceHelper.getPalettes().get(CVOMResourceHelper.getPalettes().size() - 1).getId();
			// The chart is sized to the current client area of the visualization composite.
			GraphicInstance graphicInstance = CVOMHelper.createGraphicInstance(dataTable, dataTable.getRows(), List.of(dataTable.getColumn(0)), measureColumns,
					ChartTypes.LINE.getName(), visualizationComposite.getClientArea().width, visualizationComposite.getClientArea().height,
					CVOMResourceHelper.getTemplates().get(0).getId(), paletteID, paletteID, "", new RGB(255, 255, 255), false, !itemShowLinesOnly.getSelection()); //$NON-NLS-1$
			graphicInstance.setPropertyValue("root", "DataLabels/showdata", VisuBool.valueOf(itemShowDataPoints.getSelection())); //$NON-NLS-1$ //$NON-NLS-2$
			visualizationComposite.setGraphicInstance(graphicInstance);
		}
		// Redrawn in both branches, so a cleared chart disappears at once.
		visualizationComposite.redraw();
	}

	/**
	 * Does nothing before setQueryExecutor; unlike refresh it needs neither a time object nor
	 * measures.
	 */
	private void showDistinctValues(QueryObject queryObject) {
		if (queryExecutor == null) {
			return;
		}
		// The value plus its COUNT gives one row per distinct value with its frequency.
		Query query = QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
		// Goes through the same manager field as the time series, so starting it cancels a time
		// series query still running, and the reverse.
		executeQuery(query, true);
	}

	/**
	 * Runs the query with the progress shown over the chart; its result goes to the chart, or to
	 * the distinct values dialog.
	 */
	private void executeQuery(Query query, final boolean distinctValues) {
		// A new manager replaces the previous one, so Cancel acts on the latest query.
		if (queryExecutorManager != null) {
			queryExecutorManager.cancelQuery();
		}
		queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {

			@Override
			protected void executeStarted() {
				progressComposite.setTitle(distinctValues ? Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_COMPUTING_DISTINCT_VALUES
						: Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_REFRESHING);
				// The focus stays where it is: the filters run a query on every keystroke.
				progressComposite.setVisible(true);
				logEntries.add(new LogEntry(new Date(), "Started query execution", true)); //$NON-NLS-1$
			}

			@Override
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				// A progress message can arrive after the composite is disposed, so that is
				// checked before touching the widget.
				if (!progressComposite.isDisposed()) {
					progressComposite.setMessage(message);
				}
			}

			@Override
			protected void logAdded(String message) {
				logEntries.add(new LogEntry(message));
			}

			@Override
			protected void executeSucceeded(QueryResult queryResult, long totalMillis) {
				// A disposed composite ignores the result; a null result (cancelled) only hides
				// the progress.
				if (progressComposite.isDisposed() || queryExecutorManager != this) {
					return;
				}
				progressComposite.setVisible(false);
				// A distinct values result only opens its dialog; dataTable and the chart keep the
				// time series.
				if (queryResult != null && distinctValues) {
					DistinctValuesDialog dlg = new DistinctValuesDialog(getShell());
					dlg.setPartialResult(queryResult.isPartial());
					dlg.setDistinctDataTable(queryResult.getDataTable());
					dlg.open();
				} else if (queryResult != null) {
					// The new table is stored before updateChart, which draws from the field only.
					dataTable = queryResult.getDataTable();
					panelOutput.setText(DataExplorerHelper.getExecutionSummary(queryResult, totalMillis));
					updateChart();
				}
			}

			@Override
			protected void executeFailed(DataProviderException dpe) {
				// As on success, a disposed composite or a manager replaced by a later
				// executeQuery drops the outcome, so an old query cannot clear a newer chart.
				if (progressComposite.isDisposed() || queryExecutorManager != this) {
					return;
				}
				progressComposite.setVisible(false);
				// A failed distinct values query keeps the current chart; a failed time series
				// clears it so no old result stays on screen.
				if (!distinctValues) {
					dataTable = null;
					panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_OUTPUT);
					updateChart();
				}
				// The error dialog opens for both kinds of query, after the progress is hidden.
				Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_ERR_TITLE_CANNOT_EXECUTE_QUERY, dpe.getMessage(), dpe.getDetails(), dpe);
			}
		};
		// maxRows is read here, so a setMaxRows call takes effect from the next query.
		queryExecutorManager.executeQuery(query, maxRows);
	}

	/**
	 * Called after each edit has been applied, so a listener reading getTimeSeriesDefinition sees
	 * the new state.
	 */
	private void fireTimeSeriesDefinitionChanged() {
		for (TimeSeriesCompositeListener listener : timeSeriesCompositeListeners) {
			listener.timeSeriesDefinitionChanged();
		}
	}

	/** START PUBLIC API **/

	public Outline getOutline() {
		return outline;
	}

	/**
	 * A null outline is rejected. The current definition is kept and applied to the new outline;
	 * names it lacks are dropped.
	 */
	public void setOutline(Outline outline) {
		if (outline == null) {
			throw new IllegalArgumentException();
		}
		// Read before the outline changes and written back after, so objects whose names exist in
		// the new outline keep their places.
		TimeSeriesDefinition timeSeriesDefinition = getTimeSeriesDefinition();
		this.outline = outline;
		outlineComposite.setOutline(outline);
		setTimeSeriesDefinition(timeSeriesDefinition);
		refresh();
		fireTimeSeriesDefinitionChanged();
	}

	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * The executor is also handed to the filters, which run their own value queries.
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
		filtersComposite.setQueryExecutor(queryExecutor);
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * Builds the definition from the current controls.
	 */
	public TimeSeriesDefinition getTimeSeriesDefinition() {
		TimeSeriesDefinition timeSeriesDefinition = new TimeSeriesDefinition();
		QueryObject timeObject = timeObjectSelector.getQueryObject();
		// No time object gives a null name, which makes refresh clear the chart instead of
		// querying.
		timeSeriesDefinition.setTimeObjectName(timeObject != null ? timeObject.getName() : null);
		timeSeriesDefinition.getMeasureDefinitions().addAll(measuresSelector.getMeasureDefinitions());
		timeSeriesDefinition.getFilterNodes().addAll(filtersComposite.getComparisonFilterNodes());
		// A null from either field leaves that side of the time frame open in generateQuery.
		timeSeriesDefinition.setStartTime(textBegin.getCalendar());
		timeSeriesDefinition.setEndTime(textEnd.getCalendar());
		timeSeriesDefinition.setShowDataPoints(itemShowDataPoints.getSelection());
		timeSeriesDefinition.setShowLinesOnly(itemShowLinesOnly.getSelection());
		return timeSeriesDefinition;
	}

	/**
	 * Requires a non-null definition and an outline already set; names missing from the outline
	 * are skipped. No query is run here.
	 */
	public void setTimeSeriesDefinition(TimeSeriesDefinition timeSeriesDefinition) {
		if (timeSeriesDefinition == null) {
			throw new IllegalArgumentException();
		}
		String timeObjectName = timeSeriesDefinition.getTimeObjectName();
		// A null name clears the time dimension.
		timeObjectSelector.setQueryObject(timeObjectName != null ? outline.getQueryObjectByName(timeObjectName) : null);
		measuresSelector.setMeasureDefinitions(outline, timeSeriesDefinition.getMeasureDefinitions());
		filtersComposite.setComparisonFilterNodes(outline, timeSeriesDefinition.getFilterNodes());
		textBegin.setCalendar(timeSeriesDefinition.getStartTime());
		textEnd.setCalendar(timeSeriesDefinition.getEndTime());
		// ToolItem.setSelection sends no selection event, so the chart is not redrawn and
		// listeners are not told here.
		itemShowDataPoints.setSelection(timeSeriesDefinition.isShowDataPoints());
		itemShowLinesOnly.setSelection(timeSeriesDefinition.isShowLinesOnly());
	}

	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	/**
	 * Runs the query once an outline and an executor are set; without a time object or a measure
	 * the chart is cleared.
	 */
	public void refresh() {
		// Both guards return silently, so edits made before setup leave the chart as it is.
		if (queryExecutor == null || outline == null) {
			return;
		}
		TimeSeriesDefinition timeSeriesDefinition = getTimeSeriesDefinition();
		if (timeSeriesDefinition.getTimeObjectName() == null || timeSeriesDefinition.getMeasureDefinitions().isEmpty()) {
			// The output title is reset as well, so no summary of an older result remains.
			dataTable = null;
			panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_TIME_SERIES_PANEL_TITLE_OUTPUT);
			updateChart();
			return;
		}
		// Each refresh starts a new query and cancels the one before it, so quick edits end with
		// the result of the last one.
		executeQuery(generateQuery(timeSeriesDefinition), false);
	}

	public void addTimeSeriesCompositeListener(TimeSeriesCompositeListener listener) {
		// A listener already registered is not added again, so it is notified once per change.
		if (!timeSeriesCompositeListeners.contains(listener)) {
			timeSeriesCompositeListeners.add(listener);
		}
	}

	public void removeTimeSeriesCompositeListener(TimeSeriesCompositeListener listener) {
		// Removing a listener that was never added leaves the list unchanged.
		timeSeriesCompositeListeners.remove(listener);
	}

	/** END PUBLIC API **/
}
