/*
 * Row predicate with a display name, combinable through LogicalOperatorTableFilter.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataRow;

public interface TableFilter
{
	String getName();
	
	boolean select(DataRow dataRow);
	
}
