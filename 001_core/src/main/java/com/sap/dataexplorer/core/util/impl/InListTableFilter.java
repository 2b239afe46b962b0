/*
 * Selects a row when its value in one column equals any entry of a fixed array under
 * DataTableHelper.equalsValues, so a stored 20 matches 20L, 20.0 or the String "20"; it renders
 * itself as "Column in (a, b)".
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

/**
 * Selects rows whose value equals one of the listed values; an empty array selects no row.
 */
public class InListTableFilter extends AbstractColumnTableFilter
{
    private Object values[] = null;

    public InListTableFilter(DataColumn column, Object[] values)
    {
        super(column);

        this.values = values;
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());

        // Entries are checked in array order and the first equal one ends the scan; a null row
        // value matches only a null entry, since compareValues puts null before every other value.
        for (Object value : this.values)
        {
            if (DataTableHelper.equalsValues(rowValue, value))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getName()
    {
        return "In List";
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(column.getName());
        sb.append(" in (");

        // Each entry is shown with formatValue, so {7, null} prints as "Amount in (7, )".
        for (int i = 0; i < this.values.length; i++)
        {
            sb.append(DataTableHelper.formatValue(this.values[i]));
            if (i < this.values.length - 1)
                sb.append(", ");
        }

        sb.append(")");

        return sb.toString();
    }
}
