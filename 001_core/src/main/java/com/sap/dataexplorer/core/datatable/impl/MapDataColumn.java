/*
 * Keeps one value per row id in a HashMap, so ids may be sparse or negative and a missing id reads
 * as null. Removing one row leaves every other id and value in place, since nothing shifts as it
 * would in a list.
 */
package com.sap.dataexplorer.core.datatable.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Map based DataColumn implementation, keyed by row id.
 * 
 */
public class MapDataColumn extends AbstractDataColumn
{
    private Class<?> dataType = null;
    private Map<Integer, Object> values = new HashMap<Integer, Object>();

    public MapDataColumn(DataTableImpl dataTable, String name, Class<?> dataType)
    {
        super(dataTable, name);

        if (dataType == null)
        {
            throw new IllegalArgumentException();
        }
        this.dataType = dataType;
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getDataType()
    {
        return dataType;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(int rowId)
    {
        return values.get(rowId);
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(int rowId, Object value)
    {
        // Any id, including gaps, is accepted; a null value is stored as a mapping and still reads
        // back as null.
        values.put(rowId, value);
    }

    /**
     * {@inheritDoc}
     */
    public void removeRow(int rowId)
    {
        // Removes only that id's entry; other rows keep their ids and values.
        values.remove(new Integer(rowId));
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllRows()
    {
        values.clear();
    }

    /**
     * {@inheritDoc}
     */
    public void dispose()
    {
        // Detaches the column from its table first, then discards the values.
        super.dispose();
        values.clear();
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(Class<?> dataType)
    {
        this.dataType = dataType;
    }

    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object instanceof MapDataColumn)
        {
            MapDataColumn column = (MapDataColumn) object;

            // Equality is by data type and name only; stored values are not compared.
            if (!this.getDataType().equals(column.getDataType()))
            {
                return false;
            }

            if (!this.getName().equals(column.getName()))
            {
                return false;
            }

            return true;
        }
        else
        {
            return false;
        }
    }
}
