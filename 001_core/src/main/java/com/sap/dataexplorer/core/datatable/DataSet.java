/*
 * Named collection of data tables, read as a list, by index or by count.
 */
package com.sap.dataexplorer.core.datatable;

import java.util.List;

public interface DataSet
{
	String getName();

	List<? extends DataTable> getTables();

	DataTable getTable(int index);

	int getTablesCount();
}
