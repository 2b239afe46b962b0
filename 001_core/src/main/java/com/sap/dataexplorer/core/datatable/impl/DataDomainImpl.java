/*
 * Keeps each distinct non-null value once, in a list for lookup by index and a TreeMap from value
 * to index, so columns can store small integer indexes instead of values. addValue hands out
 * indexes in insertion order. checkAndReorder later sorts the values and pushes an old-to-new
 * index table to every registered column through reorder. The TreeMap needs keys that compare with
 * each other by natural order.
 */
package com.sap.dataexplorer.core.datatable.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataDomainImpl implements DataDomain
{
    /**
     * Number of distinct values at the last reorder; -1 means never reordered, so the first
     * checkAndReorder always runs, even on an empty domain.
     */
    protected int cardinal = -1;
    protected ArrayList<Object> valuesList = new ArrayList<Object>();
    protected Map<Object, Integer> valuesIndex = new TreeMap<Object, Integer>();

    protected List<DomainedDataColumn> columns = new ArrayList<DomainedDataColumn>();

    protected boolean containsNullValue = false;

    public void reserve(int size)
    {
        valuesList.ensureCapacity(size);
    }

    public void addColumn(DomainedDataColumn col)
    {
        if (!columns.contains(col))
        {
            columns.add(col);
        }
    }

    public void removeColumn(DomainedDataColumn col)
    {
        columns.remove(col);
    }

    public int addValue(Object value)
    {
        // A null gets no slot: the flag is set and -1 is returned, which DomainedDataColumn stores
        // and getValue maps back to null.
        if (value == null)
        {
            // null value is not added
            containsNullValue = true;
            return -1;
        }

        Integer index = valuesIndex.get(value);
        if (index != null)
        {
            return index.intValue();
        }
        else
        {
            int i = valuesList.size();
            valuesList.add(value);
            valuesIndex.put(value, new Integer(i));
            return i;
        }
    }

    public List<Object> getValues()
    {
        return valuesList;
    }

    public Object getValue(int index)
    {
        return (index < 0) ? null : valuesList.get(index);
    }

    public int size()
    {
        return valuesList.size();
    }

    /**
     * Skipped when the value count has not changed since the last run. Example: adding "b" then
     * "a" gives the list [b, a]; the sorted entries are a (old 1) and b (old 0), so trans = [1, 0]
     * and a row holding 0 ("b") is rewritten to 1.
     */
    public void checkAndReorder()
    {
        int size = valuesIndex.size();
        if (cardinal != size)
        {
            cardinal = size;

            int i;
            int[] trans = new int[size];
            Set<Map.Entry<Object, Integer>> entrySet = valuesIndex.entrySet();
            List<Map.Entry<Object, Integer>> entryList = new ArrayList<Map.Entry<Object, Integer>>(size);
            for (Map.Entry<Object, Integer> entry : entrySet)
            {
                entryList.add(entry);
            }

            Collections.sort(entryList, new Comparator<Map.Entry<Object, Integer>>()
            {
                public int compare(Map.Entry<Object, Integer> o1, Map.Entry<Object, Integer> o2)
                {
                    if (o1.getKey() instanceof Comparable<?> && o2.getKey() instanceof Comparable<?>)
                    {
                        return ((Comparable) o1.getKey()).compareTo(o2.getKey());
                    }
                    return 0;
                }
            });

            Map.Entry<Object, Integer> entry;
            for (i = 0; i < size; i++)
            {
                entry = entryList.get(i);
                valuesList.set(i, entry.getKey());
                trans[(entry.getValue()).intValue()] = i;
                valuesIndex.put(entry.getKey(), i);
            }

            // map each column's old domain indexes to the new ones
            for (DomainedDataColumn col : columns)
            {
                col.reorder(trans);
            }
        }
    }

    /**
     * Leaves the registered columns and the null flag as they are; the reset cardinal forces the
     * next reorder to run.
     */
    public void clear()
    {
        cardinal = -1;
        valuesList.clear();
        valuesIndex.clear();
    }

    public boolean containsNullValue()
    {
        return containsNullValue;
    }
}
