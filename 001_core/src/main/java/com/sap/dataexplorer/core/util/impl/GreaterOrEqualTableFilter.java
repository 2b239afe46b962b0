/*
 * Keeps rows whose value in the filter's column compares at or above the reference value, judged
 * by the sign of DataTableHelper.compareValues(rowValue, value).
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class GreaterOrEqualTableFilter extends AbstractValueTableFilter
{
    public GreaterOrEqualTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.columnIndex);
        
        // A zero result, for values that compare as equal, is accepted: with value 5, row values 5
        // and 6 pass and 4 fails.
        if (DataTableHelper.compareValues(rowValue, this.value) >= 0)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Greater or equal";
    }

    @Override
    public String toString()
    {
        return String.format("%s >= %s", column.getName(), String.valueOf(this.value));
    }
}
