/*
 * Named and identified table of data columns and data rows, with index access and counts, plus a
 * read-write flag for whether it may be sorted and filtered.
 */
package com.sap.dataexplorer.core.datatable;

import java.util.List;

public interface DataTable
{
	String getName();

	String getIdentifier();

	List<? extends DataColumn> getColumns();

	DataColumn getColumn(int index);

	int getColumnsCount();

	List<? extends DataRow> getRows();

	DataRow getRow(int index);

	int getRowCount();

	boolean getCanBeSortedAndFiltered();

	void setCanBeSortedAndFiltered(boolean canBeOrderedAndSet);
}
