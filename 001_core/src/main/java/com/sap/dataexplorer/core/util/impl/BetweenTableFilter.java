/*
 * Keeps rows whose value in one column lies strictly between a begin and an end value, ordering
 * values with DataTableHelper.compareValues. The bounds are set in the constructor or through the
 * setters and are read afresh at each select call.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;

public class BetweenTableFilter extends AbstractColumnTableFilter
{
    private Object beginValue = null;

    private Object endValue = null;
    
    public BetweenTableFilter(DataColumn column, Object beginValue, Object endValue)
    {
        super(column);
        this.beginValue = beginValue;
        this.endValue = endValue;
    }

    @Override
    public boolean select(DataRow row)
    {
        Object rowValue = row.getValue(this.getColumnIndex());
        
        // A row value equal to the begin bound gives zero and is rejected, so the lower bound is
        // exclusive: with begin 10, a value of 10 fails and 11 goes on to the next test.
        if (DataTableHelper.compareValues(rowValue, this.beginValue) <= 0)
        {
            return false;
        }

        // The end bound is excluded the same way: with end 20, a value of 20 is rejected and 19 is
        // kept.
        if (DataTableHelper.compareValues(this.endValue, rowValue) <= 0)
        {
            return false;
        }
        
        return true;
    }

    @Override
    public String getName()
    {
        return "Between";
    }
    
    @Override
    public String toString()
    {
        return String.format("%s in [ %s - %s ]", column.getName(), DataTableHelper.formatValue(this.beginValue), DataTableHelper.formatValue(this.endValue));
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
