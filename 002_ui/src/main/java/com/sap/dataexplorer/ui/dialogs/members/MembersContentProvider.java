/*
 * Supplies tree content to a JFace viewer from either a List, whose items are returned as they
 * are, or a MembersProvider, whose getMembers is called with maxMembers. A failed load becomes a
 * single ErrorElement child instead of an exception. hasChildren stops expansion at
 * maxMembersDepth and at members with no children. getElements delegates to getChildren, and
 * getParent returns null.
 */
package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.MembersProvider;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MembersContentProvider implements ITreeContentProvider
{
	/**
	 * Both limits default to -1. maxMembers is passed unchanged to getMembers, while a negative
	 * maxMembersDepth sets no depth limit.
	 */
	private int maxMembers			= -1;
	private int maxMembersDepth 	= -1;

	@Override
	public void dispose()
	{
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof List)
		{
			List<?> members = (List<?>)parentElement;
			return members.toArray();
		}
		else if (parentElement instanceof MembersProvider)
		{
			try
			{
				MembersProvider membersProvider = (MembersProvider)parentElement;
				List<? extends Member> members = membersProvider.getMembers(maxMembers);
				return members.toArray();
			}
			catch (Throwable e)
			{
				// Catches any Throwable, Errors included, and keeps both its message and the
				// throwable in the element.
				return new Object[]{new ErrorElement(e.getMessage(), e)};
			}
		}
		else
		{
			return new Object[0];
		}
	}

	@Override
	public Object getParent(Object element)
	{
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		if (element instanceof Member)
		{
			Member member = (Member)element;
			// For example, with maxMembersDepth 2, members at level index 0 and 1 may expand and
			// members at level 2 may not.
			if ((maxMembersDepth < 0) || (maxMembersDepth > member.getLevelIndex()))
			{
				if (((Member)element).getChildrenCount() > 0)
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			// A provider counts as expandable without loading anything, so its members are fetched
			// only when getChildren is called.
			return element instanceof MembersProvider;
		}
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	public int getMaxMembers()
	{
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers)
	{
		this.maxMembers = maxMembers;
	}

	public int getMaxMembersDepth()
	{
		return maxMembersDepth;
	}

	public void setMaxMembersDepth(int maxMembersDepth)
	{
		this.maxMembersDepth = maxMembersDepth;
	}
}
