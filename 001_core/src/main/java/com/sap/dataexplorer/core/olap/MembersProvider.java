package com.sap.dataexplorer.core.olap;

import java.util.List;

/**
 * This interface defines methods that are necessary to provide members.
 */
public interface MembersProvider {

	/**
	 * Gets the members for the axis identified by axisIndex.
	 * 
	 * @param axisIndex
	 *            the index of the axis to get the members for
	 * @return the members of the axis identified by axisIndex
	 */

	public List<? extends Member> getMembers(int axisIndex);

}
