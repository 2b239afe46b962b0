package com.sap.dataexplorer.core.datatable.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataTable;

/**
 * Abstract column implementation.
 */
public abstract class AbstractDataColumn implements DataColumn
{
    private DataTableImpl dataTable = null;
    private String name = null;

    /**
     * The column registers itself at the end of the table's column list on construction, so
     * creating a column is enough to make it part of the table.
     */
    public AbstractDataColumn(DataTableImpl dataTable, String name)
    {
        if (dataTable == null)
        {
            throw new IllegalArgumentException();
        }

        if (name == null)
        {
            throw new IllegalArgumentException();
        }

        this.dataTable = dataTable;
        this.name = name;

        // This runs before subclass constructors validate their own arguments, so a subclass that
        // throws still leaves this column in the table.
        dataTable.addColumn(-1, this);
    }

    /**
     * {@inheritDoc}
     */
    public DataTable getDataTable()
    {
        return dataTable;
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
    public abstract void removeRow(int rowId);

    /**
     * remove all rows of this column
     */
    public abstract void removeAllRows();

    /**
     * {@inheritDoc}
     */
    public abstract Object getValue(int rowId);

    /**
     * {@inheritDoc}
     */
    public abstract void setValue(int rowId, Object value);

    /**
     * set the name of this column
     * 
     * @param name
     *            the name of this column to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Detaches the column from its table; subclasses also drop their stored values after calling
     * this.
     */
    public void dispose()
    {
        dataTable.removeColumn(this);
    }
}
