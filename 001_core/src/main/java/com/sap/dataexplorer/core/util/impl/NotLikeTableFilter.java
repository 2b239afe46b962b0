/*
 * Keeps rows whose value in one column, rendered as text by DataTableHelper.formatValue, does not
 * match a StringMatcher pattern, the inverse of the select in LikeTableFilter.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.core.util.StringMatcher;

public class NotLikeTableFilter extends AbstractColumnTableFilter
{
    private StringMatcher matcher = null;

    public NotLikeTableFilter(DataColumn column, StringMatcher matcher)
    {
        super(column);
        
        // This check runs only after the parent constructor has accepted the column and looked up
        // its index, so a null column is reported first.
        if (matcher == null)
        {
            throw new IllegalArgumentException();
        }
        
        this.matcher = matcher;
    }

    @Override
    public boolean select(DataRow row)
    {
        Object value = row.getValue(this.getColumnIndex());
        
        return !this.matcher.match(DataTableHelper.formatValue(value));
    }

    @Override
    public String getName()
    {
        return "Not Like";
    }    
    
    @Override
    public String toString()
    {
        return String.format("%s not like %s", column.getName(), this.matcher.getPattern());
    }

    public StringMatcher getMatcher()
    {
        return matcher;
    }

    public void setMatcher(StringMatcher matcher)
    {
        this.matcher = matcher;
    }
}
