package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;

/**
 * Base for filters that test a single column against one value; the value may be null.
 */
public abstract class AbstractValueTableFilter extends AbstractColumnTableFilter
{
    protected Object value = null;

    public AbstractValueTableFilter(DataColumn column, Object value)
    {
        super(column);

        // Kept as given and not converted; null is allowed.
        this.value = value;
    }
}
