/*
 * Outline tree node labelled by a caption, which must be non-null and cannot change after
 * construction; parent and children come from the base node class.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineNode;

public class OutlineFolderImpl extends OutlineNodeImpl implements OutlineFolder
{
	private String caption;

	public OutlineFolderImpl(OutlineNode parent, String caption)
	{
		super(parent);
		if (caption == null)
		{
			throw new IllegalArgumentException();
		}
		this.caption = caption;
	}

	public String getCaption()
	{
		return caption;
	}
}
