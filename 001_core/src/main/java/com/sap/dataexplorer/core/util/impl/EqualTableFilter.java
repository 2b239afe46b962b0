/*
 * Keeps rows whose value in the filter's column equals a single reference value held by the parent
 * class, comparing through DataTableHelper.equalsValues rather than Object.equals.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class EqualTableFilter extends AbstractValueTableFilter
{
    public EqualTableFilter(DataColumn column, Object value)
    {
        super(column, value);
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());
        
        return DataTableHelper.equalsValues(rowValue, this.value);
    }

    @Override
    public String getName()
    {
        return "Equal";
    }
    
    @Override
    public String toString()
    {
        // String.valueOf prints a null reference value as "null".
        return String.format("%s = %s", column.getName(), String.valueOf(this.value));
    }
}
