/*
 * Row contract: values are read one at a time by index or all at once as an array.
 */
package com.sap.dataexplorer.core.datatable;

public interface Row
{
	Object getValue(int index);

	Object[] getValues();
}
