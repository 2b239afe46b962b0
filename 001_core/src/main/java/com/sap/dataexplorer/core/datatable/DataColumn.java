/*
 * Column that can also return the data table it belongs to.
 */
package com.sap.dataexplorer.core.datatable;

public interface DataColumn extends Column
{
	DataTable getDataTable();
}
