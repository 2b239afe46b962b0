/*
 * Holds the flat list of query objects of an outline together with the root folder of its tree,
 * both kept as passed in, and looks up a query object by name.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.QueryObject;

import java.util.List;

public class OutlineImpl implements Outline
{
	private List<QueryObject> queryObjects;
	private OutlineFolder rootFolder;

	public OutlineImpl(List<QueryObject> queryObjects, OutlineFolder rootFolder)
	{
		this.queryObjects = queryObjects;
		this.rootFolder = rootFolder;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.Outline#getQueryObjects()
	 */
	public List<QueryObject> getQueryObjects()
	{
		return queryObjects;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.Outline#getQueryObjectByName(java.lang.String)
	 */
	public QueryObject getQueryObjectByName(String name)
	{
		if (name == null)
			throw new IllegalArgumentException();

		// Linear scan in list order: with names a, b, a, looking up a returns the first entry, and
		// a name that matches nothing falls through to null.
		for (QueryObject queryObject : queryObjects)
		{
			if (name.equals(queryObject.getName()))
			{
				return queryObject;
			}
		}

		return null;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.Outline#getRootFolder()
	 */
	public OutlineFolder getRootFolder()
	{
		return rootFolder;
	}
}
