/*
 * Table contract that exposes its columns and rows as lists of a subtype left open.
 */
package com.sap.dataexplorer.core.datatable;

import java.util.List;

public interface Table
{
	List<? extends Column> getColumns();

	List<? extends Row> getRows();
}
