package com.sap.dataexplorer.core.datatable.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DataColumn implementation based on List. List is updated automatically in case
 * of rowId=size. The gap between size and rowId is filled with null objects. List
 * capacity is not ensured in case of insertion using setValue(rowId) with rowId>size
 * 
 */
public class ListDataColumn extends AbstractDataColumn
{
    private Class<?> dataType = null;
    private List<Object> values = new ArrayList<Object>();

    public ListDataColumn(DataTableImpl dataTable, String name, Class<?> dataType)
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
        if (rowId < values.size())
        {
            return values.get(rowId);
        }
        else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(int rowId, Object value)
    {
        int size = values.size();

        // A negative id appends at the end, whatever id was meant.
        if ((rowId < 0) || (rowId == size))
        {
            values.add(value);
        }
        else if (rowId >= size)
        {
            // fill empty space with null
            while (values.size() < rowId)
            {
                values.add(null);
            }

            // and add the value to be set
            values.add(value);
        }
        else if (rowId < size)
        {
            values.set(rowId, value);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeRow(int rowId)
    {
        values.remove(rowId);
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

    /**
     * Equality is by data type and name only, not by values; hashCode is not overridden.
     */
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object instanceof ListDataColumn)
        {
            ListDataColumn column = (ListDataColumn) object;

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
