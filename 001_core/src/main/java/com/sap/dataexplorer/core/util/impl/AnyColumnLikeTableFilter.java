/*
 * Selects a row when the text form of at least one of its cells matches a StringMatcher pattern,
 * scanning the columns from left to right. Each cell value is turned into text by
 * DataTableHelper.formatValue before matching, so non-string columns are matched by their
 * formatted form.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.core.util.StringMatcher;
import com.sap.dataexplorer.core.util.TableFilter;

public class AnyColumnLikeTableFilter implements TableFilter
{
    private StringMatcher matcher = null;

    public AnyColumnLikeTableFilter(StringMatcher matcher)
    {
        if (matcher == null)
        {
            throw new IllegalArgumentException();
        }
        
        this.matcher = matcher;
    }

    @Override
    public boolean select(DataRow row)
    {
        // The column count comes from the row's table, so every column is examined; the loop stops
        // at the first match, and a table with no columns yields false.
        int columnCount = row.getDataTable().getColumnsCount();
        
        for (int i = 0; i < columnCount; i++)
        {
            Object value = row.getValue(i);
            
            String currentText = DataTableHelper.formatValue(value);
            
            if (this.matcher.match(currentText))
            {
                return true;
            }
        }
        
        return false;
    }

    @Override
    public String getName()
    {
        return "Any column like";
    }
    
    @Override
    public String toString()
    {
        return String.format("Any column like %s", this.matcher.getPattern());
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
