/*
 * Shared base for dimension and measure result objects, holding a required query object name and
 * an optional alias.
 */
package com.sap.dataexplorer.core.query.impl;

import com.sap.dataexplorer.core.query.ResultObject;

public abstract class ResultObjectImpl implements ResultObject
{
	private String queryObjectName = null;
	private String aliasName = null;
	
	public ResultObjectImpl(String queryObjectName, String aliasName)
	{
		// The name is written only here and in setQueryObjectName, both rejecting null, so
		// getQueryObjectName never returns null.
		if (queryObjectName == null)
        {
			throw new IllegalArgumentException();
        }
		this.queryObjectName = queryObjectName;
		this.aliasName = aliasName;
	}

	/**
	 * The alias starts null; subclasses may set it afterwards, as the measure class does.
	 */
	public ResultObjectImpl(String queryObjectName)
	{
		this(queryObjectName, null);
	}

	public String getQueryObjectName()
	{
		return queryObjectName;
	}

	public String getAliasName()
	{
		return aliasName;
	}
	
	
	public void setQueryObjectName(String queryObjectName)
	{
		if (queryObjectName == null)
        {
			throw new IllegalArgumentException();
        }
		this.queryObjectName = queryObjectName;
	}

	public void setAliasName(String aliasName)
	{
		this.aliasName = aliasName;
	}
}
