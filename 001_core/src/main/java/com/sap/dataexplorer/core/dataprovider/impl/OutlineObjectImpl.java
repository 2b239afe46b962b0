/*
 * Outline tree node that ties a place in the tree to one query object, which must be non-null and
 * stays fixed after construction because the class has no setter for it.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.dataprovider.OutlineNode;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;

public class OutlineObjectImpl extends OutlineNodeImpl implements OutlineObject
{
	private QueryObject queryObject;

	public OutlineObjectImpl(OutlineNode parent, QueryObject queryObject)
	{
		super(parent);
		if (queryObject == null)
		{
			throw new IllegalArgumentException();
		}
		this.queryObject = queryObject;
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.OutlineObject#getQueryObject()
	 */
	public QueryObject getQueryObject()
	{
		return queryObject;
	}
}
