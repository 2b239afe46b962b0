/*
 * Keeps rows whose value in one column equals none of the values in an array, comparing each with
 * DataTableHelper.equalsValues; toString lists the same values as text.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class NotInListTableFilter extends AbstractColumnTableFilter
{
    private Object values[] = null;
    
    public NotInListTableFilter(DataColumn column, Object[] values)
    {
        super(column);
        
        this.values = values;
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());
    
        // The first equal entry rejects the row; an empty array lets every row through, and
        // duplicates in the array change nothing.
        for (Object value : this.values)
        {
            if (DataTableHelper.equalsValues(rowValue, value))
            {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public String getName()
    {
        return "Not In List";
    }    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append(column.getName());
        sb.append(" not in (");
        
        // A separator follows each value except the last, so three values give three entries
        // joined by two ", " separators, and an empty array gives just the column name followed by
        // " not in ()".
        for (int i = 0; i < this.values.length; i++)
        {
            sb.append(DataTableHelper.formatValue(this.values[i]));
            if (i < this.values.length - 1)
                sb.append(", ");
        }

        sb.append(")");
        
        return sb.toString();
    }

    public Object[] getValues()
    {
        return values;
    }

    public void setValues(Object[] values)
    {
        this.values = values;
    }
}
