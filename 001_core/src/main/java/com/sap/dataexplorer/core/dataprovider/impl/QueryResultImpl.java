/*
 * Pairs a result table with a flag that tells whether the result is partial; there are no setters,
 * and both values are stored as given without a null check on the table.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataTable;

public class QueryResultImpl implements QueryResult
{
	private DataTable dataTable;
	private boolean partial;

	public QueryResultImpl(DataTable dataTable, boolean partial)
	{
		this.dataTable = dataTable;
		this.partial = partial;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.QueryResult#getDataTable()
	 */
	public DataTable getDataTable()
	{
		return dataTable;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.QueryResult#isPartial()
	 */
	public boolean isPartial()
	{
		return partial;
	}
}
