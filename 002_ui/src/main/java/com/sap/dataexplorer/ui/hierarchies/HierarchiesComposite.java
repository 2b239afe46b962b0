/*
 * Builds an SWT editor in which the user defines a level-based or parent-child hierarchy from
 * outline objects, narrows its data with filters and previews it in a lazily loaded tree. Changes
 * to the selectors, the hierarchy type, the filters or the outline all call refresh. refresh
 * rebuilds the hierarchy, creates a node provider from it, the query executor and the filter node,
 * and sets that provider as the tree input. The tree's content provider loads each expanded node's
 * children through that provider and caches them in nodesMap, which supplies the child counts
 * shown in labels. A query executor must be set before refresh builds anything.
 */
package com.sap.dataexplorer.ui.hierarchies;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;
import com.sap.dataexplorer.core.hierarchies.HierarchyFactory;
import com.sap.dataexplorer.core.hierarchies.HierarchyHelper;
import com.sap.dataexplorer.core.hierarchies.HierarchyNode;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeProvider;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeResult;
import com.sap.dataexplorer.core.hierarchies.LevelBasedHierarchy;
import com.sap.dataexplorer.core.hierarchies.ParentChildHierarchy;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.ContextMenuProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryExecutorManager;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.analysis.QueryObjectSelector;
import com.sap.dataexplorer.ui.analysis.QueryObjectsSelector;
import com.sap.dataexplorer.ui.dialogs.DistinctValuesDialog;
import com.sap.dataexplorer.ui.exporters.HierarchyExporter;
import com.sap.dataexplorer.ui.filter.FiltersCompositeListener;
import com.sap.dataexplorer.ui.filter.FiltersFlatComposite;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.ui.controls.swt.basic.combos.TableViewerComboEx;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;
import com.sap.ui.controls.swt.jface.EnumContentProvider;
import com.sap.ui.controls.swt.jface.TreeContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * <p>
 * Manages the hierarchies.
 * </p>
 * <p>
 * The composite offers 4 main parts:
 * <ul>
 * <li>The hierarchy preview, which contains a tree viewer to display the hierarchy;</li>
 * <li>The available objects, which contains an outline to define the objects to use in the hierarchy;</li>
 * <li>The hierarchy definition, which contains the hierarchy configuration;</li>
 * <li>The filters, to restrict the data to use in the hierarchy.</li>
 * </ul>
 * </p>
 * 
 * @see Outline
 * @see QueryExecutor
 * 
 */
public class HierarchiesComposite extends Composite {

  /**
   * Hierarchy types.
   */
  private enum HierarchyType {
    /**
     * The combo lists these constants through an enum content provider. The selected one decides
     * which configuration composite is visible and which branch generateHierarchy takes.
     */
    LEVEL_BASED, PARENT_CHILD
  }
  
  /**
   * The outline considered by the hierarchyNodeProvider.
   */
  private Outline outline = null;
  
  /**
   * The query executor considered by the hierarchyNodeProvider.
   */
  private QueryExecutor queryExecutor = null;
  
  /**
   * The hierarchy exporters.
   */
  private HierarchyExporter[] hierarchyExporters = null;
  
  /**
   * The maximum number of rows retrieved by the query executor.
   */
  private int maxRows = 1000;

  /**
   * The query executor manager.
   */
  private QueryExecutorManager queryExecutorManager = null;
  
  /**
   * The progress monitor.
   */
  private ProgressMonitor progressMonitor = null;
  
  /**
   * The log entries.
   */
  private List<LogEntry> logEntries = new ArrayList<LogEntry>();
  
  /**
   * The current generated hierarchy.
   */
  private Hierarchy hierarchy = null;
  
  /**
   * The current hierarchy node provider.
   */
  private HierarchyNodeProvider hierarchyNodeProvider = null;
  
  /**
   * The progress composite.
   */
  private QueryExecutorProgressComposite progressComposite = null;

  /**
   * The collapsible composite.
   */
  private CollapsibleComposite leftCollapsibleComposite = null;
  
  /**
   * The left panel containing the outline composite.
   */
  private NestedEditorPanel panelOutline = null;
  
  /**
   * The outline composite.
   */
  private OutlineComposite outlineComposite = null;
  
  /**
   * The left panel containing the hierarchy definition.
   */
  private NestedEditorPanel panelHierarchyDefinition = null;
  
  /**
   * Label to display the hierarchy type.
   * 
   */
  private Label labelHierarchyType = null;
  
  /**
   * Control used to display the hierarchy type.
   * 
   */
  private TableViewerComboEx comboViewerHierarchyType = null;
  
  /**
   * Label to separate the hierarchy definition part.
   * 
   */
  private Label labelSeparatorHierarchyDefinition = null;
  
  /**
   * Composite containing the parent-child hierarchy configuration.
   * 
   */
  private Composite compositeParentChildHierarchy = null;
  
  /**
   * Label for the key attribute.
   * 
   */
  private CLabel labelKeyAttribute = null;
  
  /**
   * Label to separate the key attribute.
   * 
   */
  private Label labelSeparatorKeyAttribute = null;
  
  /**
   * Selector for the key attribute.
   * 
   */
  private QueryObjectSelector selectorKeyAttribute = null;
  
  /**
   * Label for the parent key attribute.
   * 
   */
  private CLabel labelParentKeyAttribute = null;
  
  /**
   * Label to separate the parent key attribute.
   * 
   */
  private Label labelSeparatorParentKeyAttribute = null;
  
  /**
   * Selector for the parent key attribute.
   * 
   */
  private QueryObjectSelector selectorParentKeyAttribute = null;
  
  /**
   * Label for the caption attribute.
   * 
   */
  private CLabel labelCaptionAttribute = null;
  
  /**
   * Label to separate the caption attribute.
   * 
   */
  private Label labelSeparatorCaptionAttribute = null;
  
  /**
   * Selector for the caption attribute.
   * 
   */
  private QueryObjectSelector selectorCaptionAttribute = null;
  
  /**
   * Label for the parent-child hierarchy attributes.
   * 
   */
  private CLabel labelParentChildHierarchyAttributes = null;
  
  /**
   * Label to separate the parent-child hierarchy attributes.
   * 
   */
  private Label labelSeparatorParentChildHierarchyAttributes = null;
  
  /**
   * Selector for the parent-child hierarchy attributes.
   * 
   */
  private QueryObjectsSelector selectorParentChildHierarchyAttributes = null;
  
  /**
   * Composite containing the level-based hierarchy configuration.
   */
  private Composite compositeLevelBasedHierarchy = null;
  
  /**
   * Label for levels.
   */
  private CLabel labelLevels = null;
  
  /**
   * Label for separating levels.
   */
  private Label labelSeparatorLevels = null;
  
  /**
   * Query objects selector for levels.
   */
  private QueryObjectsSelector selectorLevels = null;
  
  /**
   * Label for the level-based hierarchy attributes.
   */
  private CLabel labelLevelBasedHierarchyAttributes = null;
  
  /**
   * Label for separating the level-based hierarchy attributes.
   */
  private Label labelSeparatorLevelBasedHierarchyAttributes = null;
  
  /**
   * Query objects selector for level-based hierarchy attributes.
   */
  private QueryObjectsSelector selectorLevelBasedHierarchyAttributes = null;

  /**
   * The right panel containing the filters composite.
   */
  private NestedEditorPanel panelFilters = null;
  
  /**
   * The filters composite.
   */
  private FiltersFlatComposite filtersComposite = null;
  
  /**
   * The right panel to display the hierarchy preview.
   */
  private NestedEditorPanel panelHierarchyPreview = null;
  
  /**
   * Tool bar with buttons to expand/collapse all tree viewer elements.
   * 
   */
  private ToolBar toolBarPreview = null;
  
  /**
   * Tool bar with button to export the generated hierarchy.
   * 
   */
  private ToolBar toolBarExport = null;
  
  /**
   * The export button.
   * 
   */
  private ToolItem itemExport = null;
  
  /**
   * Label to separate the tool bar part from the tree.
   * 
   */
  private Label labelSeparator = null;
  
  /**
   * TreeViewer with hierarchy nodes.
   * 
   */
  private TreeViewer treeViewerPreview = null;

  /**
   * Tree with hierarchy nodes.
   * 
   */
  private Tree treePreview = null;
  
  /**
   * The tree column containing hierarchy nodes.
   * 
   */
  private TreeColumn colHierarchy = null;
  
  /**
   * Map containing the relationship between a hierarchy node and the hierarchy node result of its children.
   */
  private Map<HierarchyNode, HierarchyNodeResult> nodesMap = new HashMap<HierarchyNode, HierarchyNodeResult>();

  /**
   * Creates the hierarchies composite.
   * 
   * @param parent The parent.
   * @param style The style.
   * @param hierarchyExporters The hierarchy exporters.
   */
  public HierarchiesComposite(final Composite parent, final int style, final HierarchyExporter[] hierarchyExporters) {
    super(parent, style);
    // May be null or empty; in that case no export drop-down is created and itemExport stays null,
    // which refresh checks before enabling it.
    this.hierarchyExporters = hierarchyExporters;
    // Created before the controls because the tree's content provider passes this monitor to the
    // node provider. Every message it logs is stored with the current date in logEntries.
    progressMonitor = new DefaultProgressMonitor() {
      @Override
      public void log(final String message) {
        logEntries.add(new LogEntry(new Date(), message));
      }
    };
    // On disposal the outline and executor references are dropped, and getChildren then returns no
    // children because it checks queryExecutor for null.
    addDisposeListener(new DisposeListener() {
      @Override
      public void widgetDisposed(final DisposeEvent e) {
        outline = null;
        queryExecutor = null;
      }
    });
    // Controls are built last because the preview panel reads hierarchyExporters while it creates
    // its tool bars.
    initializeControls(this);
  }

  /**
   * Initializes the controls.
   * 
   * @param parent The parent.
   */
  private void initializeControls(final Composite parent) {
    // FillLayout makes the collapsible composite fill this whole control; that composite holds
    // both the outline panel and the splitter with the definition, filters and preview panels.
    parent.setLayout(new FillLayout());
    leftCollapsibleComposite = new CollapsibleComposite(parent, SWT.LEFT);
    // 200 is the width given to the collapsible part of the composite.
    leftCollapsibleComposite.setCollapsibleWidth(200);
    leftCollapsibleComposite.setAnimationEnabled(false);
    // Splitter panes follow creation order: splitterFormCenter is created before the preview
    // panel, so it is the first pane, and inside it the definition panel precedes the filters
    // panel.
    SplitterForm splitterForm = new SplitterForm(leftCollapsibleComposite, SWT.HORIZONTAL);
    SplitterForm splitterFormCenter = new SplitterForm(splitterForm, SWT.VERTICAL);
    panelHierarchyPreview = new NestedEditorPanel(splitterForm, SWT.NULL);
    panelHierarchyPreview.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_PREVIEW);
    panelHierarchyPreview.setLeftImage(DataExplorerIcons.Small.getViewData(true));
    panelHierarchyPreview.setFont(Fonts.getDefaultBoldFont());
    panelHierarchyPreview.setLayout(new FormLayout());
    panelHierarchyPreview.setBordersWidth(0, 0, 0, 0);
    // The preview is initialized before the definition panel, so treePreview and treeViewerPreview
    // exist by the time any definition control can call refresh.
    initializePanelPreview(panelHierarchyPreview);
    panelOutline = new NestedEditorPanel(leftCollapsibleComposite, SWT.NULL);
    panelOutline.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_AVAILABLE_OBJECTS);
    panelOutline.setLeftImage(DataExplorerIcons.Small.getQueryObjects(true));
    panelOutline.setBordersWidth(0, 0, 0, 0);
    panelOutline.setFont(Fonts.getDefaultBoldFont());
    initializePanelOutline(panelOutline);
    panelHierarchyDefinition = new NestedEditorPanel(splitterFormCenter, SWT.NULL);
    panelHierarchyDefinition.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_HIERARCHY_DEFINITION);
    panelHierarchyDefinition.setLeftImage(DataExplorerIcons.Small.getHierarchy(true));
    panelHierarchyDefinition.setBordersWidth(0, 0, 0, 0);
    panelHierarchyDefinition.setFont(Fonts.getDefaultBoldFont());
    initializePanelHierarchyDefinition(panelHierarchyDefinition);
    panelFilters = new NestedEditorPanel(splitterFormCenter, SWT.NULL);
    panelFilters.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_FILTERS);
    panelFilters.setLeftImage(DataExplorerIcons.Small.getFilter(true));
    panelFilters.setFont(Fonts.getDefaultBoldFont());
    panelFilters.setBordersWidth(0, 0, 0, 0);
    initializePanelFilters(panelFilters);
    // Weights are relative. 20 and 90 give the definition and filters column about 18 percent of
    // the width (20 of 110), and the preview the rest.
    splitterForm.setWeights(new int[] { 20, 90 });
    // 60 and 30 give the definition panel two thirds of the column height and the filters panel
    // one third.
    splitterFormCenter.setWeights(new int[] { 60, 30 });
  }

  /**
   * Initializes the outline composite.
   * 
   * @param parent The parent.
   */
  private void initializePanelOutline(final Composite parent) {
    // 770 is passed to the outline composite as given.
    outlineComposite = new OutlineComposite(parent, SWT.NONE, 770);
    // Double-clicking an outline object appends its query object to the levels selector, whatever
    // hierarchy type is selected. The levels only feed the hierarchy while the level-based type is
    // active.
    outlineComposite.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
      @Override
      public void doubleClick(final DoubleClickEvent event) {
        OutlineObject outlineObject = SelectionHelper.getSelectedObject(event.getSelection(), OutlineObject.class);
        // Nothing happens unless the selection resolves to an OutlineObject.
        if (outlineObject != null) {
          QueryObject queryObject = outlineObject.getQueryObject();
          selectorLevels.addQueryObjects(Collections.singletonList(queryObject));
          refresh();
        }
      }
    });
    // The menu is filled from the current selection and hierarchy type. A single object gets the
    // distinct-values item and, in parent-child mode, the three single-attribute assignments. One
    // or more objects get the add items for the active type.
    outlineComposite.setContextMenuProvider(new ContextMenuProvider() {
      @Override
      public void fillMenu(final Menu menu, final IStructuredSelection selection) {
        List<OutlineObject> selectedOutlineObjects = SelectionHelper.getSelectedObjects(selection,
            OutlineObject.class);
        // May be null when the combo has no selection. Then neither type branch matches, and only
        // the distinct-values item can be added.
        HierarchyType hierarchyType = getCurrentHierarchyType();
        if (selectedOutlineObjects.size() == 1) {
          // Final so the listeners below can capture it; each menu item then acts on the object
          // that was selected when the menu was filled.
          final QueryObject queryObject = selectedOutlineObjects.get(0).getQueryObject();
          MenuItem itemShowDistinctValues = new MenuItem(menu, SWT.NONE);
          itemShowDistinctValues.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SHOW_DISTINCT_VALUES);
          itemShowDistinctValues.setImage(DataExplorerIcons.Small.getColumnStatistics(true));
          itemShowDistinctValues.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
              showDistinctValues(queryObject);
            }
          });
          // Separates the distinct-values action from the definition actions that may follow; in
          // level-based mode it is followed by the add items of the block below.
          new MenuItem(menu, SWT.SEPARATOR);
          if (HierarchyType.PARENT_CHILD.equals(hierarchyType)) {
            MenuItem itemSetAsKeyAttribute = new MenuItem(menu, SWT.NONE);
            itemSetAsKeyAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_KEY_ATTRIBUTE);
            itemSetAsKeyAttribute.setImage(DataExplorerIcons.Small.getKeyAttribute(true));
            itemSetAsKeyAttribute.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                // Replaces any previous key attribute. refresh then rebuilds the hierarchy, which
                // needs both a key and a parent key to be set.
                selectorKeyAttribute.setQueryObject(queryObject);
                refresh();
              }
            });
            MenuItem itemSetAsParentKeyAttribute = new MenuItem(menu, SWT.NONE);
            itemSetAsParentKeyAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_PARENT_KEY_ATTRIBUTE);
            itemSetAsParentKeyAttribute.setImage(DataExplorerIcons.Small.getParentKeyAttribute(true));
            itemSetAsParentKeyAttribute.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                // Replaces any previous parent key attribute; together with a key attribute this
                // makes generateHierarchy return a parent-child hierarchy.
                selectorParentKeyAttribute.setQueryObject(queryObject);
                refresh();
              }
            });
            MenuItem itemSetAsCaptionAttribute = new MenuItem(menu, SWT.NONE);
            itemSetAsCaptionAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_CAPTION_ATTRIBUTE);
            itemSetAsCaptionAttribute.setImage(DataExplorerIcons.Small.getCaptionAttribute(true));
            itemSetAsCaptionAttribute.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                // The caption is optional; without it generateHierarchy uses the key attribute as
                // caption.
                selectorCaptionAttribute.setQueryObject(queryObject);
                refresh();
              }
            });
          }   
        }
        // Also true for a single selection, so one object in level-based mode gets the
        // distinct-values item, a separator and both add items. Example: three selected objects in
        // level-based mode get only the two add items.
        if (selectedOutlineObjects.size() >= 1) {
          // Converted once and shared by the add items of whichever type is active.
          final List<QueryObject> queryObjects = DataExplorerHelper.getQueryObjectsFromOutlineObjects(selectedOutlineObjects);
          if (HierarchyType.LEVEL_BASED.equals(hierarchyType)) {
            MenuItem itemAddToLevels = new MenuItem(menu, SWT.NONE);
            itemAddToLevels.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_ADD_TO_LEVELS);
            itemAddToLevels.setImage(DataExplorerIcons.Small.getLevel(true));
            itemAddToLevels.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                selectorLevels.addQueryObjects(queryObjects);
                refresh();
              }
            });
            MenuItem itemAddToAttributes = new MenuItem(menu, SWT.NONE);
            itemAddToAttributes.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_ADD_TO_ATTRIBUTES);
            itemAddToAttributes.setImage(DataExplorerIcons.Small.getAttribute(true));
            itemAddToAttributes.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                selectorLevelBasedHierarchyAttributes.addQueryObjects(queryObjects);
                refresh();
              }
            });
          } else if (HierarchyType.PARENT_CHILD.equals(hierarchyType)) {
            MenuItem itemAddToAttributes = new MenuItem(menu, SWT.NONE);
            itemAddToAttributes.setText(Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_ADD_TO_ATTRIBUTES);
            itemAddToAttributes.setImage(DataExplorerIcons.Small.getAttribute(true));
            itemAddToAttributes.addSelectionListener(new SelectionAdapter() {
              @Override
              public void widgetSelected(final SelectionEvent e) {
                selectorParentChildHierarchyAttributes.addQueryObjects(queryObjects);
                refresh();
              }
            });
          }
        }
      }
    });
  }
  
  /**
   * Initializes the panel to display the hierarchy definition.
   * 
   * @param parent The parent.
   */
  private void initializePanelHierarchyDefinition(final Composite parent) {
    // The definition panel stacks the type row, a separator, and then two composites that occupy
    // the same area below it.
    parent.setLayout(new FormLayout());
    labelHierarchyType = new Label(parent, SWT.NONE);
    labelHierarchyType.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_TYPE);
    comboViewerHierarchyType = new TableViewerComboEx(parent, SWT.BORDER);
    comboViewerHierarchyType.setContentProvider(new EnumContentProvider());
    comboViewerHierarchyType.setLabelProvider(new LabelProvider() {
      @Override
      public Image getImage(final Object element) {
        if (element instanceof HierarchyType) {
          HierarchyType hierarchyType = (HierarchyType) element;
          switch (hierarchyType) {
            case LEVEL_BASED:
              return DataExplorerIcons.Small.getHierarchy(true);
            case PARENT_CHILD:
              return DataExplorerIcons.Small.getParentChildHierarchy(true);
          }
        }
        return null;
      }
      @Override
      public String getText(final Object element) {
        HierarchyType hierarchyType = (HierarchyType) element;
        switch (hierarchyType) {
          case LEVEL_BASED:
            return Messages.DATA_EXPLORER_HIERARCHIES_ENUM_HIERARCHY_TYPE_LEVEL_BASED;
          case PARENT_CHILD:
            return Messages.DATA_EXPLORER_HIERARCHIES_ENUM_HIERARCHY_TYPE_PARENT_CHILD;
        }
        return "";
      }
    });
    // The enum class is the input, so the combo lists every HierarchyType constant.
    comboViewerHierarchyType.setInput(HierarchyType.class);
    // The default selection is set before the listener is added, so it triggers no refresh while
    // the type composites created further down do not exist yet.
    comboViewerHierarchyType.setSelection(new StructuredSelection(HierarchyType.LEVEL_BASED));
    // Switching type shows one configuration composite and hides the other. Both keep their
    // selectors' contents, so switching back restores the earlier definition.
    comboViewerHierarchyType.addSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(final SelectionChangedEvent event) {
        HierarchyType hierarchyType = getCurrentHierarchyType();
        boolean isLevelBased = HierarchyType.LEVEL_BASED.equals(hierarchyType);
        compositeLevelBasedHierarchy.setVisible(isLevelBased);
        compositeParentChildHierarchy.setVisible(!isLevelBased);
        refresh();
      }
    });
    labelSeparatorHierarchyDefinition = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
    compositeLevelBasedHierarchy = new Composite(parent, SWT.NONE);
    compositeLevelBasedHierarchy.setLayout(new FormLayout());
    compositeLevelBasedHierarchy.setBackground(Colors.White);
    // INHERIT_FORCE pushes the white background onto every child control, so labels and selectors
    // share it.
    compositeLevelBasedHierarchy.setBackgroundMode(SWT.INHERIT_FORCE);
    compositeParentChildHierarchy = new Composite(parent, SWT.NONE);
    // Hidden at start to match the default level-based selection.
    compositeParentChildHierarchy.setVisible(false);
    compositeParentChildHierarchy.setLayout(new FormLayout());
    compositeParentChildHierarchy.setBackground(Colors.White);
    compositeParentChildHierarchy.setBackgroundMode(SWT.INHERIT_FORCE);
    FormData data = new FormData();
    data.left = new FormAttachment(0, 4);
    data.top = new FormAttachment(comboViewerHierarchyType.getControl(), 30, SWT.CENTER);
    labelHierarchyType.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelHierarchyType, 5);
    data.top = new FormAttachment(0, 1);
    data.right = new FormAttachment(100, -1);
    comboViewerHierarchyType.getControl().setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(comboViewerHierarchyType.getControl(), 1);
    labelSeparatorHierarchyDefinition.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelSeparatorHierarchyDefinition, 0);
    data.bottom = new FormAttachment(100, 0);
    // This composite and the parent-child composite below get identical attachments, filling the
    // panel under the separator; only visibility decides which one is seen.
    compositeLevelBasedHierarchy.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelSeparatorHierarchyDefinition, 0);
    data.bottom = new FormAttachment(100, 0);
    compositeParentChildHierarchy.setLayoutData(data);
    // One listener is shared by all six selectors, so any change to the definition rebuilds the
    // preview.
    SelectionListener selectorListener = new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        refresh();
      }
    };
    labelLevels = new CLabel(compositeLevelBasedHierarchy, SWT.NONE);
    labelLevels.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_LEVELS);
    labelLevels.setImage(DataExplorerIcons.Small.getLevel(true));
    labelLevels.setFont(Fonts.getDefaultBoldFont());
    labelSeparatorLevels = new Label(compositeLevelBasedHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorLevels = new QueryObjectsSelector(compositeLevelBasedHierarchy, SWT.NONE);
    selectorLevels.addSelectionListener(selectorListener);
    selectorLevels.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_LEVELS);
    labelLevelBasedHierarchyAttributes = new CLabel(compositeLevelBasedHierarchy, SWT.NONE);
    labelLevelBasedHierarchyAttributes.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES);
    labelLevelBasedHierarchyAttributes.setImage(DataExplorerIcons.Small.getAttribute(true));
    labelLevelBasedHierarchyAttributes.setFont(Fonts.getDefaultBoldFont());
    labelSeparatorLevelBasedHierarchyAttributes = new Label(compositeLevelBasedHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorLevelBasedHierarchyAttributes = new QueryObjectsSelector(compositeLevelBasedHierarchy, SWT.NONE);
    selectorLevelBasedHierarchyAttributes.addSelectionListener(selectorListener);
    selectorLevelBasedHierarchyAttributes.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_HIERARCHY_ATTRIBUTES);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(0, 5);
    labelLevels.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelLevels, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelLevels, 0, SWT.CENTER);
    labelSeparatorLevels.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelLevels, 2);
    // The levels selector ends at half the composite height, and the attributes selector fills
    // from below its own label to the bottom.
    data.bottom = new FormAttachment(50, 0);
    selectorLevels.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(selectorLevels, 2);
    labelLevelBasedHierarchyAttributes.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelLevelBasedHierarchyAttributes, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelLevelBasedHierarchyAttributes, 0, SWT.CENTER);
    labelSeparatorLevelBasedHierarchyAttributes.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelLevelBasedHierarchyAttributes, 2);
    data.bottom = new FormAttachment(100, 0);
    selectorLevelBasedHierarchyAttributes.setLayoutData(data);
    labelKeyAttribute = new CLabel(compositeParentChildHierarchy, SWT.NONE);
    labelKeyAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_KEY_ATTRIBUTE);
    labelKeyAttribute.setFont(Fonts.getDefaultBoldFont());
    labelKeyAttribute.setImage(DataExplorerIcons.Small.getKeyAttribute(true));
    labelSeparatorKeyAttribute = new Label(compositeParentChildHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorKeyAttribute = new QueryObjectSelector(compositeParentChildHierarchy, SWT.NONE);
    selectorKeyAttribute.addSelectionListener(selectorListener);
    selectorKeyAttribute.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_KEY_ATTRIBUTE);
    labelParentKeyAttribute = new CLabel(compositeParentChildHierarchy, SWT.NONE);
    labelParentKeyAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_PARENT_KEY_ATTRIBUTE);
    labelParentKeyAttribute.setFont(Fonts.getDefaultBoldFont());
    labelParentKeyAttribute.setImage(DataExplorerIcons.Small.getParentKeyAttribute(true));
    labelSeparatorParentKeyAttribute = new Label(compositeParentChildHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorParentKeyAttribute = new QueryObjectSelector(compositeParentChildHierarchy, SWT.NONE);
    selectorParentKeyAttribute.addSelectionListener(selectorListener);
    selectorParentKeyAttribute.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_PARENT_KEY_ATTRIBUTE);
    labelCaptionAttribute = new CLabel(compositeParentChildHierarchy, SWT.NONE);
    labelCaptionAttribute.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_CAPTION_ATTRIBUTE);
    labelCaptionAttribute.setImage(DataExplorerIcons.Small.getCaptionAttribute(true));
    labelCaptionAttribute.setFont(Fonts.getDefaultBoldFont());
    labelSeparatorCaptionAttribute = new Label(compositeParentChildHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorCaptionAttribute = new QueryObjectSelector(compositeParentChildHierarchy, SWT.NONE);
    selectorCaptionAttribute.addSelectionListener(selectorListener);
    selectorCaptionAttribute.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_CAPTION_ATTRIBUTE);
    labelParentChildHierarchyAttributes = new CLabel(compositeParentChildHierarchy, SWT.NONE);
    labelParentChildHierarchyAttributes.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES);
    labelParentChildHierarchyAttributes.setImage(DataExplorerIcons.Small.getAttribute(true));
    labelParentChildHierarchyAttributes.setFont(Fonts.getDefaultBoldFont());
    labelSeparatorParentChildHierarchyAttributes = new Label(compositeParentChildHierarchy, SWT.HORIZONTAL | SWT.SEPARATOR);
    selectorParentChildHierarchyAttributes = new QueryObjectsSelector(compositeParentChildHierarchy, SWT.NONE);
    selectorParentChildHierarchyAttributes.addSelectionListener(selectorListener);
    selectorParentChildHierarchyAttributes.setMessage(Messages.DATA_EXPLORER_HIERARCHIES_MSG_DROP_HIERARCHY_ATTRIBUTES);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(0, 5);
    labelKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelKeyAttribute, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelKeyAttribute, 0, SWT.CENTER);
    labelSeparatorKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelKeyAttribute, 2);
    // The single-object selectors have no bottom attachment and take their preferred height; only
    // the attributes selector at the end stretches to the bottom.
    selectorKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(selectorKeyAttribute, 2);
    labelParentKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelParentKeyAttribute, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelParentKeyAttribute, 0, SWT.CENTER);
    labelSeparatorParentKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelParentKeyAttribute, 2);
    selectorParentKeyAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(selectorParentKeyAttribute, 2);
    labelCaptionAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelCaptionAttribute, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelCaptionAttribute, 0, SWT.CENTER);
    labelSeparatorCaptionAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelCaptionAttribute, 2);
    selectorCaptionAttribute.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(selectorCaptionAttribute, 2);
    labelParentChildHierarchyAttributes.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(labelParentChildHierarchyAttributes, 5);
    data.right = new FormAttachment(100, -5);
    data.top = new FormAttachment(labelParentChildHierarchyAttributes, 0, SWT.CENTER);
    labelSeparatorParentChildHierarchyAttributes.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelParentChildHierarchyAttributes, 2);
    data.bottom = new FormAttachment(100, 0);
    selectorParentChildHierarchyAttributes.setLayoutData(data);
  }

  /**
   * Initializes the panel to handle the filters.
   * 
   * @param parent The parent.
   */
  private void initializePanelFilters(final Composite parent) {
    // Filter edits need a refresh because refresh creates a new node provider from
    // filtersComposite.getFilterNode().
    filtersComposite = new FiltersFlatComposite(parent, SWT.NULL, true);
    filtersComposite.addFiltersCompositeListener(new FiltersCompositeListener() {
      @Override
      public void filtersChanged(final Object source) {
        refresh();
      }
    });
  }
  
  /**
   * Initializes the panel to display the hierarchy preview.
   * 
   * @param parent The parent.
   */
  private void initializePanelPreview(final Composite parent) {
    // Two tool bars sit at the top: expand/collapse on the left and export on the right. Below
    // them come a separator and the tree, with a progress overlay floating over the tree's centre.
    toolBarPreview = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
    toolBarExport = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
    ToolItem itemExpandAll = new ToolItem(toolBarPreview, SWT.NULL);
    itemExpandAll.setImage(DataExplorerIcons.Small.getExpandAll(true));
    itemExpandAll.setToolTipText(Messages.DATA_EXPLORER_HIERARCHIES_TTIP_EXPAND_ALL);
    itemExpandAll.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // Children load lazily, so expanding all calls the node provider once for every node that
        // has children, each call limited to maxRows.
        treeViewerPreview.expandAll();
      }
    });
    ToolItem itemCollapseAll = new ToolItem(toolBarPreview, SWT.NULL);
    itemCollapseAll.setImage(DataExplorerIcons.Small.getCollapseAll(true));
    itemCollapseAll.setToolTipText(Messages.DATA_EXPLORER_HIERARCHIES_TTIP_COLLAPSE_ALL);
    itemCollapseAll.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        treeViewerPreview.collapseAll();
      }
    });
    // The export drop-down exists only when exporters were given.
    if (hierarchyExporters != null && hierarchyExporters.length > 0) {
      final Menu menuExport = new Menu(this.getShell(), SWT.POP_UP);
      for (final HierarchyExporter hierarchyExporter : hierarchyExporters) {
        MenuItem itemExport = new MenuItem(menuExport, SWT.NONE);
        itemExport.setText(hierarchyExporter.getName());
        itemExport.setImage(hierarchyExporter.getImage());
        itemExport.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(final SelectionEvent e) {
            // Nothing is exported until refresh has produced both a hierarchy and its node
            // provider.
            if (hierarchy != null && hierarchyNodeProvider != null) {
              try {
                hierarchyExporter.exportHierarchy(getShell(), outline, hierarchy, hierarchyNodeProvider);
              } catch (Exception t) {
                // Any exception from an exporter is shown in an error dialog instead of leaving
                // the listener.
                Activator.openError(getShell(),
                    Messages.DATA_EXPLORER_HIERARCHIES_ERR_TITLE_CANNOT_EXPORT_HIERARCHY, t.getMessage(),
                    null, t);
              }
            }
          }
        });
      }
      toolBarExport = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
      itemExport = new ToolItem(toolBarExport, SWT.DROP_DOWN);
      itemExport.setImage(DataExplorerIcons.Small.getSave(true));
      // Disabled until refresh builds a hierarchy.
      itemExport.setEnabled(false);
      itemExport.setToolTipText(Messages.DATA_EXPLORER_HIERARCHIES_TTIP_SAVE_AS_FILE);
      itemExport.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(final SelectionEvent e) {
          // The pop-up opens under the item. Its bounds are relative to the tool bar, so for an
          // item at x 10, y 0 and height 22 the point (10, 22) is converted to display
          // coordinates.
          Rectangle rect = itemExport.getBounds();
          Point pt = new Point(rect.x, rect.y + rect.height);
          pt = toolBarExport.toDisplay(pt);
          menuExport.setLocation(pt.x, pt.y);
          menuExport.setVisible(true);
        }
      });
    }
    labelSeparator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
    // SWT.MULTI allows several nodes to be selected at once.
    treeViewerPreview = new TreeViewer(parent, SWT.MULTI);
    treePreview = treeViewerPreview.getTree();
    treePreview.setHeaderVisible(true);
    treePreview.setLinesVisible(true);
    colHierarchy = new TreeColumn(treePreview, SWT.NONE);
    colHierarchy.setText(Messages.DATA_EXPLORER_HIERARCHIES_COL_HIERARCHY);
    // Only this first column has a fixed width; packColumns sizes the attribute columns added by
    // refresh.
    colHierarchy.setWidth(250);
    treeViewerPreview.setLabelProvider(new HierarchyNodesLabelProvider());
    treeViewerPreview.setContentProvider(new TreeContentProvider() {
      @Override
      public boolean hasChildren(final Object element) {
        if (element instanceof HierarchyNode) {
          HierarchyNode hierarchyNode = (HierarchyNode) element;
          // Answers from the node's own flag, so the expand arrow appears without loading any
          // children.
          return hierarchyNode.isWithChildren();
        } else {
          return false;
        }
      }
      @Override
      public Object[] getChildren(final Object parentElement) {
        // Without a provider or an executor the tree shows no children.
        if (hierarchyNodeProvider != null && queryExecutor != null) {
          // The input is the node provider itself, not a HierarchyNode, so the root level is
          // requested with an empty path.
          final HierarchyNode hierarchyNode = parentElement instanceof HierarchyNode ? (HierarchyNode) parentElement
              : null;
          try {
            // Children are requested by the path of their parent node, with the shared progress
            // monitor and the current maxRows limit.
            HierarchyNodeResult result = hierarchyNodeProvider.getChildrenNodes(hierarchyNode != null ? HierarchyHelper.getPath(hierarchyNode)
                                                                                                      : new ArrayList<HierarchyNode>(),
                progressMonitor, getMaxRows());
            if (hierarchyNode != null) {
              // Only non-root results are cached, keyed by the parent node, for the label
              // provider's child count.
              nodesMap.put(hierarchyNode, result);
              // The parent's label is refreshed later on the UI thread, after the viewer has
              // finished the current request, so it picks up the cached count.
              getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                  treeViewerPreview.update(hierarchyNode, null);
                }
              });
            }
            return result.getHierarchyNodes().toArray();
          } catch (DataProviderException dpe) {
            // A failed load is shown in a dialog and the node ends up with no children.
            Activator.openError(getShell(), Messages.DATA_EXPLORER_HIERARCHIES_ERR_TITLE_GET_CHILDREN_NODES, dpe.getMessage(), dpe.getDetails(), dpe);
          }
        }
        return new Object[0];
      }
    });
    treeViewerPreview.addTreeListener(new ITreeViewerListener() {
      @Override
      public void treeExpanded(final TreeExpansionEvent event) {
        // resize tree columns
        packColumns();
      }
      @Override
      public void treeCollapsed(final TreeExpansionEvent event) {}
    });
    // Hidden until a distinct-values query starts.
    progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
    progressComposite.setVisible(false);
    progressComposite.getLinkCancel().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // queryExecutorManager is only assigned by showDistinctValues, and this overlay is only
        // shown from that manager's executeStarted callback.
        queryExecutorManager.cancelQuery();
      }
    }); 
    // ensure progress composite always show above the tree viewer
    progressComposite.moveAbove(treeViewerPreview.getTree());  
    // FormLayout is set here, after the children, and the layout data set below apply to it.
    parent.setLayout(new FormLayout());
    FormData data = new FormData();
    // Centred horizontally with a fixed width of 340 pixels, 170 on each side of the middle, and
    // centred vertically on the tree.
    data.left = new FormAttachment(50, -170);
    data.right = new FormAttachment(50, 170);
    data.top = new FormAttachment(treeViewerPreview.getTree(), 0, SWT.CENTER);
    progressComposite.setLayoutData(data);    
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.top = new FormAttachment(0, 0);
    toolBarPreview.setLayoutData(data);
    data = new FormData();
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(0, 0);
    // The export tool bar is pinned to the top right corner, opposite the expand/collapse tool
    // bar.
    toolBarExport.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(toolBarPreview, 0);
    labelSeparator.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(labelSeparator, 0);
    data.bottom = new FormAttachment(100, 0);
    // The tree fills the panel from the separator down to the bottom edge.
    treePreview.setLayoutData(data);
  }

  /**
   * Updates the UI enablement.
   * 
   * @param enable Enable or not.
   */
  private void updateUIEnablement(final boolean enable) {
    // A disabled outline takes no input, so its context menu and double-click actions are blocked
    // while a query runs. The filters are only tinted, not disabled.
    outlineComposite.setEnabled(enable);
    filtersComposite.getFiltersContainer().setBackground(enable ? Colors.White : Colors.DarkerWhite);
  }
  
  /**
   * Packs the tree columns.
   */
  private void packColumns() {
    // Starts at 1: the hierarchy column keeps its fixed width, and only attribute columns are
    // sized to their content.
    for (int i = 1; i < treePreview.getColumnCount(); i++) {
      treePreview.getColumn(i).pack();
    }
  }
  
  /**
   * Shows the distinct values for the attribute corresponding to the query object passed in parameter.
   * 
   * @param queryObject The query object.
   */
  private void showDistinctValues(final QueryObject queryObject) {
    // create query executor manager
    queryExecutorManager = new QueryExecutorManager(getDisplay(), queryExecutor) {
      // On start the outline is disabled and the overlay is shown with focus on its cancel link.
      @Override
      protected void executeStarted() {
        updateUIEnablement(false);
        progressComposite.setTitle(Messages.DATA_EXPLORER_HIERARCHIES_MSG_COMPUTING_DISTINCT_VALUES);
        progressComposite.setVisible(true);
        progressComposite.getLinkCancel().setFocus();
        logEntries.add(new LogEntry(new Date(), "Started distinct values query execution", true));
      }
      @Override
      protected void messageUpdated(final String message, final int currentWork, final int totalWork) {
        // Each UI callback checks for disposal first, so messages or results that arrive after the
        // composite is gone are dropped.
        if (!progressComposite.isDisposed()) {
          progressComposite.setMessage(message);
        }
      }
      @Override
      protected void logAdded(final String message) {
        // Executor log messages go to the same list that getLogEntries returns.
        logEntries.add(new LogEntry(message));
      }
      @Override
      protected void executeSucceeded(final QueryResult queryResult, final long totalMillis) {
        if (!progressComposite.isDisposed()) {
          progressComposite.setVisible(false);
          updateUIEnablement(true);
          // The dialog gets the data table and whether the result is partial.
          DistinctValuesDialog dlg = new DistinctValuesDialog(getShell());
          dlg.setPartialResult(queryResult.isPartial());
          dlg.setDistinctDataTable(queryResult.getDataTable());
          dlg.open();
        }
      }
      @Override
      protected void executeFailed(final DataProviderException dpe) {
        // On failure the overlay is hidden and the UI re-enabled before the error dialog opens.
        if (!progressComposite.isDisposed()) {
          progressComposite.setVisible(false);
          updateUIEnablement(true);
          Activator.openError(getShell(),
              Messages.DATA_EXPLORER_HIERARCHIES_ERR_TITLE_SHOW_DISTINCT_VALUES, dpe.getMessage(),
              dpe.getDetails(), dpe);
        }
      }
    };
    // The query pairs the object as a dimension with a COUNT measure over the same object, so each
    // row holds a value and its count; rows are limited to maxRows.
    Query query = QueryFactory.INSTANCE.createQuery();
    query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
    query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
    // Each call replaces queryExecutorManager, which the cancel link uses, so cancelling targets
    // the most recent distinct-values query.
    queryExecutorManager.executeQuery(query, maxRows);
  }
  
  /**
   * Returns the type of the current selected hierarchy.
   * 
   * @return The type.
   */
  private HierarchyType getCurrentHierarchyType() {
    // Returns null when no HierarchyType is selected. Callers compare the constant with equals, so
    // null matches no branch.
    return SelectionHelper.getSelectedObject(comboViewerHierarchyType.getSelection(), HierarchyType.class);
  }
  
  /**
   * Generates the current hierarchy from the settings.
   * 
   * @return The hierarchy or NULL.
   */
  private Hierarchy generateHierarchy() {
    HierarchyType hierarchyType = getCurrentHierarchyType();
    if (HierarchyType.LEVEL_BASED.equals(hierarchyType)) {
      List<QueryObject> levelAttributes = selectorLevels.getQueryObjects();
      // A level-based hierarchy needs at least one level. With none, null is returned and refresh
      // clears the preview.
      if (levelAttributes.size() > 0) {
        LevelBasedHierarchy hierarchy = HierarchyFactory.createLevelBasedHierarchy("Hierarchy");
        for (QueryObject queryObject : levelAttributes) {
          // Each level uses the same query object for both arguments. Example: levels Country then
          // City give a two-level hierarchy in that order.
          hierarchy.getLevels().add(HierarchyFactory.createLevel(queryObject, queryObject));
        }
        // Attributes are added in selector order. refresh creates one tree column per attribute in
        // this same order, and the label provider relies on it.
        for (QueryObject queryObject : selectorLevelBasedHierarchyAttributes.getQueryObjects()) {
          hierarchy.getAttributes().add(queryObject);
        }
        return hierarchy;
      }
    } else if (HierarchyType.PARENT_CHILD.equals(hierarchyType)) {
      QueryObject keyAttribute = selectorKeyAttribute.getQueryObject();
      QueryObject parentKeyAttribute = selectorParentKeyAttribute.getQueryObject();
      QueryObject captionAttribute = selectorCaptionAttribute.getQueryObject();
      // Both key and parent key are required; without either, the method falls through and returns
      // null.
      if (keyAttribute != null && parentKeyAttribute != null) {
        ParentChildHierarchy hierarchy = HierarchyFactory.createParentChildHierarchy("Hierarchy", keyAttribute,
            parentKeyAttribute, captionAttribute != null ? captionAttribute : keyAttribute);
        for (QueryObject queryObject : selectorParentChildHierarchyAttributes.getQueryObjects()) {
          hierarchy.getAttributes().add(queryObject);
        }
        return hierarchy;
      }
    }
    // Also reached when no type is selected or the active type's required selectors are empty.
    return null;
  }

  /**
   * Represents a label provider for the hierarchy nodes.
   * 
   */
  private class HierarchyNodesLabelProvider extends StyledCellLabelProvider {
    @Override
    public void update(final ViewerCell cell) {
      // Column 0 shows the node caption plus, once its children are loaded, their count; other
      // columns show attribute values.
      if (cell.getElement() instanceof HierarchyNode) {
        HierarchyNode hierarchyNode = (HierarchyNode) cell.getElement();
        if (cell.getColumnIndex() == 0) {
          StyledString ss = new StyledString(DataTableHelper.formatValue(hierarchyNode.getCaptionValue()));
          HierarchyNodeResult result = nodesMap.get(hierarchyNode);
          // The count appears only after getChildren has cached a non-empty result for this node.
          // Unexpanded or childless nodes show just the caption. Example: a node with 12 loaded
          // children shows the caption followed by the full-result message bound to 12 in counter
          // style.
          if (result != null && result.getHierarchyNodes().size() > 0) {
            ss.append(" ");
            if (result.isPartial()) {
              ss.append(NLS.bind(Messages.DATA_EXPLORER_HIERARCHIES_N_NODES_PARTIAL_RESULT, result.getHierarchyNodes().size()), StyledString.COUNTER_STYLER);
            } else {
              ss.append(NLS.bind(Messages.DATA_EXPLORER_HIERARCHIES_N_NODES_FULL_RESULT, result.getHierarchyNodes().size()), StyledString.COUNTER_STYLER);
            }
          }
          cell.setText(ss.toString());
          cell.setStyleRanges(ss.getStyleRanges());
          cell.setImage(DataExplorerIcons.Small.getMember(true));
        } else {
          if (hierarchyNode.getAttributeValues() != null) {
            // Column 1 maps to attribute 0 because column 0 is the hierarchy column. When a node
            // has no attribute values, its attribute cells are not given text here.
            Object value = hierarchyNode.getAttributeValues()[cell.getColumnIndex() - 1];
            cell.setText(DataTableHelper.formatValue(value));
          }
        }
      }
      // The superclass applies the text, style ranges and image set above to the tree item.
      super.update(cell);
    }
  }

  /**
   * Getters and setters.
   */
  public Outline getOutline() {
    // Null until setOutline is called, and again after disposal.
    return outline;
  }
  public QueryExecutor getQueryExecutor() {
    return queryExecutor;
  }
  public int getMaxRows() {
    return maxRows;
  }
  public List<LogEntry> getLogEntries() {
    // Returns the list that the progress monitor and the query manager append to, not a copy.
    return logEntries;
  }
  public void setOutline(final Outline outline) {
    // A null outline is rejected; the executor setter has no such check.
    if (outline == null) {
      throw new IllegalArgumentException();
    }
    // Changing the outline resets the whole definition: the filters and all six selectors are
    // cleared before the outline composite gets the new outline.
    this.outline = outline;
    // clear filters
    filtersComposite.clearFilters();
    // clear selectors
    selectorKeyAttribute.setQueryObject(null);
    selectorParentKeyAttribute.setQueryObject(null);
    selectorCaptionAttribute.setQueryObject(null);
    selectorParentChildHierarchyAttributes.setQueryObjects(new ArrayList<QueryObject>());
    selectorLevels.setQueryObjects(new ArrayList<QueryObject>());
    selectorLevelBasedHierarchyAttributes.setQueryObjects(new ArrayList<QueryObject>());
    outlineComposite.setOutline(outline);
    // Without an executor this refresh only clears the attribute columns. The preview fills on a
    // later refresh once an executor is set.
    refresh();
  }
  public void setQueryExecutor(final QueryExecutor queryExecutor) {
    // Does not refresh, so the preview keeps its current provider until the next refresh.
    this.queryExecutor = queryExecutor;
    filtersComposite.setQueryExecutor(queryExecutor);
  }
  public void setMaxRows(final int maxRows) {
    // Applies to later loads only: children fetched by the tree and distinct-values queries. Nodes
    // already shown keep their results.
    this.maxRows = maxRows;
  }
  
  /**
   * Refreshes the UI and the hierarchy.
   */
  public void refresh() {
    // clean nodes map
    nodesMap.clear();
    // clean columns
    for (TreeColumn col : treePreview.getColumns()) {
      // Attribute columns are rebuilt on every refresh because the attribute list may have
      // changed; only the hierarchy column is kept.
      if (col != colHierarchy) {
        col.dispose();
      }
    }
    // With no executor the method stops here, leaving the hierarchy, the provider and the tree
    // input as they were.
    if (queryExecutor == null) {
      return;
    }
    // generate hierarchy
    hierarchy = generateHierarchy();
    if (hierarchy != null) {
      for (QueryObject queryObject : hierarchy.getAttributes()) {
        // One column per attribute, in attribute order, matching the index the label provider
        // uses.
        TreeColumn colAttribute = new TreeColumn(treePreview, SWT.NONE);
        colAttribute.setText(queryObject.getCaption());
      }
      // A new provider is built every time from the current executor and filter node, so filter
      // changes take effect.
      hierarchyNodeProvider = HierarchyFactory.createHierarchyNodeProvider(hierarchy, queryExecutor, filtersComposite.getFilterNode());
      // Setting the input makes the viewer request the root children through getChildren.
      treeViewerPreview.setInput(hierarchyNodeProvider);
      // the export button only exists when exporters were given
      if (itemExport != null) {
        itemExport.setEnabled(true);
      }
    } else {
      hierarchyNodeProvider = null;
      // An empty list as input shows an empty tree; the content provider also returns no children,
      // since hierarchyNodeProvider is now null.
      treeViewerPreview.setInput(new ArrayList<Object>());
      if (itemExport != null) {
        itemExport.setEnabled(false);
      }
    }
    // Sizes the newly created attribute columns to their current content.
    packColumns();
  }
  
}
