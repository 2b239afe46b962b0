/*
 * Contract for a set of distinct values that columns refer to by index, with null kept out of the
 * set and only flagged.
 */
package com.sap.dataexplorer.core.datatable.impl;

import java.util.List;

public interface DataDomain
{
    public void addColumn(DomainedDataColumn col);

    public void removeColumn(DomainedDataColumn col);

    public void reserve(int size);

    public void checkAndReorder();

    public int addValue(Object value);

    public List<Object> getValues();

    public Object getValue(int index);

    public int size();

    public boolean containsNullValue();
}
