/*
 * Holds a table's columns and rows in order and hands out row ids. Column and row objects call the
 * package-private addColumn, getNextId and addRow from their constructors, so creating them is
 * what adds them. Cell values live in the columns, keyed by row id, while the row list only fixes
 * the display order.
 */
package com.sap.dataexplorer.core.datatable.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * DataTable implementation.
 * 
 */
public class DataTableImpl implements DataTable
{
    private String name = "";
    private String identifier = "";
    /**
     * Live lists: getColumns and getRows return them directly, so outside changes affect the
     * table.
     */
    private final List<AbstractDataColumn> dataColumns = new ArrayList<AbstractDataColumn>();
    private final List<DataRowImpl> dataRows = new ArrayList<DataRowImpl>();

    /**
     * Next row id; ids match column storage slots, so list-based columns append when a new id
     * equals their current size.
     */
    private int nextId = 0;

    private boolean canBeSortedAndFiltered = true;

    public DataTableImpl()
    {
    }

    public DataTableImpl(String name)
    {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * {@inheritDoc}
     */
    public List<? extends AbstractDataColumn> getColumns()
    {
        return dataColumns;
    }

    /**
     * {@inheritDoc}
     */
    public AbstractDataColumn getColumn(int index)
    {
        return dataColumns.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnsCount()
    {
        return dataColumns.size();
    }

    public Class<?> getColumnType(int index)
    {
        return dataColumns.get(index).getDataType();
    }

    public List<DataRowImpl> getRows()
    {
        return dataRows;
    }

    public DataRowImpl getRow(int index)
    {
        return dataRows.get(index);
    }

    public int getRowCount()
    {
        return dataRows.size();
    }

    /**
     * -1 appends; any other index goes to List.add and throws when out of range.
     */
    void addColumn(int index, AbstractDataColumn dataColumn)
    {
        if (index != -1)
        {
            dataColumns.add(index, dataColumn);
        }
        else
        {
            dataColumns.add(dataColumn);
        }
    }

    void removeColumn(AbstractDataColumn dataColumn)
    {
        dataColumns.remove(dataColumn);
    }

    public void removeAllColumns()
    {
        dataColumns.clear();
    }

    int getNextId()
    {
        return nextId++;
    }

    /**
     * Does not insert the given row; it creates a new row of this table and copies the values by
     * column index, so the source row must have at least this table's column count.
     */
    public void addRow(DataRowImpl dataRow)
    {
        DataRowImpl newRow = new DataRowImpl(this);

        for (int iC = 0; iC < getColumnsCount(); iC++)
        {
            newRow.setValue(iC, dataRow.getValue(iC));
        }
    }

    void addRow(int index, DataRowImpl dataRow)
    {
        // Out-of-range positions, including -1 from the single-argument row constructor, append
        // instead of failing.
        if ((index < 0) || (dataRows.size() <= index))
        {
            dataRows.add(dataRow);
        }
        else
        {
            dataRows.add(index, dataRow);
        }
    }

    void removeRow(DataRow dataRow)
    {
        dataRows.remove(dataRow);
    }

    /**
     * Removes by position from the row list only; the columns keep the values stored under that
     * row's id.
     */
    public void removeRow(int index)
    {
        dataRows.remove(index);
    }

    /**
     * Clears the column values and the row list, and restarts the ids at 0.
     */
    public void removeAllRows()
    {
        for (AbstractDataColumn col : dataColumns)
        {
            col.removeAllRows();
        }
        dataRows.clear();
        // Resetting to 0 keeps new ids in step with the emptied column lists; otherwise a list
        // column would pad with nulls and a domained column would drop values whose id is past its
        // size.
        nextId = 0;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Tab-separated header names and dash lines of equal length, followed by one tab-separated
     * line per row in list order.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbHeader = new StringBuilder();
        StringBuilder sbHeaderLine = new StringBuilder();

        // create header
        for (DataColumn column : getColumns())
        {
            sbHeader.append(column.getName());
            sbHeader.append("\t");
            for (int i = 0; i < column.getName().length(); i++)
            {
                sbHeaderLine.append("-");
            }
            sbHeaderLine.append("\t");
        }

        // add header
        sb.append(sbHeader);
        sb.append("\n");
        sb.append(sbHeaderLine);
        sb.append("\n");

        // and now the content: each row on a separate line, column values
        // separated by a tab
        for (DataRow row : getRows())
        {
            for (int columnIndex = 0; columnIndex < getColumnsCount(); columnIndex++)
            {
                Object value = row.getValue(columnIndex);
                sb.append(value);
                sb.append("\t");
            }

            sb.append("\n");
        }
        return sb.toString();
    }

    public void setCanBeSortedAndFiltered(boolean value)
    {
        this.canBeSortedAndFiltered = value;
    }

    public boolean getCanBeSortedAndFiltered()
    {
        return this.canBeSortedAndFiltered;
    }
}
