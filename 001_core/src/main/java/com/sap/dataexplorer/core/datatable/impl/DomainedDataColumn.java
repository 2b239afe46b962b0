/*
 * Stores one domain index per row id and resolves values through a possibly shared DataDomain,
 * with -1 standing for null. setValue and setDirectValue append when the row id equals the current
 * count or is negative, overwrite below it and ignore higher ids. reorder is driven by the
 * domain's checkAndReorder, which passes the old-to-new index table.
 */
package com.sap.dataexplorer.core.datatable.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * DataColumn with domain values. Rows store indexes into the domain.<br>
 * Removing a single row is not supported.
 * 
 */
public class DomainedDataColumn extends AbstractDataColumn
{
    private final List<Integer> valuesIndex = new ArrayList<Integer>();
    private Class<?> dataType = null;
    private DataDomain domain;

    public DomainedDataColumn(DataTableImpl dataTable, String name, Class<?> dataType, DataDomain domain)
    {
        super(dataTable, name);

        if (dataType == null)
        {
            throw new IllegalArgumentException();
        }

        if (domain == null)
        {
            throw new IllegalArgumentException();
        }

        this.dataType = dataType;
        this.domain = domain;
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
        // Ids past the end read as null; a negative id reaches List.get and throws.
        if (rowId < valuesIndex.size())
        {
            return domain.getValue(valuesIndex.get(rowId).intValue());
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
        int size = valuesIndex.size();

        // The domain adds the value once and returns the existing index on repeats; ids above the
        // size fall through both branches and are dropped.
        if ((rowId < 0) || (rowId == size))
        {
            valuesIndex.add(new Integer(domain.addValue(value)));
        }
        else if (rowId < size)
        {
            valuesIndex.set(rowId, new Integer(domain.addValue(value)));
        }
    }

    /**
     * Method not supported.
     */
    public void removeRow(int rowId)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Remove all rows for this column.
     */
    public void removeAllRows()
    {
        valuesIndex.clear();
    }

    public DataDomain getDomain()
    {
        return domain;
    }

    /**
     * Returns the raw domain index, -1 for null, without going through the domain; throws for ids
     * outside the list.
     */
    public int getDirectValue(int rowId)
    {
        return valuesIndex.get(rowId).intValue();
    }

    public void setDirectValue(int rowId, int domainValueIndex)
    {
        int size = valuesIndex.size();

        if ((rowId < 0) || (rowId == size))
        {
            valuesIndex.add(new Integer(domainValueIndex));
        }
        else if (rowId < size)
        {
            valuesIndex.set(rowId, new Integer(domainValueIndex));
        }
    }

    public void reorder(int[] trans)
    {
        int n = valuesIndex.size();

        for (int i = 0; i < n; i++)
        {
            int index = valuesIndex.get(i).intValue();
            // Null entries (-1) have no slot in trans and stay as they are. Example: trans [1, 0]
            // turns a stored 0 into 1.
            if (index >= 0)
            {
                valuesIndex.set(i, new Integer(trans[index]));
            }
        }
    }

    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object instanceof DomainedDataColumn)
        {
            DomainedDataColumn column = (DomainedDataColumn) object;

            // Equal only when both use the very same domain object and have equal names; the data
            // type is not compared.
            if (this.domain != column.domain)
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
