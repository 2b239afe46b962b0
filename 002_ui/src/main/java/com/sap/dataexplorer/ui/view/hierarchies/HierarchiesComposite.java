/*
 * Builds the hierarchies view: an SWT composite holding a hierarchy preview tree, an outline of
 * available objects and an attribute table, with the outline and the table stacked in a vertical
 * splitter. Controls are created in the constructor. setDataProvider must then be called with a
 * non-null outline, query executor and connection; it creates a HierarachiesDataProvider and loads
 * its outline. Selecting an object in the outline fills the attribute table and asks the data
 * provider for the preview tree input, while clearing the selection empties both. Load errors
 * gather in logEntries, merged with the progress monitor's entries by getLogEntries, and disposal
 * drops the outline and executor references.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.basic.tooltips.ITableTooltipProvider;
import com.sap.ui.controls.swt.basic.tooltips.TooltipDescriptor;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;

public class HierarchiesComposite extends Composite {
  private Outline outline;
  private QueryExecutor queryExecutor;
  private QueryObjectFormatter formatter;
  /**
   * Defaults to 1000; the accessors here only store and return it.
   */
  private int maxRows = 1000;
  /**
   * Its log entries come ahead of this composite's own entries in both branches of getLogEntries.
   */
  private DefaultProgressMonitor progressMonitor = new DefaultProgressMonitor();

  private HierarchyTreeComposite hierarchyTreeComposite = null;
  private OutlineComposite outlineComposite;
  private NestedEditorPanel panelQueryObjectProperties;
  private Table tableProperties;

  private NestedEditorPanel panelOutput;
  private List<LogEntry> logEntries = new ArrayList<LogEntry>();
  /**
   * Null until setDataProvider runs; updateHierarchyTreeView depends on it.
   */
  private HierarachiesDataProvider hierarachiesDataProvider;

  public HierarchiesComposite(Composite parent, int style) {
    super(parent, style);
    // After disposal getOutline and getQueryExecutor return null.
    this.addDisposeListener(new DisposeListener() {

      @Override
      public void widgetDisposed(DisposeEvent e) {
        HierarchiesComposite.this.queryExecutor = null;
        HierarchiesComposite.this.outline = null;
      }
    });
    // Building the controls here means panelOutput, tableProperties and outlineComposite exist
    // before setDataProvider or any selection event uses them.
    this.initializeControls(this);
  }

  /**
   * @param outline
   * @param queryExecutor
   * @param connection
   * @param path
   */
  protected void setDataProvider(Outline outline, QueryExecutor queryExecutor, Connection connection, String path) {
    // All three arguments are required, otherwise IllegalArgumentException is thrown; path is
    // passed through without a check.
    if (outline != null && queryExecutor != null && connection != null) {
      this.queryExecutor = queryExecutor;
      this.outline = outline;
      // Each call replaces the previous provider, so later tree previews use the new connection.
      this.hierarachiesDataProvider = new HierarachiesDataProvider(connection, path);
      try {
        // If loading the outline fails, the error goes to this composite's own logEntries,
        // which getLogEntries returns together with the progress monitor's entries.
        this.outlineComposite.setOutline(this.hierarachiesDataProvider.getOutline());
      } catch (DataProviderException e) {
        logEntries.add(new LogEntry(e.getLocalizedMessage()));
      }
      // Titles and the attribute table are reset so nothing from an earlier selection stays shown.
      this.panelOutput.setText(Messages.DATA_EXPLORER_HIERARCHIES_HIERARCHY_TREE_PANEL_TITLE);
      this.panelQueryObjectProperties.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES);
      this.tableProperties.removeAll();
    } else {
      throw new IllegalArgumentException();
    }
  }

  private void initializeControls(final Composite parent) {
    parent.setLayout(new FillLayout());

    CollapsibleComposite leftCollapsibleComposite = new CollapsibleComposite(parent, SWT.LEFT);
    // Collapsible width is 200, with animation turned off.
    leftCollapsibleComposite.setCollapsibleWidth(200);
    leftCollapsibleComposite.setAnimationEnabled(false);
    this.panelOutput = new NestedEditorPanel(leftCollapsibleComposite, SWT.NONE);
    this.panelOutput.setText(Messages.DATA_EXPLORER_HIERARCHIES_HIERARCHY_TREE_PANEL_TITLE);
    this.panelOutput.setLeftImage(DataExplorerIcons.Small.getBarChart(true));
    this.panelOutput.setFont(Fonts.getDefaultBoldFont());
    this.panelOutput.setLayout(new FormLayout());
    this.panelOutput.setBordersWidth(0, 0, 0, 0);
    this.panelOutput.setBackground(Colors.White);
    this.panelOutput.setBackgroundMode(SWT.INHERIT_FORCE);
    // The preview tree is created inside panelOutput here, before the splitter.
    this.initializePanelRight(this.panelOutput);

    SplitterForm verticalSplitterForm = new SplitterForm(leftCollapsibleComposite, SWT.VERTICAL);
    NestedEditorPanel panelOutline = new NestedEditorPanel(verticalSplitterForm, SWT.NONE);
    panelOutline.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_AVAILABLE_OBJECTS);
    panelOutline.setLeftImage(DataExplorerIcons.Small.getColumn(true));
    panelOutline.setBordersWidth(0, 0, 0, 0);
    panelOutline.setFont(Fonts.getDefaultBoldFont());
    initializePanelOutline(panelOutline);

    this.panelQueryObjectProperties = new NestedEditorPanel(verticalSplitterForm, SWT.NONE);
    this.panelQueryObjectProperties.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES);
    this.panelQueryObjectProperties.setLeftImage(DataExplorerIcons.Small.getColumnStatistics(true));
    this.panelQueryObjectProperties.setBordersWidth(0, 0, 0, 0);
    this.panelQueryObjectProperties.setFont(Fonts.getDefaultBoldFont());
    this.initializePanelQueryObjectProperties(this.panelQueryObjectProperties);

    // Weights are relative, so 70 and 40 give the outline about 64 percent of the height (70 of
    // 110) and the attribute table about 36 percent.
    verticalSplitterForm.setWeights(new int[] { 70, 40 });

  }

  private void initializePanelOutline(Composite parent) {
    this.outlineComposite = new OutlineComposite(parent, SWT.NONE, SWT.H_SCROLL | SWT.V_SCROLL);
    // These calls all configure outlineComposite and must follow its creation on the line above.
    this.createOwnContextMenuProvider();
    this.createToolTip();
    this.setLabelProvider();
    this.addFilter();
    this.addSelectionChangedListener();

  }

  private void setLabelProvider() {
    outlineComposite.getTreeViewerComposite().setLabelProvider(new HierarchiesLabelProvider());

  }

  private void createToolTip() {
    this.outlineComposite.setTooptipProvider(new ITableTooltipProvider() {

      @Override
      public TooltipDescriptor getTooltipDescriptor(Object element, int columnIndex) {
        // Outline wrappers are unwrapped to their query object; any element that is not a query
        // object gets no tooltip, because null is returned.
        if (element instanceof OutlineObject) {
          element = ((OutlineObject) element).getQueryObject();
        }
        if (element instanceof QueryObject) {
          QueryObject queryObject = (QueryObject) element;
          HierarachiesDataProvider.HIERARCHY_TYPE hierarchyType =
              UtilitiesHelper.getHierarchyTypeOfSelectedOutlineObject(queryObject);
          TooltipDescriptor descriptor = new TooltipDescriptor();
          descriptor.setHeaderText(queryObject.getCaption());

          Image headerImage = DataExplorerIcons.Small.getHierarchy(true);
          // Parent-child and level hierarchies get their own icons; every other type keeps the
          // generic hierarchy icon set above.
          switch (hierarchyType) {
            case PARENT_CHILD:
              headerImage = DataExplorerIcons.Small.getParentChildHierarchy(true);
              break;
            case LEVEL:
              headerImage = DataExplorerIcons.Small.getLevel(true);
              break;
            default:
              break;
          }

          descriptor.setHeaderImage(headerImage);
          descriptor.setHeaderFont(Fonts.getDefaultBoldFont());

          StringBuilder sb = new StringBuilder();

          sb.append("HierarchyName : ");
          sb.append(queryObject.getName());
          descriptor.setContentText(sb.toString());

          return descriptor;
        }
        return null;
      }
    });
  }

  private void createOwnContextMenuProvider() {
    outlineComposite.setContextMenuProvider(null);
  }

  private void addSelectionChangedListener() {
    outlineComposite.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {

      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        // A selected query object fills both the attribute table and the preview; no selection
        // resets them to their default titles and empty content.
        QueryObject queryObject = HierarchiesComposite.this.outlineComposite.getSelectedQueryObject();
        if (queryObject != null) {
          updatePanelPropertiesAndRight(queryObject);
        } else {
          resetPanalPropertiesAndRight();
        }
      }

      private void resetPanalPropertiesAndRight() {
        HierarchiesComposite.this.tableProperties.removeAll();
        // A null input clears the preview tree.
        HierarchiesComposite.this.hierarchyTreeComposite.setInput(null);

        HierarchiesComposite.this.panelOutput.setText(Messages.DATA_EXPLORER_HIERARCHIES_HIERARCHY_TREE_PANEL_TITLE);
        HierarchiesComposite.this.panelQueryObjectProperties
            .setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_HIERARCHY_ATTRIBUTES);

      }
    });
  }

  private void updatePanelPropertiesAndRight(QueryObject queryObject) {
    updatePanelProperties(queryObject);
    updatePanelRight(queryObject);
  }

  private void updatePanelProperties(QueryObject queryObject) {
    // The table is emptied first so rows from the previous selection do not pile up. After the
    // name row only HIERARCHY_TYPE and HIERARCHY_VIEW are shown; other properties are skipped, and
    // the columns are repacked at the end.
    this.tableProperties.removeAll();
    this.panelQueryObjectProperties.setText(NLS.bind(
        Messages.DATA_EXPLORER_HIERARCHIES_PANEL_TITLE_ATTRIBUTES_FOR_SPECIFIED_HIERARCHY, queryObject.getCaption()));

    createTableItem(DataExplorerIcons.Small.getAttribute(true), "Hierarchy Name",
        queryObject.getName());

    List<Property> properties = queryObject.getProperties();
    for (Property property : properties) {
      String name = property.getName();

      if (name.equals("HIERARCHY_TYPE")) {
        createTableItem(DataExplorerIcons.Small.getAttribute(true), "hierarchy Type", property.getValue());
      }

      if (name.equals("HIERARCHY_VIEW")) {
        createTableItem(DataExplorerIcons.Small.getAttribute(true), "Hierarachy View", property.getValue());
      }
    }
    this.packPropertiesColumns();

  }

  private void updatePanelRight(QueryObject queryObject) {
    this.panelOutput.setText(Messages.DATA_EXPLORER_HIERARCHIES_PANEL_PREVIEW);
    updateHierarchyTreeView(queryObject);
  }

  private void updateHierarchyTreeView(QueryObject queryObject) {
    // The provider is asked for fresh input on every selection, so it must already have been set
    // by setDataProvider.
    this.hierarchyTreeComposite.setInput(this.hierarachiesDataProvider.getInput(queryObject));
  }

  private TableItem createTableItem(Image image, String name, String value) {
    TableItem item = new TableItem(this.tableProperties, SWT.NONE);
    // A null name or value shows as an empty cell; column 0 carries the bold name and the icon,
    // column 1 the value.
    item.setText(0, name != null ? name : ""); //$NON-NLS-1$
    item.setFont(0, Fonts.getDefaultBoldFont());
    item.setImage(0, image);
    item.setText(1, value != null ? value : ""); //$NON-NLS-1$
    return item;
  }

  private void addFilter() {
    outlineComposite.getTreeViewer().addFilter(new ViewerFilter() {

      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Query objects that cannot serve as a dimension are hidden; any element that is not a
        // query object is always shown.
        if (element instanceof QueryObject) {
          QueryObject queryObject = (QueryObject) element;
          return queryObject.canBeUsedAsDimension();
        }
        return true;
      }
    });
  }

  private void initializePanelQueryObjectProperties(Composite parent) {
    this.tableProperties = new Table(parent, SWT.FULL_SELECTION);
    this.tableProperties.setLinesVisible(true);

    TableColumn column = null;
    column = new TableColumn(this.tableProperties, SWT.NONE);
    column.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_ATTRIBUTE_NAME);

    column = new TableColumn(this.tableProperties, SWT.NONE);
    column.setText(Messages.DATA_EXPLORER_HIERARCHIES_LBL_ATTRIBUTE_VALUE);

    // Resizing the panel repacks both columns to fit their content.
    panelQueryObjectProperties.addControlListener(new ControlAdapter() {

      public void controlResized(ControlEvent e) {
        HierarchiesComposite.this.packPropertiesColumns();
      }
    });
  }

  private void initializePanelRight(Composite parent) {
    this.hierarchyTreeComposite = new HierarchyTreeComposite(parent, SWT.NONE);

    Tree hierarchyTree = this.hierarchyTreeComposite.getTreeViewer().getTree();
    // The first two tree columns get fixed widths of 250 and 760.
    hierarchyTree.getColumn(0).setWidth(250);
    hierarchyTree.getColumn(1).setWidth(760);
    // The same FormData, inset 5 pixels on each side, is set on both the tree composite and its
    // inner viewer composite.
    FormData formData = new FormData();
    formData.left = new FormAttachment(0, 5);
    formData.right = new FormAttachment(100, -5);
    formData.top = new FormAttachment(0, 5);
    formData.bottom = new FormAttachment(100, -5);
    this.hierarchyTreeComposite.setLayoutData(formData);
    this.hierarchyTreeComposite.getTreeViewerComposite().setLayoutData(
        formData);
    this.hierarchyTreeComposite.setVisible(true);

  }

  private void packPropertiesColumns() {
    // Packing runs after each table rebuild and each resize so the columns fit the current text.
    this.tableProperties.getColumn(0).pack();
    this.tableProperties.getColumn(1).pack();
  }

  public Outline getOutline() {
    return this.outline;
  }

  public QueryExecutor getQueryExecutor() {
    return this.queryExecutor;
  }

  public int getMaxRows() {
    return this.maxRows;
  }

  public List<LogEntry> getLogEntries() {
    // With no entries of its own, the monitor's list is returned as it is. Otherwise a new list is
    // built; for example, two monitor entries and one load error give three entries with the load
    // error last.
    if (this.logEntries.isEmpty()) {
      return this.progressMonitor.getLogEntries();
    }
    List<LogEntry> entries = new ArrayList<LogEntry>(this.progressMonitor.getLogEntries());
    entries.addAll(this.logEntries);
    return entries;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  public QueryObjectFormatter getFormatter() {
    return this.formatter;
  }

  public void setFormatter(QueryObjectFormatter formatter) {
    this.formatter = formatter;
  }

}
