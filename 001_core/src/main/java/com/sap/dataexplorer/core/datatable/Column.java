/*
 * Column contract: a name plus the Java class of its values.
 */
package com.sap.dataexplorer.core.datatable;

public interface Column
{
	String getName();

	Class<?> getDataType();
}
