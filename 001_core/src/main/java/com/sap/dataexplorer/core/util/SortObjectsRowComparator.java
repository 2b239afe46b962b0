/*
 * Orders data rows by sort objects, each naming a column and its own direction; names are resolved
 * to column indexes once in the constructor, and compare walks the keys in array order until one
 * differs.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.query.SortObject;

import java.util.Comparator;

public class SortObjectsRowComparator implements Comparator<DataRow>
{
	private SortObject[] sortObjects = null;
	private int[] sortColumnIndexes = null;

	public SortObjectsRowComparator(DataTable dataTable, SortObject[] sortObjects)
	{
		if (dataTable == null)
		{
			throw new IllegalArgumentException();
		}
		if (sortObjects == null)
		{
			throw new IllegalArgumentException();
		}
		this.sortObjects = sortObjects;
		sortColumnIndexes = new int[sortObjects.length];
		for (int i = 0; i < sortObjects.length; i++)
		{
			// Resolving here means compare does no name lookups; the indexes refer to this table's
			// column layout.
			sortColumnIndexes[i] = DataTableHelper.getColumnIndexByName(dataTable, sortObjects[i].getObjectName());
		}
	}

	public int compare(DataRow r1, DataRow r2)
	{
		for (int i = 0; i < sortObjects.length; i++)
		{
			Object o1 = r1.getValue(sortColumnIndexes[i]);
			Object o2 = r2.getValue(sortColumnIndexes[i]);
			// Anything other than ASCENDING, null included, sorts this key descending.
			boolean ascending = SortDirection.ASCENDING.equals(sortObjects[i].getSortDirection());
			if (o1 == null)
			{
				if (o2 != null)
				{
					return ascending ? -1 : 1;
				}
			} else if (o2 == null)
			{
				return ascending ? 1 : -1;
			} else if (o1.getClass() != o2.getClass())
			{
				// values of different classes, e.g. Integer and Long, compare by the helper's rules
				int c = DataTableHelper.compareValues(o1, o2);
				if (c != 0)
				{
					return ascending ? c : -c;
				}
			} else if (o1 instanceof Comparable && o2 instanceof Comparable)
			{
				// Strings compare by plain compareTo here, without the collator step RowComparator
				// uses.
				int c = ((Comparable) o1).compareTo(o2);
				if (c != 0)
				{
					return ascending ? c : -c;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the array given to the constructor, not a copy.
	 */
	public SortObject[] getSortColumns()
	{
		return sortObjects;
	}
}
