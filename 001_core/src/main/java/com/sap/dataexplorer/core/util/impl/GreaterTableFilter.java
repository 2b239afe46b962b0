/*
 * Keeps rows whose value in the filter's column compares strictly above the reference value,
 * judged by a positive result from DataTableHelper.compareValues(rowValue, value).
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class GreaterTableFilter extends AbstractValueTableFilter
{
    public GreaterTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.columnIndex);
    
        // Equal values give zero and are rejected: with value 5, a row value of 6 passes while 5
        // does not.
        if (DataTableHelper.compareValues(rowValue, this.value) > 0)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Greater than";
    }
    
    @Override
    public String toString()
    {
        return String.format("%s > %s", column.getName(), String.valueOf(this.value));
    }
}
