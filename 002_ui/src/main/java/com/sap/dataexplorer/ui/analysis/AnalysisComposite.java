/*
 * Builds an SWT analysis editor with a collapsible outline of available query objects, dimension
 * and measure selectors, a collapsible panel of facet and advanced filters, one output tab per
 * renderer and a favorites strip that starts hidden. Most user edits (double-click, context menu,
 * selector, facet or favorite changes) call refresh(). refresh() turns the selectors and filters
 * into a Query through generateQuery() and runs it on a new QueryExecutorManager, whose callbacks
 * store the result table and pass it to every renderer. The same edits then notify the registered
 * AnalysisCompositeListeners. refresh() does nothing until both an Outline and a QueryExecutor are
 * set, and setOutline carries the current definition over to the new outline by object name.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.ui.ContextMenuProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.ExportWizardCall;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryExecutorManager;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.dialogs.DistinctValuesDialog;
import com.sap.dataexplorer.ui.exporters.DataTableExporter;
import com.sap.dataexplorer.ui.filter.AbstractFiltersComposite;
import com.sap.dataexplorer.ui.filter.FacetsComposite;
import com.sap.dataexplorer.ui.filter.FiltersCompositeListener;
import com.sap.dataexplorer.ui.filter.FiltersFlatComposite;
import com.sap.dataexplorer.ui.filter.FiltersTreeComposite;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.dataexplorer.ui.utility.QueryObjectUtility;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.navigator.INavigatorItem;
import com.sap.ui.controls.swt.composites.navigator.TabFolderNavigator;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class AnalysisComposite extends Composite {

	/**
	 * Source of query objects by name; it is required by refresh() and
	 * setCurrentAnalysisDefinition(), and passed to renderers and exporters.
	 */
	private Outline outline = null;

	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;
	private AnalysisRenderer[] analysisRenderers = null;
	private DataTableExporter[] dataTableExporters = null;
	private boolean enableFavoritesSupport = true;
	/**
	 * Row limit passed to every query execution here, both refresh and distinct values, and
	 * forwarded to the facets composite by setMaxRows.
	 */
	private int maxRows = 1000;

	/**
	 * Notified in registration order by fireAnalysisDefinitionChanged; add and remove keep it free
	 * of duplicates.
	 */
	private List<AnalysisCompositeListener> analysisCompositeListeners = new ArrayList<AnalysisCompositeListener>();
	/**
	 * Holds only the latest manager; each refresh or distinct-values request replaces it, so the
	 * cancel link always cancels the most recently started execution.
	 */
	private QueryExecutorManager queryExecutorManager = null;
	/**
	 * Last query built by refresh(); it is set before execution starts and is read by the export
	 * menu together with dataTable.
	 */
	private Query query = null;
	/**
	 * Result of the last successful refresh; it is null after an empty query, a failure or
	 * disposal, and export and the favorites button stay disabled while it is null or has no rows.
	 */
	private DataTable dataTable = null;
	/**
	 * Collects progress messages from both query kinds; it becomes null on dispose, which is why
	 * the logAdded callbacks check for null.
	 */
	private List<LogEntry> logEntries = new ArrayList<LogEntry>();

	private boolean allowTreeBasedFiltering = false;

	/**
	 * analysisRenderers must be non-null and supplies one output tab each; dataTableExporters may
	 * be null or empty, in which case no export button is created; enableFavoritesSupport decides
	 * whether the add-to-favorites button exists.
	 */
	public AnalysisComposite(Composite parent, int style, AnalysisRenderer[] analysisRenderers, DataTableExporter[] dataTableExporters, boolean enableFavoritesSupport) {
		super(parent, style);

		if (analysisRenderers == null) {
			throw new IllegalArgumentException();
		}

		this.analysisRenderers = analysisRenderers;

		this.dataTableExporters = dataTableExporters;
		
		this.enableFavoritesSupport = enableFavoritesSupport;

		// Drops references to models, results and logs when the widget is disposed; after this
		// getLogEntries() returns null and the disposal checks in the executor callbacks skip UI
		// work.
		this.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				queryExecutorManager = null;
				queryExecutor = null;
				outline = null;
				AnalysisComposite.this.analysisRenderers = null;
				AnalysisComposite.this.dataTableExporters = null;
				query = null;
				dataTable = null;
				logEntries.clear();
				logEntries = null;
			}
		});

		// Runs after all fields are assigned because the panels read analysisRenderers,
		// dataTableExporters and enableFavoritesSupport while being built.
		initializeControls(this);
	}

	/** START UI ASSETS **/

	/* HIERARCHY */

	private CollapsibleComposite outlineCollapsibleComposite = null;
	private Composite rightComposite = null;
	private CollapsibleComposite filtersCollapsibleComposite = null;
	private NestedEditorPanel panelFilters = null;
	private SplitterForm filtersSplitterForm = null;
	private FacetsComposite facetsComposite = null;
	private AbstractFiltersComposite advancedFiltersComposite = null;
	private ToolBar toolBarFilters = null;
	private ToolItem itemLinkFilters = null;
	private Label labelToolBarFiltersSeparator = null;
	private NestedEditorPanel panelOutline = null;
	private OutlineComposite outlineComposite = null;
	private NestedEditorPanel panelDimensions = null;
	private QueryObjectsSelector dimensionsSelector = null;
	private NestedEditorPanel panelMeasures = null;
	private MeasuresSelector measuresSelector = null;
	private NestedEditorPanel panelOutput = null;
	private QueryExecutorProgressComposite progressComposite = null;
	private ToolBar toolBarOutput = null;
	private ToolItem itemAddToFavorites = null;
	private ToolItem itemExport = null;
	private TabFolderNavigator navigatorRenderers = null;
	private NestedEditorPanel panelFavorites = null;
	private AnalysisPreviewItemsComposite previewItemsComposite = null;
	private ToolBar toolBarFavorites = null;
	private Label labelToolBarFavoritesSeparator = null;

	/**
	 * Nesting: the outline collapsible holds the outline panel and rightComposite; rightComposite
	 * stacks the filters collapsible above the favorites panel; the filters collapsible holds the
	 * filters panel and a splitter with the dimension and measure column next to the output panel.
	 */
	private void initializeControls(Composite parent) {

		parent.setLayout(new FillLayout());

		outlineCollapsibleComposite = new CollapsibleComposite(parent, SWT.LEFT);
		outlineCollapsibleComposite.setCollapsibleWidth(200);
		outlineCollapsibleComposite.setAnimationEnabled(false);

		rightComposite = new Composite(outlineCollapsibleComposite, SWT.NONE);

		filtersCollapsibleComposite = new CollapsibleComposite(rightComposite, SWT.TOP);
		filtersCollapsibleComposite.setCollapsibleWidth(150);
		filtersCollapsibleComposite.setAnimationEnabled(false);
		// The filters area starts collapsed; adding filters from the outline context menu expands
		// it again with the same width.
		filtersCollapsibleComposite.setCollapsed(true);

		/* Favorites */
		panelFavorites = new NestedEditorPanel(rightComposite, SWT.NONE);
		panelFavorites.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_FAVORITES_TITLE);
		panelFavorites.setLeftImage(DataExplorerIcons.Small.getFavorites(true));
		panelFavorites.setBordersWidth(0, 0, 1, 0);
		panelFavorites.setFont(Fonts.getDefaultBoldFont());
		// Favorites stay hidden until the first favorite is added; updateFavoritesPanelVisibility
		// toggles this together with the panel's top attachment.
		panelFavorites.setVisible(false);

		initializePanelFavorites(panelFavorites);

		SplitterForm horizontalSplitterForm = new SplitterForm(filtersCollapsibleComposite, SWT.HORIZONTAL);

		/* Filters */
		panelFilters = new NestedEditorPanel(filtersCollapsibleComposite, SWT.NONE);
		panelFilters.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_FILTERS);
		panelFilters.setLeftImage(DataExplorerIcons.Small.getFilter(true));
		panelFilters.setBordersWidth(0, 0, 0, 0);
		panelFilters.setVisible(false);
		panelFilters.setFont(Fonts.getDefaultBoldFont());

		initializePanelFilters(panelFilters);

		SplitterForm subVerticalSplitterForm = new SplitterForm(horizontalSplitterForm, SWT.VERTICAL);

		/* Output */

		panelOutput = new NestedEditorPanel(horizontalSplitterForm, SWT.NONE);
		panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_OUTPUT);
		panelOutput.setLeftImage(DataExplorerIcons.Small.getViewData(true));
		panelOutput.setFont(Fonts.getDefaultBoldFont());
		panelOutput.setLayout(new FormLayout());
		panelOutput.setBordersWidth(0, 0, 0, 0);

		initializePanelOutput(panelOutput);

		/* Outline */

		panelOutline = new NestedEditorPanel(outlineCollapsibleComposite, SWT.NONE);
		panelOutline.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_AVAILABLE_OBJECTS);
		panelOutline.setLeftImage(DataExplorerIcons.Small.getQueryObjects(true));
		panelOutline.setBordersWidth(0, 0, 0, 0);
		panelOutline.setFont(Fonts.getDefaultBoldFont());

		initializePanelOutline(panelOutline);

		/* Dimensions */

		panelDimensions = new NestedEditorPanel(subVerticalSplitterForm, SWT.NONE);
		panelDimensions.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_LABELS_AXIS);
		panelDimensions.setLeftImage(DataExplorerIcons.Small.getDimension(true));
		panelDimensions.setBordersWidth(0, 0, 0, 0);
		panelDimensions.setFont(Fonts.getDefaultBoldFont());

		initializePanelDimensions(panelDimensions);

		/* Measures */

		panelMeasures = new NestedEditorPanel(subVerticalSplitterForm, SWT.NONE);
		panelMeasures.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_VALUES_AXIS);
		panelMeasures.setLeftImage(DataExplorerIcons.Small.getMeasure(true));
		panelMeasures.setBordersWidth(0, 0, 0, 0);
		panelMeasures.setFont(Fonts.getDefaultBoldFont());

		initializePanelMeasures(panelMeasures);

		/* Layout */

		horizontalSplitterForm.setWeights(new int[] { 20, 90 });

		rightComposite.setLayout(new FormLayout());

		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		// Binding the filters area's bottom to the favorites panel lets it grow or shrink whenever
		// the favorites panel changes height.
		data.bottom = new FormAttachment(panelFavorites, 0);
		filtersCollapsibleComposite.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		// Top and bottom both attach at 100%, so the hidden favorites panel starts with zero
		// height at the bottom edge.
		data.top = new FormAttachment(100, 0);
		panelFavorites.setLayoutData(data);
	}

	private void initializePanelOutline(Composite parent) {

		outlineComposite = new OutlineComposite(parent, SWT.NONE, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		outlineComposite.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// A double-click adds the object to the dimensions when isAllowed returns null and
				// also to the measures when it can be a measure, so one object can land in both;
				// refresh and notify happen only if something was added.
				OutlineObject outlineObject = (OutlineObject) SelectionHelper.getSelectedObject(event.getSelection(), OutlineObject.class);
				if (outlineObject != null) {
					QueryObject queryObject = outlineObject.getQueryObject();
					boolean hasToRefresh = false;
					if (dimensionsSelector.isAllowed(queryObject) == null) {
						dimensionsSelector.addQueryObject(queryObject);
						hasToRefresh = true;
					}
					if (queryObject.canBeUsedAsMeasure()) {
						measuresSelector.addMeasure(queryObject, queryObject.getDefaultAggregationFunction());
						hasToRefresh = true;
					}
					if (hasToRefresh) {
						refresh();
						fireAnalysisDefinitionChanged();
					}
				}
			}
		});
		outlineComposite.setContextMenuProvider(new ContextMenuProvider() {

			public void fillMenu(Menu menu, IStructuredSelection selection) {
				List<OutlineObject> selectedOutlineObjects = SelectionHelper.getSelectedObjects(selection, OutlineObject.class);
				// Distinct values are offered only for a single selection because the dialog's
				// query covers exactly one object.
				if (selectedOutlineObjects.size() == 1) {
					final QueryObject queryObject = selectedOutlineObjects.get(0).getQueryObject();
					MenuItem itemDistinctValues = new MenuItem(menu, SWT.NONE);
					itemDistinctValues.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_DISTINCT_VALUES);
					itemDistinctValues.setImage(DataExplorerIcons.Small.getViewData(true));
					itemDistinctValues.addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							showDistinctValues(queryObject);
						}
					});
					new MenuItem(menu, SWT.SEPARATOR);
				}
				if (selectedOutlineObjects.size() > 0) {
					MenuItem itemAddToDimensions = new MenuItem(menu, SWT.NONE);
					itemAddToDimensions.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_LABELS);
					itemAddToDimensions.setImage(DataExplorerIcons.Small.getDimension(true));
					itemAddToDimensions.addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							for (OutlineObject outlineObject : selectedOutlineObjects) {
								QueryObject queryObject = outlineObject.getQueryObject();
								// Objects the dimension selector rejects (already used, or not
								// usable as a dimension) are skipped silently, while the others
								// are still added.
								if (dimensionsSelector.isAllowed(queryObject) == null) {
									dimensionsSelector.addQueryObject(queryObject);
								}
							}
							refresh();
							fireAnalysisDefinitionChanged();
						}
					});
					MenuItem itemAddToMeasures = new MenuItem(menu, SWT.NONE);
					itemAddToMeasures.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_VALUES);
					itemAddToMeasures.setImage(DataExplorerIcons.Small.getMeasure(true));
					itemAddToMeasures.addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							for (OutlineObject outlineObject : selectedOutlineObjects) {
								QueryObject queryObject = outlineObject.getQueryObject();
								if (queryObject.canBeUsedAsMeasure()) {
									measuresSelector.addMeasure(queryObject, queryObject.getDefaultAggregationFunction());
								}
							}
							refresh();
							fireAnalysisDefinitionChanged();
						}
					});
					// The filter entry is shown only when no selected object is spatial; the
					// remaining objects are added as facets only if they can be used as filters.
					if (isAddingPossibleForSpatialData(selectedOutlineObjects)) {
						MenuItem itemAddToFilters = new MenuItem(menu, SWT.NONE);
						itemAddToFilters.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
						itemAddToFilters.setImage(DataExplorerIcons.Small.getFilter(true));
						itemAddToFilters.addSelectionListener(new SelectionAdapter() {

							@Override
							public void widgetSelected(SelectionEvent e) {
								for (OutlineObject outlineObject : selectedOutlineObjects) {
									QueryObject queryObject = outlineObject.getQueryObject();
									if (queryObject.canBeUsedAsFilter()) {
										facetsComposite.addFacetResultObject(queryObject);
									}
								}
								// Expands a collapsed filters area so the new facets are visible,
								// restoring the 150-pixel width set at construction.
								if (filtersCollapsibleComposite.isCollapsed()) {
									filtersCollapsibleComposite.setCollapsed(false);
									filtersCollapsibleComposite.setCollapsibleWidth(150);
								}
								refresh();
								fireAnalysisDefinitionChanged();
							}
						});
					}
				}
			}
		});
	}

	private boolean isAddingPossibleForSpatialData(List<OutlineObject> outlineObjects) {
		for (OutlineObject outlineObject : outlineObjects) {
			QueryObject queryObject = outlineObject.getQueryObject();
			// A selection containing spatial data cannot be added to the filters
			if (queryObject.getDataType() == DataType.SPATIAL) {
				return false;
			}
		}
		return true;
	}

	private void initializePanelDimensions(Composite parent) {

		dimensionsSelector = new QueryObjectsSelector(parent, SWT.NONE) {

			@Override
			public String isAllowed(QueryObject queryObject) {
				// Returns null when the object may be added and an error message otherwise;
				// duplicates are checked first, so a repeated non-dimension object reports the
				// duplicate message.
				if (dimensionsSelector.getQueryObjects().contains(queryObject)) {
					return Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_TWICE;
				}
				if (!queryObject.canBeUsedAsDimension()) {
					return Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_AS_DIMENSION;
				}
				return null;
			}
		};
		dimensionsSelector.setMessage(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_DROP_YOUR_LABELS);
		dimensionsSelector.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				fireAnalysisDefinitionChanged();
			}
		});
	}

	private void initializePanelMeasures(Composite parent) {

		measuresSelector = new MeasuresSelector(parent, SWT.NONE) {

			@Override
			protected String isAllowed(QueryObject queryObject) {
				if (!queryObject.canBeUsedAsMeasure()) {
					return NLS.bind(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_AS_MEASURE, queryObject.getCaption());
				}
				// Duplicates are judged only for the object's default aggregation function, so the
				// same object can still appear with a different function.
				if (measuresSelector.getMeasureResultObject(queryObject, queryObject.getDefaultAggregationFunction()) != null) {
					return Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_OBJECT_ALREADY_USED_IN_QUERY_WITH_DEFAULT_AGG_FCT;
				}
				return null;
			}
		};
		measuresSelector.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
				fireAnalysisDefinitionChanged();
			}
		});
	}

	private void initializePanelFilters(Composite parent) {

		// The filters splitter holds the facets composite and the advanced filters composite, with
		// a vertical tool bar and separator to its right.
		filtersSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
		toolBarFilters = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
		labelToolBarFiltersSeparator = new Label(parent, SWT.VERTICAL | SWT.SEPARATOR);

		/* Tool Bar */
		ToolItem itemClearAllFilters = new ToolItem(toolBarFilters, SWT.NONE);
		itemClearAllFilters.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_CLEAR_ALL_FILTERS);
		itemClearAllFilters.setImage(DataExplorerIcons.Small.getDelete(true));
		itemClearAllFilters.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Both filter composites are cleared before a single refresh, so the query reruns
				// once without any filter.
				advancedFiltersComposite.clearFilters();
				facetsComposite.clearFilters();
				refresh();
				fireAnalysisDefinitionChanged();
			}
		});

		new ToolItem(toolBarFilters, SWT.SEPARATOR);
		final ToolItem itemFilteringModeFacet = new ToolItem(toolBarFilters, SWT.CHECK);
		itemFilteringModeFacet.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_FACET_FILTERING_UI);
		itemFilteringModeFacet.setImage(DataExplorerIcons.Small.getFacetFilter(true));
		itemFilteringModeFacet.setSelection(true);
		final ToolItem itemAdvancedFiltering = new ToolItem(toolBarFilters, SWT.CHECK);
		itemAdvancedFiltering.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_ADVANCED_FILTERING_UI);
		// The advanced filter UI is the tree variant when allowTreeBasedFiltering is true and the
		// flat variant otherwise; the field's initial value of false selects flat.
		if (allowTreeBasedFiltering) {
			itemAdvancedFiltering.setImage(DataExplorerIcons.Small.getTreeFilter(true));
		} else {
			itemAdvancedFiltering.setImage(DataExplorerIcons.Small.getFlatFilter(true));
		}
		itemAdvancedFiltering.setSelection(false);

		new ToolItem(toolBarFilters, SWT.SEPARATOR);
		itemLinkFilters = new ToolItem(toolBarFilters, SWT.CHECK);
		itemLinkFilters.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_LINK_FILTER_VALUES);
		itemLinkFilters.setImage(DataExplorerIcons.Small.getLinkFilters(true));
		itemLinkFilters.setSelection(true);
		itemLinkFilters.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the facets composite is told about linking; this toggle neither changes the
				// query nor notifies listeners.
				facetsComposite.setLinkedFilters(itemLinkFilters.getSelection());
			}
		});

		itemFilteringModeFacet.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Keeps at least one filtering mode shown: unchecking the facet toggle while
				// advanced filtering is also off re-checks it, so the facets stay visible.
				if (!itemAdvancedFiltering.getSelection() && !itemFilteringModeFacet.getSelection()) {
					itemFilteringModeFacet.setSelection(true);
				}
				facetsComposite.setVisible(itemFilteringModeFacet.getSelection());
				filtersSplitterForm.layout();
			}
		});
		itemAdvancedFiltering.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same rule from the other side: the advanced toggle cannot be turned off while
				// the facet toggle is already off.
				if (!itemAdvancedFiltering.getSelection() && !itemFilteringModeFacet.getSelection()) {
					itemAdvancedFiltering.setSelection(true);
				}
				advancedFiltersComposite.setVisible(itemAdvancedFiltering.getSelection());
				filtersSplitterForm.layout();
			}
		});

		/* Filters Form */

		facetsComposite = new FacetsComposite(filtersSplitterForm, SWT.NONE);
		facetsComposite.addFacetsCompositeListener(new FiltersCompositeListener() {

			// Facet changes rerun the query and then notify listeners.
			public void filtersChanged(Object source) {
				refresh();
				fireAnalysisDefinitionChanged();
			}
		});

		if (allowTreeBasedFiltering) {
			advancedFiltersComposite = new FiltersTreeComposite(filtersSplitterForm, SWT.NONE);

		} else {
			advancedFiltersComposite = new FiltersFlatComposite(filtersSplitterForm, SWT.NONE, false);

		}
		advancedFiltersComposite.setVisible(false);
		advancedFiltersComposite.addFiltersCompositeListener(new FiltersCompositeListener() {

			public void filtersChanged(Object source) {
				// Advanced filter changes are passed to the facets as an external filter and
				// listeners are notified; this handler itself does not call refresh().
				facetsComposite.setExternalFilter(advancedFiltersComposite.getFilterNode());
				fireAnalysisDefinitionChanged();
			}
		});

		/* Layout */
		parent.setLayout(new FormLayout());

		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(labelToolBarFiltersSeparator, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		filtersSplitterForm.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(toolBarFilters, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		labelToolBarFiltersSeparator.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		toolBarFilters.setLayoutData(data);
	}

	private void initializePanelOutput(final Composite parent) {

		progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
		progressComposite.setVisible(false);
		progressComposite.getLinkCancel().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancels whatever execution the latest manager started, whether a refresh or a
				// distinct-values query.
				queryExecutorManager.cancelQuery();
			}
		});

		navigatorRenderers = new TabFolderNavigator(parent, SWT.NONE);

		/* Tool Bar */

		toolBarOutput = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);

		if (enableFavoritesSupport) {
			itemAddToFavorites = new ToolItem(toolBarOutput, SWT.NONE);
			itemAddToFavorites.setImage(DataExplorerIcons.Small.getAddToFavorites(true));
			itemAddToFavorites.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_ADD_TO_FAVORITES);
			// Starts disabled; updateUIEnablement enables it only after a successful query that
			// returned at least one row.
			itemAddToFavorites.setEnabled(false);
			itemAddToFavorites.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					AnalysisRendererNavigatorItem analysisRendererNavigatorItem = getCurrentRendererNavigatorItem();

					// The preview thumbnail is 100 by 66 pixels, taken from the renderer of the
					// currently selected tab.
					Image previewImage = analysisRendererNavigatorItem.getRenderer().createPreviewImage(100, 66);

					AnalysisDefinition analysisDefinition = getCurrentAnalysisDefinition();
					previewItemsComposite.addPreviewItem(previewImage, analysisDefinition);

					// Round-trips the favorites through the serializer; failures are only printed
					try {
						String xml = AnalysisDefinitionSerializer.serializeAnalysisDefinitions(previewItemsComposite.getAnalysisDefinitions());
						AnalysisDefinitionSerializer.deserializeAnalysisDefinitions(xml);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					updateFavoritesPanelVisibility(true);
				}
			});
		}

		final ExportWizardCall exportWizardCall = new ExportWizardCall();
		// The export drop-down is built only when exporters exist; otherwise itemExport stays
		// null, which updateUIEnablement checks for.
		if (dataTableExporters != null && dataTableExporters.length > 0) {
			final Menu menuExport = new Menu(getShell(), SWT.POP_UP);
			for (final DataTableExporter dataTableExporter : dataTableExporters) {
				MenuItem menuItemExport = new MenuItem(menuExport, SWT.NONE);
				menuItemExport.setText(dataTableExporter.getName());
				menuItemExport.setImage(dataTableExporter.getImage());
				menuItemExport.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						// Export needs both the last query and a result table, so nothing happens
						// before a successful refresh or after a failed one.
						if (query != null && dataTable != null) {
							try {
								// CheckDataExport decides whether to go on; the exporter runs only
								// when it returns true, and any Throwable from either step is
								// shown in an error dialog.
								boolean finished = exportWizardCall.CheckDataExport(getShell(), outline, query, dataTable);
								if (finished) {
									dataTableExporter.exportDataTable(getShell(), outline, query, dataTable);
								}
							} catch (Throwable t) {
								Activator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA, t.getMessage(), null, t);
							}
						}
					}
				});
			}
			itemExport = new ToolItem(toolBarOutput, SWT.DROP_DOWN);
			itemExport.setImage(DataExplorerIcons.Small.getSave(true));
			itemExport.setEnabled(false);
			itemExport.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_SAVE_AS_FILE);
			itemExport.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					Rectangle rect = itemExport.getBounds();
					// Places the pop-up directly below the drop-down item by taking its
					// bottom-left corner and converting it from tool bar to display coordinates.
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBarOutput.toDisplay(pt);
					menuExport.setLocation(pt.x, pt.y);
					menuExport.setVisible(true);
				}
			});

		}

		/* Tabs */

		for (AnalysisRenderer renderer : analysisRenderers) {
			AnalysisRendererNavigatorItem rendererNavigatorItem = new AnalysisRendererNavigatorItem(navigatorRenderers, renderer);
			rendererNavigatorItem.addRendererListener(new AnalysisRendererListener() {

				public void rendererStateChanged(AnalysisRenderer source) {
					fireAnalysisDefinitionChanged();
				}
			});

		}

		/* Layout */

		progressComposite.moveAbove(navigatorRenderers);
		toolBarOutput.moveAbove(navigatorRenderers);

		parent.setLayout(new FormLayout());

		FormData data = new FormData();
		// The progress box is 340 pixels wide, centered horizontally at 50% minus and plus 170,
		// and centered vertically on the renderer tabs.
		data.left = new FormAttachment(50, -170);
		data.right = new FormAttachment(50, 170);
		data.top = new FormAttachment(navigatorRenderers, 0, SWT.CENTER);
		progressComposite.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(0, 5);
		data.bottom = new FormAttachment(100, -5);
		navigatorRenderers.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(0, 4);
		toolBarOutput.setLayoutData(data);
	}

	private void initializePanelFavorites(Composite parent) {

		previewItemsComposite = new AnalysisPreviewItemsComposite(parent, SWT.NONE);
		previewItemsComposite.addPreviewItemListener(new AnalysisPreviewItemsListener() {

			public void previewItemRemoved(AnalysisPreviewItem source) {
				// The favorites strip is hidden again once the last preview item is removed.
				if (previewItemsComposite.getPreviewItems().size() == 0) {
					updateFavoritesPanelVisibility(false);
				}
			}

			public void previewItemClicked(AnalysisPreviewItem source) {
				// Clicking a favorite restores its definition against the current outline, then
				// reruns the query and notifies listeners.
				setCurrentAnalysisDefinition(source.getAnalysisDefinition());
				refresh();
				fireAnalysisDefinitionChanged();
			}
		});

		toolBarFavorites = new ToolBar(parent, SWT.FLAT | SWT.VERTICAL);
		labelToolBarFavoritesSeparator = new Label(parent, SWT.VERTICAL | SWT.SEPARATOR);

		/* Tool Bar */
		ToolItem itemClearAllFavorites = new ToolItem(toolBarFavorites, SWT.NONE);
		itemClearAllFavorites.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_CLEAR_ALL_FAVORITES);
		itemClearAllFavorites.setImage(DataExplorerIcons.Small.getDelete(true));
		itemClearAllFavorites.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				previewItemsComposite.clearPreviewItems();
				updateFavoritesPanelVisibility(false);
			}
		});

		/* Layout */
		parent.setLayout(new FormLayout());

		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(labelToolBarFavoritesSeparator, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		previewItemsComposite.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(toolBarFavorites, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		labelToolBarFavoritesSeparator.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		toolBarFavorites.setLayoutData(data);
	}

	/** END UI ASSETS **/

	private Query generateQuery() {

		Query query = QueryFactory.INSTANCE.createQuery();
		// Distinct selection avoids repeated rows when only dimensions are chosen.
		query.setSelectDistinct(true);

		for (QueryObject queryObject : dimensionsSelector.getQueryObjects()) {
			// Each dimension is added in selector order, with an ascending sort when
			// QueryObjectUtility reports that it can be sorted.
			query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
			if (QueryObjectUtility.isQueryObjectCanBeSorted(queryObject)) {
				query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject(queryObject.getName(), SortDirection.ASCENDING));
			}
		}

		for (MeasureDefinition measureDefinition : measuresSelector.getMeasureDefinitions()) {
			// The alias joins object name and function name, for example Sales with SUM gives
			// "Sales_SUM", so sort objects can refer to the aggregated column.
			String aliasName = String.format("%s_%s", measureDefinition.getQueryObjectName(), measureDefinition.getAggregationFunction().name()); //$NON-NLS-1$
			query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(measureDefinition.getQueryObjectName(), measureDefinition.getAggregationFunction(), aliasName));
			if (measureDefinition.getSortDirection() != null) {
				// A measure with a sort direction replaces all sorts collected so far; with
				// dimensions Region and Year and a measure Sales_SUM sorted descending, only
				// Sales_SUM remains, and the last sorted measure wins.
				query.getSortObjects().clear();
				query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject(aliasName, measureDefinition.getSortDirection()));
			}
		}

		List<ComparisonFilterNode> facetFilterComparisonNodes = facetsComposite.getComparisonFilterNodes();
		FilterNode advancedFilterNode = advancedFiltersComposite.getFilterNode();
		LogicalOperatorFilterNode andFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);

		if (advancedFilterNode != null) {
			andFilterNode.getChildren().add(advancedFilterNode);
		}
		if (facetFilterComparisonNodes != null) {
			andFilterNode.getChildren().addAll(facetFilterComparisonNodes);
		}
		// Two or more filter nodes are joined under an AND node, a single node is used directly
		// and no node leaves the query unfiltered; for example one advanced node plus two facet
		// nodes gives an AND of three.
		if (andFilterNode.getChildren().size() > 1) {
			query.setFilterNode(andFilterNode);
		} else if (andFilterNode.getChildren().size() == 1) {
			query.setFilterNode(andFilterNode.getChildren().get(0));
		}

		return query;
	}

	private void fireAnalysisDefinitionChanged() {
		for (AnalysisCompositeListener listener : analysisCompositeListeners) {
			listener.analysisDefinitionChanged(this);
		}
	}

	private void updateUIEnablement(boolean enable) {
		if (itemExport != null) {
			// Both buttons are enabled only when enable is true and the current table has at least
			// one row, so an empty result keeps export and favorites off.
			itemExport.setEnabled(enable && dataTable != null && dataTable.getRowCount() > 0);
		}
		if (itemAddToFavorites != null) {
			itemAddToFavorites.setEnabled(enable && dataTable != null && dataTable.getRowCount() > 0);
		}
	}

	private void updateFavoritesPanelVisibility(boolean visible) {
		// Does nothing when the panel already has the requested visibility, which avoids
		// rebuilding the layout data.
		if (visible && panelFavorites.getVisible() || !visible && !panelFavorites.getVisible()) {
			return;
		}

		FormData data = (FormData) panelFavorites.getLayoutData();
		if (visible) {
			// Removing the top attachment lets the panel take its preferred height at the bottom;
			// reattaching at 100% collapses it to zero height, and the filters area above grows or
			// shrinks to match.
			data.top = null;
		} else {
			data.top = new FormAttachment(100, 0);
		}
		panelFavorites.setVisible(visible);
		rightComposite.layout(true);
	}

	private void showDistinctValues(final QueryObject queryObject) {

		// Uses the shared manager field, so the cancel link stops this query as well; the query is
		// one dimension plus a COUNT of the same object, giving each distinct value with its
		// count, limited to maxRows.
		queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {

			@Override
			protected void executeStarted() {
				updateUIEnablement(false);
				progressComposite.setTitle(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_COMPUTING_DISTINCT_VALUES);
				progressComposite.setVisible(true);
				progressComposite.getLinkCancel().setFocus();
				logEntries.add(new LogEntry(new Date(), "Started distinct values query execution", true)); //$NON-NLS-1$
			}

			@Override
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				if (!progressComposite.isDisposed()) {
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
				// A null result only hides the progress box and re-enables the buttons, without
				// opening a dialog.
				if (!progressComposite.isDisposed() && queryResult != null) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					DistinctValuesDialog dlg = new DistinctValuesDialog(AnalysisComposite.this.getShell());
					// The dialog is told when the result is partial, for example when maxRows
					// truncated it.
					dlg.setPartialResult(queryResult.isPartial());
					dlg.setDistinctDataTable(queryResult.getDataTable());
					dlg.open();
				} else if (!progressComposite.isDisposed() && queryResult == null) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
				}
			}

			@Override
			protected void executeFailed(DataProviderException dpe) {
				if (!progressComposite.isDisposed()) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					Activator.openError(AnalysisComposite.this.getShell(), Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_SHOW_DISTINCT_VALUES, dpe.getMessage(), dpe.getDetails(), dpe);
				}
			}
		};

		Query query = QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
		queryExecutorManager.executeQuery(query, maxRows);
	}

	/** START PUBLIC API **/

	public Outline getOutline() {
		return outline;
	}

	/**
	 * Rejects null; the current definition is serialized before anything is cleared so the
	 * selections can be carried over to the new outline by object name.
	 */
	public void setOutline(Outline outline) {
		if (outline == null) {
			throw new IllegalArgumentException();
		}
		String serializedAnalysisDefinition;
		try {
			serializedAnalysisDefinition = AnalysisDefinitionSerializer.serializeAnalysisDefinition(getCurrentAnalysisDefinition());
		} catch (Exception e) {
			// If serialization fails nothing is restored, and the new outline starts with empty
			// selectors and filters.
			serializedAnalysisDefinition = null;
		}

		this.outline = outline;
		dimensionsSelector.clearQueryObjects();
		measuresSelector.clearMeasures();
		facetsComposite.clearFilters();
		advancedFiltersComposite.clearFilters();
		panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_OUTPUT);
		outlineComposite.setOutline(outline);

		if (serializedAnalysisDefinition != null) {
			try {
				List<AnalysisDefinition> analysisDefinitions = AnalysisDefinitionSerializer.deserializeAnalysisDefinitions(serializedAnalysisDefinition);
				// Only the first deserialized definition is used; names missing from the new
				// outline are dropped by setCurrentAnalysisDefinition.
				setCurrentAnalysisDefinition(analysisDefinitions.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refresh();
		fireAnalysisDefinitionChanged();
	}

	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * The filter composites get the same executor, since they run their own value queries.
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
		facetsComposite.setQueryExecutor(queryExecutor);
		advancedFiltersComposite.setQueryExecutor(queryExecutor);
	}

	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	/**
	 * Passed on to both filter composites; this class keeps it only for the getter.
	 */
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
		facetsComposite.setFormatter(formatter);
		advancedFiltersComposite.setFormatter(formatter);
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
		facetsComposite.setMaxRows(maxRows);
	}

	/**
	 * Captures the selectors by object name, the measures with their function and sort, the
	 * advanced filter node, the facet definitions, and the selected renderer's name and state; it
	 * requires a selected renderer tab.
	 */
	public AnalysisDefinition getCurrentAnalysisDefinition() {

		AnalysisDefinition analysisDefinition = new AnalysisDefinition();

		for (QueryObject queryObject : dimensionsSelector.getQueryObjects()) {
			analysisDefinition.getDimensionQueryObjectNames().add(queryObject.getName());
		}

		for (MeasureResultObject measureResultObject : measuresSelector.getMeasureResultObjects()) {
			MeasureDefinition measureDefinition = new MeasureDefinition(measureResultObject.getQueryObject().getName(), measureResultObject.getAggregationFunction(), measureResultObject
					.getSortDirection());
			analysisDefinition.getMeasureDefinitions().add(measureDefinition);
		}

		analysisDefinition.setFilterNode(advancedFiltersComposite.getFilterNode());
		analysisDefinition.getFacetDefinitions().addAll(facetsComposite.getFacetDefinitions());

		AnalysisRendererNavigatorItem rendererNavigatorItem = (AnalysisRendererNavigatorItem) navigatorRenderers.getSelectedItem();
		AnalysisRenderer renderer = rendererNavigatorItem.getRenderer();

		analysisDefinition.setRendererName(renderer.getName());
		analysisDefinition.setRendererState(renderer.getState());

		return analysisDefinition;
	}

	/**
	 * Rejects null and needs an outline already set, because dimension names are resolved through
	 * it and unknown names are skipped; it neither refreshes nor notifies, so callers do both
	 * afterwards.
	 */
	public void setCurrentAnalysisDefinition(AnalysisDefinition analysisDefinition) {
		if (analysisDefinition == null) {
			throw new IllegalArgumentException();
		}

		List<QueryObject> dimensionQueryObjects = new ArrayList<QueryObject>();
		for (String queryObjectName : analysisDefinition.getDimensionQueryObjectNames()) {
			QueryObject queryObject = outline.getQueryObjectByName(queryObjectName);
			if (queryObject != null) {
				dimensionQueryObjects.add(queryObject);
			}
		}
		dimensionsSelector.setQueryObjects(dimensionQueryObjects);

		measuresSelector.setMeasureDefinitions(outline, analysisDefinition.getMeasureDefinitions());

		facetsComposite.setFacetDefinitions(outline, analysisDefinition.getFacetDefinitions());
		advancedFiltersComposite.setFilterNode(outline, analysisDefinition.getFilterNode());

		for (AnalysisRendererNavigatorItem rendererNavigatorItem : getRendererNavigatorItems()) {
			// The first renderer whose name matches is selected and given the saved state; if none
			// matches, the current tab and its state stay as they are.
			if (rendererNavigatorItem.getRenderer().getName().equals(analysisDefinition.getRendererName())) {
				navigatorRenderers.setSelectedItem(rendererNavigatorItem);
				rendererNavigatorItem.getRenderer().setState(analysisDefinition.getRendererState());
				break;
			}
		}
	}

	public List<AnalysisDefinition> getFavoritesAnalysisDefinitions() {
		return previewItemsComposite.getAnalysisDefinitions();
	}

	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	/**
	 * Returns a new list containing only the AnalysisRendererNavigatorItem entries of the
	 * navigator, in navigator order.
	 */
	public List<AnalysisRendererNavigatorItem> getRendererNavigatorItems() {

		List<AnalysisRendererNavigatorItem> rendererNavigatorItems = new ArrayList<AnalysisRendererNavigatorItem>();
		for (INavigatorItem item : navigatorRenderers.getItems()) {
			if (item instanceof AnalysisRendererNavigatorItem) {
				rendererNavigatorItems.add((AnalysisRendererNavigatorItem) item);
			}
		}
		return rendererNavigatorItems;
	}

	public AnalysisRendererNavigatorItem getCurrentRendererNavigatorItem() {
		return (AnalysisRendererNavigatorItem) navigatorRenderers.getSelectedItem();
	}

	public void refresh() {

		// refresh is a no-op until both the executor and the outline are set, so the constructor
		// and early setters cannot start a query.
		if (queryExecutor == null || outline == null) {
			return;
		}

		final Query query = generateQuery();
		this.query = query;

		// With no dimensions and no measures nothing is executed; every renderer receives a null
		// table and the buttons are disabled because dataTable is null.
		if (query.getResultObjects().size() == 0) {
			dataTable = null;
			for (AnalysisRenderer renderer : analysisRenderers) {
				renderer.update(outline, query, null);
			}
			updateUIEnablement(true);
			return;
		}

		queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {

			private Control focusedControl = null;

			@Override
			protected void executeStarted() {
				updateUIEnablement(false);
				progressComposite.setTitle(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_PROGRESS_REFRESHING);
				progressComposite.setVisible(true);
				// The cancel link takes focus during execution, so the previously focused control
				// is remembered and given focus back after success.
				focusedControl = getDisplay().getFocusControl();
				progressComposite.getLinkCancel().setFocus();
				logEntries.add(new LogEntry(new Date(), "Started query execution", true)); //$NON-NLS-1$
			}

			@Override
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				if (!progressComposite.isDisposed()) {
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
				// Callbacks can arrive after the widget is disposed, so UI work is done only while
				// the progress box still exists.
				if (!progressComposite.isDisposed() && queryResult != null) {
					// The table is stored before the buttons are updated, because
					// updateUIEnablement reads its row count.
					dataTable = queryResult.getDataTable();
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					// The output panel title shows the execution summary of this run; setOutline
					// and failures reset it to a fixed text.
					panelOutput.setText(DataExplorerHelper.getExecutionSummary(queryResult, totalMillis));
					for (AnalysisRenderer renderer : analysisRenderers) {
						renderer.update(outline, query, dataTable);
					}
					if (focusedControl != null && !focusedControl.isDisposed()) {
						focusedControl.setFocus();
					}
				} else if (!progressComposite.isDisposed() && queryResult == null) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
				}
			}

			@Override
			protected void executeFailed(DataProviderException dpe) {
				dataTable = null;
				if (!progressComposite.isDisposed()) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					panelOutput.setText(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_PANEL_TITLE_OUTPUT_ERROR);
					// On failure every renderer gets a null table. The dataTable field is cleared
					// as well.
					for (AnalysisRenderer renderer : analysisRenderers) {
						renderer.update(outline, query, null);
					}
					Activator.openError(AnalysisComposite.this.getShell(), Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_TITLE_ERROR_EXECUTING_QUERY, dpe.getMessage(), dpe.getDetails(), dpe);
				}
			}
		};
		queryExecutorManager.setQueryExecutor(queryExecutor);
		// maxRows caps the rows returned; a partial result is still passed to the renderers like a
		// complete one.
		queryExecutorManager.executeQuery(query, maxRows);
	}

	public void addAnalysisCompositeListener(AnalysisCompositeListener analysisListener) {
		// Adding the same listener twice has no effect, so it is notified only once per change.
		if (!analysisCompositeListeners.contains(analysisListener)) {
			analysisCompositeListeners.add(analysisListener);
		}
	}

	public void removeAnalysisCompositeListener(AnalysisCompositeListener analysisListener) {
		// Removing a listener that is not registered has no effect.
		if (analysisCompositeListeners.contains(analysisListener)) {
			analysisCompositeListeners.remove(analysisListener);
		}
	}

	/** END PUBLIC API **/
}
