/*
 * Lists each distinct value of one query object with the number of rows that carry it, and turns
 * the user's row selection into a filter. refreshValues builds a grouping query made of the column
 * plus a COUNT measure aliased COUNT_AGG. It sorts by the current sort order, restricts the query
 * by the external filter, runs it through the query executor and loads the rows into a two-column
 * table. Selecting rows or toggling the include/exclude button notifies the filter-changed
 * listeners, which then read getComparisonFilterNode or getFacetDefinition. A query executor must
 * be set before refreshValues runs, because it is dereferenced there.
 */
package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.buttons.ImageButton;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;
import com.sap.ui.controls.swt.jface.ListContentProvider;
import com.sap.ui.controls.swt.jface.TableLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FacetResultObject
    extends ResultObject {

    /**
     * Runs the facet query in refreshValues and stays null until setQueryExecutor is called.
     */
    private QueryExecutor queryExecutor = null;

    /**
     * The column whose values are listed; its name serves as the grouping dimension, the counted
     * measure, the value sort key and the filter field.
     */
    private QueryObject queryObject = null;

    /**
     * Passed to executeQuery as the row limit; when the result comes back partial, the label shows
     * the partial-result message instead.
     */
    private int maxRows = 200;

    /**
     * Set as-is on each facet query, null included, so the listed counts follow whatever filter
     * the caller supplies.
     */
    private FilterNode externalFilter = null;

    /**
     * Optional; while null, cell values are formatted with DataTableHelper.formatValue.
     */
    private QueryObjectFormatter formatter = null;

    /**
     * Starts at COUNT, so values first appear ordered by how often they occur, largest first.
     */
    private FacetSortOrder sortOrder = FacetSortOrder.COUNT;

    /**
     * Switches the built filter from EQUAL/IN_LIST to NOT_EQUAL/NOT_IN_LIST.
     */
    private boolean excludeSelectedValues = false;

    private TableViewer tableViewer = null;

    private Table table = null;

    private Label labelValues = null;

    private ImageButton buttonFilterType = null;

    /**
     * Notified on every selection change and every include/exclude toggle;
     * addFilterChangedListener keeps duplicates out.
     */
    private List<SelectionListener> filterChangedListeners = new ArrayList<SelectionListener>();

    /**
     * ASCENDING and DESCENDING order by the value itself, while COUNT orders by the COUNT_AGG
     * column, descending.
     */
    public enum FacetSortOrder {
        ASCENDING,
        DESCENDING,
        COUNT;
    }

    public FacetResultObject(Composite parent, int style, QueryObject queryObject) {
        super(parent, style);

        // Checked first because the very next step reads the data type from queryObject.
        if (queryObject == null) {
            throw new IllegalArgumentException();
        }

        this.queryObject = queryObject;

        setLeftImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
        setMenuImage(DataExplorerIcons.Small.getDeleteRow(true));
        setHotMenuImage(DataExplorerIcons.Small.getDeleteRowOver(true));
        // Uses the initial COUNT order, so the count-sort icon shows until the first click.
        setRightImage(this.getFacetSortOrderImage(this.sortOrder));
        setFont(Fonts.getDefaultBoldFont());

        initializeControls(this);

        // Runs after initializeControls and stores the object as the widget data and its caption
        // as the header text.
        setQueryObject(queryObject);
    }

    protected void initializeControls(Composite parent) {
        // Multi-selection lets several values be chosen, which getComparisonFilterNode turns into
        // an IN_LIST or NOT_IN_LIST filter.
        this.tableViewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
        this.table = tableViewer.getTable();

        this.tableViewer.setContentProvider(new ListContentProvider());

        this.tableViewer.setLabelProvider(new FacetResultObjectLabelProvider());

        // Compares rows by their first value, so a raw value passed to setValues matches the row
        // holding it: the string "A" equals a row whose column 0 is "A", and two nulls compare
        // equal.
        this.tableViewer.setComparer(new IElementComparer() {
            public int hashCode(Object element) {
                return element.hashCode();
            }

            public boolean equals(Object a, Object b) {
                if (a instanceof DataRow) {
                    a = ((DataRow) a).getValue(0);
                }
                if (b instanceof DataRow) {
                    b = ((DataRow) b).getValue(0);
                }
                if (a != null) {
                    return a.equals(b);
                }
                if (b == null) {
                    return true;
                }
                return false;
            }
        });

        // Column 0 holds the value and column 1 the count; packColumns sets their widths.
        new TableColumn(table, SWT.NONE);
        new TableColumn(table, SWT.NONE);

        // Draws the count column as a rounded badge.
        table.addListener(SWT.PaintItem, new Listener() {
            public void handleEvent(Event event) {
                // Only the count column is custom-painted, as a dark rounded badge inset by 2 px
                // on each side with 10 px corner arcs and white centred text. The text rectangle
                // is shifted down by 1 px.
                if (event.index == 1) {
                    GC gc = event.gc;
                    DataRow dataRow = (DataRow) event.item.getData();
                    Rectangle rect = new Rectangle(
                        event.x,
                        event.y + 1,
                        event.width,
                        event.height);
                    gc.setBackground(Colors.DarkGray);
                    gc.setForeground(Colors.White);
                    gc.setAntialias(SWT.ON);
                    gc.fillRoundRectangle(
                        event.x + 2,
                        event.y + 2,
                        event.width - 4,
                        event.height - 4,
                        10,
                        10);
                    String text = DataTableHelper.formatValue(dataRow.getValue(1));
                    GraphicsHelper.drawText(gc, text, rect, HorizontalAlignment.CENTER, VerticalAlignment.CENTER, false);
                    // Turns anti-aliasing back off so later drawing on this GC is not affected.
                    gc.setAntialias(SWT.OFF);
                }
            }
        });

        table.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                FacetResultObject.this.fireFilterChangedListeners();
            }
        });

        // Repacking on resize keeps the value column filling whatever width the count column
        // leaves.
        this.addListener(SWT.Resize, new Listener() {
            public void handleEvent(Event event) {
                FacetResultObject.this.packColumns();
            }
        });

        this.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {
            @Override
            public void rightImageClicked(ResultObject source, int x, int y) {
                // Each click on the right image cycles ASCENDING to DESCENDING to COUNT and back
                // to ASCENDING.
                if (FacetSortOrder.ASCENDING.equals(FacetResultObject.this.sortOrder)) {
                    FacetResultObject.this.sortOrder = FacetSortOrder.DESCENDING;
                } else if (FacetSortOrder.DESCENDING.equals(FacetResultObject.this.sortOrder)) {
                    FacetResultObject.this.sortOrder = FacetSortOrder.COUNT;
                } else if (FacetSortOrder.COUNT.equals(FacetResultObject.this.sortOrder)) {
                    FacetResultObject.this.sortOrder = FacetSortOrder.ASCENDING;
                }
                FacetResultObject.this.setRightImage(FacetResultObject.this.getFacetSortOrderImage(FacetResultObject.this.sortOrder));
                // The sorting is done by the query, not by the viewer, so the values have to be
                // fetched again.
                FacetResultObject.this.refreshValues();
            }
        });

        this.buttonFilterType = new ImageButton(parent, SWT.NONE);
        this.buttonFilterType.setFlatButton(true);
        this.buttonFilterType.setBackground(scheme.primaryArea0Color);
        // Sets the initial equal icon and tooltip; it has to come after buttonFilterType is
        // assigned, since setExcludeSelectedValues uses the button.
        this.setExcludeSelectedValues(false);
        this.buttonFilterType.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The setter only updates state and icon, so the listeners are fired here
                // explicitly.
                FacetResultObject.this.setExcludeSelectedValues(!FacetResultObject.this.excludeSelectedValues);
                FacetResultObject.this.fireFilterChangedListeners();
            }
        });

        this.labelValues = new Label(parent, SWT.RIGHT);
        // Placeholder text until refreshValues writes the value count.
        this.labelValues.setText(" ");
        this.labelValues.setFont(Fonts.getDefaultBoldFont());
        this.labelValues.setBackground(scheme.primaryArea0Color);

        FormLayout formLayout = new FormLayout();
        parent.setLayout(formLayout);

        // The table spans the full width and ends at the top of the values label. The label and
        // the button are both pinned to the bottom, so the button sits over the left end of the
        // right-aligned label.
        FormData formData = new FormData();
        formData.left = new FormAttachment(0, +1);
        formData.right = new FormAttachment(100, -1);
        formData.top = new FormAttachment(0, -1);
        formData.bottom = new FormAttachment(labelValues, 0);
        table.setLayoutData(formData);

        formData = new FormData();
        formData.left = new FormAttachment(0, +1);
        formData.bottom = new FormAttachment(100, 0);
        buttonFilterType.setLayoutData(formData);

        formData = new FormData();
        formData.left = new FormAttachment(0, +1);
        formData.right = new FormAttachment(100, -1);
        formData.bottom = new FormAttachment(100, 0);
        labelValues.setLayoutData(formData);
    }

    /**
     * Sizes the count column to its content and gives the value column the rest of the client area
     * minus 1 px; with a client width of 200 and a packed count column of 40, the value column
     * gets 159.
     */
    private void packColumns() {
        this.table.getColumn(1).pack();
        this.table.getColumn(0).setWidth(this.table.getClientArea().width - this.table.getColumn(1).getWidth() - 1);
    }

    private void fireFilterChangedListeners() {
        // A synthetic event whose widget is this control lets listeners find the facet that
        // changed; listeners are called in the order they were added.
        Event event = new Event();
        event.widget = this;
        SelectionEvent selectionEvent = new SelectionEvent(event);
        for (SelectionListener listener : this.filterChangedListeners) {
            listener.widgetSelected(selectionEvent);
        }
    }

    private Image getFacetSortOrderImage(FacetSortOrder sortOrder) {
        switch (sortOrder) {
            case ASCENDING :
                return DataExplorerIcons.Small.getSortAscMini(true);
            case DESCENDING :
                return DataExplorerIcons.Small.getSortDescMini(true);
            case COUNT :
                return DataExplorerIcons.Small.getSortCountMini(true);
        }
        return null;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        Point size = super.computeSize(wHint, hHint, changed);
        size.x = 200;
        return size;
    }

    public QueryObject getQueryObject() {
        return this.queryObject;
    }

    /**
     * Unlike the constructor, this does no null check; queryObject must be non-null because
     * getCaption is called on it.
     */
    public void setQueryObject(QueryObject queryObject) {
        this.queryObject = queryObject;
        this.setData(queryObject);
        this.setText(queryObject.getCaption());
    }

    public QueryExecutor getQueryExecutor() {
        return this.queryExecutor;
    }

    public void setQueryExecutor(QueryExecutor queryExecutor) {
        this.queryExecutor = queryExecutor;
    }

    public ComparisonFilterNode getComparisonFilterNode() {
        // Reads the first-column value of each selected row. Several rows produce a list operator,
        // one row produces a single-value operator, and no selection produces null. Example: rows
        // "A" and "B" selected with exclude on give NOT_IN_LIST [A, B].
        List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(this.tableViewer.getSelection(), DataRow.class);

        if (selectedRows.size() > 1) {
            Object[] values = new Object[selectedRows.size()];
            for (int i = 0; i < selectedRows.size(); i++) {
                values[i] = selectedRows.get(i).getValue(0);
            }
            return QueryFactory.INSTANCE.createComparisonNode(
                this.queryObject.getName(),
                this.excludeSelectedValues ? ComparisonOperator.NOT_IN_LIST : ComparisonOperator.IN_LIST,
                values);
        } else if (selectedRows.size() == 1) {
            return QueryFactory.INSTANCE.createComparisonNode(
                this.queryObject.getName(),
                this.excludeSelectedValues ? ComparisonOperator.NOT_EQUAL : ComparisonOperator.EQUAL,
                selectedRows.get(0).getValue(0));
        }

        return null;
    }

    public FacetDefinition getFacetDefinition() {
        // Unlike getComparisonFilterNode, this always returns a definition; with no selection its
        // values array is empty but it still carries the exclude flag.
        List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(this.tableViewer.getSelection(), DataRow.class);
        Object[] values = new Object[selectedRows.size()];
        for (int i = 0; i < selectedRows.size(); i++) {
            values[i] = selectedRows.get(i).getValue(0);
        }
        return new FacetDefinition(this.queryObject.getName(), values, this.excludeSelectedValues);
    }

    public QueryObjectFormatter getFormatter() {
        return this.formatter;
    }

    public void setFormatter(QueryObjectFormatter formatter) {
        this.formatter = formatter;
    }

    public FilterNode getExternalFilter() {
        return this.externalFilter;
    }

    public void setExternalFilter(FilterNode externalFilter) {
        this.externalFilter = externalFilter;
    }

    public int getMaxRows() {
        return this.maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void refreshValues() {
        Query query = QueryFactory.INSTANCE.createQuery();
        // Grouping by the column with a COUNT of the same column gives one row per distinct value:
        // the value in column 0 and its count in column 1. The label provider and the paint
        // listener read the rows in that layout.
        query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(this.queryObject.getName()));
        query.getResultObjects().add(
            QueryFactory.INSTANCE.createMeasureResultObject(this.queryObject.getName(), AggregationFunction.COUNT, "COUNT_AGG"));
        switch (this.sortOrder) {
            case ASCENDING :
                query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject(this.queryObject.getName(), SortDirection.ASCENDING));
                break;
            case DESCENDING :
                query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject(this.queryObject.getName(), SortDirection.DESCENDING));
                break;
            case COUNT :
                // COUNT sorts on the measure alias given above, so the two strings must stay the
                // same.
                query.getSortObjects().add(QueryFactory.INSTANCE.createSortObject("COUNT_AGG", SortDirection.DESCENDING));
                break;
        }
        query.setFilterNode(this.externalFilter);

        try {
            // A fresh progress monitor is created for each run, and maxRows caps how many distinct
            // values are fetched.
            QueryResult queryResult = this.queryExecutor.executeQuery(query, new DefaultProgressMonitor(), this.maxRows);
            this.tableViewer.setInput(queryResult.getDataTable().getRows());
            // The label reports the number of rows returned, which is at most maxRows, with the
            // partial-result wording when the executor cut the result short.
            if (queryResult.isPartial()) {
                this.labelValues.setText(NLS.bind(
                    Messages.FACET_RESULT_OBJECT_LBL_N_VALUES_WITH_PARTIAL_RESULT,
                    queryResult.getDataTable().getRowCount()));
            } else {
                this.labelValues.setText(NLS.bind(Messages.FACET_RESULT_OBJECT_LBL_N_VALUES, queryResult.getDataTable().getRowCount()));
            }
            this.packColumns();
        } catch (DataProviderException dpe) {
            // On a data provider failure the error is shown in a dialog and the table is emptied,
            // so values from an earlier run do not stay visible.
            Activator.openError(
                this.getShell(),
                Messages.FACET_RESULT_OBJECT_ERR_CANNOT_GET_FACET_VALUES,
                dpe.getMessage(),
                dpe.getDetails(),
                dpe);
            this.tableViewer.setInput(new ArrayList<DataRow>());
            this.packColumns();
        }
    }

    public void setValues(Object[] values) {
        // Relies on the comparer above, so the values can be plain column values rather than
        // DataRow objects; the true flag scrolls the selection into view.
        this.tableViewer.setSelection(new StructuredSelection(values), true);
    }

    public boolean isExcludeSelectedValues() {
        return this.excludeSelectedValues;
    }

    /**
     * Updates only the flag, icon and tooltip; callers that need listeners notified must fire
     * them, as the button handler does.
     */
    public void setExcludeSelectedValues(boolean excludeSelectedValues) {
        this.excludeSelectedValues = excludeSelectedValues;
        this.buttonFilterType.setImage(excludeSelectedValues
            ? DataExplorerIcons.Operators.getNotEqual(true)
            : DataExplorerIcons.Operators.getEqual(true));
        // The tooltip is the general include/exclude hint followed by the wording for the current
        // mode.
        this.buttonFilterType.setToolTipText(Messages.FACET_RESULT_OBJECT_TTIP_CHOOSE_INCLUDE_OR_EXCLUDE_SELECTED_VALUES
            + (excludeSelectedValues
                ? Messages.FACET_RESULT_OBJECT_TTIP_CURRENT_MODE_EXCLUDE
                : Messages.FACET_RESULT_OBJECT_TTIP_CURRENT_MODE_INCLUDE));
    }

    /**
     * Listeners already present, judged by equals, are not added twice.
     */
    public void addFilterChangedListener(SelectionListener listener) {
        if (!this.filterChangedListeners.contains(listener)) {
            this.filterChangedListeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeFilterChangedListener(SelectionListener listener) {
        if (this.filterChangedListeners.contains(listener)) {
            this.filterChangedListeners.remove(listener);
        }
    }

    /**
     * Shows null and empty-string cells with dedicated placeholder strings drawn in dark gray, and
     * formats every other value.
     */
    protected class FacetResultObjectLabelProvider
        extends TableLabelProvider
        implements ITableColorProvider {

        public String getColumnText(Object element, int columnIndex) {
            DataRow dataRow = (DataRow) element;

            Object value = dataRow.getValue(columnIndex);

            if (value == null) {
                return DataExplorerHelper.getNullString();
            } else if (value.getClass().equals(String.class) && ((String) value).length() == 0) {
                return DataExplorerHelper.getEmptyString();
            } else {
                if (FacetResultObject.this.formatter != null) {
                    // The formatter receives the facet's query object for both columns, including
                    // the count column.
                    return FacetResultObject.this.formatter.format(FacetResultObject.this.queryObject, value);
                } else {
                    return DataTableHelper.formatValue(value);
                }
            }
        }

        public Color getForeground(Object element, int columnIndex) {
            DataRow dataRow = (DataRow) element;

            Object value = dataRow.getValue(columnIndex);

            if (value == null || value.getClass().equals(String.class) && ((String) value).length() == 0) {
                return Colors.DarkGray;
            } else {
                return null;
            }
        }

        public Color getBackground(Object element, int columnIndex) {
            // Returning null keeps the table's default background in every cell.
            return null;
        }
    }
}
