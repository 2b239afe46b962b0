/*
 * Base for filters that test one column of a row: it keeps the column and its position in the
 * owning table's column list, so subclasses can read a row's value by index in select.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.util.TableFilter;

public abstract class AbstractColumnTableFilter implements TableFilter
{
    protected DataColumn column = null;

    protected int columnIndex = -1;
    
    public AbstractColumnTableFilter(DataColumn column)
    {
        if (column == null)
        {
            throw new IllegalArgumentException("column cannot be null");
        }
        
        this.column = column;
        
        // The position is captured once here and reused by every select call, and setColumn
        // computes it again whenever the column is replaced.
        this.columnIndex = column.getDataTable().getColumns().indexOf(column);        
    }

    public DataColumn getColumn()
    {
        return this.column;
    }
    
    public int getColumnIndex()
    {
        return this.columnIndex;
    }
    
    public void setColumn(DataColumn column)
    {
        this.column = column;
        this.columnIndex = column.getDataTable().getColumns().indexOf(column);
    }
}
