/*
 * Dimension result object that adds nothing to ResultObjectImpl: the name must be non-null and the
 * alias may stay null.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.DimensionResultObject;

public class DimensionResultObjectImpl extends ResultObjectImpl implements DimensionResultObject
{

	public DimensionResultObjectImpl(String queryObjectName, String aliasName)
	{
		super(queryObjectName, aliasName);
	}

	public DimensionResultObjectImpl(String queryObjectName)
	{
		super(queryObjectName);
	}

}
