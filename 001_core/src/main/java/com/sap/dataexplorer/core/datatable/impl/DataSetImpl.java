/*
 * Holds a name and an ordered list of tables, each added at most once as judged by equals. Callers
 * read the tables through a read-only view and change them only through add, remove and clear.
 */
package com.sap.dataexplorer.core.datatable.impl;

import com.sap.dataexplorer.core.datatable.DataSet;
import com.sap.dataexplorer.core.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DataSet implementation.
 * 
 */
public class DataSetImpl implements DataSet
{
    private String name = "";
    private final List<DataTable> tables = new ArrayList<DataTable>();

    public DataSetImpl()
    {
    }

    public DataSetImpl(String name)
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
    public List<DataTable> getTables()
    {
        // The view reflects later changes to the set but rejects modification by the caller.
        return Collections.unmodifiableList(tables);
    }

    /**
     * {@inheritDoc}
     */
    public DataTable getTable(int index)
    {
        return tables.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int getTablesCount()
    {
        return tables.size();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * A table already in the list, by equals, is ignored, so repeated adds keep one entry.
     */
    public void addTable(DataTable dataTable)
    {
        if (!tables.contains(dataTable))
        {
            tables.add(dataTable);
        }
    }

    public void removeTable(DataTable dataTable)
    {
        if (tables.contains(dataTable))
        {
            tables.remove(dataTable);
        }
    }

    public void clearTables()
    {
        tables.clear();
    }
}
