package com.sap.dataexplorer.core.olap;

/**
 * Represents a tuple in an axis.
 */
public interface Tuple {

	/**
	 * Get a the single member defined by the index.
	 * 
	 * @param index
	 *            the index
	 * @return a single member
	 * @see #getMemberCount
	 */
	public Member getMember(int index);

	/**
	 * Get the number of members of the tuple, e.g. the number of hierarchies.
	 * 
	 * @return the number of members of the tuple.
	 * @see #getMember
	 */
	public int getMemberCount();
}
