/*
 * Renders a DataTable into a Grid as a matrix of CellInfo objects, with one bold header row above
 * the data rows. setDataTable triggers updateCells, which builds the matrix through getCellInfos,
 * hands it to the grid and sizes rows and columns. The mode, formatter and length limit are only
 * read during that build, so changing them has no effect until the table is set again. In
 * HIERARCHICAL mode, repeated leading values in a row are left blank so that groups read as an
 * outline. Double-clicking a shown Member cell opens its properties.
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.dialogs.PropertiesDialog;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.cubeview.CellInfo;
import com.sap.ui.controls.swt.composites.cubeview.Grid;
import com.sap.ui.controls.swt.composites.cubeview.IGridListener;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class DataTableGridComposite extends Composite {
    /**
     * FLAT shows every cell's text. HIERARCHICAL blanks repeated values, as described in
     * getCellInfos.
     */
    public static enum HierarchicalDisplayMode {
        FLAT, HIERARCHICAL
    }

    private DataTable dataTable = null;

    private DataTableFormatter formatter = null;
    private HierarchicalDisplayMode hierarchicalDisplayMode = HierarchicalDisplayMode.HIERARCHICAL;

    private Grid grid = null;

    /**
     * Indent per member level. A member at level index 2 gets an HIndent of 30.
     */
    private static final int LEVEL_WIDTH = 15; 
    
    /**
     * Maximum text length for non-member cells, applied by truncateItIfBeyondLimit.
     */
    private int maxNumberOfDisplay = 1000;

    public DataTableGridComposite(Composite parent, int style) {
        super(parent, style);

        setLayout(new FormLayout());

        grid = new Grid(this, 0);
        grid.setBackground(parent.getBackground());
        grid.setHorizontalGridLinesVisible(false);
        grid.setVerticalGridLinesVisible(false);
        grid.addGridListener(new IGridListener() {
            @Override
            public void selectionChanged(int rowIndex, int columnIndex) {
            }

            @Override
            public void cellDoubleClicked(int rowIndex, int columnIndex) {

                // Cell (0,0) is the first header cell, and double-clicking it re-packs the whole
                // grid. Indices of -1 mean the click was not on a cell.
                if (rowIndex == 0 && columnIndex == 0) {
                    // pack all columns
                    grid.packAllColumns();
                    grid.packAllRows();
                }
                else if ((columnIndex != -1) && (rowIndex != -1)) {
                    CellInfo cellInfo = grid.getCellInfo(rowIndex, columnIndex);
                    // Only cells whose caption was actually shown carry a Member as data. Blanked
                    // repeated member cells do nothing on double-click.
                    if (cellInfo != null && cellInfo.getData() instanceof Member) {
                        Member member = (Member) cellInfo.getData();
                        PropertiesDialog dlg = new PropertiesDialog(getShell(), member.getProperties());
                        dlg.open();
                    }
                }
            }

            @Override
            public void cellClicked(int rowIndex, int columnIndex) {
            }
        });

        final FormData data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.bottom = new FormAttachment(100, 0);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        grid.setLayoutData(data);

        // Drops the table reference when the composite is disposed.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                dataTable = null;
            }
        });
    }

    /**
     * Row 0 holds the headers, so data row r lands in matrix row r + 1. The matrix is rowCount + 1
     * by columnsCount.
     */
    protected CellInfo[][] getCellInfos(DataTable dataTable) {
    CellInfo[][] cellInfos = new CellInfo[dataTable.getRowCount() + 1][dataTable.getColumnsCount()];

        // Header
    for (int colIndex = 0; colIndex < dataTable.getColumnsCount(); colIndex++) {
        DataColumn dataColumn = dataTable.getColumn(colIndex);

            CellInfo cellInfo = new CellInfo();
            cellInfo.setTopBorderWidth(1);
            cellInfo.setLeftBorderWidth(1);

            cellInfo.setBackgroundColor(Colors.ListSelection.getRGB());
            cellInfo.setForegroundColor(Colors.ListSelectionText.getRGB());
            cellInfo.setFont(Fonts.getDefaultBoldFont());
            cellInfo.setSelectable(false);

            String columnName = DataExplorerHelper.cropOffSvgFunction(dataColumn.getName());
            cellInfo.setText(columnName);

            cellInfos[0][colIndex] = cellInfo;
        }

    // lastHeaders holds, per column, the last text actually shown. It starts as null, so each
    // column's first value always shows.
    String[] lastHeaders = new String[dataTable.getColumnsCount()];
    boolean previousColumnDifferent = (hierarchicalDisplayMode != HierarchicalDisplayMode.HIERARCHICAL);

        // Cells
    for (int rowIndex = 0; rowIndex < dataTable.getRowCount(); rowIndex++) {

        // The flag resets on every row. In FLAT mode it is true, so every cell shows text. In
        // HIERARCHICAL mode it turns true once any column in the row shows a new value, and from
        // then on all later columns in that row show text. Example: rows (A, X, 1) and (A, Y, 2)
        // show A only in the first row, but Y and 2 in the second.
        previousColumnDifferent = (hierarchicalDisplayMode != HierarchicalDisplayMode.HIERARCHICAL);

        for (int colIndex = 0; colIndex < dataTable.getColumnsCount(); colIndex++) {
            DataColumn dataColumn = dataTable.getColumn(colIndex);
                DataRow row = dataTable.getRow(rowIndex);

                CellInfo cellInfo = new CellInfo();
                cellInfo.setLeftBorderWidth(1);
                cellInfo.setVAlignement(VerticalAlignment.TOP);

                // Right and bottom borders close the last column and the last row.
                if (colIndex == dataTable.getColumnsCount() - 1) {
                    cellInfo.setRightBorderWidth(1);
                }

                if (rowIndex == dataTable.getRowCount() - 1) {
                    cellInfo.setBottomBorderWidth(1);
                }

                if (dataColumn.getDataType() == Member.class) {
                    Member member = (Member) row.getValue(colIndex);

                    cellInfo.setBackgroundColor(ColorScheme.getCurrent().primaryArea1);
                    cellInfo.setFont(Fonts.getDefaultBoldFont());

                    // A null member leaves the cell blank and changes neither lastHeaders nor the
                    // flag.
                    if (member != null) {
                        String text = member.getCaption();
                        if (!text.equals(lastHeaders[colIndex]) || previousColumnDifferent) {
                            cellInfo.setText(text);
                            cellInfo.setData(member);
                            cellInfo.setTopBorderWidth(1);
                            cellInfo.setLeftBorderWidth(1);
                            // The indent grows with the member's level index, so deeper members
                            // are shifted right.
                            cellInfo.setHIndent(LEVEL_WIDTH * member.getLevelIndex());

                            lastHeaders[colIndex] = text;
                            previousColumnDifferent = true;
                        }
                    }
                }
                else {
                    Object data = row.getValue(colIndex);
                String text = formatValue(dataColumn, data);
                // Only non-member text is truncated. Member captions keep their full length.
                text = truncateItIfBeyondLimit(text);
                if (DataTableHelper.isNumericColumn(dataColumn)) {
                            cellInfo.setHAlignment(HorizontalAlignment.LEFT);
                        }

                        if (data != null) {
                            cellInfo.setBackgroundColor(Colors.White.getRGB());
                            if (!text.equals(lastHeaders[colIndex]) || previousColumnDifferent) {
                            cellInfo.setText(text);
                                lastHeaders[colIndex] = text;
                                cellInfo.setTopBorderWidth(1);
                                previousColumnDifferent = true;
                            }
                        }
                    else {
                            cellInfo.setBackgroundColor(new RGB(236, 236, 236));
                            cellInfo.setTopBorderWidth(1);
                        }
                }

                cellInfos[rowIndex + 1][colIndex] = cellInfo;
            }
        }

        return cellInfos;
    }

    /**
     * The result is limit - 1 characters long. With the default 1000, a 1200-character text keeps
     * its first 996 characters plus "...", 999 in all.
     */
    private String truncateItIfBeyondLimit(String text) {
        int limit = getMaxNumberofDisplay();
        if(text.length() > limit)
        {
            text = text.substring(0, limit-1);
            int length = text.length();
            int beginIndex = length-3;
            // replace the trailing three characters with an ellipsis
            text = text.substring(0, beginIndex) + "...";
        }
        return text;
    }

    protected String formatValue(DataColumn dataColumn, Object value) {
        // A missing formatter falls back to the shared DefaultDataTableFormatter instance.
        DataTableFormatter currentFormatter = formatter != null ? formatter : DefaultDataTableFormatter.getInstance();

        return currentFormatter.format(dataColumn, value);
    }

 
    /**
     * Returns the first column index whose values differ according to
     * DataTableHelper.equalsValues, or -1 when the two rows match in every column.
     */
    protected int getFirstDifferentColumnIndex(DataTable dataTable, DataRow row1, DataRow row2) {
        for (int i = 0; i < dataTable.getColumnsCount(); i++) {
            if (!DataTableHelper.equalsValues(row1.getValue(i), row2.getValue(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The grid is packed first and the header row is then set to a height of 24, so packing cannot
     * override that height.
     */
    protected void updateCells() {
        CellInfo[][] cellInfos = getCellInfos(dataTable);
        grid.setCellInfos(cellInfos);

        grid.packAllColumns();
        grid.packAllRows();

        grid.setRowHeight(0, 24);
    }

    //
    // Getter / Setter
    //

    public DataTable getDataTable() {
        return dataTable;
    }

    /**
     * A null table clears the grid's cells. layout runs in both cases.
     */
    public void setDataTable(DataTable dataTable) {
        this.dataTable = dataTable;

        if (grid != null) {
            if (dataTable != null) {
                updateCells();
            }
            else {
                grid.setCellInfos(null);
            }
        }
        layout();
    }

    public HierarchicalDisplayMode getHierarchicalDisplayMode() {
        return hierarchicalDisplayMode;
    }
    
    public int getMaxNumberofDisplay() {
        return maxNumberOfDisplay;
    }
    
    public void  setMaxNumberofDisplay(int  limit) {
        maxNumberOfDisplay  =  limit;
    }

    public void setHierarchicalDisplayMode(HierarchicalDisplayMode hierarchicalDisplayMode) {
        this.hierarchicalDisplayMode = hierarchicalDisplayMode;
    }

    public DataTableFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(DataTableFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The setting applies to both columns and rows of the grid.
     */
    public void setResizeAllowed(boolean resizeAllowed) {
        if (grid != null) {
            grid.setResizeAllowedForColumns(resizeAllowed);
            grid.setResizeAllowedForRows(resizeAllowed);
        }
    }
}
