package com.sap.dataexplorer.core.datatable.impl;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;

/**
 * DataRow implementation for the DataTableImpl.
 * 
 */
public class DataRowImpl implements DataRow
{
    private DataTableImpl dataTable;
    private int rowId;

    /**
     * Constructor
     * 
     * @param dataTable
     *            the parent table
     */
    public DataRowImpl(DataTableImpl dataTable)
    {
        this(dataTable, -1);
    }

    /**
     * Constructor as a row inserter. The row gets the next available id and is
     * inserted at the given index, or appended if the index is out of range.
     * 
     * @param dataTable
     *            the parent table
     * @param index
     *            the position in the table's row list
     */
    public DataRowImpl(DataTableImpl dataTable, int index)
    {
        this.dataTable = dataTable;

        this.rowId = dataTable.getNextId();

        dataTable.addRow(index, this);
    }

    /**
     * @return the dataTable
     */
    public DataTable getDataTable()
    {
        return dataTable;
    }

    /**
     * @return the rowId
     */
    public int getId()
    {
        return rowId;
    }

    /**
     * @param columnIndex the column index to read from
     */
    public Object getValue(int columnIndex)
    {
        // Columns are addressed by row id, not by the row's position in the table.
        return dataTable.getColumn(columnIndex).getValue(rowId);
    }

    public Object[] getValues()
    {
        Object[] values = new Object[dataTable.getColumnsCount()];

        for (int i = 0; i < values.length; i++)
        {
            values[i] = dataTable.getColumn(i).getValue(rowId);
        }

        return values;
    }

    public void setValue(int columnIndex, Object value)
    {
        dataTable.getColumn(columnIndex).setValue(rowId, value);
    }

    public String toString()
    {
        if (dataTable.getColumnsCount() > 0)
        {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < dataTable.getColumnsCount(); i++)
            {
                sb.append(String.valueOf(dataTable.getColumn(i).getValue(rowId)));
                sb.append(", ");
            }

            // Drops the trailing ", " separator after the last value.
            return sb.substring(0, sb.length() - 2);
        }

        return "";
    }

    /**
     * Rows are equal when all column values match by position, even across tables; hashCode is not
     * overridden.
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof DataRow))
        {
            return false;
        }

        DataRow row = (DataRow) obj;

        if (dataTable.getColumnsCount() != row.getDataTable().getColumnsCount())
        {
            return false;
        }

        for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++)
        {
            Object thisValue = this.getValue(columnIndex);
            Object otherValue = row.getValue(columnIndex);

            if (thisValue != null)
            {
                if (!(thisValue.equals(otherValue)))
                {
                    return false;
                }
            }
            else
            {
                // thisValue == null
                if (otherValue != null)
                {
                    return false;
                }
            }
        }

        return true;
    }
}
