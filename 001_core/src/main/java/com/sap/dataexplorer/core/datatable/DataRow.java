/*
 * Row that is bound to a data table and carries an integer id.
 */
package com.sap.dataexplorer.core.datatable;

public interface DataRow extends Row
{
	DataTable getDataTable();

	int getId();
}
