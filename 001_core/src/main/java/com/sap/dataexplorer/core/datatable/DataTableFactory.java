/*
 * Contract for creating data tables, columns and rows, including copy variants that take a source
 * object and the table that receives the copy.
 */
package com.sap.dataexplorer.core.datatable;

import com.sap.dataexplorer.core.datatable.impl.DataTableFactoryImpl;

public interface DataTableFactory
{
	/**
	 * Interface fields are implicitly static and final, so this single instance is created when
	 * the interface is initialised and shared by every caller.
	 */
	DataTableFactory INSTANCE = new DataTableFactoryImpl();

	DataTable createDataTable();

	DataTable createDataTable(String name);

	DataTable createDataTableCopy(DataTable sourceDataTable);

	DataColumn createDataColumn(DataTable dataTable, String name, Class<?> dataType);

	DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn, String name);

	DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn);

	DataRow createDataRow(DataTable dataTable, Object[] values);

	DataRow createDataRowCopy(DataTable dataTable, DataRow sourceDataRow);
}
