/*
 * Orders data rows by a list of key column indexes, comparing key by key until one differs, with
 * one direction for all keys. Nulls sort first ascending and last descending, values of different
 * classes go to DataTableHelper, and strings use the default locale's collator before their
 * natural order.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;

import java.text.Collator;
import java.util.Comparator;

public class RowComparator implements Comparator<DataRow>
{
	/**
	 * Stored as given by the int[] constructors, not copied; the first entry is the primary key.
	 */
	private int[] keyColumnsIndexes = null;
	private boolean ascending = true;

	public RowComparator(int[] keyColumnsIndexes)
	{
		this.keyColumnsIndexes = keyColumnsIndexes;
	}

	public RowComparator(int[] keyColumnsIndexes, boolean ascending)
	{
		this.keyColumnsIndexes = keyColumnsIndexes;
		this.ascending = ascending;
	}

	public RowComparator(DataTable dataTable, boolean ascending)
	{
		// Keys every column in table order, e.g. three columns give {0, 1, 2}.
		keyColumnsIndexes = new int[dataTable.getColumnsCount()];
		for (int i = 0; i < keyColumnsIndexes.length; i++)
		{
			keyColumnsIndexes[i] = i;
		}
		this.ascending = ascending;
	}

	public RowComparator(DataTable dataTable)
	{
		this(dataTable, true);
	}

	public RowComparator(DataTable dataTable, DataColumn[] keyColumns, boolean ascending)
	{
		keyColumnsIndexes = new int[keyColumns.length];
		for (int i = 0; i < keyColumns.length; i++)
		{
			keyColumnsIndexes[i] = dataTable.getColumns().indexOf(keyColumns[i]);
		}
		this.ascending = ascending;
	}

	public RowComparator(DataTable dataTable, DataColumn[] keyColumns)
	{
		this(dataTable, keyColumns, true);
	}

	public int compare(DataRow r1, DataRow r2)
	{
		for (int keyColumnIndex : keyColumnsIndexes)
		{
			Object o1 = r1.getValue(keyColumnIndex);
			Object o2 = r2.getValue(keyColumnIndex);
			if (o1 == null)
			{
				// Two nulls tie on this key and the loop moves on to the next one.
				if (o2 != null)
				{
					// E.g. ascending, null against "a" returns -1, so the row with null comes
					// first.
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
			} else
			{
				// Same-class values that are not Comparable fall through both checks and tie on
				// this key.
				if (o1 instanceof String && o2 instanceof String)
				{
					int c = Collator.getInstance().compare(o1, o2);
					if (c != 0)
					{
						return ascending ? c : -c;
					}
				}
				// strings equal by collation still get compared by their natural order
				if (o1 instanceof Comparable && o2 instanceof Comparable)
				{
					int c = ((Comparable) o1).compareTo(o2);
					if (c != 0)
					{
						return ascending ? c : -c;
					}
				}
			}
		}
		return 0;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}
}
