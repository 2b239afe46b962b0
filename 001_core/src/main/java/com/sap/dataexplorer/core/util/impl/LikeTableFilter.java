/*
 * Keeps rows whose value in one column, rendered as text by DataTableHelper.formatValue, matches
 * the pattern of a StringMatcher; toString shows that pattern next to the column name.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.core.util.StringMatcher;

public class LikeTableFilter extends AbstractColumnTableFilter
{
    private StringMatcher matcher = null;

    public LikeTableFilter(DataColumn column, StringMatcher matcher)
    {
        super(column);
        
        // The parent constructor checks the column first, so a null column fails before a null
        // matcher does; both end in IllegalArgumentException.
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
        
        return this.matcher.match(DataTableHelper.formatValue(value));
    }

    @Override
    public String getName()
    {
        return "Like";
    }
    
    @Override
    public String toString()
    {
        return String.format("%s like %s", column.getName(), this.matcher.getPattern());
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
