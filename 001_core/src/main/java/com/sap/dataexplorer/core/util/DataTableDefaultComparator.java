package com.sap.dataexplorer.core.util;

import java.util.Comparator;

/**
 * Compares two cell values of one column by the rules of DataTableHelper.compareValues: nulls
 * first, numbers by value across classes, values that are not Comparable by their text.
 */
public class DataTableDefaultComparator implements Comparator<Object>
{
    public int compare(Object o1, Object o2)
    {
        // Null-safe, so columns holding nulls can be sorted; nulls sort first.
        return DataTableHelper.compareValues(o1, o2);
    }
}
