package com.sap.dataexplorer.core.olap;

import com.sap.dataexplorer.core.common.Property;

import java.util.List;

/**
 * Interface that represents a member in a cell set axis of an olap service
 * result.
 */
public interface Member {

	/**
	 * Get the parent of the member.
	 * 
	 * @return the parent of the member or null, if the member is at the top
	 *         level of a hierarchy.
	 */
	public Member getParent();

	/**
	 * Get the caption of the member.
	 * 
	 * @return the caption of the member.
	 * @see #getUniqueName
	 */
	public String getCaption();

	/**
	 * Get the unique name of the member.
	 * 
	 * @return the unique name of the member
	 * @see #getCaption
	 */
	public String getUniqueName();

	/**
	 * Get the properties of the member.
	 * 
	 * @return the properties of the member
	 */
	public List<? extends Property> getProperties();

	/**
	 * Get the level index of the member (0..n).
	 * 
	 * @return the level index of the member
	 */
	public int getLevelIndex();

	/**
	 * Get the children count of the member.
	 * 
	 * @return the children count of the member
	 */
	public int getChildrenCount();
}
