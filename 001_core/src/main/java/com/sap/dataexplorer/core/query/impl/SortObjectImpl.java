/*
 * Sort key naming a column and a direction; constructor and setters throw IllegalArgumentException
 * on null for either, so neither getter returns null.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.query.SortObject;

public class SortObjectImpl implements SortObject
{
	/**
	 * Matched against table column names by SortObjectsRowComparator when it builds its index
	 * array.
	 */
	private String objectName = null;
	/**
	 * Any value other than ASCENDING makes SortObjectsRowComparator sort this key descending.
	 */
	private SortDirection sortDirection = null;
	
	public SortObjectImpl(String objectName, SortDirection sortDirection)
	{
		if (objectName == null)
        {
			throw new IllegalArgumentException();
        }
        if (sortDirection == null)
        {
        	throw new IllegalArgumentException();
        }
		this.objectName = objectName;
		this.sortDirection = sortDirection;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public SortDirection getSortDirection()
	{
		return sortDirection;
	}
	
	public void setObjectName(String objectName)
	{
		if (objectName == null)
        {
			throw new IllegalArgumentException();
        }
		this.objectName = objectName;
	}

	public void setSortDirection(SortDirection sortDirection)
	{
		if (sortDirection == null)
        {
			throw new IllegalArgumentException();
        }
		this.sortDirection = sortDirection;
	}
	
}
