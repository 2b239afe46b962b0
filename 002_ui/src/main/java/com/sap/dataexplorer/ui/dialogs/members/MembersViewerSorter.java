package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;
import com.sap.ui.controls.swt.enums.SortType;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * The ViewerSorter class for members (i.e. Member object instances).
 */
public class MembersViewerSorter extends ViewerSorter
{
	/** Flag that tells whether members are sorted by unique name (true) or by caption (false). */
	private boolean isUniqueNameVisible = false;

	/** Sort direction. */
	private SortType sortType = SortType.NONE;

	/**
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public int compare(Viewer viewer, 
					   Object e1, 
					   Object e2)
	{
		// With NONE every pair compares equal, so members keep the order given by the content
		// provider.
		if( sortType == SortType.NONE )
			return 0; 

		// Elements that are not Members compare equal to everything.
		if( e1 instanceof Member &&
			e2 instanceof Member )
		{
			Member member1 = (Member) e1;
			Member member2 = (Member) e2;

			int rc = 0;
			if( isUniqueNameVisible )
			{
				// The Collator compares by the default locale's rules rather than by raw character
				// codes.
				rc = Collator.getInstance().compare(member1.getUniqueName(), member2.getUniqueName());
			}
			else
			{
				// Captions are the sort key in both the CAPTION and BOTH display modes.
				rc = Collator.getInstance().compare(member1.getCaption(), member2.getCaption());
			}
			
			// Descending order is the ascending comparison negated, so both directions share the
			// same key.
			if( sortType == SortType.DESCENDING )
			{
				rc = -rc;
			}

			return rc;
		}

		return 0;
	}

	/**
	 * Tells whether the unique name should be displayed to the user.
	 * 
	 * @return true to visualize unique names or false to hide it
	 */
	public boolean isUniqueNameVisible()
	{
		return isUniqueNameVisible;
	}

	/**
	 * Define whether unique names of member instances should be visible to the user.
	 * 
	 * @param isUniqueNameVisible true to display unique names or false to hide them 
	 */
	public void setUniqueNameVisible(boolean isUniqueNameVisible)
	{
		this.isUniqueNameVisible = isUniqueNameVisible;
	}

	/**
	 * Get the sort type, i.e. ascending, descending or none.
	 * 
	 * @return the current sort type
	 */
	public SortType getSortType()
	{
		return sortType;
	}

	/**
	 * Define the sort type, i.e. ascending, descending or none.
	 * 
	 * @param sortType the sort type to apply
	 */
	public void setSortType(SortType sortType)
	{
		this.sortType = sortType;
	}
}
