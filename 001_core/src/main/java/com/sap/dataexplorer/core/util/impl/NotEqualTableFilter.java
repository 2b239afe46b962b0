/*
 * Keeps rows whose value in the filter's column differs from the single reference value by
 * negating DataTableHelper.equalsValues, so it selects the rows the equal filter rejects for the
 * same column and value.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class NotEqualTableFilter extends AbstractValueTableFilter
{
    public NotEqualTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());
        
        return !DataTableHelper.equalsValues(rowValue, this.value);
    }

    @Override
    public String getName()
    {
        return "Not Equal";
    }
    
    @Override
    public String toString()
    {
        return String.format("%s != %s", column.getName(), String.valueOf(this.value));
    }
}
