/*
 * Keeps rows whose value in the filter's column compares strictly below the reference value,
 * judged by a negative result from DataTableHelper.compareValues(rowValue, value).
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class LowerTableFilter extends AbstractValueTableFilter
{
    public LowerTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.columnIndex);
    
        // Equal values give zero and fail: with value 5, a row value of 4 passes but 5 does not.
        if (DataTableHelper.compareValues(rowValue, this.value) < 0)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Lower than";
    }
    
    @Override
    public String toString()
    {
        return String.format("%s < %s", column.getName(), String.valueOf(this.value));
    }
}
