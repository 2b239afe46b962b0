/*
 * Keeps rows whose value in the filter's column compares at or below the reference value, judged
 * by the sign of DataTableHelper.compareValues(rowValue, value).
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class LowerOrEqualTableFilter extends AbstractValueTableFilter
{
    public LowerOrEqualTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.columnIndex);
    
        // Zero, for values that compare as equal, is accepted: with value 5, row values 4 and 5
        // pass and 6 fails.
        if (DataTableHelper.compareValues(rowValue, this.value) <= 0)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Lower or equal";
    }    
    
    @Override
    public String toString()
    {
        return String.format("%s <= %s", column.getName(), String.valueOf(this.value));
    }
}
