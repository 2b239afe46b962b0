/*
 * Creates tables, columns and rows of the in-memory implementation. Columns and rows attach
 * themselves to their table in their constructors, so each create method only builds the object
 * and fills in values. A table copy first rebuilds the columns in source order, then copies each
 * row's values by column index, so the new rows get fresh ids starting at 0.
 */
package com.sap.dataexplorer.core.datatable.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;

/**
 * Simple DataTableFactory implementation.
 * 
 */
public class DataTableFactoryImpl implements DataTableFactory
{
    /**
     * {@inheritDoc}
     */
    public DataTable createDataTable()
    {
        return new DataTableImpl();
    }

    /**
     * {@inheritDoc}
     */
    public DataTable createDataTable(String name)
    {
        return new DataTableImpl(name);
    }
    
    /**
     * {@inheritDoc}
     */
    public DataTable createDataTableCopy(DataTable sourceDataTable)
    {
        if (!(sourceDataTable instanceof DataTableImpl))
        {
            throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
        }
        else
        {
            // Only the name, identifier, column structure and row values are carried over; the
            // sort-and-filter flag keeps its default.
            DataTableImpl dataTableImpl = new DataTableImpl(sourceDataTable.getName());
            dataTableImpl.setIdentifier(sourceDataTable.getIdentifier());
            
            // copy columns
            for (DataColumn column : sourceDataTable.getColumns())
            {
                createDataColumnCopy(dataTableImpl, column);
            }
            
            // copy rows
            for(DataRow dataRow : sourceDataTable.getRows())
            {
                createDataRowCopy(dataTableImpl, dataRow);
            }
            
            return dataTableImpl;
        }
    }

    /**
     * {@inheritDoc}
     */
    public DataColumn createDataColumn(DataTable dataTable, String name, Class<?> dataType)
    {
        if (dataType == null)
        {
            throw new IllegalArgumentException();
        }

        if (!(dataTable instanceof DataTableImpl))
        {
            throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
        }

        // String columns store values through a fresh domain, so repeated strings are kept once;
        // every other type gets a plain list column.
        if (String.class == dataType)
        {
            return new DomainedDataColumn((DataTableImpl) dataTable, name, String.class, new DataDomainImpl());
        }

        return new ListDataColumn((DataTableImpl) dataTable, name, dataType);
    }

    /**
     * {@inheritDoc}
     */
    public DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn, String name)
    {
        if (!(dataTable instanceof DataTableImpl))
        {
            throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
        }

        if (name == null)
        {
            throw new IllegalArgumentException("name cannot be null");
        }

        if (sourceDataColumn == null)
        {
            throw new IllegalArgumentException("sourceDataColumn cannot be null");
        }

        if (sourceDataColumn instanceof DomainedDataColumn)
        {
            DomainedDataColumn sourceDomainedDataColumn = (DomainedDataColumn) sourceDataColumn;
            // The copy reuses the source column's domain instance, so both columns index into the
            // same value set; no row values are copied here.
            DomainedDataColumn newDomainedDataColumn = new DomainedDataColumn((DataTableImpl) dataTable, name,
                    sourceDomainedDataColumn.getDataType(), sourceDomainedDataColumn.getDomain());
            return newDomainedDataColumn;
        }
        else if (sourceDataColumn instanceof ListDataColumn)
        {
            ListDataColumn sourceListDataColumn = (ListDataColumn) sourceDataColumn;
            // Only the data type and name are copied; the new column starts with no values.
            ListDataColumn newListDataColumn = new ListDataColumn((DataTableImpl) dataTable, name,
                    sourceListDataColumn.getDataType());
            return newListDataColumn;
        }
        else if (sourceDataColumn instanceof MapDataColumn)
        {
            MapDataColumn sourceMapDataColumn = (MapDataColumn) sourceDataColumn;
            MapDataColumn newMapDataColumn = new MapDataColumn((DataTableImpl) dataTable, name,
                    sourceMapDataColumn.getDataType());
            return newMapDataColumn;
        }
        else
        {
            throw new IllegalArgumentException("Unknown dataColumn implementation: "
                    + sourceDataColumn.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn)
    {
        // Keeps the source name; a null source fails here with a NullPointerException before the
        // explicit check in the three-argument form.
        return createDataColumnCopy(dataTable, sourceDataColumn, sourceDataColumn.getName());
    }

    /**
     * {@inheritDoc}
     */
    public DataRow createDataRow(DataTable dataTable, Object[] values)
    {
        // The unchecked cast means a table that is not a DataTableImpl ends in a
        // ClassCastException. Value i goes to column i, so more values than columns fails in
        // getColumn.
        DataRowImpl dataRow = new DataRowImpl((DataTableImpl) dataTable);

        for (int i = 0; i < values.length; i++)
        {
            dataRow.setValue(i, values[i]);
        }

        return dataRow;
    }

    /**
     * {@inheritDoc}
     */
    public DataRow createDataRowCopy(DataTable dataTable, DataRow sourceDataRow)
    {
        DataRowImpl dataRow = new DataRowImpl((DataTableImpl) dataTable);

        // Copies by position, so the source row needs at least as many columns as the target
        // table.
        for (int i = 0; i < dataTable.getColumnsCount(); i++)
        {
            dataRow.setValue(i, sourceDataRow.getValue(i));
        }

        return dataRow;
    }
}
