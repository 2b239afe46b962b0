/*
 * Keeps rows whose value in one column lies outside the open range between a begin and an end
 * value, inverting the test of BetweenTableFilter and ordering values with
 * DataTableHelper.compareValues.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class NotBetweenTableFilter extends AbstractColumnTableFilter
{
    private Object beginValue = null;

    private Object endValue = null;
    
    public NotBetweenTableFilter(DataColumn column, Object beginValue, Object endValue)
    {
        super(column);
        this.beginValue = beginValue;
        this.endValue = endValue;
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());
        
        // A value at or below begin is accepted at once, so the bound itself counts as outside:
        // with begin 10, a value of 10 is kept.
        if (DataTableHelper.compareValues(rowValue, this.beginValue) <= 0)
        {
            return true;
        }

        // A value at or above end is kept as well; with end 20, both 20 and 25 pass, and only
        // values such as 15 reach the false return.
        if (DataTableHelper.compareValues(this.endValue, rowValue) <= 0)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Not Between";
    }

    @Override
    public String toString()
    {
        return String.format("%s not in [ %s - %s ]", column.getName(), DataTableHelper.formatValue(this.beginValue), DataTableHelper.formatValue(this.endValue));
    }

    public Object getBeginValue()
    {
        return beginValue;
    }

    public void setBeginValue(Object beginValue)
    {
        this.beginValue = beginValue;
    }

    public Object getEndValue()
    {
        return endValue;
    }

    public void setEndValue(Object endValue)
    {
        this.endValue = endValue;
    }
}
